/*
 * Builds one merged property table from .props files that it looks for in ordered lists of
 * directory URLs, and writes back only the values that belong to the user. A constructor or
 * setPropertiesInfo builds a system path (explicit base, applet parameters or document/code base,
 * the selector.jdtBase property, the default install directory) and a user path (explicit URL or
 * applet parameter, then a directory under user.home). load() then reads the group's system file,
 * the user's copy, host-specific entries, the named application's files and the final files in
 * that order, so a later file overrides a key set by an earlier one. Once a directory yields a
 * file, its index is cached and later reads from that path look only there. Values read from the
 * user's file into usr_props, or set through userPut, are what userSave writes back.
 */
package sunw.jdt.util.props;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

import sunw.jdt.util.misc.JDTLogger;

public class JDTProperties extends Properties {

  private static String JDTPROPS = "jdt.props";
  /**
   * Carries its own leading slash because load() appends it straight after the group name, giving
   * for example standard/jdt.final.
   */
  private static String JDTFINALPROPS = "/jdt.final";
  private static String HOSTPROPS = "hosts.props";
  private static String HOSTFINALPROPS = "hosts.final";
  private static String SYSPROPSSUBDIR = "props/";
  private static String USERJDTDIR = ".jdt";
  /**
   * Name of a system property that, when set, replaces .jdt as the user directory name, so
   * debug.userjdtdir=.jdtdbg gives user.home/.jdtdbg/props/.
   */
  private static String DEBUGJDTDIR = "debug.userjdtdir";
  private static String USERPROPSDIR = "props";
  /**
   * Default installation directory: the last entry of the URL-based system path, and sysBase when
   * nothing earlier set it.
   */
  private static String JDTBASE = "/opt/SUNWjdt/lib/";
  private static String DEFAULTGROUP = "standard";
  private static String JDTGROUP = "jdt.group";

  /**
   * Index of the system directory that last yielded a file, or -1. Once it is set, system and host
   * files are read from that directory alone.
   */
  private URL[] sys_props_path = null;
  private int sys_props_path_to_use = -1;
  /**
   * Same caching as sys_props_path_to_use, for the user path, shared by every user file that
   * load() reads.
   */
  private URL[] usr_props_path = null;
  private int usr_props_path_to_use = -1;
  private String name;
  private URL docBase = null;
  /**
   * Set once sysBase has been derived from a directory that actually yielded a file. After that,
   * later loads leave sysBase alone.
   */
  private boolean docBaseConfirmed = false;
  private URL codeBase = null;
  /**
   * Install base published by load() as jdt.base. It is either the directory that holds the props/
   * subdirectory, or the base given to the constructor.
   */
  private URL sysBase = null;
  /**
   * Local file path of the user file that was read into usr_props. userSave writes back to it; if
   * it is null, userSave writes to the default user directory instead.
   */
  private String user_props_file = null;
  /**
   * Only the first diagnostic is kept, because every assignment checks for null first. load() logs
   * it at the very end.
   */
  private String log_string = null;

  /**
   * User-level values only, kept beside the merged table in this object; this table alone is what
   * userSave writes.
   */
  Properties usr_props = null;

  public JDTProperties() {
    this("jdt", (URL) null, (URL) null);
  }

  public JDTProperties(String name) {
    this(name, (URL) null, (URL) null);
  }

  /**
   * sys_base_dir is resolved against the relative name props/, so it needs a trailing slash, or
   * its last path segment is replaced.
   */
  public JDTProperties(String name, URL sys_base_dir, URL user_property_dir) {
    this.name = name;
    sys_props_path  = _constructSystemPropertiesPath(sys_base_dir);
    usr_props_path  = _constructUserPropertiesPath(user_property_dir);
  }

