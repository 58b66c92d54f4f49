import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;

// Collection of methods required to update a JRE installation's
// time zone information.
public class JTZUUpdater {
	File   m_sdkDirectory;   //Holds the path string to the JAVA_HOME directory
	File   m_tzDirectory;
	File   locationOfTimeZoneData;
	String m_temporaryDirectory;
	String m_backupDirectory;
	String m_osName;
	String m_fileSeparator;
	String m_jarFileName;
	String m_javaVersion;
	String m_backwardCompatibility;
	String jarFile;               //Holds the path, including the file name, of the Jar file

	// These constants are used for file system operations
	String Java14x;
	String Java131;
	String Java122;
	String JavaVersionToPatch;

	/**
	 * createJar packs slots 0 to index-1; the capacity bounds how many files the temporary tree
	 * may hold.
	 */
	String[] filesToZip = new String[30000];
	int index = 0;

	String errorMessage;
	String successMessage;
	String tzuptodateMessage;
	PrintWriter Logger = null;

	// Class constructor
	JTZUUpdater(File sdkDirectory, File tzDirectory, String osName, PrintWriter Logger) {
		m_sdkDirectory = sdkDirectory;
		m_tzDirectory = tzDirectory;
		m_osName = osName;
		this.Logger = Logger;
		m_fileSeparator = System.getProperty("file.separator");

		errorMessage = "ERROR occurred while updating the timezone information !";
		successMessage = "The Java installation is updated with the new timezone information !";
		tzuptodateMessage = "Existing timezone information is up-to-date !";

		// Initialize constants
		Java14x     = m_fileSeparator + "zi" + m_fileSeparator;
		Java131     = m_fileSeparator + "java" + m_fileSeparator;
		Java122		= m_fileSeparator + "1.2.2" + m_fileSeparator;
		JavaVersionToPatch = Java14x;

		// Backward compatibility option
		m_backwardCompatibility = System.getProperty("backwardcompatibility");
		// Any value other than "true", ignoring case, leaves backward compatibility off.
		if (m_backwardCompatibility == null)
			m_backwardCompatibility = new String("false");

		//get the version of the JDK in question. Need it as we have to copy only the valid zi directory.
		setJavaVersion();
		// Runs after setJavaVersion and before updateTimeZoneInformation builds JTZUVersionCheck,
		// so the check reads the per-platform 1.3.1 folder; the folder is relative to the current
		// directory.
		if (getJavaVersion().equals(new String("1.3.1"))) //If JDK 1.3.1
		{
			if (m_osName.equalsIgnoreCase("HP-UX")) {
				m_tzDirectory = new File("HP131");
			} else if (m_osName.equalsIgnoreCase("SunOS")) {
				m_tzDirectory = new File("Sun131");
			}
		}

		// Initialize directory paths and names
		setTemporaryDirectory();
		setBackupDirectory();

		// Initialize jar file naming
		setJarFileName();
	}

	//	Get the JDK version
	public void setJavaVersion() {
		// The returned string is compared with values such as "1.4", "1.3.1", "8.0", so its exact
		// format drives every branch in this class.
		m_javaVersion = JTZUJavaManager.getJavaVersion(m_sdkDirectory, m_osName, m_fileSeparator, Logger);
	} //setJavaVersion()

	private String getJavaVersion() {
		return m_javaVersion;
	} //getJavaVersion()

	// Initialize and establish temporary directory path
	// for temporary (patched) jar file (it's (jar) contents)
	private void setTemporaryDirectory() {
		// Resolved against the JVM's current directory, e.g. running from "/opt/tool/bin" gives
		// "/opt/tool/Temp".
		m_temporaryDirectory = new File(".." + m_fileSeparator + "Temp").getAbsolutePath();
	} //setTemporaryDirectory()
	private String getTemporaryDirectory() {
		return m_temporaryDirectory;
	} //getTemporaryDirectory()

	// Initialize and establish backup directory path for patched jar file
	private void setBackupDirectory() {
		m_backupDirectory = new File(m_sdkDirectory.getPath() + m_fileSeparator + "lib").getAbsolutePath();
	} //setBackupDirectory()
	private String getBackupDirectory() {
		return m_backupDirectory;
	} //getBackupDirectory()

	// Initialize jar file name
	private void setJarFileName() {
		// Depends on m_javaVersion, so setJavaVersion must run first in the constructor.
		if (getJavaVersion().equals(new String("1.4")))
			m_jarFileName = "core.jar";
		else
			m_jarFileName = "rt.jar";
	} //setJarFileName()
	private String getJarFileName() {
		return m_jarFileName;
	} //getJarFileName()

