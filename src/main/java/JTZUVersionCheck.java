/*
 * Finds the time zone data version installed in a Java runtime and the version of a set of
 * replacement time zone files, then reports whether the installed data is at least as new. The
 * three-argument constructor gets the Java version from JTZUJavaManager and picks the file name to
 * search for from it. It then reads the current version, checks that the update files are present,
 * and reads the update version only if they are. Each reader takes the first line of its file,
 * extracts a string starting with "tzdata", and returns null on any missing file, mismatch or
 * error, logging the reason to the shared PrintWriter. m_searchFileName is shared state that some
 * readers overwrite and others read, so the order of calls matters.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Retrieve the current system Time Zone version and the Time Zone version of the update being applied
 * and check if the update's version is greater than system's version.
 */
public class JTZUVersionCheck {

    /**
     * Root of the runtime being examined; every current-version path is built beneath it, such as
     * lib/rt.jar, lib/core.jar, lib/zi and lib/tzdb.dat.
     */
    File m_sdkDirectory = null;
    /**
     * Directory holding the replacement time zone files. Only the three-argument constructor sets
     * it.
     */
    File m_timezoneDirectory = null;
    /**
     * Prefix a version string must start with to be accepted. The tzdb readers prepend it instead,
     * so all readers produce strings of the same shape.
     */
    String m_searchString;
    /**
     * File to look for. The constructors choose it by Java version, but
     * retrieveJDK8CurrentTZVersion and retrieveUpdateTZVersion overwrite it.
     * retrieveLowerJDKUpdateTZVersion and retrieveHigherJDKUpdateTZVersion read whatever value it
     * holds when they run.
     */
    String m_searchFileName;
    String m_fileSeparator;
    String m_osName;
    String m_javaVersion;
    /**
     * Both versions stay null until read, and a failed read also leaves null;
     * isTimeZoneVersionUptodate treats null as out of date.
     */
    String m_currentVersion = null;
    String m_updateVersion = null;
    /**
     * Set only by validateTimeZoneInfo; it stays false for any Java version that method has no
     * branch for.
     */
    boolean m_tzInfoExists = false;
    /**
     * Shared log writer used by every method, so it must be non-null before the constructor's
     * first call.
     */
    PrintWriter Logger = null;

    // Position of the version string in the first line of ZoneInfoMappings
    final int startIndex = 11;
    /**
     * substring(11, 22) yields 11 characters, the length of a value such as "tzdata2023c": the
     * six-letter prefix plus five characters.
     */
    final int endIndex = 22;

    /**
     * substring(11, 16) yields five characters such as "2023c", which becomes "tzdata2023c" once
     * the prefix is prepended.
     */
    final int startIndex8 = 11; // Position of the version string in the first line of tzdb.dat
    final int endIndex8 = 16;   // Position of the version string in the first line of tzdb.dat

    /**
     * The order inside is required: the Java version must be known before the file name is chosen,
     * and the update version is read only after validateTimeZoneInfo has set the existence flag.
     */
    public JTZUVersionCheck(File sdkDirectory, File timezoneDirectory, PrintWriter Logger) {
        this.Logger = Logger;
        m_fileSeparator = System.getProperty("file.separator");
        m_osName = System.getProperty("os.name");
        m_sdkDirectory = sdkDirectory;
        m_timezoneDirectory = timezoneDirectory;
        m_searchString = new String("tzdata");
        setJavaVersion();

        // Any version string not listed, including "1.2.2" and "1.3.1", falls through to the plain
        // "Version" file.
        if (getJavaVersion().equals("8.0")) {
            m_searchFileName = new String("tzdb.dat");
        } else if (getJavaVersion().equals("11.0")) {
            m_searchFileName = new String("tzdb_11.dat");
        } else if (getJavaVersion().equals("17.0")) {
            m_searchFileName = new String("tzdb_17.dat");
        } else if (getJavaVersion().equals("1.4") || getJavaVersion().equals("6.0")) {
            m_searchFileName = new String("ZoneInfoMappings");
        } else {
            m_searchFileName = new String("Version");
        }
        // For 8.0, 11.0 and 17.0 this call resets m_searchFileName to "tzdb.dat";
        // retrieveUpdateTZVersion sets the per-version name again before it reads.
        m_currentVersion = retrieveCurrentTZVersion();
        validateTimeZoneInfo(); //Checks whether the update files exist in timezoneDirectory
        // When validation fails, m_updateVersion stays null, so isTimeZoneVersionUptodate returns
        // false.
        if (TimeZoneInfoExists()) m_updateVersion = retrieveUpdateTZVersion(m_timezoneDirectory);
    }

