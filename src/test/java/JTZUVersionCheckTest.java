/*
 * Builds JTZUVersionCheck on installations from jdk() and reads its public fields:
 * m_currentVersion, the installation's tzdata string, and m_updateVersion, the tool's.
 * isTimeZoneVersionUptodate compares the two. The tool's data comes from '.' unless another folder
 * is given. One test also uses the constructor without a data folder and calls
 * retrieveCurrentTZVersion on its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading the version of an installation and of the tool's data, and comparing the two. */
public class JTZUVersionCheckTest extends JTZUTestSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	JTZUVersionCheck check(String level, String version) throws Exception {
		return new JTZUVersionCheck(jdk(tmp.newFolder(), level, version), new File("."), logger());
	}

	/** An installation of the level at 2024a reads as such and needs the tool's data. */
	void assertNeedsUpdate(String level) throws Exception {
		// At 2024a every level reads as tzdata2024a, against the tool's tzdata2026a.
		JTZUVersionCheck check = check(level, "2024a");
		assertEquals("tzdata2024a", check.m_currentVersion);
		assertEquals(NEW_VERSION, check.m_updateVersion);
		assertFalse(check.isTimeZoneVersionUptodate());
	}

	@Test
	public void tzdbHeaderIsComparedWithTheToolsData() throws Exception {
		assertNeedsUpdate("8.0");
		// 2026a equals the tool's data and 2027b is newer, and both count as up to date, so the
		// check is more than an equality test.
		assertTrue(check("17.0", "2026a").isTimeZoneVersionUptodate());
		assertTrue(check("11.0", "2027b").isTimeZoneVersionUptodate());
	}

	@Test
	public void unreadableVersionCountsAsNeedingTheUpdate() throws Exception {
		File jdk = jdk(tmp.newFolder(), "17.0", "2024a");
		// Five bytes are too short for a tzdb header, so no version is read, and null counts as
		// needing the update.
		write(new File(jdk, "lib/tzdb.dat"), "short");
		JTZUVersionCheck check = new JTZUVersionCheck(jdk, new File("."), logger());
		assertNull(check.m_currentVersion);
		assertFalse(check.isTimeZoneVersionUptodate());
		File jdk131 = jdk(tmp.newFolder(), "1.3.1", "2024a");
		// A Version entry without a tzdata line also gives null.
		jar(new File(jdk131, "lib/rt.jar"), "Version", "1.3.1 release\n");
		assertNull(new JTZUVersionCheck(jdk131, logger()).retrieveCurrentTZVersion());
	}

	@Test
	public void zoneInfoMappingsIsReadFromLibZiAndFromCoreJar() throws Exception {
		assertNeedsUpdate("6.0");
		JTZUVersionCheck core = check("1.4", "2026a");
		assertEquals(NEW_VERSION, core.m_currentVersion);
		assertTrue(core.isTimeZoneVersionUptodate());
	}

	@Test
	public void versionEntryOfRtJarIsComparedWithTheVersionFileOfItsLevel() throws Exception {
		assertNeedsUpdate("1.3.1");
		assertTrue(check("1.2.2", "2026a").isTimeZoneVersionUptodate());
	}

	@Test
	public void missingDataOfTheLevelIsReported() throws Exception {
		File empty = tmp.newFolder("TimeZoneInfo");
		for (String level : new String[] { "17.0", "11.0", "8.0", "6.0", "1.4", "1.3.1", "1.2.2" }) {
			File jdk = jdk(tmp.newFolder(), level, "2024a");
			// An empty data folder lacks the files of every level, while '.' holds them all.
			assertFalse(level, new JTZUVersionCheck(jdk, empty, logger()).TimeZoneInfoExists());
			assertTrue(level, new JTZUVersionCheck(jdk, new File("."), logger()).TimeZoneInfoExists());
		}
	}
}
