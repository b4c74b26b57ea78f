/*
 * Tests JDTProperties and JDTBoundProperties on files built fresh in a temporary folder before
 * each test. There is a system tree whose group file maps the running user to a group directory
 * holding shared, per-application and final files, and a user directory holding the application's
 * own file. The tests check which layer wins for each key, reloading after new paths, and the user
 * save.
 */
package sunw.jdt.util.props;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDTPropertiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String sysUrl, usrUrl;
	File usr;

	static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	@Before
	public void files() throws IOException {
		File sys = tmp.newFolder("sys");
		usr = tmp.newFolder("usr dir");	// its URL escapes the space
		sysUrl = sys.toURI().toString();	// directory URLs end in "/"
		usrUrl = usr.toURI().toString();
		// The key ends in the running account's name, so the mapping fits whoever runs the tests;
		// its value team selects props/team.
		write(new File(sys, "props/jdt.group"),
			"jdt.group." + System.getProperty("user.name") + "=team\n");
		// Layering worked through: a exists only here, so it loads as sys; b is overridden by the
		// user file, so user; f is in all three files and the final file wins.
		write(new File(sys, "props/team/jdt.props"), "a=sys\nb=sys\nf=sys\n");
		write(new File(sys, "props/team/app.props"), "c=sysapp\n");
		write(new File(sys, "props/team/jdt.final"), "f=final\n");
		write(new File(usr, "app.props"), "b=user\nf=user\n");
	}

	@Test
	public void loadLayersSystemUserAndFinalFiles() {
		JDTProperties p = new JDTProperties("app", sysUrl, usrUrl);
		p.load();
		assertEquals("team", p.getProperty("jdt.group"));
		assertEquals("sys", p.getProperty("a"));
		assertEquals("sysapp", p.getProperty("c"));
		assertEquals("user", p.getProperty("b"));
		assertEquals("a .final beats the user file", "final", p.getProperty("f"));
		assertEquals(sysUrl, p.getProperty("jdt.base"));
	}

	@Test
	public void reconfiguredPathsAreSearchedAfresh() throws Exception {
		File sys2 = tmp.newFolder("sys2");
		write(new File(sys2, "props/jdt.group"),
			"jdt.group." + System.getProperty("user.name") + "=team\n");
		write(new File(sys2, "props/team/jdt.props"), "a=sys2\n");
		// The first path is an empty folder, so the sys value can only come from the tree named by
		// selector.jdtBase; finally clears it so that other tests don't see it.
		System.setProperty("selector.jdtBase", sysUrl);
		try {
			// found beside selector.jdtBase, the second path
			JDTProperties p = new JDTProperties("app", tmp.newFolder("none").toURI().toURL(), new URL(usrUrl));
			p.load();
			assertEquals("sys", p.getProperty("a"));
			p.setPropertiesInfo("app", sys2.toURI().toURL(), new URL(usrUrl));
			p.load();
			assertEquals("sys2", p.getProperty("a"));
		} finally {
			System.clearProperty("selector.jdtBase");
		}
	}

	@Test
	public void userSaveWritesUserFileAndTellsListeners() throws Exception {
		JDTBoundProperties p = new JDTBoundProperties("app", sysUrl, usrUrl);
		p.load();
		List<String> told = new ArrayList<>();
		p.addJDTPropertyChangeListener(e -> told.addAll(Collections.list(e.getChangedProperties())));
		p.userPut("b", "mine");
		p.userPut("n", "new");
		assertTrue("nothing is told before the save", told.isEmpty());
		p.userSave();
		// Listeners hear of both keys only at userSave, in the order they were put.
		assertEquals(Arrays.asList("b", "n"), told);

		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(new File(usr, "app.props"))) {
			saved.load(in);
		}
		assertEquals("mine", saved.getProperty("b"));
		assertEquals("new", saved.getProperty("n"));
		// The file keeps the user's own value of f, although the loaded value is final from
		// jdt.final.
		assertEquals("user", saved.getProperty("f"));
		assertNull("system values stay out of the user file", saved.getProperty("a"));

		JDTProperties again = new JDTProperties("app", sysUrl, usrUrl);
		again.load();
		assertEquals("mine", again.getProperty("b"));
	}
}