	// Here's where the work will get done to update timezone information
	public String updateTimeZoneInformation() {
		String libDirName = null;
		Logger.println("Temporary Directory - " + getTemporaryDirectory());
		Logger.println("BackwardCompatibility = " + m_backwardCompatibility);

			Logger.println("Check if the Java installation needs time zone update...");
			JTZUVersionCheck jtzv = new JTZUVersionCheck(m_sdkDirectory, m_tzDirectory, Logger); //Find version of the Java installation and whether it needs a time zone update

			if (!jtzv.TimeZoneInfoExists()) {
				String tempErrorMessage = "ERROR - Please check if the time zone information exists in TimeZoneInfo directory under the tool installation directory.";
				Logger.println(tempErrorMessage);
				Logger.flush();
				return tempErrorMessage;
			}
			if(!jtzv.isTimeZoneVersionUptodate()) { //If time zone not up-to-date - update it
				System.out.println("Existing time zone information is old, the Java needs time zone update.");
				System.out.println("The tool will now update the Java with the new timezone information...");
				Logger.println("Existing time zone information is old, this Java needs time zone update.");
				Logger.println("The tool will now update the Java with the new timezone information...");
				Logger.flush();
				// Replace the time zone files in the lib directory directly instead of patching the jar
				if ((m_osName.startsWith("SunOS") || m_osName.startsWith("HP-UX") || m_javaVersion.equals("17.0") || m_javaVersion.equals("11.0") || m_javaVersion.equals("8.0") || m_javaVersion.equals("6.0"))
					&& !((m_osName.startsWith("SunOS") && m_javaVersion.equals("1.3.1"))))
				{
					// Reached for SunOS and HP-UX of any version and for 17.0, 11.0, 8.0 and 6.0,
					// except SunOS 1.3.1, which patches the jar instead; 6.0 and the remaining
					// versions take the zi directory branch below.
					if(getJavaVersion().equals(new String("8.0"))) // for JDK 8 we do not have to unzip the JAR.
					{
						// JDK 8 keeps its time zone data in lib/tzdb.dat, so the file is replaced
						// directly without touching a jar.
						String tzDirectoryPath = m_sdkDirectory.getPath() + m_fileSeparator + "lib"; //Get the tzdb.dat locn i.e. the lib dir
						String tzFileName = tzDirectoryPath + m_fileSeparator + "tzdb.dat";			//Current tzdb.dat
						String tzBackupName = tzDirectoryPath + m_fileSeparator + "tzdb.dat_jtzubackup";	//Name of the file that is used as a backup

						String[] cmdArray = null;	//Holds the array with the command

						Logger.println("tzFileName - "+tzFileName);
						Logger.println("tzDirectoryPath - "+tzDirectoryPath);
						Logger.println("tzBackupName - "+tzBackupName);
						//First work on saving the tzdb.dat to the temporary directory before replacing with new timezone files
						// Note: Commands must be stored in String[] instead of String to avoid problems with spaces in dirs
						if(m_osName.startsWith("Windows")) {
							cmdArray = new String[6];
							cmdArray[0] = "cmd.exe";
							cmdArray[1] = "/C";
							cmdArray[2] = "copy";
							cmdArray[3] = "\""+tzFileName+"\"";
							cmdArray[4] = "\""+getTemporaryDirectory()+"\"";
							cmdArray[5] = "/Y";
						} else {
							cmdArray = new String[4];			//Just create and assign the array values
							cmdArray[0] = "cp";
							cmdArray[1] = "-r";
							cmdArray[2] = tzFileName;
							cmdArray[3] = getTemporaryDirectory();
						}
						// The current file is first copied to the temporary directory and then
						// backed up inside lib; any failure returns before the live tzdb.dat is
						// overwritten.
						if(!processCommand(cmdArray, null)) {
							Logger.println("TimeZone files could not be copied to temporary directory.");
							Logger.flush();
							return errorMessage;
						} else {
							Logger.println("Timezone files copied to the Temporary directory.");
							Logger.flush();
								String[] cmdArray1 = null;
								//Need to make a backup of the existing file
								if(m_osName.startsWith("Windows")) {
									// Windows
									cmdArray1 = new String[6];
									cmdArray1[0] = "cmd.exe";
									cmdArray1[1] = "/C";
									cmdArray1[2] = "copy";
									cmdArray1[3] = "\""+tzFileName+"\"";
									cmdArray1[4] = "\""+tzBackupName+"\"";
									cmdArray1[5] = "/Y";
								} else {
									cmdArray1 = new String[4];
									cmdArray1[0] = "cp";
									cmdArray1[1] = "-r";
									cmdArray1[2] = tzFileName;
									cmdArray1[3] = tzBackupName;
								}
								if(!processCommand(cmdArray1, null)) {
									Logger.println("Backup of Timezone files could not be made." + tzBackupName);
									Logger.flush();
									return errorMessage;
								} else {
									Logger.println("Backup of the Timezone files made." + tzBackupName);
									Logger.flush();
									// Now that I backed up the tzdb.dat, I can copy the new one to the lib dir.
									String[] cmdArray2 = null;
									if(m_osName.startsWith("Windows")) {
										cmdArray2 = new String[6];
										cmdArray2[0] = "cmd.exe";
										cmdArray2[1] = "/C";
										cmdArray2[2] = "copy";
										// A relative source with a null working directory resolves
										// against this JVM's current directory, so the tool must
										// run from the directory holding the new tzdb.dat.
										cmdArray2[3] = "tzdb.dat";
										cmdArray2[4] = "\""+tzDirectoryPath+"\"";
										cmdArray2[5] = "/Y";
										Logger.println("Part of the Command - "+cmdArray2[2]);
										Logger.println(cmdArray2[2]+ " " + cmdArray2[3]+ " " + cmdArray2[4]+ " " + cmdArray2[5]);
									} else {
										cmdArray2 = new String[4];
										cmdArray2[0] = "cp";
										cmdArray2[1] = "-r";
										cmdArray2[2] = "tzdb.dat";
										cmdArray2[3] = tzDirectoryPath;
										Logger.println("Part of the Command - "+cmdArray2[2]);
										Logger.println(cmdArray2[3]);
									}
									if(!processCommand(cmdArray2, null)) {
										Logger.println("TimeZone files could not be updated in the Java timezone directory.");
										Logger.flush();
										return errorMessage;
									}
								}
						}
					}
					else if(getJavaVersion().equals(new String("11.0"))) // for JDK 11 we do not have to unzip the JAR.
					{
						// Same steps as JDK 8, plus a final rename of the versioned tzdb_11.dat to
						// tzdb.dat.
						String tzDirectoryPath = m_sdkDirectory.getPath() + m_fileSeparator + "lib"; //Get the tzdb.dat locn i.e. the lib dir
						String tzFileName = tzDirectoryPath + m_fileSeparator + "tzdb.dat";			//Current tzdb.dat
						String tzBackupName = tzDirectoryPath + m_fileSeparator + "tzdb.dat_jtzubackup";	//Name of the file that is used as a backup
						String tzFile11 = tzDirectoryPath + m_fileSeparator + "tzdb_11.dat";
						String[] cmdArray = null;	//Holds the array with the command

						Logger.println("tzFileName JDK11 - "+tzFileName);
						Logger.println("tzFileName in Tool - "+tzFile11);
						Logger.println("tzDirectoryPath - "+tzDirectoryPath);
						Logger.println("tzBackupName - "+tzBackupName);
						//First work on saving the tzdb.dat to the temporary directory before replacing with new timezone files
						// Note: Commands must be stored in String[] instead of String to avoid problems with spaces in dirs
						if(m_osName.startsWith("Windows")) {
							cmdArray = new String[6];
							cmdArray[0] = "cmd.exe";
							cmdArray[1] = "/C";
							cmdArray[2] = "copy";
							cmdArray[3] = "\""+tzFileName+"\"";
							cmdArray[4] = "\""+getTemporaryDirectory()+"\"";
							cmdArray[5] = "/Y";
						} else {
							cmdArray = new String[4];			//Just create and assign the array values
							cmdArray[0] = "cp";
							cmdArray[1] = "-r";
							cmdArray[2] = tzFileName;
							cmdArray[3] = getTemporaryDirectory();
						}
						if(!processCommand(cmdArray, null)) {
							Logger.println("TimeZone files could not be copied to temporary directory.");
							Logger.flush();
							return errorMessage;
						} else {
							Logger.println("Timezone files copied to the Temporary directory.");
							Logger.flush();
							String[] cmdArray1 = null;
							//Need to make a backup of the existing file
							if(m_osName.startsWith("Windows")) {
								// Windows
								cmdArray1 = new String[6];
								cmdArray1[0] = "cmd.exe";
								cmdArray1[1] = "/C";
								cmdArray1[2] = "copy";
								cmdArray1[3] = "\""+tzFileName+"\"";
								cmdArray1[4] = "\""+tzBackupName+"\"";
								cmdArray1[5] = "/Y";
							} else {
								cmdArray1 = new String[4];
								cmdArray1[0] = "cp";
								cmdArray1[1] = "-r";
								cmdArray1[2] = tzFileName;
								cmdArray1[3] = tzBackupName;
							}
							if(!processCommand(cmdArray1, null)) {
								Logger.println("Backup of Timezone files could not be made." + tzBackupName);
								Logger.flush();
								return errorMessage;
							} else {
								Logger.println("Backup of the Timezone files made." + tzBackupName);
								Logger.flush();
								// Now that I backed up the tzdb.dat, I can copy the new one to the lib dir.
								String[] cmdArray2 = null;
								if(m_osName.startsWith("Windows")) {
									cmdArray2 = new String[6];
									cmdArray2[0] = "cmd.exe";
									cmdArray2[1] = "/C";
									cmdArray2[2] = "copy";
									// The versioned file is copied into lib first and only then
									// moved over tzdb.dat, so a failed copy leaves the live
									// tzdb.dat untouched.
									cmdArray2[3] = "tzdb_11.dat";
									cmdArray2[4] = "\""+tzDirectoryPath+"\"";
									cmdArray2[5] = "/Y";
									Logger.println("Part of the Command - "+cmdArray2[2]);
									Logger.println(cmdArray2[2]+ " " + cmdArray2[3]+ " " + cmdArray2[4]+ " " + cmdArray2[5]);
								} else {
									cmdArray2 = new String[4];
									cmdArray2[0] = "cp";
									cmdArray2[1] = "-r";
									cmdArray2[2] = "tzdb_11.dat";
									cmdArray2[3] = tzDirectoryPath;
									Logger.println("Part of the Command - "+cmdArray2[2]);
									Logger.println(cmdArray2[3]);
								}
								if(!processCommand(cmdArray2, null)) {
									Logger.println("TimeZone files could not be updated in the Java timezone directory.");
									Logger.flush();
									return errorMessage;
								}
								else { // Rename jdk11 datafile from tzdb_11 to tzdb
									String[] cmdArray3 = null;
									if(m_osName.startsWith("Windows")) {
										cmdArray3 = new String[6];
										cmdArray3[0] = "cmd.exe";
										cmdArray3[1] = "/C";
										// On Windows xcopy copies rather than renames, so
										// tzdb_11.dat stays in lib next to the new tzdb.dat; on
										// other systems mv removes it.
										cmdArray3[2] = "xcopy";
										cmdArray3[3] = "/y";
										cmdArray3[4] = tzFile11;
										cmdArray3[5] = tzFileName;
										Logger.println("Part of the Command - "+cmdArray3[2]);
										Logger.println(cmdArray3[3]+ " " + cmdArray2[4]);
									} else {
										cmdArray3 = new String[3];
										cmdArray3[0] = "mv";
										cmdArray3[1] = tzFile11;
										cmdArray3[2] = tzFileName;
										Logger.println("Part of the Command - "+cmdArray3[1]);
										Logger.println(cmdArray3[2]);
									}
									if(!processCommand(cmdArray3, null)) {
										Logger.println("Rename of tzdb couldn't happen in the Java timezone directory.");
										Logger.flush();
										return errorMessage;
									}
								}
							}
						}
					}
					else if(getJavaVersion().equals(new String("17.0"))) // for JDK 17 we do not have to unzip the JAR.
					{
						String tzDirectoryPath = m_sdkDirectory.getPath() + m_fileSeparator + "lib"; //Get the tzdb.dat locn i.e. the lib dir
						String tzFileName = tzDirectoryPath + m_fileSeparator + "tzdb.dat";			//Current tzdb.dat
						String tzBackupName = tzDirectoryPath + m_fileSeparator + "tzdb.dat_jtzubackup";	//Name of the file that is used as a backup
						String tzFile17 = tzDirectoryPath + m_fileSeparator + "tzdb_17.dat";
						String[] cmdArray = null;	//Holds the array with the command

						Logger.println("tzFileName JDK17 - "+tzFileName);
						Logger.println("tzFileName in Tool - "+tzFile17);
						Logger.println("tzDirectoryPath - "+tzDirectoryPath);
						Logger.println("tzBackupName - "+tzBackupName);
						//First work on saving the tzdb.dat to the temporary directory before replacing with new timezone files
						// Note: Commands must be stored in String[] instead of String to avoid problems with spaces in dirs
						if(m_osName.startsWith("Windows")) {
							cmdArray = new String[6];
							cmdArray[0] = "cmd.exe";
							cmdArray[1] = "/C";
							cmdArray[2] = "copy";
							cmdArray[3] = "\""+tzFileName+"\"";
							cmdArray[4] = "\""+getTemporaryDirectory()+"\"";
							cmdArray[5] = "/Y";
						} else {
							cmdArray = new String[4];			//Just create and assign the array values
							cmdArray[0] = "cp";
							cmdArray[1] = "-r";
							cmdArray[2] = tzFileName;
							cmdArray[3] = getTemporaryDirectory();
						}
						if(!processCommand(cmdArray, null)) {
							Logger.println("TimeZone files could not be copied to temporary directory.");
							Logger.flush();
							return errorMessage;
						} else {
							Logger.println("Timezone files copied to the Temporary directory.");
							Logger.flush();
							String[] cmdArray1 = null;
							//Need to make a backup of the existing file
							if(m_osName.startsWith("Windows")) {
								// Windows
								cmdArray1 = new String[6];
								cmdArray1[0] = "cmd.exe";
								cmdArray1[1] = "/C";
								cmdArray1[2] = "copy";
								cmdArray1[3] = "\""+tzFileName+"\"";
								cmdArray1[4] = "\""+tzBackupName+"\"";
								cmdArray1[5] = "/Y";
							} else {
								cmdArray1 = new String[4];
								cmdArray1[0] = "cp";
								cmdArray1[1] = "-r";
								cmdArray1[2] = tzFileName;
								cmdArray1[3] = tzBackupName;
							}
							if(!processCommand(cmdArray1, null)) {
								Logger.println("Backup of Timezone files could not be made." + tzBackupName);
								Logger.flush();
								return errorMessage;
							} else {
								Logger.println("Backup of the Timezone files made." + tzBackupName);
								Logger.flush();
								// Now that I backed up the tzdb.dat, I can copy the new one to the lib dir.
								String[] cmdArray2 = null;
								if(m_osName.startsWith("Windows")) {
									cmdArray2 = new String[6];
									cmdArray2[0] = "cmd.exe";
									cmdArray2[1] = "/C";
									cmdArray2[2] = "copy";
									cmdArray2[3] = "tzdb_17.dat";
									cmdArray2[4] = "\""+tzDirectoryPath+"\"";
									cmdArray2[5] = "/Y";
									Logger.println("Part of the Command - "+cmdArray2[2]);
									Logger.println(cmdArray2[2]+ " " + cmdArray2[3]+ " " + cmdArray2[4]+ " " + cmdArray2[5]);
								} else {
									cmdArray2 = new String[4];
									cmdArray2[0] = "cp";
									cmdArray2[1] = "-r";
									cmdArray2[2] = "tzdb_17.dat";
									cmdArray2[3] = tzDirectoryPath;
									Logger.println("Part of the Command - "+cmdArray2[2]);
									Logger.println(cmdArray2[3]);
								}
								if(!processCommand(cmdArray2, null)) {
									Logger.println("TimeZone files could not be updated in the Java timezone directory.");
									Logger.flush();
									return errorMessage;
								}
								else { // Rename jdk17 datafile from tzdb_17 to tzdb
									String[] cmdArray3 = null;
									if(m_osName.startsWith("Windows")) {
										cmdArray3 = new String[6];
										cmdArray3[0] = "cmd.exe";
										cmdArray3[1] = "/C";
										// Same as the JDK 11 branch: xcopy leaves tzdb_17.dat in
										// lib on Windows, mv removes it elsewhere.
										cmdArray3[2] = "xcopy";
										cmdArray3[3] = "/y";
										cmdArray3[4] = tzFile17;
										cmdArray3[5] = tzFileName;
										Logger.println("Part of the Command - "+cmdArray3[2]);
										Logger.println(cmdArray3[3]+ " " + cmdArray2[4]);
									} else {
										cmdArray3 = new String[3];
										cmdArray3[0] = "mv";
										cmdArray3[1] = tzFile17;
										cmdArray3[2] = tzFileName;
										Logger.println("Part of the Command - "+cmdArray3[1]);
										Logger.println(cmdArray3[2]);
									}
									if(!processCommand(cmdArray3, null)) {
										Logger.println("Rename of tzdb couldn't happen in the Java timezone directory.");
										Logger.flush();
										return errorMessage;
									}
								}
							}
						}
					}
					else
					{
						// Older runtimes keep one file per zone under lib/zi; the whole folder is
						// saved, backed up, then replaced.
						libDirName = m_sdkDirectory.getPath() + m_fileSeparator + "lib"; //The zi directory lives in the lib dir
						String ziDirectoryName = libDirName+m_fileSeparator+"zi";
						String ziBackupName = libDirName+m_fileSeparator+"zi_jtzubackup";

						// Holds the command string that indicate the commands to be executed
						String[] cmdArray = null;
						Logger.println("ziDirectoryName - "+ziDirectoryName);
						Logger.println("ziDirectoryPath - "+libDirName);
						Logger.println("ziBackupName - "+ziBackupName);
						//First work on saving the zi folder to the temporary directory before replacing with new timezone files
						// Note: Commands must be stored in String[] instead of String to avoid problems with spaces in dirs
						if(m_osName.startsWith("Windows")) {
							cmdArray = new String[8];
							cmdArray[0] = "cmd.exe";
							cmdArray[1] = "/C";
							// /E copies subdirectories including empty ones, /I treats the
							// destination as a directory, /Y overwrites without prompting.
							cmdArray[2] = "xcopy";				//xcopy command
							cmdArray[3] = "\""+ziDirectoryName+"\"";
							cmdArray[4] = "\""+getTemporaryDirectory()+"\\zi"+"\"";
							cmdArray[5] = "/E";
							cmdArray[6] = "/I";
							cmdArray[7] = "/Y";
						} else {
							cmdArray = new String[4];			//Just create and assign the array values
							cmdArray[0] = "cp";
							cmdArray[1] = "-r";
							cmdArray[2] = ziDirectoryName;
							cmdArray[3] = getTemporaryDirectory();
						}
						if(!processCommand(cmdArray, null)) {
							Logger.println("TimeZone files could not be copied to temporary directory.");
							Logger.flush();
							return errorMessage;
						} else {
							Logger.println("Timezone files copied to the Temporary directory.");
							Logger.flush();
								String[] cmdArray1 = null;
								//Need to make a backup of the existing zi directory
								if(m_osName.startsWith("Windows")) {
									cmdArray1 = new String[8];
									cmdArray1[0] = "cmd.exe";
									cmdArray1[1] = "/C";
									cmdArray1[2] = "xcopy";
									cmdArray1[3] = "\""+ziDirectoryName+"\"";
									cmdArray1[4] = "\""+ziBackupName+"\"";
									cmdArray1[5] = "/E";
									cmdArray1[6] = "/I";
									cmdArray1[7] = "/Y";
								} else {
									cmdArray1 = new String[4];
									cmdArray1[0] = "cp";
									cmdArray1[1] = "-r";
									cmdArray1[2] = ziDirectoryName;
									cmdArray1[3] = ziBackupName;
								}

								if(!processCommand(cmdArray1, null)) {
									Logger.println("Backup of Timezone files could not be made." + ziBackupName);
									Logger.flush();
									return errorMessage;
								} else {
									Logger.println("Backup of the Timezone files made." + ziBackupName);
									Logger.flush();
									// Now that I backed up the zi directory, I can copy the new one to the lib dir.
									String[] cmdArray2 = null;
									if(m_osName.startsWith("Windows")) {
										cmdArray2 = new String[8];
										cmdArray2[0] = "cmd.exe";
										cmdArray2[1] = "/C";
										cmdArray2[2] = "xcopy";				//xcopy command
										// Relative to the JVM's current directory, like the
										// tzdb.dat source above; cp -r of "zi" into lib merges
										// into an existing lib/zi.
										cmdArray2[3] = "zi";
										cmdArray2[4] = "\""+libDirName+"\\zi"+"\"";
										cmdArray2[5] = "/E";
										cmdArray2[6] = "/I";
										cmdArray2[7] = "/Y";
										Logger.println("Part of the Command - "+cmdArray2[2]);
										Logger.println(cmdArray2[3]+ " " + cmdArray2[4]+ " " + cmdArray2[5]+ " " + cmdArray2[6]);
									} else {
										cmdArray2 = new String[4];
										cmdArray2[0] = "cp";
										cmdArray2[1] = "-r";
										cmdArray2[2] = "zi";
										cmdArray2[3] = libDirName;
										Logger.println("Part of the Command - "+cmdArray2[2]);
										Logger.println(cmdArray2[3]);
									}
									if(!processCommand(cmdArray2, null)) {
										Logger.println("TimeZone files could not be updated in the Java timezone directory.");
										Logger.flush();
										return errorMessage;
									}
								}
							// Only the exact value "true", in any case, turns this on; the same
							// three files are left out of the jar in createJar.
							if (m_backwardCompatibility.equalsIgnoreCase("true")) {
								//With backward compatibility, remove the EST, HST and MST files from the zi dir.
								String[] cmdArray3 = null;
								if(m_osName.startsWith("Windows")) {
									cmdArray3 = new String[6];
									cmdArray3[0] = "cmd.exe";
									cmdArray3[1] = "/C";
									cmdArray3[2] = "del";
									// Removed after the new zi folder has been copied, so the
									// tool's own copies of these files are dropped as well.
									cmdArray3[3] = libDirName+m_fileSeparator+"zi"+m_fileSeparator+"EST";
									cmdArray3[4] = libDirName+m_fileSeparator+"zi"+m_fileSeparator+"HST";
									cmdArray3[5] = libDirName+m_fileSeparator+"zi"+m_fileSeparator+"MST";
								} else {
									cmdArray3 = new String[4];
									cmdArray3[0] = "rm";
									cmdArray3[1] = libDirName+m_fileSeparator+"zi"+m_fileSeparator+"EST";
									cmdArray3[2] = libDirName+m_fileSeparator+"zi"+m_fileSeparator+"HST";
									cmdArray3[3] = libDirName+m_fileSeparator+"zi"+m_fileSeparator+"MST";
								}
								if(!processCommand(cmdArray3, null)) {
									Logger.println("TimeZone files could not be updated as per Backward Compatibility feature in the Java timezone directory.");
									Logger.flush();
									return errorMessage;
								}
							}
						}
					}
				}
				else {
					// The time zone data lives inside the runtime jar: patch the jar

					//Hold the name of the Jar file in jarFile
					jarFile = m_sdkDirectory + m_fileSeparator + "lib" + m_fileSeparator + getJarFileName();

					// Steps run in this order: back up the jar, clean the temporary area, unzip,
					// copy the new data over, rebuild the jar, copy it back; each step returns
					// errorMessage on failure, and the installed jar is overwritten only in the
					// last one.
					String jarBackupFile = getBackupDirectory() +
						m_fileSeparator + (getJavaVersion().equals(new String("1.4")) ? "core.jar": "rt.jar") + "_jtzubackup";
					Logger.println("jarFile - "+jarFile);
					Logger.println("backupJarFile - "+jarBackupFile);
					Logger.flush();

					// Backup jar file
					if (!backupJarFile(jarBackupFile, jarFile))
						return errorMessage;

					// Clean-up the temporary area
					if (!cleanupBeforePatching())
						return errorMessage;

					// Unzip first
					if (!unzipJar())
						return errorMessage;

					// Depending upon the java version set the Java version
					if(getJavaVersion().equals(new String("1.4"))) {
						// JavaVersionToPatch must be set before locationOfTimeZoneData and before
						// updateTimeZoneFiles, which both build paths from it.
						JavaVersionToPatch = Java14x; //All processing happens for jdk1.4 in the zi directory - Location of the Java 1.4 time zone info
					}
					else if(getJavaVersion().equals(new String("1.2.2"))) {
						JavaVersionToPatch = Java122;
					}
					else {
						JavaVersionToPatch = Java131;
					}

					// java.io.File drops the trailing separator of JavaVersionToPatch, so
					// toString() ends at "zi" (or "java", "1.2.2"); relativePath relies on that
					// when it skips length()+1 characters.
					locationOfTimeZoneData = new File(System.getProperty("user.dir") + JavaVersionToPatch);

					// JDK 1.3.1 has separate time zone data for Solaris and HP-UX
					if(getJavaVersion().equals(new String("1.3.1"))) {

						if (m_osName.equalsIgnoreCase("SunOS")) {
							// For 1.3.1 the data sits under a per-platform folder; other OS names
							// keep the path set just above.
							locationOfTimeZoneData = new File(System.getProperty("user.dir") + m_fileSeparator + "Sun131" + JavaVersionToPatch);
						} else if (m_osName.equalsIgnoreCase("HP-UX")) {
							locationOfTimeZoneData = new File(System.getProperty("user.dir") + m_fileSeparator + "HP131" + JavaVersionToPatch);
						}
					} // if("1.3.1")

					// Update time zone files (replace old files with new ones)
					if (!updateTimeZoneFiles())
						return errorMessage;

					// Recreate patched jar file
					if (!createJar())
						return errorMessage;

					Logger.println("Jar File updated in the temporary location - " + getTemporaryDirectory());
					Logger.flush();

					// Copy newly created jar file back to the Java installation
					if (!restoreJarFile(jarFile))
						return errorMessage;
					// The jar path returns here; the final return below is reached only by the lib
					// directory branches.
					return successMessage;
				}

				// Reached only when the lib directory files were replaced successfully
				Logger.println("Timezone files replaced with the new timezone information.");
				Logger.flush();
				return successMessage;
			} else { //(!jtzv.isTimeZoneVersionUptodate())
				Logger.println(tzuptodateMessage);
				Logger.flush();
				return tzuptodateMessage;
			} //end if(!jtzv.isTimeZoneVersionUptodate()) block
	} //updateTimeZoneInformation()