  public JDTProperties(String name, String sys_base_dir, String user_property_dir) {
    this.name = name;
    // A malformed string leaves that path null, and the loaders then return at once without
    // reading anything of that kind.
    try {
      if (sys_base_dir == null) {
        sys_props_path  = _constructSystemPropertiesPath((URL) null);
      } else {
        // The slash matters for relative resolution: file:/x/lib with props/ resolves to
        // file:/x/props/, but file:/x/lib/ resolves to file:/x/lib/props/.
        if (sys_base_dir.endsWith("/")) {
          sys_props_path  = _constructSystemPropertiesPath(new URL(sys_base_dir));
        } else {
          sys_props_path  = _constructSystemPropertiesPath(new URL(new StringBuffer().append(sys_base_dir).append("/").toString()));
        }
      }
    } catch (MalformedURLException e) {
    }
    try {
      if (user_property_dir == null) {
        usr_props_path  = _constructUserPropertiesPath((URL) null);
      } else {
        // Used as given, with no slash appended, so a directory URL must already end in a slash or
        // jdt.props resolves beside it rather than inside it.
        usr_props_path  = _constructUserPropertiesPath(new URL(user_property_dir));
      }
    } catch (MalformedURLException e) {
    }

  }

  public JDTProperties(String name, Applet applet) {
    this.name = name;
    // docBase and codeBase must be set before the system path is built, because that path resolves
    // ../props/ against them.
    this.docBase = applet.getDocumentBase();
    this.codeBase = applet.getCodeBase();
    sys_props_path  = _constructSystemPropertiesPath(applet);
    usr_props_path  = _constructUserPropertiesPath(applet);
  }

  /**
   * Sets the inherited Properties.defaults table, which getProperty consults for keys absent from
   * this table.
   */
  public void setPropertiesDefaults(Properties defaults) {
    this.defaults = defaults;
  }

  /**
   * Re-targets an existing object. Values already in the tables stay until clear() is called or
   * the next load() overwrites them.
   */
  public void setPropertiesInfo(String name, Applet applet) {
    this.name = name;
    this.docBase = applet.getDocumentBase();
    this.codeBase = applet.getCodeBase();
    sys_props_path_to_use = -1;
    usr_props_path_to_use = -1;
    sys_props_path  = _constructSystemPropertiesPath(applet);
    usr_props_path  = _constructUserPropertiesPath(applet);
  }

  public void setPropertiesInfo(String name, URL sys_base_dir, URL user_property_dir) {
    this.name = name;
    this.docBase = null;
    // as in the applet form: the cached indices point into the old path arrays
    sys_props_path_to_use = -1;
    usr_props_path_to_use = -1;
    sys_props_path  = _constructSystemPropertiesPath(sys_base_dir);
    usr_props_path  = _constructUserPropertiesPath(user_property_dir);
  }

  public synchronized void load(boolean load_state) {
    load();
  }

  public synchronized void load() {
    boolean load_jdt_only = false;

    // Created lazily here and in each user-table method, so any of them may be the first call.
    if (usr_props == null)
      usr_props = new Properties();

    // Runs first, and it reads jdt.group through the system path, so the directory that holds
    // jdt.group becomes the cached system directory for every later system file.
    String group = _getGroup();
    put(JDTGROUP, group);
    
    // For the name jdt, the application's own files would be jdt.props and jdt.final a second
    // time. So the user jdt.props goes into usr_props directly, and the per-name steps are
    // skipped.
    if (name.compareTo("jdt") == 0)
      load_jdt_only = true;

    _loadSysProperties(this, new StringBuffer().append(group).append("/").append(JDTPROPS).toString());
    if (load_jdt_only)
      _loadUsrProperties(JDTPROPS, usr_props);
    else
      _loadUsrProperties(JDTPROPS, null);

    // Host entries come after the shared and user jdt.props, so a host-specific value overrides
    // both.
    _loadHostProperties(HOSTPROPS);

    if (!load_jdt_only) {
      _loadSysProperties(this, new StringBuffer().append(group).append("/").append(name).append(".props").toString());
      _loadUsrProperties(new StringBuffer().append(name).append(".props").toString(), usr_props);
    }
    // Final files come after the user files, so their keys override anything a user set.
    _loadSysProperties(this, new StringBuffer().append(group).append(JDTFINALPROPS).toString());
    _loadHostProperties(HOSTFINALPROPS);

    if (!load_jdt_only) {
      _loadSysProperties(this, new StringBuffer().append(group).append("/").append(name).append(".final").toString());
    }

    // sysBase is either the explicit base or whatever a successful system load derived from its
    // directory.
    if (sysBase != null) {
        StringBuffer buf = new StringBuffer(sysBase.toString().length()+8);
        // Prefix "file:" if the base is a bare path (starts with / or \)
        if (sysBase.toString().indexOf("/") == 0 ||
            sysBase.toString().indexOf("\\") == 0)
          buf.append("file:");
        buf.append(sysBase);
        put("jdt.base", buf.toString());
    }
    // Reported here, not when it was recorded, because the logger is built from this fully loaded
    // table.
    if (log_string != null) {
      JDTLogger logger = new JDTLogger(this, name);
      logger.logMessage(log_string);
    }
  }


