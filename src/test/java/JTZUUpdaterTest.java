/*
 * Runs JTZUUpdater.updateTimeZoneInformation on installations that jdk() builds at 2024a, reading
 * the tool's data from the working folder '.'. It then compares the patched files or jar entries
 * byte for byte with that data. Each level takes its own route: tzdb.dat for 8.0, a versioned tzdb
 * for 11.0 and 17.0, the lib/zi folder for 6.0, core.jar for 1.4, and rt.jar for 1.3.1 and 1.2.2.
 * The backwardcompatibility system property changes what 6.0 and 1.4 receive, so the After method
 * clears it before later tests run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each way the updater brings an installation to the tool's data, from the tool's TimeZoneInfo folder. */
public class JTZUUpdaterTest extends JTZUTestSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearOption() {
		System.clearProperty("backwardcompatibility");
	}

	/**
	 * Passes the host's os.name, so these tests follow whatever system runs them; the returned
	 * string is the message a user would see.
	 */
	static String update(File jdk) {
		return new JTZUUpdater(jdk, new File("."), System.getProperty("os.name"), logger()).updateTimeZoneInformation();
	}

	File jdk(String level) throws Exception {
		// Every installation starts at 2024a, older than the tool's 2026a, so the first update
		// always has work to do.
		return jdk(tmp.newFolder(), level, "2024a");
	}

	@Test
	public void tzdbDatIsReplacedAndBackedUpThenFoundUpToDate() throws Exception {
		File jdk = jdk("8.0");
		assertEquals(UPDATED, update(jdk));
		assertEquals(read(new File("tzdb.dat")), read(new File(jdk, "lib/tzdb.dat")));
		assertEquals("2024a", tzdbVersion(new File(jdk, "lib/tzdb.dat_jtzubackup")));
		// A second run on the same folder finds the new version and reports it is up to date.
		assertEquals(UP_TO_DATE, update(jdk));
	}

	@Test
	public void versionedTzdbIsCopiedAndRenamedFor11And17() throws Exception {
		for (String level : new String[] { "11.0", "17.0" }) {
			File jdk = jdk(level);
			// tzdb_11.dat for 11.0 and tzdb_17.dat for 17.0. It lands in lib as tzdb.dat, and no
			// copy keeps the versioned name.
			String data = "tzdb_" + level.substring(0, 2) + ".dat";
			assertEquals(UPDATED, update(jdk));
			assertEquals(read(new File(data)), read(new File(jdk, "lib/tzdb.dat")));
			assertFalse(new File(jdk, "lib/" + data).exists());
			assertEquals("2024a", tzdbVersion(new File(jdk, "lib/tzdb.dat_jtzubackup")));
		}
	}

	@Test
	public void ziFolderIsReplacedFor60AndLosesEstHstMstWithBackwardCompatibility() throws Exception {
		File jdk = jdk("6.0");
		assertEquals(UPDATED, update(jdk));
		assertEquals(read(new File("zi/ZoneInfoMappings")), read(new File(jdk, "lib/zi/ZoneInfoMappings")));
		// EST comes from the tool's data.
		assertEquals(read(new File("zi/EST")), read(new File(jdk, "lib/zi/EST")));
		// A zone file only the old folder had is left in place.
		assertEquals("old zone", read(new File(jdk, "lib/zi/Asia/Tokyo")));
		// The old folder is kept as zi_jtzubackup.
		assertEquals(zoneInfoMappings("2024a"), read(new File(jdk, "lib/zi_jtzubackup/ZoneInfoMappings")));

		// With the property set, EST, HST and MST are absent after the update; 'true' here and
		// 'TRUE' in the next test both count.
		System.setProperty("backwardcompatibility", "true");
		File compatible = jdk("6.0");
		assertEquals(UPDATED, update(compatible));
		assertEquals(read(new File("zi/ZoneInfoMappings")), read(new File(compatible, "lib/zi/ZoneInfoMappings")));
		for (String zone : new String[] { "EST", "HST", "MST" })
			assertFalse(zone, new File(compatible, "lib/zi/" + zone).exists());
	}

	@Test
	public void coreJarIsPatchedFor14AndLeavesOutEstHstMstWithBackwardCompatibility() throws Exception {
		File jdk = jdk("1.4");
		File coreJar = new File(jdk, "lib/core.jar");
		assertEquals(UPDATED, update(jdk));
		assertEquals(read(new File("zi/ZoneInfoMappings")), entry(coreJar, "zi/ZoneInfoMappings"));
		// Zones missing from the jar are added, existing ones are replaced, and unrelated entries
		// such as Object.class stay as they were.
		assertEquals(read(new File("zi/America/New_York")), entry(coreJar, "zi/America/New_York"));
		assertEquals(read(new File("zi/EST")), entry(coreJar, "zi/EST"));
		assertEquals("kept", entry(coreJar, "java/lang/Object.class"));
		assertEquals(zoneInfoMappings("2024a"), entry(new File(jdk, "lib/core.jar_jtzubackup"), "zi/ZoneInfoMappings"));
		assertEquals(UP_TO_DATE, update(jdk));

		System.setProperty("backwardcompatibility", "TRUE");
		File compatible = jdk("1.4");
		assertEquals(UPDATED, update(compatible));
		File compatibleJar = new File(compatible, "lib/core.jar");
		assertEquals(read(new File("zi/ZoneInfoMappings")), entry(compatibleJar, "zi/ZoneInfoMappings"));
		for (String zone : new String[] { "EST", "HST", "MST" })
			assertNull(zone, entry(compatibleJar, "zi/" + zone));
	}

	@Test
	public void rtJarIsPatchedWithTheClassesAndVersionOf131And122() throws Exception {
		for (String level : new String[] { "1.3.1", "1.2.2" }) {
			File jdk = jdk(level);
			File rtJar = new File(jdk, "lib/rt.jar");
			// 1.2.2 takes its TimeZone.class from a 1.2.2 subfolder of the data, while 1.3.1 takes
			// it from the data root.
			String payload = level.equals("1.2.2") ? "1.2.2/" : "";
			assertEquals(UPDATED, update(jdk));
			assertEquals(read(new File(payload + "java/util/TimeZone.class")), entry(rtJar, "java/util/TimeZone.class"));
			// The Version entry must begin with the new tzdata line; anything after that line is
			// not checked.
			assertTrue(entry(rtJar, "Version").startsWith(NEW_VERSION + "\n"));
			assertEquals("kept", entry(rtJar, "java/lang/Object.class"));
			assertEquals("old class", entry(new File(jdk, "lib/rt.jar_jtzubackup"), "java/util/TimeZone.class"));
			assertEquals(UP_TO_DATE, update(jdk));
		}
	}

	@Test
	public void missingDataEndsInAnErrorAndChangesNothing() throws Exception {
		File jdk = jdk("8.0");
		// An empty folder named TimeZoneInfo is given as the data folder, so it holds no data for
		// any level.
		String result = new JTZUUpdater(jdk, tmp.newFolder("TimeZoneInfo"), "Linux", logger()).updateTimeZoneInformation();
		assertEquals("ERROR - Please check if the time zone information exists in TimeZoneInfo directory under the tool installation directory.", result);
		// The installation keeps its 2024a file, and no backup is made.
		assertEquals("2024a", tzdbVersion(new File(jdk, "lib/tzdb.dat")));
		assertFalse(new File(jdk, "lib/tzdb.dat_jtzubackup").exists());
	}
}
