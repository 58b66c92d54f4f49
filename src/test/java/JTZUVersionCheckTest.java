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

	@Test
	public void tzdbHeaderIsComparedWithTheToolsData() throws Exception {
		JTZUVersionCheck older = check("8.0", "2023c");
		assertEquals("tzdata2023c", older.m_currentVersion);
		assertEquals(NEW_VERSION, older.m_updateVersion);
		assertFalse(older.isTimeZoneVersionUptodate());
		assertTrue(check("17.0", "2026a").isTimeZoneVersionUptodate());
		assertTrue(check("11.0", "2027b").isTimeZoneVersionUptodate());
	}

	@Test
	public void unreadableVersionCountsAsNeedingTheUpdate() throws Exception {
		File jdk = jdk(tmp.newFolder(), "17.0", "2024a");
		write(new File(jdk, "lib/tzdb.dat"), "short");
		JTZUVersionCheck check = new JTZUVersionCheck(jdk, new File("."), logger());
		assertNull(check.m_currentVersion);
		assertFalse(check.isTimeZoneVersionUptodate());
		File jdk131 = jdk(tmp.newFolder(), "1.3.1", "2024a");
		jar(new File(jdk131, "lib/rt.jar"), "Version", "1.3.1 release\n");
		assertNull(new JTZUVersionCheck(jdk131, logger()).retrieveCurrentTZVersion());
	}

	@Test
	public void zoneInfoMappingsIsReadFromLibZiAndFromCoreJar() throws Exception {
		JTZUVersionCheck zi = check("6.0", "2024a");
		assertEquals("tzdata2024a", zi.m_currentVersion);
		assertEquals(NEW_VERSION, zi.m_updateVersion);
		assertFalse(zi.isTimeZoneVersionUptodate());
		JTZUVersionCheck core = check("1.4", "2026a");
		assertEquals(NEW_VERSION, core.m_currentVersion);
		assertTrue(core.isTimeZoneVersionUptodate());
	}

	@Test
	public void versionEntryOfRtJarIsComparedWithTheVersionFileOfItsLevel() throws Exception {
		JTZUVersionCheck jdk131 = check("1.3.1", "2024a");
		assertEquals("tzdata2024a", jdk131.m_currentVersion);
		assertEquals(NEW_VERSION, jdk131.m_updateVersion);
		assertFalse(jdk131.isTimeZoneVersionUptodate());
		assertTrue(check("1.2.2", "2026a").isTimeZoneVersionUptodate());
	}

	@Test
	public void missingDataOfTheLevelIsReported() throws Exception {
		File empty = tmp.newFolder("TimeZoneInfo");
		for (String level : new String[] { "17.0", "11.0", "8.0", "6.0", "1.4", "1.3.1", "1.2.2" }) {
			File jdk = jdk(tmp.newFolder(), level, "2024a");
			assertFalse(level, new JTZUVersionCheck(jdk, empty, logger()).TimeZoneInfoExists());
			assertTrue(level, new JTZUVersionCheck(jdk, new File("."), logger()).TimeZoneInfoExists());
		}
	}
}
