/*
 * Drives the tool's discover and patch modes end to end, and checks the search they rest on.
 * runTool sets system properties, calls JTZUMain.main, waits for the worker, then returns the log,
 * and the tests also read SDKList.txt. Each test plants Java installations under a temporary
 * folder with jdk() and steers the search with DirectorySearch.txt lines: '+' to include, '-' to
 * exclude, or 'all'. The last two tests call searchDirectories on a worker directly. SDK_LIST and
 * DIRECTORY_SEARCH live beside the tool, outside the temporary folder, so the After method deletes
 * both before the next test runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line modes, started through JTZUMain.main's properties, and the search they rest on. */
public class JTZUCommandLineTest extends JTZUTestSupport {

	/**
	 * A fresh root for each test; the paths built under it are the ones written into SDKList.txt
	 * and the log, so the expected lines are built the same way.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs after every test, even a failing one; File.delete just returns false for a file that
	 * was never written, so tests that skip either file are unaffected.
	 */
	@After
	public void removeToolFiles() {
		SDK_LIST.delete();
		DIRECTORY_SEARCH.delete();
	}

	/**
	 * The result's toString is what the tests join into the expected list and log lines.
	 */
	File folder(String path) {
		return new File(tmp.getRoot(), path);
	}

	@Test
	public void discoverOnlyListsTheJavasInTheNamedFoldersWithTheirVersions() throws Exception {
		// The 8.0 layout holds tzdata 2023c in lib/tzdb.dat, so its expected list line is its
		// path, a tab and tzdata2023c.
		jdk(folder("a/jdk8"), "8.0", "2023c");
		// A jmods JDK of a level the tool has no data for (21) is left out; the rest is listed.
		write(new File(jdk(folder("a/jdk21"), "17.0", "2024a"), "release"), "JAVA_VERSION=\"21.0.1\"\n");
		// Lies inside a, which is included, but under a/skipped, which a '-' line excludes, so it
		// must not be listed.
		jdk(folder("a/skipped/jdk17"), "17.0", "2024a");
		jdk(folder("b/jdk17"), "17.0", "2024a");
		// In order: a blank line, an include, an exclude inside that include, a line with no
		// prefix, a second include, and an include of a folder that doesn't exist; the last two
		// must be reported in the log without stopping the run.
		write(DIRECTORY_SEARCH, "\n+" + folder("a") + "\n-" + folder("a/skipped") + "\nnot a folder line\n+" + folder("b")
				+ "\n+" + folder("missing") + "\n");
		String log = runTool("nogui=true", "discoveronly=true");
		// Exact equality also proves the order and the exclusions: a/jdk8 comes first, then
		// b/jdk17, with jdk21 and skipped/jdk17 absent.
		assertEquals(folder("a/jdk8") + "\ttzdata2023c\n" + folder("b/jdk17") + "\ttzdata2024a\n", read(SDK_LIST));
		assertTrue(log.contains("The above line is neither prefixed by '+' nor by '-', hence it is considered invalid and ignored."));
		assertTrue(log.contains("Search Directory specified -> " + folder("missing") + " is invalid"));
	}

	@Test
	public void patchUpdatesTheValidJavasOfTheListSkipsTheInvalidOneAndPrintsTheSummary() throws Exception {
		File jdk8 = jdk(folder("jdk8"), "8.0", "2023c");
		File jdk17 = jdk(folder("jdk17"), "17.0", "2024a");
		// Already at 2026a, the tool's own data version, so the patch must leave it alone.
		File current = jdk(folder("current"), "11.0", "2026a");
		// The list mixes an entry with its tzdata column, a missing folder marked 'requires
		// patching', a blank line and two bare paths, so the patch step must read both line forms.
		write(SDK_LIST, jdk8 + "\ttzdata2023c\n" + folder("gone") + "\trequires patching\n\n" + jdk17 + "\n" + current + "\n");
		String log = runTool("nogui=true", "silentpatch=true");
		assertEquals("2026a", tzdbVersion(new File(jdk8, "lib/tzdb.dat")));
		// The 2024a file is kept under the _jtzubackup suffix before the new data replaces it.
		assertEquals("2024a", tzdbVersion(new File(jdk17, "lib/tzdb.dat_jtzubackup")));
		assertEquals("2026a", tzdbVersion(new File(jdk17, "lib/tzdb.dat")));
		// No backup file shows the up-to-date Java was never rewritten.
		assertFalse(new File(current, "lib/tzdb.dat_jtzubackup").exists());
		assertTrue(log.contains(folder("gone") + " The Java installation Directory is invalid."));
		// Only the two Javas that changed appear in the summary, in list order, one per line.
		assertTrue(log.contains("The following SDK/JREs were updated with the new timezone information.\n" + jdk8 + "\n" + jdk17 + "\n"));
		assertFalse(log.contains("There were some errors"));
	}

	@Test
	public void patchWithoutSDKListAsksForTheDiscoverStep() throws Exception {
		// No SDKList.txt exists here, because the After method removed any earlier one.
		String log = runTool("nogui=true", "silentpatch=true");
		assertTrue(log.contains("The SDKList.txt file doesn't exist. Please re-run the tool with -Ddiscoveronly=true option"));
	}

