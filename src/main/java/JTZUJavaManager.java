/*
 * Works out which Java level an installation directory holds and checks that a directory looks
 * like a Java installation this tool can update, by testing which marker files exist under bin,
 * lib, lib/ext and jmods and by reading text files. getJavaVersion maps combinations of markers to
 * a level string. validateJavaInstallationDirectory checks OS-specific markers, consults
 * getJavaVersion for installations with java.base.jmod, and then requires the java launcher under
 * bin. On SunOS and HP-UX without lib/zi it defers to validateSunHotspotJREDirectory, which judges
 * folder layout and license text. The methods are static, keep no shared state, and log each
 * decision to the PrintWriter they are given.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

//
// This class is used for handling all the operations which are specific to a
// particular JDK
// and its directory structure.
//

public class JTZUJavaManager {

  /* Constants definitions */
  final static String JDK122 = "1.2.2";
  /**
   * getJavaVersion returns one of these level strings, or null when a java.base.jmod installation
   * has no recognised release line.
   */
  final static String JDK131 = "1.3.1";
  final static String JDK140ANDHIGHER = "1.4";
  final static String JDK60 = "6.0";
  final static String JDK80 = "8.0";
  final static String JDK11 = "11.0";
  final static String JDK17 = "17.0";

  //
  // This method takes the SDK directory and checks for the JDK level of the SDK
  // based on
  // the presence of certain files in certain directories.
  //
  public static String getJavaVersion(File sdkDirectory, String operatingSystem,
      String fileSeparator, PrintWriter Logger) {

    // Stays null only through the jmod branch, when the release file is missing, unreadable, or
    // has no JAVA_VERSION line containing "11." or "17.".
    String javaVersion = null;

    String libName = null;
    String libFile2Name = null;
    String libFile3Name = null;
    String xmlCryptoJarFileName = "ibmxmlcrypto.jar";
    String tzdbFileName = "tzdb.dat";
    String jmodName = "java.base.jmod";
    String javaReleaseName = "release";
    File libFile = null;
    File libFile2 = null;
    File libFile3 = null;
    File rtJarFile = null;
    File xmlCryptoJarFile = null;
    File extXmlCryptoJarFile = null;
    File libTimeZoneFile = null;
    File libTimeZoneJmodFile = null;
    File javaRelease = null;

    // The OS name prefix chooses the native library names; any OS that is not Windows, OS/2 or AIX
    // gets the .so names, so for example "Linux" checks bin/liborb.so.
    if (operatingSystem.startsWith("Windows") || operatingSystem.startsWith("OS/2")) {

      libName = "orb.dll";
      libFile2Name = "math.dll";
      libFile3Name = "xhpi.dll";

    } else if (operatingSystem.startsWith("AIX")) {

      libName = "liborb.a";
      libFile2Name = "libmath.a";
      libFile3Name = "libxhpi.a";

    } else {

      libName = "liborb.so";
      libFile2Name = "libmath.so";
      libFile3Name = "libxhpi.so";
    }

    Logger.println("SDK directory = " + sdkDirectory.getPath());

    // Paths are built by plain concatenation with the given separator, so a directory of /opt/java
    // with "/" gives /opt/java/bin/liborb.so; a trailing separator in the directory would simply
    // double it.
    libFile = new File(sdkDirectory.getPath() + fileSeparator + "bin" + fileSeparator
        + libName);

    libFile2 = new File(sdkDirectory.getPath() + fileSeparator + "bin" + fileSeparator
        + libFile2Name);

    libFile3 = new File(sdkDirectory.getPath() + fileSeparator + "bin" + fileSeparator
        + libFile3Name);

    rtJarFile = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator
        + "rt.jar");

    xmlCryptoJarFile = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator
        + xmlCryptoJarFileName);

    extXmlCryptoJarFile = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator
        + "ext" + fileSeparator + xmlCryptoJarFileName);
        
    libTimeZoneFile = new File(sdkDirectory.getPath() + fileSeparator + "lib"
        + fileSeparator + tzdbFileName);

    libTimeZoneJmodFile = new File(sdkDirectory.getPath() + fileSeparator + "jmods"
       + fileSeparator + jmodName);
    
    javaRelease = new File(sdkDirectory.getPath() + fileSeparator + javaReleaseName);

    Logger.println("Library File of 1.3.1 = " + libFile);
    Logger.println("Library File of 1.2.2 = " + libFile2 + " libFile2 = " + libFile3);
    Logger.println("rt jar File = " + rtJarFile);
    Logger.println("jar File 60 = " + xmlCryptoJarFile);
    Logger.println("jar File 60 = " + extXmlCryptoJarFile);
    Logger.println("jar File 80 = " + libTimeZoneFile);
    Logger.println("Jmod file 11 = " + libTimeZoneJmodFile);
    Logger.println("Release file for 11 and above = " + javaRelease);
    // The branches are tried in order and the first match wins: rt.jar with the math and xhpi
    // libraries gives 1.2.2 even when the orb library also exists, so the 1.3.1 test only sees
    // directories without that pair.
    if (rtJarFile.exists() && libFile2.exists() && libFile3.exists()) {
      javaVersion = JDK122;
      Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
      Logger.flush();
    } 
    else if (rtJarFile.exists() && libFile.exists()) {
      javaVersion = JDK131;
      Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
      Logger.flush();
    } 
    else if (rtJarFile.exists() && extXmlCryptoJarFile.exists() && libTimeZoneFile.exists()) {
      javaVersion = JDK80;
      Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
      Logger.flush();
    }
      else if (libTimeZoneJmodFile.exists()) {
      //check for the java.version string in the file "release" in JDK for JDK 11 and 17
        FileInputStream fstream = null;
        // Every line of the release file is examined, so the last matching line decides; a line
        // such as JAVA_VERSION="17.0.2" sets 17.0, and one with "11." sets 11.0.
        try {
            fstream = new FileInputStream(javaRelease);
            InputStreamReader inputStreamReader = new InputStreamReader(fstream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null) {
              if (strLine.contains("JAVA_VERSION=") && strLine.contains("17.")) {
                javaVersion = JDK17;
                Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
                Logger.flush();
              } else if (strLine.contains("JAVA_VERSION=") && strLine.contains("11.")) {
                javaVersion = JDK11;
                Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
                Logger.flush();
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the file stream is enough here because the two readers only wrap it.
            try {
              if (fstream != null) fstream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
    }
    else if (rtJarFile.exists() && (extXmlCryptoJarFile.exists() || xmlCryptoJarFile.exists())) {
      // Reached only when java.base.jmod is absent and the 8.0 test failed, so rt.jar with
      // ibmxmlcrypto.jar in either lib or lib/ext is taken as 6.0.
      javaVersion = JDK60;
      Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
      Logger.flush();
    }
    else if (rtJarFile.exists() && !libFile.exists() && (operatingSystem.startsWith("HP-UX") ||
                                                         operatingSystem.startsWith("SunOS"))) {
      // Java 1.3.1 could have or could not have rt.jar also, since zi and endorsed
      // folders exist only in 1.4 and higher versions
      File endorsedDirectory = new File(sdkDirectory.getPath() + fileSeparator + "lib" +
                                         fileSeparator + "endorsed");
      // These four directories are probed only for HP-UX and SunOS installations that have rt.jar
      // but no orb library.
      File ziDirectory = new File(sdkDirectory.getPath() + fileSeparator + "lib" +
                                         fileSeparator + "zi");
      File extDirectory = new File(sdkDirectory.getPath() + fileSeparator + "lib" +
                                   fileSeparator + "ext");
      File demoDirectory = new File(sdkDirectory.getPath() + fileSeparator + ".." +
                                           fileSeparator + "demo");

      // Either lib/endorsed or lib/zi is enough to call it 1.4 or later; the ext and demo checks
      // below are only logged and never change the result.
      if (endorsedDirectory.exists() || ziDirectory.exists()) {
        javaVersion = JDK140ANDHIGHER;
        Logger.println(sdkDirectory + " is probably either 1.4 or 5.0 JDK");
      } else {
        javaVersion = JDK131;
        Logger.println(sdkDirectory + " is " + javaVersion + " JDK");
        if (extDirectory.exists())
          Logger.println(extDirectory + " is present");
        if (demoDirectory.exists())
          Logger.println(demoDirectory + " is present");
      }
      Logger.flush();
    } else {

      // The fallback matches anything the tests above did not, including a directory holding no
      // markers at all, so such a directory is reported as "1.4".
      javaVersion = JDK140ANDHIGHER;
      Logger.println(sdkDirectory + " is either 1.4 or 5.0 JDK");
      Logger.flush();
    }
    return javaVersion;
  }

  //
  // This method validates the Java SDK directory entered by the user.
  //
  public static boolean validateJavaInstallationDirectory(File sdkDirectory, String operatingSystem, String fileSeparator, PrintWriter Logger) {

    String libName = null;
    String libFile2Name = null;
    String libFile3Name = null;
    String xmlCryptoJarFileName = "ibmxmlcrypto.jar";
    String jmodName = "java.base.jmod";

    File libFile = null;
    File libFile2 = null;
    File libFile3 = null;
    File coreJarFile = null;
    File xmlCryptoJarFile = null;
    File extXmlCryptoJarFile = null;
    File timeZoneInformationDirectory = null;
    File orbJarFile1 = null;
    File orbJarFile2 = null;

    File JavaExecutable = null;
    File libTimeZoneJmodFile = null;

    // On SunOS and HP-UX the test is structural: lib/zi must be a directory, and ibmorb.jar must
    // exist in lib/endorsed or lib/ext.
    if (operatingSystem.startsWith("SunOS") || operatingSystem.startsWith("HP-UX")) {
      timeZoneInformationDirectory = new File(sdkDirectory.getPath() + fileSeparator + "lib" +
                                              fileSeparator + "zi");
      Logger.println("zi Directory = " + timeZoneInformationDirectory);
      if (!timeZoneInformationDirectory.exists()
          || !timeZoneInformationDirectory.isDirectory()) {
          // Not real 1.3.1 so check assumption via installation structure.
          if (JTZUJavaManager.validateSunHotspotJREDirectory(
           sdkDirectory, operatingSystem, fileSeparator, Logger)) {
           // Acceptance here returns at once, so this path skips the java launcher check made at
           // the end of the method.
           return true;
          }

        Logger.println("zi folder doesn't exist or is not a directory in the SDK/JRE.");
        Logger.flush();
        return false;
      }
      orbJarFile1 = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator + "endorsed" + fileSeparator + "ibmorb.jar");

      orbJarFile2 = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator + "ext" + fileSeparator + "ibmorb.jar");

      Logger.println("orbJarFile1 = " + orbJarFile1);
      Logger.println("orbJarFile2 = " + orbJarFile2);
      // One orb jar in either location is enough; only when both are missing is the directory
      // rejected.
      if (!orbJarFile1.exists() && !orbJarFile2.exists()) {
        Logger.println("Orb Jar file doesn't exist in the SDK/JRE.");
        Logger.flush();
        return false;
      }
    } else {
	
      // Library names differ per OS
      if (operatingSystem.startsWith("Windows") || operatingSystem.startsWith("OS/2")) {
      
        libName = "orb.dll";
        libFile2Name = "math.dll";
        libFile3Name = "xhpi.dll";
      
      } else if (operatingSystem.startsWith("AIX")) {
      
        libName = "liborb.a";
        libFile2Name = "libmath.a";
        libFile3Name = "libxhpi.a";

      } else {
      
        libName = "liborb.so";
        libFile2Name = "libmath.so";
        libFile3Name = "libxhpi.so";
      } 

      // For all other systems the same per-OS library names as in getJavaVersion are used,
      // together with the jar and jmod markers.
      coreJarFile = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator + "core.jar");

      libFile = new File(sdkDirectory.getPath() + fileSeparator + "bin" + fileSeparator + libName);
  
      libFile2 = new File(sdkDirectory.getPath() + fileSeparator + "bin" +
                            fileSeparator + libFile2Name);
        
      libFile3 = new File(sdkDirectory.getPath() + fileSeparator + "bin" + fileSeparator + libFile3Name);

      xmlCryptoJarFile = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator + xmlCryptoJarFileName);

      extXmlCryptoJarFile = new File(sdkDirectory.getPath() + fileSeparator + "lib" + fileSeparator + "ext" + fileSeparator + xmlCryptoJarFileName);

      libTimeZoneJmodFile = new File(sdkDirectory.getPath() + fileSeparator + "jmods" + fileSeparator + jmodName);

      // The directory is rejected only when every marker is missing. Any one of core.jar,
      // ibmxmlcrypto.jar in lib or lib/ext, the orb library, java.base.jmod of a level that
      // getJavaVersion tells (11 or 17), or the math and xhpi libraries together is enough to pass.
      if (!coreJarFile.exists() && !extXmlCryptoJarFile.exists() && !xmlCryptoJarFile.exists() && 
          !libFile.exists() && !(libFile2.exists() && libFile3.exists()) && !(libTimeZoneJmodFile.exists()
          && getJavaVersion(sdkDirectory, operatingSystem, fileSeparator, Logger) != null)) {
        Logger.println("Core.jar, ibmxmlcrypto.jar or the library file doesn't exist");
        Logger.flush();
        return false;
       }
    } 
    // Validate the existence of the java executable

    // Get the path to the Java executable
    String jExecutableAbsPath = sdkDirectory.getPath() + fileSeparator + "bin" + fileSeparator;

    // Only the launcher file's existence is tested, named java.exe on Windows and OS/2 and java
    // elsewhere.
    if (operatingSystem.startsWith("Windows") || operatingSystem.startsWith("OS/2")) {
      jExecutableAbsPath += "java.exe";
    } else {
      jExecutableAbsPath += "java";
    }

    JavaExecutable = new File(jExecutableAbsPath);

    Logger.print("JavaExecutable - " + JavaExecutable);
    // On the non-SunOS/HP-UX path the verdict rests here, so a directory with valid markers but no
    // bin/java still fails, and the log line is completed with " exists." or " doesn't exist.".
    if (JavaExecutable.exists()) {

      Logger.println(" exists.");
      Logger.flush();
      return true;
    } else {
      Logger.println(" doesn't exist.");
      Logger.flush();
      return false;
    }
  }

  //
  // This method validates whether the target of the update is a real 1.3.1
  // installation structure or something that sets the identifying files for
  // 1.3.1 but isn't otherwise like it.
  //
  static boolean validateSunHotspotJREDirectory(File sdkDirectory, String os,
      String fileSeparator, PrintWriter Logger) {

    // Setup locations to check for JRE structure.
    String sdkParent = sdkDirectory.getParent() + fileSeparator;
    // Parent, separator and name together rebuild the SDK path; for example, /opt/jre gives /opt/
    // + jre. The demo directory is looked up beside the SDK directory through "..", ext directly
    // under it, and endorsed under lib, where a 1.4 or later JRE has it.
    String demoDirPath = sdkParent + sdkDirectory.getName() + fileSeparator +
        ".." + fileSeparator + "demo";
    // The ext directory is looked for directly under the SDK directory, not under lib, and its
    // ibmorb.jar is only reported, never required.
    String extDirPath = sdkParent + sdkDirectory.getName() +
        fileSeparator + "ext";
    String extorbJarFile = extDirPath + fileSeparator + "ibmorb.jar";
    String endorsedDir = sdkParent + sdkDirectory.getName() +
        fileSeparator + "lib" + fileSeparator + "endorsed";
    // Candidate license file names, tried in this order.
    String licenseFleNm [] = {"LICENSE.TXT", "License.txt", "license.txt", "LICENSE"};
    String licenseDir = sdkParent + sdkDirectory.getName() + fileSeparator;

    File demoDir = new File(demoDirPath);
    File extDir = new File(extDirPath);
    File endorsedDir1 = new File(endorsedDir);
    File licenseFile = new File(licenseDir + licenseFleNm[0]);
    // The loop stops at the first name that exists; if none exist, licenseFile is left on
    // "LICENSE", which does not exist, so the final else branch rejects the directory.
    int licenseFlIdx = 1;
    while (!licenseFile.exists() && licenseFlIdx < licenseFleNm.length) {
      licenseFile = new File(licenseDir + licenseFleNm[licenseFlIdx++]);
    }
    String userMessage = sdkParent + sdkDirectory.getName() + ": ";

    // Directories for other platforms' architectures reject the directory straight away, without a
    // log line: PA_RISC or IA64W under lib on SunOS, and sparc, i386 or amd64 on HP-UX.
    if (os.startsWith("SunOS")) {
      String libPath = sdkParent + sdkDirectory.getName() +
          fileSeparator + "lib";
      File SolarisPARISCLibDir = new File(libPath + fileSeparator + "PA_RISC");
      File SolarisIA64WLibDir = new File(libPath + fileSeparator + "IA64W");

      if (SolarisPARISCLibDir.exists() || SolarisIA64WLibDir.exists() ) {
        return false;
      }
    } else if (os.startsWith("HP-UX")) {
      String libPath = sdkParent + sdkDirectory.getName() +
          fileSeparator + "lib";
      File HP_UXSPARCLibDir = new File(libPath + fileSeparator + "sparc");
      File HP_UXINTELLibDir = new File(libPath + fileSeparator + "i386");
	  File HP_UXAMDLibDir = new File(libPath + fileSeparator + "amd64");

      if (HP_UXSPARCLibDir.exists() || HP_UXINTELLibDir.exists() || HP_UXAMDLibDir.exists()) {
        return false;
      }
    }

    // Checks for default installation folders. If these exist it indicates a real 1.4.x+
    // JRE
    if (endorsedDir1.exists()) {
          // An endorsed directory marks a 1.4 or later JRE, which this method does not accept, so
          // it returns false before the license is read.
          userMessage += " JRE structure suggests 1.4.x or later.";
          Logger.println(userMessage);
          Logger.flush();
          return false;
      }

      // If the demo folder exists it appears to be a real 1.3.1
      if (demoDir.exists()) {
        // A demo directory beside the SDK directory is also taken as grounds to reject, before the
        // license check.
        userMessage += " JRE seems indistinguishable from that distributed from system vendor.";
        Logger.println(userMessage);
        Logger.flush();
        return false;
      }

      // If the ext directory exists, check for the IBM ORB jar in it.
      if (extDir.exists()) {
        // A missing IBM ORB jar in ext is only logged; it does not reject the directory, and the
        // license check below still decides.
        userMessage = userMessage.concat("\nChecking presence of IBM ORB");
        File extorbJar = new File(extorbJarFile);
        if (!extorbJar.exists()) {
          userMessage = userMessage.concat(": No IBM ORB located.");
          Logger.println(userMessage);
          Logger.flush();
      }
    }

    // Actual file check
    BufferedReader licensefileReader = null;
    // The license text is the only route to true: all its trimmed lines are joined without
    // separators and must contain "Microsystems" and "IBM" and pass the keyword test below.
    if (licenseFile.exists()) {
        try {
          String lineText = "";
          String line = "";
          licensefileReader = new BufferedReader(new FileReader(licenseFile));
          line = licensefileReader.readLine();
          // Setting line to "" after each append makes the next test read a new line; blank lines
          // are skipped the same way, and the loop ends when readLine returns null.
          while (line.length() > 0 || (line=licensefileReader.readLine()) != null) {
             lineText = lineText.concat(line.trim());
             line = "";
          }
          if (lineText.indexOf("Microsystems") > -1) {
            if (lineText.indexOf("IBM") > -1) {
              // The three indexOf results are summed, and each missing word contributes -1:
              // "licensed" at index 100 with the other two missing gives 100 - 1 - 1 = 98 and
              // passes, while all three missing gives -3 and fails.
              if (lineText.indexOf("licensed")
               + lineText.indexOf("conjunction")
               + lineText.indexOf("representative") > 0) {
                return true;
              } else {
                userMessage = userMessage.concat(" Version of IBM JRE License Notice unrecognised.");
                Logger.println(userMessage);
                Logger.flush();
              }
            } else {
              userMessage = userMessage.concat(" Only a Sun JRE License file located. No IBM License Notice.");
              Logger.println(userMessage);
              Logger.flush();
            }
          } else {
            userMessage = userMessage.concat(" Only a vendor's JRE License file located. No IBM License Notice.");
            Logger.println(userMessage);
            Logger.flush();
          }
        } catch (Exception e) {
          // Any failure while reading, whatever its cause, is logged with this message and the
          // method falls through to return false.
          userMessage = userMessage.concat(" No license file located. " + "Error occurred attempting to read license file. " + e.getMessage());
          Logger.println(userMessage);
          Logger.flush();
          e.printStackTrace();
        } finally {
          try {
            if (licensefileReader != null) {
            licensefileReader.close();
           }
          } catch (IOException e) {
            Logger.println("Error occurred while closing the license file " + e.getMessage());
            Logger.flush();
            System.out.println("Error occurred while closing the license file " + e.getMessage());
            e.printStackTrace();
          }
        }
        // Every outcome of reading an existing license file except the accepted text ends here
        // with false.
        return false;
    } else { 
      // With no license file under any of the four names, the directory is rejected after logging
      // why.
      userMessage = userMessage.concat(" No JRE license file located. No IBM License Notice.");
      Logger.println(userMessage);
      Logger.flush();
      return false;
    }
  }
}