	// Modular method to process command Strings
	private boolean processCommand(String[] cmdArray, File workingDirectory) {
		boolean success = true;

		try {
			for (int i=0; i<cmdArray.length; i++)
			{
				Logger.print(cmdArray[i]+"  ");
			}
			Logger.println();
			Logger.flush();
			// Create pointers for system.exec(), and the buffer in which to hold the error stream
			Process         proc  = Runtime.getRuntime().exec(cmdArray, null, workingDirectory);
			// Capturing the display messages and writing it to a logger file
			BufferedReader  out   = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String t;
			// stdout is drained completely before stderr is read, and both before waitFor.
			while((t = out.readLine()) != null) {
				Logger.println(t);
			}
			Logger.flush();

			BufferedReader  err  = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

			if (err != null) {
				String         l;

				while ((l = err.readLine()) != null) {
					System.out.println(l);
					Logger.println(l);
					success = false;
				}
				Logger.flush();
			}

			// Wait the process to complete
			if (proc.waitFor() == 1)  // Wait for the process to finish
			{
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			success = false;
			Logger.println(e.getMessage());
			Logger.flush();
		}
		return success;
	} //processCommand(String)
	//This method is called to replace the entire zip
	private boolean copyFile(File sourceFile, File destFile) {
		Logger.println("copying " + sourceFile.toString() + " to " + destFile.toString());
		Logger.flush();

		try {
			FileInputStream sIn = new FileInputStream(sourceFile);
			FileOutputStream dOut = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024];
			int nbytes = 0;

			// Copies in 1024-byte blocks until read returns -1; the destination is truncated
			// first, so an existing file is fully replaced.
			while((nbytes = sIn.read(buffer)) != -1) {
				dOut.write(buffer, 0, nbytes);
			}

			sIn.close();
			dOut.close();
		} catch (IOException e) {
			Logger.println(e.toString());
			Logger.flush();
			return false;
		}

		return true;
	}//copyFile(...)
	//Used during execution of the tool
	private boolean processTimeZoneList(File file) {
		// Files are copied one by one; directories are walked recursively, and the first failure
		// stops the walk.
		if (file.isFile()) {
			String relativePath = relativePath(file.toString(), locationOfTimeZoneData);
			String compareString;

			if(getJavaVersion().equals(new String("1.2.2"))) {
				compareString = getTemporaryDirectory() + m_fileSeparator + relativePath;
			}
			else {
				// JavaVersionToPatch begins and ends with a separator, so e.g. relative
				// "America/New_York" becomes "<temp>/zi/America/New_York"; for 1.2.2 the files go
				// straight under the temporary directory instead.
				compareString = getTemporaryDirectory() + JavaVersionToPatch + relativePath;
			}
			File   compareFile    = new File(compareString);

			// Create directory if it doesn't already exist
			try {
				if (!compareFile.exists()) {
					// createDir uses mkdir, which creates only the last level, so the grandparent
					// must already exist or the copy fails.
					File parent    = new File(compareFile.getParent());

					if (!parent.exists())
						if (!createDir(parent))
							return false;

					// An empty file is created first; copyFile then overwrites it with the new
					// contents.
					compareFile.createNewFile();
				}
			} catch (IOException e) {
				Logger.println("processTimeZoneList exception next");
				Logger.println(e.toString());
				Logger.flush();
				return false;
			}

			// Updating standard time zone files
			if (!copyFile(file, compareFile)) {
				Logger.println("Error updating time zone files copying " + file.toString() + " to " + compareFile.toString());
				Logger.flush();
				return false;
			}
		} else if (file.isDirectory()) {
			String[]  files = file.list();
			for (int i = 0; i < files.length; i++) {
				if (!processTimeZoneList(new File(file, files[i])))
					return false;
			}
		}
		return true;
	} //processTimeZoneList()