    /**
     * Sets up only the fields and the file name; it reads no version and runs no validation. The
     * retrieve methods return their results instead of storing them in m_currentVersion or
     * m_updateVersion.
     */
    public JTZUVersionCheck(File sdkDirectory, PrintWriter Logger) {
        this.Logger = Logger;
        m_fileSeparator = System.getProperty("file.separator");
        m_osName = System.getProperty("os.name");
        m_sdkDirectory = sdkDirectory;
        m_searchString = new String("tzdata");
        setJavaVersion();

        if (getJavaVersion().equals("8.0")) {
            m_searchFileName = new String("tzdb.dat");
        } else if (getJavaVersion().equals("11.0")) {
            m_searchFileName = new String("tzdb_11.dat");
        } else if (getJavaVersion().equals("17.0")) {
            m_searchFileName = new String("tzdb_17.dat");
        } else if (getJavaVersion().equals("1.4") || getJavaVersion().equals("6.0")) {
            m_searchFileName = new String("ZoneInfoMappings");
        } else {
            m_searchFileName = new String("Version");
        }
    }

    /**
     * Every later branch calls equals on this result, so the value returned from JTZUJavaManager
     * must not be null.
     */
    public void setJavaVersion() {
        m_javaVersion = JTZUJavaManager.getJavaVersion(m_sdkDirectory, m_osName, m_fileSeparator, Logger);
    }

    private String getJavaVersion() {
        return m_javaVersion;
    }

    /**
     * This method retrieves complete Time Zone version from the Time Zone Database file of the current system
     *
     * @return String - Time Zone version of the current system
     */
    public String retrieveCurrentTZVersion() {

        // 8.0, 11.0 and 17.0 share the tzdb reader, 1.4 and 6.0 read ZoneInfoMappings, and every
        // other version reads a Version entry from rt.jar.
        if (getJavaVersion().equals("8.0") || getJavaVersion().equals("11.0") || getJavaVersion().equals("17.0")) {
            return retrieveJDK8CurrentTZVersion();
        } else if (getJavaVersion().equals("1.4") || getJavaVersion().equals("6.0")) {
            return retrieveHigherJDKCurrentTZVersion();
        } else {
            return retrieveLowerJDKCurrentTZVersion();
        }
    }