	@Test
	public void directorySearchWithAllSearchesTheDiskLessTheExcludes() throws Exception {
		File found = jdk(folder("found/jdk8"), "8.0", "2023c");
		jdk(folder("skipped/jdk8"), "8.0", "2023c");
		// With 'all', the whole disk is walked, less the '-' folders. /proc is excluded from the
		// walk, the '+' line is reported as ignored, and the '-' line naming a missing folder does
		// not stop the run.
		write(DIRECTORY_SEARCH, "all\n-/proc\n-" + folder("skipped") + "\n+" + folder("found") + "\n-" + folder("missing") + "\n");
		String log = runTool("nogui=true", "discoveronly=true");
		assertTrue(log.contains("The tool will search the entire hard disk for SDK/JREs except any excluded directories specified."));
		assertTrue(log.contains("Since there exists 'all' keyword, the above line prefixed with '+' is considered invalid and ignored."));
		// contains rather than equals, because a whole-disk search may also list Javas already on
		// the machine.
		assertTrue(read(SDK_LIST).contains(found + "\ttzdata2023c\n"));
		assertFalse(read(SDK_LIST).contains(folder("skipped").getPath()));
	}

	@Test
	public void withoutDirectorySearchFileTheWholeDiskIsSearched() throws Exception {
		File found = jdk(folder("jdk17"), "17.0", "2024a");
		// DirectorySearch.txt is absent, since the After method deleted it, so the search covers
		// the whole disk, temporary folder included.
		String log = runTool("nogui=true", "discoveronly=true");
		assertTrue(log.contains("DirectorySearch.txt file doesn't exist.The tool will search the entire hard disk for SDK/JREs."));
		assertTrue(read(SDK_LIST).contains(found + "\ttzdata2024a\n"));
	}

	@Test
	public void directorySearchWithOnlyExcludesOrNoValidFolderSearchesNothing() throws Exception {
		// A marker content; neither run below may rewrite the list when there is nothing to
		// search.
		write(SDK_LIST, "kept\n");
		// A lone '-' line leaves nothing included.
		write(DIRECTORY_SEARCH, "-" + tmp.getRoot() + "\n");
		assertTrue(runTool("nogui=true", "discoveronly=true").contains(
				"The DirectorySearch.txt file contains only the directories to be skipped/excluded."));
		// The only include names a folder that doesn't exist, so no valid include remains.
		write(DIRECTORY_SEARCH, "+" + folder("missing") + "\n-" + folder("missing") + "\n");
		assertTrue(runTool("nogui=true", "discoveronly=true").contains(
				"The DirectorySearch.txt file contains no or invalid directories."));
		assertEquals("kept\n", read(SDK_LIST));
	}

	@Test
	public void searchKeepsTheJavasWhoseSignatureStandsWhereItBelongsAndSkipsExcludedFolders() throws Exception {
		File jdk17 = jdk(folder("jdk17"), "17.0", "2024a");
		File jdk14 = jdk(folder("jdk14"), "1.4", "2024a");
		File jdk131 = jdk(folder("jdk131"), "1.3.1", "2024a");
		File jdk122 = jdk(folder("jdk122"), "1.2.2", "2024a");
		File jre8 = jdk(folder("jre8"), "8.0", "2024a");
		File lib60 = folder("lib60");
		// A java executable plus lib/ibmxmlcrypto.jar, with no rt.jar or tzdb.dat, is still
		// expected to be kept.
		write(new File(lib60, "bin/java"), "");
		write(new File(lib60, "lib/ibmxmlcrypto.jar"), "");
		// Refused: no java executable, a signature outside its folder, an orb library without xhpi.
		write(folder("nojava/jmods/java.base.jmod"), "");
		write(folder("misplaced/bin/java"), "");
		write(folder("misplaced/core.jar"), "");
		write(folder("noxhpi/bin/java"), "");
		write(folder("noxhpi/bin/liborb.so"), "");
		write(folder("noxhpi/lib/rt.jar"), "");
		// Excluded, while a sibling whose name only starts the same way is still searched.
		jdk(folder("excluded/jdk17"), "17.0", "2024a");
		File sibling = jdk(folder("excludedToo/jdk17"), "17.0", "2024a");

		JTZUNonInteractiveWorkerThread worker = new JTZUNonInteractiveWorkerThread("true", "true", logger());
		// The exclude list is filled directly with File objects. 'excluded' must skip only that
		// folder, not excludedToo, whose path starts with the same text.
		worker.m_excludeDirectoryList = new Vector();
		worker.m_excludeDirectoryList.add(folder("excluded"));
		worker.searchDirectories(tmp.getRoot());
		Vector found = worker.getSDKList();
		// Seven: the five jdk() installs, lib60 and the sibling. The three refused folders and
		// excluded/jdk17 must not be counted.
		assertEquals(7, found.size());
		for (File jdk : new File[] { jdk17, jdk14, jdk131, jdk122, jre8, lib60, sibling })
			assertTrue(jdk + " in " + found, found.contains(jdk));
	}

	@Test
	public void searchOnSunOSTakesTheZiFolderWithAnIbmOrb() throws Exception {
		// Both folders have a java executable and the same zi mappings; only jre also has
		// ibmorb.jar under lib/ext.
		File jre = folder("jre");
		write(new File(jre, "bin/java"), "");
		write(new File(jre, "lib/zi/ZoneInfoMappings"), zoneInfoMappings("2024a"));
		write(new File(jre, "lib/ext/ibmorb.jar"), "");
		write(folder("sun/bin/java"), "");
		write(folder("sun/lib/zi/ZoneInfoMappings"), zoneInfoMappings("2024a"));

		JTZUNonInteractiveWorkerThread worker = new JTZUNonInteractiveWorkerThread("true", "true", logger());
		// Setting the field makes the search apply its SunOS rules whatever the host system is.
		worker.m_osName = "SunOS";
		worker.searchDirectories(tmp.getRoot());
		assertEquals(1, worker.getSDKList().size());
		assertEquals(jre, worker.getSDKList().get(0));
	}
}
