/*
 * Checks JTZUJavaManager's two static calls: getJavaVersion, through level(), which returns a
 * level string or null, and validateJavaInstallationDirectory, through valid(), which returns
 * whether a folder is accepted. The folders are built from empty marker files, and the operating
 * system name is passed explicitly, so the AIX, Windows, SunOS and HP-UX rules all run on any
 * host. Several tests add or delete files in one folder between calls, so each assertion depends
 * on the files written before it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Level detection and validation of Java installations, for the operating system passed in. */
public class JTZUJavaManagerTest extends JTZUTestSupport {

	/**
	 * License text found as license.txt; it decides acceptance when no zi folder exists.
	 */
	static final String IBM_NOTICE = "This IBM JRE is licensed\nfrom Sun Microsystems in conjunction with\nyour IBM representative.\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String level(File dir, String os) {
		return JTZUJavaManager.getJavaVersion(dir, os, "/", logger());
	}

	static boolean valid(File dir, String os) {
		return JTZUJavaManager.validateJavaInstallationDirectory(dir, os, "/", logger());
	}

	/** A folder holding the given files, empty. */
	File jre(String... files) throws Exception {
		// newFolder gives a separate empty folder on each call, so several jre() calls in one test
		// never share files.
		File jre = tmp.newFolder();
		for (String file : files)
			write(new File(jre, file), "");
		return jre;
	}

	@Test
	public void eachLevelIsToldApartByItsSignatureFilesAndAccepted() throws Exception {
		// Every level jdk() can build must be recognised as that same level and also accepted.
		for (String level : new String[] { "17.0", "11.0", "8.0", "6.0", "1.4", "1.3.1", "1.2.2" }) {
			File jdk = jdk(tmp.newFolder(), level, "2024a");
			assertEquals(level, level(jdk, "Linux"));
			assertTrue(level, valid(jdk, "Linux"));
		}
	}

	@Test
	public void jmodsWithAReleaseOfAnotherOrNoVersionGiveNoLevel() throws Exception {
		// The jmods layout with release rewritten to Java 21, for which getJavaVersion is expected
		// to give null.
		File jdk21 = jdk(tmp.newFolder(), "17.0", "2024a");
		write(new File(jdk21, "release"), "JAVA_VERSION=\"21.0.1\"\n");
		assertNull(level(jdk21, "Linux"));
		// With no release file at all, the jmods folder still gives no level.
		new File(jdk21, "release").delete();
		assertNull(level(jdk21, "Linux"));
	}

	@Test
	public void installationWithoutJavaExecutableOrAnyMarkerIsRefused() throws Exception {
		File jdk = jdk(tmp.newFolder(), "17.0", "2024a");
		new File(jdk, "bin/java").delete();
		assertFalse(valid(jdk, "Linux"));
		// rt.jar with neither an orb nor an xhpi library is not enough.
		assertFalse(valid(jre("bin/java", "lib/rt.jar"), "Linux"));
	}

	@Test
	public void libraryAndExecutableNamesFollowTheOperatingSystem() throws Exception {
		// liborb.a names the library only on AIX; on Linux the same folder reads as 1.4 and is
		// refused.
		File aix = jre("bin/java", "bin/liborb.a", "lib/rt.jar");
		assertEquals("1.3.1", level(aix, "AIX"));
		assertTrue(valid(aix, "AIX"));
		assertEquals("1.4", level(aix, "Linux"));
		assertFalse(valid(aix, "Linux"));

		// orb.dll gives the level on Windows, but the folder is refused until bin/java.exe exists.
		File windows = jre("bin/java", "bin/orb.dll", "lib/rt.jar");
		assertEquals("1.3.1", level(windows, "Windows 10"));
		assertFalse(valid(windows, "Windows 10"));
		write(new File(windows, "bin/java.exe"), "");
		assertTrue(valid(windows, "Windows 10"));
	}

	@Test
	public void sunOsAndHpUxTellLevelsByTheZiFolderAndWantAnIbmOrbBesideIt() throws Exception {
		// Without lib/zi, SunOS reads this folder as 1.3.1; adding the mappings makes it 1.4.
		// Acceptance then also needs ibmorb.jar, found here under lib/endorsed.
		File jre = jre("bin/java", "lib/rt.jar");
		assertEquals("1.3.1", level(jre, "SunOS"));
		write(new File(jre, "lib/zi/ZoneInfoMappings"), zoneInfoMappings("2024a"));
		assertEquals("1.4", level(jre, "SunOS"));
		assertFalse(valid(jre, "SunOS"));
		write(new File(jre, "lib/endorsed/ibmorb.jar"), "");
		assertTrue(valid(jre, "SunOS"));
		assertTrue(valid(jre, "HP-UX"));
	}

	@Test
	public void withoutZiFolderTheLicenseNoticeAndLayoutDecide() throws Exception {
		File jre = tmp.newFolder("jre");
		write(new File(jre, "bin/java"), "");
		// A java executable alone is refused on HP-UX.
		assertFalse(valid(jre, "HP-UX"));
		write(new File(jre, "LICENSE"), "Sun Microsystems, Inc. Binary Code License Agreement\n");
		// A license that lacks the IBM notice doesn't count.
		assertFalse(valid(jre, "HP-UX"));
		write(new File(jre, "license.txt"), IBM_NOTICE);
		assertTrue(valid(jre, "HP-UX"));
		assertTrue(valid(jre, "SunOS"));
		// A library folder of the other system's processors, or an endorsed folder, means a real JRE.
		new File(jre, "lib/PA_RISC").mkdirs();
		assertFalse(valid(jre, "SunOS"));
		assertTrue(valid(jre, "HP-UX"));
		new File(jre, "lib/sparc").mkdirs();
		assertFalse(valid(jre, "HP-UX"));
		new File(jre, "lib/PA_RISC").delete();
		new File(jre, "lib/sparc").delete();
		new File(jre, "lib/endorsed").mkdirs();
		assertFalse(valid(jre, "SunOS"));
	}
}