    /**
     * Retrieve complete Time Zone version from the Version file inside rt.jar of the older (e.g. 1.2.2/1.3.1) runtime
     *
     * @return String - Time Zone version of the current system
     */
    public String retrieveLowerJDKCurrentTZVersion() {
        // Scans the entries of <sdk>/lib/rt.jar for one whose name equals m_searchFileName,
        // ignoring case, and returns its first line if that line starts with "tzdata".
        BufferedReader br = null;
        JarFile jfile = null;
        String version = null;

        try {
            String rtPath = m_sdkDirectory + m_fileSeparator + "lib" + m_fileSeparator + "rt.jar";
            File rtFile = new File(rtPath);

            // A missing rt.jar returns null at once; the finally block still runs, but jfile is
            // still null there.
            if (!rtFile.exists()) {
                Logger.println(rtFile + " doesn't exist.");
                Logger.flush();
                return null;
            } else Logger.println("Retrieving version from - " + rtPath);

            String content = null;
            jfile = new JarFile(rtPath);

            JarEntry entryFile = null;
            // Entry names include their folder path and are compared in full, so only an entry at
            // the root of the jar can match.
            Enumeration entries = jfile.entries();

            Logger.println("Version file - " + m_searchFileName);

            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (entry.getName().equalsIgnoreCase(m_searchFileName)) {
                    entryFile = entry;
                    break;
                }
            }

            if (entryFile != null) {

                try {
                    // Uses the platform default charset because the whole line is kept as text,
                    // unlike the fixed-position readers, which use ISO-8859-1.
                    br = new BufferedReader(new InputStreamReader(jfile.getInputStream(entryFile)));
                    content = br.readLine();

                    if (content != null) {
                        Logger.println("Content of Version file - " + content);

                        String tmpVersion = content;

                        Logger.println("versionString - " + tmpVersion);
                        Logger.flush();

                        // The full first line becomes the version, with no slicing, so any
                        // trailing text on that line is part of the compared string.
                        if (tmpVersion.startsWith(m_searchString)) version = tmpVersion;
                        else {
                            version = null;
                            Logger.println("Did not find the version string in Version file.");
                            Logger.flush();
                        }
                    } else {
                        version = null;
                        Logger.println("Version file contains blank lines.");
                        Logger.flush();
                    }
                } catch (Exception e) {
                    version = null;
                    Logger.println("Error occurred while reading " + m_searchFileName + " " + e.getMessage());
                    Logger.flush();
                    System.out.println("Error occurred while reading " + m_searchFileName + " " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    try {
                        if (br != null) br.close();
                    } catch (IOException ioe) {
                        Logger.println("Error occurred while closing " + m_searchFileName + " " + ioe.getMessage());
                        Logger.flush();
                        System.out.println("Error occurred while closing " + m_searchFileName + " " + ioe.getMessage());
                        ioe.printStackTrace();
                    }
                }
            } else {
                version = null;
                Logger.println("The rt.jar file doesn't have Version file.");
                Logger.flush();
            }
        } catch (Exception e) {
            version = null;
            Logger.println("Exception occurred while retrieving version from rt file." + e.getMessage());
            Logger.flush();
            e.printStackTrace();
        } finally {
            try {
                if (jfile != null) jfile.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return version;
    }

    /**
     * retrieveJDK8CurrentTZVersion() retrieves Time Zone versions on the JDK8/11/17 runtime.
     * On JDK8 the version is only read when lib/ext/ibmxmlcrypto.jar is present.
     *
     * @return String - Taken from the tzdb.dat file on the system
     */
    public String retrieveJDK8CurrentTZVersion() {
        // Reads the runtime's own lib/tzdb.dat through the same tzdb reader used for update files.
        String ibmxmlcrypto = "ibmxmlcrypto.jar";
        // Always "tzdb.dat", even on 11.0 and 17.0, because the runtime's file keeps that name;
        // only the update files carry per-version names.
        m_searchFileName = new String("tzdb.dat");

        File ibmxmlcryptoLoc = new File(m_sdkDirectory.getPath() + m_fileSeparator + "lib" + m_fileSeparator + "ext" + m_fileSeparator + ibmxmlcrypto);
        File dirLoc = new File(m_sdkDirectory.getPath() + m_fileSeparator + "lib");

        String version = null;

        // && binds tighter than ||, so the ibmxmlcrypto.jar check gates only 8.0, while 11.0 and
        // 17.0 always read. For example, an 8.0 runtime without lib/ext/ibmxmlcrypto.jar returns
        // null.
        if (ibmxmlcryptoLoc.exists() && getJavaVersion().equals("8.0")  || getJavaVersion().equals("11.0") || getJavaVersion().equals("17.0")) {
            //retrieveJDK8UpdateTZVersion() method retrieves Time Zone version from the tzdb.dat file of the current system
            version = retrieveJDK8UpdateTZVersion(dirLoc, m_searchFileName);
        }
        // null here means either the 8.0 gate failed or the tzdb reader found no valid version.
        return version;
    }

    /**
     * Retrieve complete Time Zone version from the Time Zone Database file of the JDK1.4/6.0 runtime
     *
     * @return String - Time Zone version of the current system
     */
    public String retrieveHigherJDKCurrentTZVersion() {

        // Reads from the loose lib/zi directory or from the zi/ entries inside lib/core.jar,
        // depending on the platform and on where ibmxmlcrypto.jar is present.
        BufferedReader br = null;
        JarFile jfile = null;
        String version = null;
        try {
            String ibmxmlcrypto = "ibmxmlcrypto.jar";
            File ibmxmlcryptoLocation = new File(m_sdkDirectory.getPath() + m_fileSeparator + "lib" + m_fileSeparator + ibmxmlcrypto);
            File ibmxmlcryptoLocationinext = new File(m_sdkDirectory.getPath() + m_fileSeparator + "lib" + m_fileSeparator + "ext" + m_fileSeparator + ibmxmlcrypto);

            // On SunOS, on HP-UX, or when ibmxmlcrypto.jar exists in lib or lib/ext, the data sits
            // in lib/zi and is read by the same reader used for update files. Otherwise the data
            // is read from core.jar.
            if (m_osName.startsWith("SunOS") || m_osName.startsWith("HP-UX") || ibmxmlcryptoLocationinext.exists() || ibmxmlcryptoLocation.exists()) { //this condition is for retrieving Time Zone version from the lib/zi directory


                File ziLocation = new File(m_sdkDirectory.getPath() + m_fileSeparator + "lib" + m_fileSeparator + "zi");

                // Returning from inside the try still runs the finally block, which does nothing
                // because jfile was never opened.
                return retrieveHigherJDKUpdateTZVersion(ziLocation);
            } else { //This block retrieves Time Zone version from JDK1.4/6.0 core.jar

                String corePath = m_sdkDirectory + m_fileSeparator + "lib" + m_fileSeparator + "core.jar";
                File coreFile = new File(corePath);

                if (!coreFile.exists()) {
                    Logger.println(coreFile + " doesn't exist.");
                    Logger.flush();
                    return null;
                } else Logger.println("Retrieving version from - " + corePath);

                String content = null;
                jfile = new JarFile(corePath);
                JarEntry entryFile = null;
                Enumeration entries = jfile.entries();
                // Jar entry names always use '/', whatever the platform, so the path is built with
                // a literal slash rather than m_fileSeparator.
                String matchFileName = new String("zi/" + m_searchFileName);
                Logger.println("ZoneInfoMappings file - " + matchFileName);

                while (entries.hasMoreElements()) {
                    JarEntry entry = (JarEntry) entries.nextElement();
                    if (entry.getName().equalsIgnoreCase(matchFileName)) {
                        entryFile = entry;
                        break;
                    }
                }

                if (entryFile != null) {

                    try {
                        // ISO-8859-1 maps each byte to exactly one character, so the fixed
                        // positions 11 to 22 refer to the same bytes whatever the platform
                        // charset.
                        br = new BufferedReader(new InputStreamReader(jfile.getInputStream(entryFile), "ISO-8859-1"));
                        content = br.readLine();

                        if (content != null) {
                            Logger.println("Content of ZoneInfoMappings file - " + content);

                            // A first line shorter than 22 characters throws
                            // StringIndexOutOfBoundsException, which the catch below turns into a
                            // null version.
                            String tmpVersion = content.substring(startIndex, endIndex); // Get substring for 1.4 current version

                            Logger.println("versionString - " + tmpVersion);
                            Logger.flush();

                            // The same slice and prefix check as retrieveHigherJDKUpdateTZVersion,
                            // so the current and update strings can be compared.
                            if (tmpVersion.startsWith(m_searchString)) version = tmpVersion;
                            else {
                                version = null;
                                Logger.println("Did not find the version string in ZoneInfoMappings file.");
                                Logger.flush();
                            }
                        } else {
                            version = null;
                            Logger.println("ZoneInfoMappings file contains blank lines.");
                            Logger.flush();
                        }
                    } catch (Exception e) {
                        version = null;
                        Logger.println("Error occurred while reading " + matchFileName + " " + e.getMessage());
                        Logger.flush();
                        System.out.println("Error occurred while reading " + matchFileName + " " + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        try {
                            if (br != null) br.close();
                        } catch (IOException ioe) {
                            Logger.println("Error occurred while closing " + matchFileName + " " + ioe.getMessage());
                            Logger.flush();
                            System.out.println("Error occurred while closing " + matchFileName + " " + ioe.getMessage());
                            ioe.printStackTrace();
                        }
                    }
                } else {
                    version = null;
                    Logger.println("The core.jar file doesn't have ZoneInfoMappings file.");
                    Logger.flush();
                }
            }
        } catch (Exception e) {
            version = null;
            Logger.println("Exception occurred while retrieving version from core.jar file." + e.getMessage());
            Logger.flush();
            e.printStackTrace();
        } finally {
            try {
                if (jfile != null) jfile.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return version;

    }
    /**
     * This method retrieves the Time Zone version of the update files provided with the tool,
     * choosing the file to read by the Java version.
     *
     * @return String - Time Zone version of the update
     */
    public String retrieveUpdateTZVersion(File timezoneDirectory) {
        // Each branch sets m_searchFileName and also passes it explicitly, so the tzdb reader does
        // not depend on the shared field.
        if (getJavaVersion().equals("8.0")) {
            m_searchFileName = new String("tzdb.dat");
            Logger.println("tzDirectory of jdk8 is " + timezoneDirectory);
            return retrieveJDK8UpdateTZVersion(timezoneDirectory, m_searchFileName);        
        } else if (getJavaVersion().equals("11.0")) { 
            m_searchFileName = new String("tzdb_11.dat");
            Logger.println("tzDirectory of jdk11 is " + timezoneDirectory);
            return retrieveJDK8UpdateTZVersion(timezoneDirectory, m_searchFileName);
        } else if (getJavaVersion().equals("17.0")) {
            m_searchFileName = new String("tzdb_17.dat");
            Logger.println("tzDirectory of jdk17 is " + timezoneDirectory);
            return retrieveJDK8UpdateTZVersion(timezoneDirectory, m_searchFileName);
        } else if (getJavaVersion().equals("1.4") || getJavaVersion().equals("6.0")) {
            // 1.4 and 6.0 update files live in a zi subdirectory; the reader there finds the file
            // through m_searchFileName, which the constructor set to "ZoneInfoMappings".
            File fileLocation = new File(timezoneDirectory.getPath() + m_fileSeparator + "zi");
            return retrieveHigherJDKUpdateTZVersion(fileLocation);
        } else {
            // 1.2.2 update files sit in a "1.2.2" subdirectory, while any other remaining version
            // reads straight from timezoneDirectory. Both rely on m_searchFileName still being
            // "Version" from the constructor.
            if (getJavaVersion().equals("1.2.2")) {
                File fileLocation = new File(timezoneDirectory.getAbsolutePath() + m_fileSeparator + "1.2.2");
                return retrieveLowerJDKUpdateTZVersion(fileLocation);
            } else {
                return retrieveLowerJDKUpdateTZVersion(timezoneDirectory);
            }
        }
    }

     /**
     * retrieveJDK8UpdateTZVersion() - This method retrieves the Time Zone version from the tzdb.dat
     * style file with the given name in the given directory.
     *
     * @param directory - directory holding the file
     * @param searchFileName - name of the file to read
     * @return String - Time Zone version read from the file
     */

    public String retrieveJDK8UpdateTZVersion(File directory, String searchFileName){
        // Lists the directory, matches searchFileName ignoring case, and turns the five characters
        // at positions 11 to 15 of the first line into "tzdata" plus those characters.
        Logger.println("Retrieving version from " + directory.getAbsolutePath() + m_fileSeparator + searchFileName);
        Logger.flush();

        String[] files = directory.list();
        File fileToSearch = null;
        String version = null;

        // File.list returns null when the path does not exist or is not a directory, so both cases
        // end here with null.
        if (files == null) {
            Logger.println("tzdb.dat file doesn't exist in the new Timezone Files provided with the tool.");
            Logger.flush();
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].equalsIgnoreCase(searchFileName)) {
                fileToSearch = new File(directory, searchFileName);
                Logger.println("tzdb.dat file for SDK " + getJavaVersion() + " is - " + fileToSearch.getAbsolutePath());
                Logger.flush();
                break;
            }
        }
        if (fileToSearch != null) {
            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(fileToSearch), "ISO-8859-1"));
                String content = br.readLine();

                // An empty file gives a null first line and leaves version null without a log
                // entry.
                if (content != null) {
                    Logger.println("Content of tzdb.dat file - " + content);

                    String tzdbVersion = content.substring(startIndex8, endIndex8);
                  
                    // The slice must begin with "20" to look like a year. For example, "2023c"
                    // becomes "tzdata2023c", and anything else gives null.
                    if (tzdbVersion.startsWith("20")) {
                        version = m_searchString.concat(tzdbVersion);                      
                    } else {
                        Logger.println("Did not find the version string in ZoneInfoMappings file.");
                        Logger.flush();
                        version = null;
                    }
                }
            } catch (Exception e) {
                Logger.println("Error occurred while reading " + fileToSearch + " " + e.getMessage());
                Logger.flush();
                System.out.println("Error occurred while reading " + fileToSearch + " " + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) br.close();
                } catch (IOException ioe) {
                    Logger.println("Error occurred while closing " + fileToSearch + " " + ioe.getMessage());
                    Logger.flush();
                    System.out.println("Error occurred while closing " + fileToSearch + " " + ioe.getMessage());
                    ioe.printStackTrace();
                }
            }
        }
        return version;

    }
    /**
     * This method retrieves Time Zone overall release version and the Time Zone versioning scheme from the Version
     * file of the latest update zip file provided with the tool.
     *
     * @return String - Time Zone version of the update
     */
    public String retrieveLowerJDKUpdateTZVersion(File directory) {

        // Finds the file named by the shared m_searchFileName, not by a parameter, so it only
        // finds the Version file if that field still holds "Version".
        Logger.println("Retrieving version from " + directory.getAbsolutePath());
        Logger.flush();

        String[] files = directory.list();
        File fileToSearch = null;
        String version = null;

        if (files == null) {
            Logger.println("Version file doesn't exist in the new Timezone Files provided with the tool.");
            Logger.flush();
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].equalsIgnoreCase(m_searchFileName)) {
                fileToSearch = new File(directory, m_searchFileName);
                Logger.println("Version file - " + fileToSearch.getAbsolutePath());
                Logger.flush();
                break;
            }
        }

        if (fileToSearch != null) {
            BufferedReader br = null;

            try {
                // Default charset, because the whole first line is kept as text rather than sliced
                // at fixed positions.
                br = new BufferedReader(new InputStreamReader(new FileInputStream(fileToSearch)));
                String content = br.readLine();

                if (content != null) {
                    Logger.println("Content of Version file - " + content);

                    String tmpVersion = content;

                    Logger.println("versionString - " + tmpVersion);

                    // The whole line is accepted only if it starts with "tzdata"; otherwise the
                    // result is null.
                    if (tmpVersion.startsWith(m_searchString)) version = tmpVersion;
                    else {
                        Logger.println("Did not find the version string in Version file.");
                        Logger.flush();
                        version = null;
                    }
                }
            } catch (Exception e) {
                Logger.println("Error occurred while reading " + fileToSearch + " " + e.getMessage());
                Logger.flush();
                System.out.println("Error occurred while reading " + fileToSearch + " " + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) br.close();
                } catch (IOException ioe) {
                    Logger.println("Error occurred while closing " + fileToSearch + " " + ioe.getMessage());
                    Logger.flush();
                    System.out.println("Error occurred while closing " + fileToSearch + " " + ioe.getMessage());
                    ioe.printStackTrace();
                }
            }
        }
        return version;

    }

    /**
     * This method retrieves Time Zone overall release version and the Time Zone versioning scheme from the
     * ZoneInfoMappings file in the given zi directory.
     *
     * @return String - Time Zone version read from the file
     */
    public String retrieveHigherJDKUpdateTZVersion(File directory) {

        // Used both for update files and, from retrieveHigherJDKCurrentTZVersion, for the
        // runtime's own lib/zi directory; in both cases it finds the file through
        // m_searchFileName.
        Logger.println("Retrieving version from " + directory.getAbsolutePath());
        Logger.flush();

        String[] files = directory.list();
        File fileToSearch = null;
        String version = null;

        if (files == null) {
            Logger.println("ZoneInfoMappings file doesn't exist in the new Timezone Files provided with the tool.");
            Logger.flush();
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].equalsIgnoreCase(m_searchFileName)) {
                fileToSearch = new File(directory, m_searchFileName);
                Logger.println("ZoneInfoMappings file - " + fileToSearch.getAbsolutePath());
                Logger.flush();
                break;
            }
        }

        if (fileToSearch != null) {
            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(fileToSearch), "ISO-8859-1"));
                String content = br.readLine();

                if (content != null) {
                    Logger.println("Content of ZoneInfoMappings file - " + content);

                    // Characters 11 to 21 of the first line; a shorter line throws in substring,
                    // and the catch below leaves version null.
                    String tmpVersion = content.substring(startIndex, endIndex);

                    Logger.println("versionString - " + tmpVersion);

                    if (tmpVersion.startsWith(m_searchString)) version = tmpVersion;
                    else {
                        Logger.println("Did not find the version string in ZoneInfoMappings file.");
                        Logger.flush();
                        version = null;
                    }
                }
            } catch (Exception e) {
                Logger.println("Error occurred while reading " + fileToSearch + " " + e.getMessage());
                Logger.flush();
                System.out.println("Error occurred while reading " + fileToSearch + " " + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) br.close();
                } catch (IOException ioe) {
                    Logger.println("Error occurred while closing " + fileToSearch + " " + ioe.getMessage());
                    Logger.flush();
                    System.out.println("Error occurred while closing " + fileToSearch + " " + ioe.getMessage());
                    ioe.printStackTrace();
                }
            }
        }
        return version;

    }

    /**
     * Checks that the files retrieveUpdateTZVersion will need exist. For 8.0, 11.0 and 17.0 the
     * .dat must be a regular file. For 1.4 and 6.0, zi must be a directory holding
     * ZoneInfoMappings. For 1.3.1 and 1.2.2, TimeZone.class and Version must both exist, with
     * 1.2.2 files under a "1.2.2" subdirectory. Versions with no branch leave the flag unchanged.
     */
    public void validateTimeZoneInfo() {
        if (getJavaVersion().equals("8.0")) {
            // Concatenating a File uses its path string, giving for example <tzdir>/tzdb.dat.
            File fileLocation =  new File(m_timezoneDirectory + m_fileSeparator + "tzdb.dat");
            Logger.println("tzdb.dat for JDK8 " + fileLocation.getAbsolutePath());

            if (!fileLocation.exists() || !fileLocation.isFile()) {
                Logger.println("tzdb.dat File " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                Logger.flush();
                setTimeZoneInfoExists(false);
            } else {
                setTimeZoneInfoExists(true);
            }
        }
        else if (getJavaVersion().equals("11.0")) {
            File fileLocation =  new File(m_timezoneDirectory + m_fileSeparator + "tzdb_11.dat");
            Logger.println("tzdb.dat for JDK11 " + fileLocation.getAbsolutePath());

            if (!fileLocation.exists() || !fileLocation.isFile()) {
                Logger.println("tzdb.dat File " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                Logger.flush();
                setTimeZoneInfoExists(false);
            } else {
                setTimeZoneInfoExists(true);
            }
        }
        else if (getJavaVersion().equals("17.0")) {
            File fileLocation =  new File(m_timezoneDirectory + m_fileSeparator+ "tzdb_17.dat");
            Logger.println("tzdb.dat for JDK17 " + fileLocation.getAbsolutePath());

            if (!fileLocation.exists() || !fileLocation.isFile()) {
                Logger.println("tzdb.dat File " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                Logger.flush();
                setTimeZoneInfoExists(false);
            } else {
                setTimeZoneInfoExists(true);
            }
        }
        else if (getJavaVersion().equals("1.4") || getJavaVersion().equals("6.0")) {
            File fileLocation = new File(m_timezoneDirectory + m_fileSeparator + "zi");
            Logger.println("zi " + fileLocation.getAbsolutePath());

            // The directory must exist before ZoneInfoMappings inside it is checked; either
            // failure clears the flag.
            if (!fileLocation.exists() || !fileLocation.isDirectory()) {
                Logger.println("zi Directory " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                Logger.flush();
                setTimeZoneInfoExists(false);
            } else {
                fileLocation = new File(m_timezoneDirectory + m_fileSeparator + "zi" + m_fileSeparator + "ZoneInfoMappings");
                Logger.println("ZoneInfoMappings file " + fileLocation.getAbsolutePath());

                if (!fileLocation.exists()) {
                    Logger.println("ZoneInfoMappings File " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                    Logger.flush();
                    setTimeZoneInfoExists(false);
                } else {
                    setTimeZoneInfoExists(true);
                }
            }
        } else if (getJavaVersion().equals("1.3.1")) {
            File fileLocation = new File(m_timezoneDirectory + m_fileSeparator + "java" + m_fileSeparator + "util" + m_fileSeparator + "TimeZone.class");
            Logger.println("TimeZone.class path " + fileLocation.getAbsolutePath());

            if (!fileLocation.exists()) {
                Logger.println("1.3.1 TimeZone.class " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                Logger.flush();
                setTimeZoneInfoExists(false);
            } else {
                fileLocation = new File(m_timezoneDirectory + m_fileSeparator + "Version");
                Logger.println("1.3.1 Version file " + fileLocation.getAbsolutePath());

                if (!fileLocation.exists()) {
                    Logger.println("1.3.1 Version File " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                    Logger.flush();
                    setTimeZoneInfoExists(false);
                } else {
                    setTimeZoneInfoExists(true);
                }
            }
        } else if (getJavaVersion().equals("1.2.2")) {
            File fileLocation = new File(m_timezoneDirectory + m_fileSeparator + "1.2.2" + m_fileSeparator + "java" + m_fileSeparator + "util" + m_fileSeparator + "TimeZone.class");
            Logger.println("TimeZone.class path " + fileLocation.getAbsolutePath());

            if (!fileLocation.exists()) {
                Logger.println("1.2.2 TimeZone.class " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                Logger.flush();
                setTimeZoneInfoExists(false);
            } else {

                fileLocation = new File(m_timezoneDirectory + m_fileSeparator + "1.2.2" + m_fileSeparator + "Version");
                Logger.println("Version file " + fileLocation.getAbsolutePath());

                if (!fileLocation.exists()) {
                    Logger.println("1.2.2 Version File " + fileLocation.getAbsolutePath() + " doesn't exist in the TimeZoneInfo Directory.");
                    Logger.flush();
                    setTimeZoneInfoExists(false);
                } else {
                    setTimeZoneInfoExists(true);
                }
            }
        }
    }

    public void setTimeZoneInfoExists(boolean setValue) {
        m_tzInfoExists = setValue;
    }

    /**
     * Meaningful only after validateTimeZoneInfo has run; before that it returns the default
     * false.
     */
    public boolean TimeZoneInfoExists() {
        return m_tzInfoExists;
    }

    /**
     * Returns true only when both versions are known and the update is not newer than the current
     * one, by lexicographic String.compareTo. For example, update "tzdata2024a" against current
     * "tzdata2023c" gives a positive result, so the method returns false; equal strings return
     * true.
     */
    public boolean isTimeZoneVersionUptodate() {
        boolean value = true;

        Logger.println("updateVersion - " + m_updateVersion);
        Logger.println("currentVersion - " + m_currentVersion);

        // A version that could not be read counts as out of date rather than as current.
        if (m_updateVersion == null || m_currentVersion == null) value = false;
        else {
            // Lexicographic order works here because both strings share the "tzdata" prefix, a
            // four-digit year and a letter suffix at the same positions.
            if (m_updateVersion.compareTo(m_currentVersion) > 0) value = false;
        }
        return value;
    }

}