	private boolean createDir(File directory) {
		Logger.println("creating dir " + directory.toString());
		if (!directory.mkdir()) {
			Logger.println("Error creating  " + directory.toString());
			Logger.flush();
			return false;
		}
		return true;
	} //createDir() - tries to create directory

	private boolean updateTimeZoneFiles() {
		Logger.println("updating time zone infomation for " + jarFile);
		Logger.flush();

		// Update all standard time zone files
		if (!processTimeZoneList(locationOfTimeZoneData)) {
			return false;
		}

		// Apart from JDK 1.4, the Version file is copied next to the patched contents
		if (!getJavaVersion().equals(new String("1.4"))) {
			// The Version file sits one level above the time zone data and is copied to the
			// temporary root, so it lands at the jar root; JDK 1.4 skips it.
			if (!copyFile(new File(locationOfTimeZoneData + m_fileSeparator + ".." + m_fileSeparator + "Version"), new File(getTemporaryDirectory() + m_fileSeparator + "Version"))) {
				return false;
			}
		}
		return true;
	} //updateTimeZoneFiles()

	private boolean unzipJar() {
		int BUFFER = 2048;
		try {
			File jarFileLocal = new File(m_sdkDirectory + m_fileSeparator + "lib" + m_fileSeparator + getJarFileName());
			File f = new File(getTemporaryDirectory());
			// The jar is opened with verification on and read only.
			JarFile jar = new JarFile(jarFileLocal,true, JarFile.OPEN_READ);
			Enumeration entries = jar.entries();
			Logger.println("unzipping " + jar.getName() + " to " + getTemporaryDirectory() + " ready for patching" );
			Logger.flush();

			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry)entries.nextElement();
				String name = entry.getName();

				// Parents are created for every entry, because file entries can come before their
				// directory entries or without them.
				File jFile = new File(f, name);

				File pParent = jFile.getParentFile();
				pParent.mkdirs();

				// Directory entries produce no file; their folders exist through the mkdirs calls
				// made for the files inside them.
				if (entry.isDirectory()) {
					continue;
				} else {
					BufferedInputStream is = new BufferedInputStream(jar.getInputStream(entry));
					byte data[] = new byte[BUFFER];
					int currentByte;

					FileOutputStream fos =
						new FileOutputStream(jFile);
					BufferedOutputStream dest =
						new BufferedOutputStream(fos, BUFFER);
					while((currentByte = is.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, currentByte);
					}
					dest.flush();
					dest.close();
					is.close();
				}
			}
			jar.close();
			return true;
		} catch (java.io.IOException e) {
			Logger.println("Error occurred unzipping " + jarFile.toString() + " to " + getTemporaryDirectory());
			Logger.println(e.toString());
			Logger.flush();
			return false;
		}
	} //unzipJar()
	private void processFileList(File file) {
		if (file.isFile()) {
			// index is the next free slot and ends as the count of collected files.
			filesToZip[index]= file.toString();
			index++;
		} else if (file.isDirectory()) {
			String[]  files = file.list();

			for(int i = 0; i < files.length; i++) {
				processFileList(new File(file, files[i]));
			}
		}
	} //processFileList() - Called in createJar() for creation of zip/Jar
	private String relativePath(String fullPathName, File file) {
		// Strips the base path plus one separator and turns the rest into a '/'-separated jar
		// entry name, e.g. "/opt/Temp/zi/EST" against base "/opt/Temp" gives "zi/EST".
		// fullPathName must start with the base path, and the base must have no trailing
		// separator, or the first character of the relative part is lost.
		return fullPathName.substring(file.toString().length()+1).replace(File.separatorChar, '/');
	} //relativePath() - does some string manipulation of the Jar file path
	private boolean createJar() {
		Logger.println("recreating " + jarFile + " from " + getTemporaryDirectory() + " after patching");
		Logger.flush();
		// The file list is gathered before the new jar is opened below, so the jar being written
		// into the temporary directory is never packed into itself.
		processFileList(new File(getTemporaryDirectory()));

		byte data[] = new byte[1024];
		File jar    = new File(getTemporaryDirectory() + m_fileSeparator + getJarFileName());

		try {
			JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar));
			// Entries are written with default deflate compression.
			jos.setLevel(Deflater.DEFAULT_COMPRESSION);

			for (int j=0; j<index; j++) {
				if (m_backwardCompatibility.equalsIgnoreCase("true")) //Only if the backward compatibility is true do we want to remove this..
				{
					//Given a full path name, return the relative path name
					String rpath = relativePath(filesToZip[j], new File(getTemporaryDirectory()));
					// These names match only when the data sits under "zi/", which is the JDK 1.4
					// layout; for other layouts backward compatibility removes nothing from the
					// jar.
					if ((rpath.equals("zi/EST") || rpath.equals("zi/HST"))||(rpath.equals("zi/MST")))
					{
						Logger.println ("****** Skipped the file - "+rpath);
						continue; //do not copy these file as we want the Java to be bwd compatible in those timezones
					}
				}

				FileInputStream fis = new FileInputStream(filesToZip[j]);
				jos.putNextEntry(new JarEntry(relativePath(filesToZip[j], new File(getTemporaryDirectory()))));
				int curbyte;

				// read returns -1 at end of file, so the loop ends there; a 0 return cannot happen
				// with a non-empty buffer.
				while((curbyte = fis.read(data)) > 0)
					jos.write(data, 0, curbyte);
				jos.closeEntry();
				fis.close();

			} //endfor
			jos.close();
			return true;
		} catch (IllegalArgumentException e) {
			Logger.println(e.toString());
			Logger.println("Error creating new jar " + jar.toString());
			Logger.flush();
			return false;
		} catch (FileNotFoundException e) {
			Logger.println(e.toString());
			Logger.println("Error creating new jar " + jar.toString());
			Logger.flush();
			return false;
		} catch (IOException e) {
			Logger.println(e.toString());
			Logger.println("Error creating new jar " + jar.toString());
			Logger.flush();
			return false;
		}
	} //createJar() - this is the one using Jar/zip facility
	private boolean cleanupBeforePatching() {
		Logger.println("Cleaning temporary directory " + getTemporaryDirectory() + " before patching");
		Logger.flush();

		File f = new File(getTemporaryDirectory());
		String[] entries = f.list();

		// Only the contents are deleted; the temporary directory itself stays for unzipJar.
		for (int i=0; i < entries.length; i++) {
			if(!deleteFileList(new File(f, entries[i]))) {
				Logger.println("Error occurred deleting " + f.toString());
				Logger.flush();
				return false;
			}
		}
		return true;
	} //cleanupBeforePatching()
	private boolean deleteFileList(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory.
		if(file.isDirectory()) {
			String[]  files = file.list();
			for(int i = 0; i < files.length; i++) {
				if(!deleteFileList(new File(file, files[i]))) {
					Logger.println("Error occurred deleting " + file.toString());
					Logger.flush();
					return false;
				}
			}
		}
		return file.delete();
	}
	private boolean backupJarFile(String backupJarFileName, String jarFileName) {
		String[] cmdArray = null;	//Holds the array with the command
		// OS/2 is handled like Windows here; paths are quoted because cmd.exe splits on spaces.
		if(m_osName.startsWith("Windows") || m_osName.startsWith("OS/2")) {
			cmdArray = new String[5];
			cmdArray[0] = "cmd.exe";
			cmdArray[1] = "/C";
			cmdArray[2] = "copy";
			cmdArray[3] = "\""+jarFileName+"\"";
			cmdArray[4] = "\""+backupJarFileName+"\"";
		} else {
			cmdArray = new String[3];
			cmdArray[0] = "cp";
			cmdArray[1] = jarFileName;
			cmdArray[2] = backupJarFileName;
		}
		Logger.println("Backing up Jar file");
		Logger.flush();

		if (!processCommand(cmdArray, null)) {
			Logger.println("Backup of Jar file could not be made.  The following command failed ");
			for (int k=0; k<cmdArray.length; k++)
			{
				Logger.print(cmdArray[k]+"  ");
			}
			Logger.flush();
			return false;
		} else {
			Logger.println("Backup of the Jar file made - " + backupJarFileName);
			Logger.flush();
			return true;
		}
	} //backupJarFile()

	private boolean restoreJarFile(String jarFileName) {
		String[] cmdArray = null;	//Holds the array with the command
		if((m_osName.startsWith("Windows") || m_osName.startsWith("OS/2"))) {
			cmdArray = new String[5];
			cmdArray[0] = "cmd.exe";
			cmdArray[1] = "/C";
			cmdArray[2] = "copy";
			// The rebuilt jar is taken from the temporary directory where createJar wrote it.
			cmdArray[3] = "\""+getTemporaryDirectory() + m_fileSeparator + getJarFileName()+"\"";
			cmdArray[4] = "\""+jarFileName+"\"";
		}
		else {
			cmdArray = new String[3];
			cmdArray[0] = "cp";
			cmdArray[1] = getTemporaryDirectory() + m_fileSeparator + getJarFileName();
			cmdArray[2] = jarFileName;
		}
		Logger.println("Copying new jar file (with updated time zone info)");
		Logger.flush();

		if (!processCommand(cmdArray, null)) {
			Logger.println("Jar file could not be copied to Java installation directory. The following command failed ");
			for (int k=0; k<cmdArray.length; k++)
			{
				Logger.print(cmdArray[k]+"  ");
			}
			Logger.println();
			Logger.flush();
			return false;
		} else {
			Logger.println("Jar File copied back to the Java installation directory.");
			Logger.println(successMessage);
			Logger.flush();
			return true;
		}
	} //restoreJarFile()
} //class JTZUUpdater{
