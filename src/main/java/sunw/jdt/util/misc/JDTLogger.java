/*
 * Sends one-line log records to a remote log service by writing an HTTP/1.0 POST over a plain
 * socket. The constructors read the server host, port and script path from the given properties,
 * can fill in host and port from an applet code base, and record the local host name. Each
 * logMessage call builds a colon-separated "host:application:message" record and passes it to
 * _sendMsg. _sendMsg opens a new connection for that one record, writes the request and reads the
 * reply until the server closes it.
 */
package sunw.jdt.util.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;

/////////////////////////////////////////////////////////////////////////////////////
public class
JDTLogger {
    private String _clientHostName = null;
    private String _applName = null;
    private String _host = null;
    /**
     * Script path on the log server; if still null at the first send, _sendMsg sets a default path
     * here and keeps it for later sends.
     */
    private String _cgiScript = null;
    /**
     * Stays null when props is null; _sendMsg then returns before using it, because _props is null
     * too.
     */
    private Integer _port = null;
    private Properties _props = null;
    public JDTLogger(Properties props) {
        _props = props;        
        try {
            String tmp = null;
            // If the local host name cannot be resolved, messages carry an empty host field.
            try {
                _clientHostName = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException ex) {
                _clientHostName = null;
            }
            if (props != null) {
                _host = props.getProperty("jdt.log.server.host");
                _cgiScript = props.getProperty("jdt.log.cgi.proxy");
                tmp = props.getProperty("jdt.log.server.port");
                // A missing or non-numeric port throws here, so the catch sets port 80.
                _port = new Integer(tmp);
            }
        } catch (NumberFormatException nfe) {
          _port = new Integer(80);
        }
    }
    public JDTLogger(Properties props, String applName) {
      this(props);
      _applName = applName;
    }
    /**
     * Values from the properties win; the code base only supplies a host that is missing or empty
     * and a port that is missing or not positive.
     */
    public JDTLogger(Properties props, URL codeBase) {
      this(props);
      if (codeBase != null) {
          if (_host == null || _host.equals("")) {
              _host = codeBase.getHost();
          }
          if (_port == null || _port.intValue() <= 0) {
              int n = codeBase.getPort();
              // URL.getPort returns -1 when the URL gives no explicit port, so 80 is used.
              if (n < 0) n = 80;
              _port = new Integer(n);
          }
      }
    }
    public void
    setApplName(String applName) {_applName = applName;}
    public String
    getApplName() {return _applName;}
    public void
    logMessage(String msg) {
       String svrMsg = null;
       if (_clientHostName != null && _applName != null) {
           svrMsg = _clientHostName + ":" + _applName + ":" + msg;
       } else if (_clientHostName != null && _applName == null) {
           svrMsg = _clientHostName + "::" + msg;
       } else if (_clientHostName == null && _applName != null) {
           svrMsg = ":" + _applName + ":" + msg;
       } else {
           svrMsg = "::" + msg;
       }
       _sendMsg(svrMsg);
    }
    public void
    logMessage(String applName, String msg) {
       String svrMsg = null;
       if (_clientHostName != null && applName != null) {
           svrMsg = _clientHostName + ":" + applName + ":" + msg;
       } else if (_clientHostName != null && applName == null) {
           svrMsg = _clientHostName + "::" + msg;
       } else if (_clientHostName == null && applName != null) {
           svrMsg = ":" + applName + ":" + msg;
       } else {
           svrMsg = "::" + msg;
       }
       _sendMsg(svrMsg);
    }
    private void
    _sendMsg(String svrMsg) {
      Socket sock;
      PrintWriter outStream = null;
      BufferedReader inStream;
      String line;
      // Without properties or a server host, nothing is sent and the call returns quietly.
      if (_props == null || _host == null) return;
      if (_cgiScript == null) _cgiScript = new String("/cgi-bin/jdt/jdtlogsvc");
      try {
           // Connection and write failures are printed to standard output and never reach the
           // caller.
           sock = new Socket(_host, _port.intValue());
           outStream = new PrintWriter(sock.getOutputStream(), true);
           inStream = new BufferedReader(new InputStreamReader(sock.getInputStream()));
           outStream.print("POST " + _cgiScript + " HTTP/1.0\r\n"
                 + "Content-type: application/octet-stream\r\n"
                 + "Content-length: " + svrMsg.length() + "\r\n\r\n");
           outStream.println(svrMsg);
           // drain the server's reply
           do {
             // readLine returns null only when the server closes its side, so this loop blocks
             // until the whole reply has arrived.
             line = inStream.readLine();
           } while (line != null);
      } catch (IOException ioe) {
          System.out.println(ioe.getMessage());
      }
      finally { if (outStream != null) outStream.close(); }   
    }
}