  /**
   * Writes to both tables and returns the previous user-level value, not the merged one. A null
   * property or value makes the Hashtable put throw NullPointerException before either table
   * changes.
   */
  public synchronized Object userPut(String property, String value) throws NullPointerException {
    if (usr_props == null)
      usr_props = new Properties();
    put(property, value);
    return usr_props.put(property, value);
  }

  /**
   * Also dropped from usr_props so that userSave no longer writes it. The return value comes from
   * the merged table.
   */
  public synchronized Object remove(Object property) {
    if (usr_props == null)
      usr_props = new Properties();
    usr_props.remove(property);
    return super.remove(property);
  }

  /**
   * Empties both tables, including values from system and host files, until the next load().
   */
  public synchronized void clear() {
    if (usr_props == null)
      usr_props = new Properties();
    usr_props.clear();
    super.clear();
  }

  /**
   * Writes only usr_props, so values from system, host or final files never reach the user file.
   * The save replaces the whole file, which is why the header warns that comments are removed.
   */
  public synchronized void userSave() throws JDTPropertiesException {
    String header = new String("############################################################\n"+
			       "# ``"+name+"'' User Properties.\n"+
			       "# This file is mechanically generated.  Be careful when hand\n"+
			       "# editing this file.  Your changes may be overwritten.\n"+
			       "# Comments will be removed.\n"+
			       "#############################################################");
    if (usr_props == null)
      usr_props = new Properties();
    try {
      // Known only when load() found an existing user file through the user path.
      if (user_props_file != null) {
        File file = new File(user_props_file);
        if (file.exists()) {
          if (file.isFile()) {
            if (file.canWrite()) {
              try {
                try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
                  usr_props.save(fos, header);
                }
                return;
              } catch (IOException e) {
      		throw new JDTPropertiesException(JDTPropertiesStatus.IO,
                                                 new StringBuffer()
                                                   .append("IO Error writing to: ")
                                                   .append(file.toString())
							           .toString());
              }
            } else {
              throw new JDTPropertiesException(JDTPropertiesStatus.NOTWRITABLE,
                                               new StringBuffer()
                                                 .append("Cannot write to: ")
                                                 .append(file.toString())
						                 .toString());
            }
          } else {
            throw new JDTPropertiesException(JDTPropertiesStatus.NOTAFILE,
                                             new StringBuffer()
                                               .append("Not a regular file: ")
                                               .append(file.toString())
					                 .toString());
          }
        } else {
            // The remembered file has disappeared since load(), so its directories are recreated
            // before writing.
            String parentStr = file.getParent();
              File parent = new File(parentStr);
              parent.mkdirs();
              try {
                try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
                  usr_props.save(fos, header);
                }
                return;
              } catch (IOException e) {
      		throw new JDTPropertiesException(JDTPropertiesStatus.IO,
                                                 new StringBuffer()
                                                   .append("IO Error writing to: ")
                                                   .append(file.toString())
							           .toString());
              }
        }
      } else {
        // Same location as the user.home entry of the user path, for example
        // user.home/.jdt/props/name.props.
        String parentStr = new String(new StringBuffer()
          .append(System.getProperty("user.home"))
          .append(File.separator)
          .append(System.getProperty(DEBUGJDTDIR,USERJDTDIR))
          .append(File.separator)
          .append(USERPROPSDIR).toString());
        File    parent = new File(parentStr);
        parent.mkdirs();
        File    file = new File(parent, new StringBuffer()
		    .append(name)
		    .append(".props").toString());
        try {
          try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
            usr_props.save(fos, header);
          }
          return;
        } catch (IOException e) {
      	  throw new JDTPropertiesException(JDTPropertiesStatus.IO,
                                           new StringBuffer()
                                             .append("IO Error writing to: ")
                                             .append(file.toString())
							     .toString());
        }
      }
    } catch (SecurityException e) {
    	throw new JDTPropertiesException(JDTPropertiesStatus.SECURITYEXCEPTION,
                                         "Security Restriction");
    }
  }


  private URL[]
  _constructSystemPropertiesPath(Applet applet) {

    // Four slots, one per possible source below.
    URL[] tmpPath = new URL[4];
    String nameStr = null;
    URL docPath = null;
    URL codePath = null;
    int numpaths = 0;

    // test applet.getParameter(jdt.base)
    //

    try {
      nameStr = applet.getParameter("jdt.base");
      if (nameStr != null) {
        tmpPath[numpaths] = new URL(new URL(nameStr), SYSPROPSSUBDIR);
        numpaths++;
      }
    } catch (MalformedURLException e) {
    }

    // test Property selector.jdtBase
    //

    try {
      nameStr = System.getProperty("selector.jdtBase");
      if (nameStr != null) {
        tmpPath[numpaths] = new URL(new URL(nameStr),SYSPROPSSUBDIR);
        numpaths++;
      }
    } catch (SecurityException e) {
    } catch (MalformedURLException e) {
    }

    // test docbase path - strip off last name and add our pathname
    //

    try {
      docPath = new URL(docBase, new StringBuffer()
	.append("../")
        .append(SYSPROPSSUBDIR).toString());
      tmpPath[numpaths++] = docPath;
    } catch (MalformedURLException e) {
    }

    // test codebase path - strip off last name and add our pathname
    //

    try {
      codePath = new URL(codeBase, new StringBuffer()
	.append("../")
        .append(SYSPROPSSUBDIR).toString());
      // Skipped when it resolves to the same directory as the docBase entry, so that a missing
      // file is not fetched twice.
      if (docPath != null) {
        if (!codePath.equals(docPath))
          tmpPath[numpaths++] = codePath;
      } else
        tmpPath[numpaths++] = codePath;
    } catch (MalformedURLException e) {
    }

    // check if we have any paths - if not, return null

    if (numpaths == 0)
      return null;

    // trim the path to the number of valid entries and return

    URL[] newPath = new URL[numpaths];
    for (int i = 0; i < numpaths; i++) {
      newPath[i] = tmpPath[i];
    }
    return newPath;
  }

  private URL[]
  _constructSystemPropertiesPath(URL sys_base_dir) {

    URL[] tmpPath = new URL[3];
    String nameStr = null;
    int numpaths = 0;

    // use base directory passed in (if not null)
    //

    if (sys_base_dir != null) {
      try {
        // This constructor form sets sysBase directly, while the applet form leaves it to the
        // first successful load.
        tmpPath[numpaths] = new URL(sys_base_dir, SYSPROPSSUBDIR);
        numpaths++;
	sysBase = sys_base_dir;
      } catch (MalformedURLException e) {
      }
    }

    // test Property selector.jdtBase
    //

    try {
      nameStr = System.getProperty("selector.jdtBase");
      if (nameStr != null) {
        tmpPath[numpaths] = new URL(new URL(nameStr),SYSPROPSSUBDIR);
        numpaths++;
	// Kept only if no explicit base was given, so the earliest source wins.
	if (sysBase == null)
	  sysBase = new URL(nameStr);
      }
    } catch (SecurityException e) {
    } catch (MalformedURLException e) {
    }

    // fall back to the default installation directory

    try {
      // Always tried last, so the URL form of the path normally has at least this entry.
      tmpPath[numpaths] = new URL(new StringBuffer()
	.append("file:")
	.append(JDTBASE)
	.append(SYSPROPSSUBDIR).toString());
      numpaths++;

      if (sysBase == null)
	sysBase = new URL(new StringBuffer()
	  .append("file:")
	  .append(JDTBASE).toString());

    } catch (MalformedURLException e) {
    }

    // check if we have any paths - if not, return null

    if (numpaths == 0)
      return null;

    // trim the path to the number of valid entries and return

    URL[] newPath = new URL[numpaths];
    for (int i = 0; i < numpaths; i++) {
      newPath[i] = tmpPath[i];
    }
    return newPath;
  }

  protected static URL[]
  _constructUserPropertiesPath(Applet applet) {

    // One slot for the applet parameter and one for the home directory.
    URL[] tmpPath = new URL[2];
    String nameStr = null;
    int numpaths = 0;

    // test applet.getParameter(User.Properties.URL)
    //

    try {
      nameStr = applet.getParameter("User.Properties.URL");
      if (nameStr != null) {
        // Taken as a directory URL as it stands, and searched before the home directory.
        tmpPath[numpaths] = new URL(nameStr);
        numpaths++;
      }
    } catch (MalformedURLException e) {
    }

    // test Property user.home
    //

    try {
      nameStr = System.getProperty("user.home");
      if (nameStr != null) {
        // For user.home /home/u this gives file:/home/u/.jdt/props/, or the debug.userjdtdir name
        // in place of .jdt.
        tmpPath[numpaths] = new URL(new StringBuffer().append("file:").append(nameStr)
          .append("/").append(System.getProperty(DEBUGJDTDIR,USERJDTDIR))
          .append("/").append(USERPROPSDIR).append("/")
	  .toString());
        numpaths++;
      }
    } catch (SecurityException e) {
    } catch (MalformedURLException e) {
    }


    // check if we have any paths - if not, return null

    if (numpaths == 0)
      return null;

    // trim the path to the number of valid entries and return

    URL[] newPath = new URL[numpaths];
    for (int i = 0; i < numpaths; i++) {
      newPath[i] = tmpPath[i];
    }
    return newPath;
  }

  protected static URL[]
  _constructUserPropertiesPath(URL user_props) {

    URL[] tmpPath = new URL[2];
    int numpaths = 0;

    // use input parameter
    //

    if (user_props != null) {
      // Searched before the home directory, and used as given.
      tmpPath[numpaths++] = user_props;
    }

    // test Property user.home
    //

    try {
      String nameStr = System.getProperty("user.home");
      if (nameStr != null) {
        tmpPath[numpaths] = new URL(new StringBuffer().append("file:").append(nameStr)
          .append("/").append(System.getProperty(DEBUGJDTDIR,USERJDTDIR))
          .append("/").append(USERPROPSDIR).append("/")
	  .toString());
        numpaths++;
      }
    } catch (SecurityException e) {
    } catch (MalformedURLException e) {
    }


    // check if we have any paths - if not, return null

    if (numpaths == 0)
      return null;

    // trim the path to the number of valid entries and return

    URL[] newPath = new URL[numpaths];
    for (int i = 0; i < numpaths; i++) {
      newPath[i] = tmpPath[i];
    }
    return newPath;
  }

  /**
   * Returns true if a file was loaded into props. A successful load records its directory index
   * and, the first time only, derives sysBase from that directory.
   */
  protected boolean
  _loadSysProperties(Properties props, String name) {

    InputStream input_stream = null;

    if (sys_props_path == null)
      return false;

    // try the system path found earlier first, if any

    if (sys_props_path_to_use != -1) {
      // With a cached directory, an IOException such as a missing file returns false without
      // trying other directories. A malformed URL or a security refusal falls through to the full
      // search.
      try {
	int i = sys_props_path_to_use;
        input_stream = new URL(sys_props_path[i], name).openStream();
        props.load(new BufferedInputStream(input_stream));
	if (!docBaseConfirmed) {
	  try {
            String path = sys_props_path[i].toString();
	    // Strips the props/ suffix: file:/a/lib/props/ gives file:/a/lib/. When props/ is absent,
	    // lastIndexOf is -1, substring throws, and sysBase stays as it was.
	    sysBase = new URL(path.substring(0,path.lastIndexOf(SYSPROPSSUBDIR)));
	    docBaseConfirmed = true;
	  } catch (StringIndexOutOfBoundsException e) {}
        }
        return true;
      } catch (MalformedURLException e) {
      } catch (SecurityException e) {
      } catch (IOException e) {
        return false;
      } finally {
        try {
          if (input_stream != null)
            input_stream.close();
        } catch (IOException e) {
        }
      }
    }

    // iterate through the paths until we find one

    for (int i = 0; i < sys_props_path.length; i++) {
      // Here an IOException means that directory lacks the file, so the search moves on to the
      // next entry.
      try {
        input_stream = new URL(sys_props_path[i], name).openStream();
        props.load(new BufferedInputStream(input_stream));
        sys_props_path_to_use = i;
        if (!docBaseConfirmed) {
          try {
            String path = sys_props_path[i].toString();
            sysBase = new URL(path.substring(0,path.lastIndexOf(SYSPROPSSUBDIR)));
            docBaseConfirmed = true;
          } catch (StringIndexOutOfBoundsException e) {}
        }
        return true;
      } catch (MalformedURLException e) {
      } catch (SecurityException e) {
      } catch (IOException e) {
      } finally {
        try {
          if (input_stream != null)
            input_stream.close();
        } catch (IOException e) {
        }
      }
    }
    return false;
  }

  /**
   * Always loads into this merged table. When props is non-null it also loads into props and
   * remembers the file for userSave. If nothing is found, both tables stay as they were.
   */
  private void
  _loadUsrProperties(String name, Properties props) {

    InputStream input_stream = null;

    if (usr_props_path == null)
      return;

    // As with system files, the first user directory that produced a file is the only one searched
    // afterwards, and an IOException there ends the search.
    if (usr_props_path_to_use != -1) {
      try {
	int i = usr_props_path_to_use;
	URL url = new URL(usr_props_path[i], name);
        input_stream = url.openStream();
        // This is the inherited Properties.load(InputStream), not the no-argument load() above.
        load(new BufferedInputStream(input_stream));
	if (props != null) {
	  // re-open to also load into the given properties
          input_stream.close();
          // The first stream has been consumed, so a second stream is opened to fill the second
          // table.
          input_stream = url.openStream();
          props.load(new BufferedInputStream(input_stream));
	  user_props_file = _filePath(url);
        }
        return;
      } catch (MalformedURLException e) {
      } catch (SecurityException e) {
      } catch (IOException e) {
        return;
      } finally {
        try {
          if (input_stream != null)
            input_stream.close();
        } catch (IOException e) {
        }
      }
    }

    for (int i = 0; i < usr_props_path.length; i++) {
      try {
	URL url = new URL(usr_props_path[i], name);
        input_stream = url.openStream();
        load(new BufferedInputStream(input_stream));
	if (props != null) {
	  // re-open to also load into the given properties
          input_stream.close();
          input_stream = url.openStream();
          props.load(new BufferedInputStream(input_stream));
	  user_props_file = _filePath(url);
	}
	// Recorded only after both loads succeed.
	usr_props_path_to_use = i;
        return;
      } catch (MalformedURLException e) {
      } catch (SecurityException e) {
      } catch (IOException e) {
      } finally {
        try {
          if (input_stream != null)
            input_stream.close();
        } catch (IOException e) {
        }
      }
    }
  }


  /**
   * The file's own path: a file URL may escape characters, a space as %20.
   */
  private static String
  _filePath(URL url) {
    // toURI or the File constructor throws for URLs that are not plain file URLs. The raw path
    // from getFile is used then, escapes included.
    try {
      return new File(url.toURI()).getPath();
    } catch (Exception e) {
      return url.getFile();
    }
  }

  /**
   * Reads one host file and copies the keys prefixed with this machine's short host name into the
   * merged table, without the prefix. Nothing goes into usr_props, so host values are never saved
   * by userSave.
   */
  private void
  _loadHostProperties(String name) {

    InputStream input_stream = null;
    boolean props_loaded = false;
    String hostname;

    if (sys_props_path == null)
      return;

    try {
      // Only the part before the first dot is matched, so host alpha.example.com uses keys
      // beginning with alpha.
      String full_hostname = InetAddress.getLocalHost().getHostName();
      int domain;
      if ((domain = full_hostname.indexOf(".")) != -1) {
        hostname = full_hostname.substring(0, domain);
      } else
        hostname = full_hostname;
    } catch (UnknownHostException e) {
      if (log_string == null) {
        log_string = new String("JDTProperties - unable to load host specific "+
                                "properties - UnknownHostException");
      }
      return;
    } catch (StringIndexOutOfBoundsException e) {
      if (log_string == null) {
        log_string = new String("JDTProperties - unable to load host specific "+
                                "properties - hostname parsing");
      }
      return;
    }

    Properties host_props = new Properties();

    // use the system path found earlier, if any

    try {
      // With a cached system directory, only that directory is read, and an IOException there
      // skips host properties altogether.
      if (sys_props_path_to_use != -1) {
	int i = sys_props_path_to_use;
        input_stream = new URL(sys_props_path[i], name).openStream();
        host_props.load(new BufferedInputStream(input_stream));
      }
    } catch (MalformedURLException e) {
    } catch (SecurityException e) {
    } catch (IOException e) {
      return;
    } catch (NullPointerException e) {
      // Work around a JavaOS problem
      System.err.println("***********************************");
      System.err.println("***********************************");
      System.err.println("JavaOS problem: Got Null Exception "+e);
      e.printStackTrace(System.err);
      System.err.println("***********************************");
      System.err.println("***********************************");
      return;
    } finally {
      try {
        if (input_stream != null)
          input_stream.close();
      } catch (IOException e) {
      }
    }

    // iterate through the paths until we find one

    for (int i=0; sys_props_path_to_use == -1 && i < sys_props_path.length; i++) {
      try {
        input_stream = new URL(sys_props_path[i], name).openStream();
        host_props.load(new BufferedInputStream(input_stream));
	sys_props_path_to_use = i;
	break;
      } catch (MalformedURLException e) {
      } catch (SecurityException e) {
      } catch (IOException e) {
        return;
      } finally {
        try {
          if (input_stream != null)
            input_stream.close();
        } catch (IOException e) {
        }
      }
    }

    Enumeration keys = host_props.propertyNames();
    String host_prop_name;
    String normalized_prop;

    try {
      while (keys.hasMoreElements()) {
        host_prop_name = (String) keys.nextElement();
        // The host part ends where the host name does: on host "alpha", "alphabet.x" is another
        // host's key.
        if (host_prop_name.startsWith(hostname)
            && (host_prop_name.length() == hostname.length()
                || !Character.isLetterOrDigit(host_prop_name.charAt(hostname.length()))
                   && host_prop_name.charAt(hostname.length()) != '-')) {
          try {
            // Drops the host name and one separator character, so on host alpha the key
            // alpha.jdt.color becomes jdt.color. A key that is exactly alpha throws here and only
            // records the parsing message.
            normalized_prop = host_prop_name.substring(hostname.length()+1);
            put(normalized_prop, host_props.getProperty(host_prop_name));
          } catch (StringIndexOutOfBoundsException e) {
            if (log_string == null) {
              log_string = new String("JDTProperties - unable to load host specific "+
                                      "properties - parsing error");
            }
          }
        }
      }
    } catch (NoSuchElementException e) {}
  }


  /**
   * Resolves the configuration group in this order: the selector.userGroup system property, then
   * jdt.group.<user.name> in the jdt.group file, then jdt.default.group when user.name cannot be
   * read, and finally standard.
   */
  private String
  _getGroup() {
    String user_name;
    String group_property_name = null;
    String group;

    try {
      if ((group = System.getProperty("selector.userGroup")) != null) {
        return group;
      }
    } catch (SecurityException e) {
    }

    Properties group_props = new Properties();
    // This is the first system load in load(), so its success fixes the cached system directory.
    // If it fails, every step returns standard.
    if (!_loadSysProperties(group_props, JDTGROUP)) {
      if (log_string == null)
	log_string = new String(new StringBuffer().append("JDTProperties - unable to load ")
							.append(JDTGROUP)
			     				.append(" file - using standard group")
							.toString());
      return new String(DEFAULTGROUP);
    }

    try {
      if ((user_name = System.getProperty("user.name")) != null) {
	group_property_name = new String(new StringBuffer().append("jdt.group.")
				    		           .append(user_name)
				    		           .toString());
      } else {
        if (log_string == null)
	  log_string = new String("JDTProperties - unable to access user.name property - using default group");
        group_property_name = new String("jdt.default.group");
      }
    } catch (SecurityException e) {
      if (log_string == null)
	log_string = new String("JDTProperties - unable to access user.name property "+
			       "(security exception - using default group");
      group_property_name = new String("jdt.default.group");
    }

    // A user with no entry of their own gets standard, not jdt.default.group, which is consulted
    // only when user.name is unavailable.
    if ((group = group_props.getProperty(group_property_name)) == null)
      group = new String(DEFAULTGROUP);
    
    return group;
  }

}
