package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseGuard {

   private final long warningDays = 10;
   private static final AppProduct product;

   public static final boolean debug = false;

    public boolean isInitialized() {
        return initialized;
    }

    private void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private boolean initialized;
   private LicenseManager2 licenseData;

   public final static FileFilter2 fileFilter;

   private static final String[] messages;

   static {
      // Decodes the message table: each block holds length-prefixed segments masked with XOR.
      String[] blocks = { "", "" };
      char[] firstLengths = { '\n', '\u0003' };
      int[] keys = { 100, 90 };
      char[] mask = { 35, 7, 107, 107, 69, 81, 85 };
      String[] table = new String[47];
      int count = 0;
      for (int block = 0; block < blocks.length; block++) {
         String data = blocks[block];
         int segmentLength = firstLengths[block];
         int pos = 0;
         while (true) {
            if (data.isEmpty()) {
               Arrays.fill(table, count, table.length, "");
               break;
            }
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
               chars[index] = (char) (chars[index] ^ (keys[block] ^ mask[index % 7]));
               index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= data.length()) {
               break;
            }
            segmentLength = data.charAt(pos);
            pos++;
         }
      }
      messages = table;
      product = AppProduct.MYSURVEYPROJECT;
      fileFilter = new FileHandle(messages[45]);
   }

    public LicenseManager2 getLicenseData() {
        return this.licenseData;
    }

   public void setLicenseData(LicenseManager2 licenseData) {
        this.licenseData = licenseData;
   }

   public LicenseGuard(Window parent, AppPaths appPaths, LaunchInfo launchInfo) {
      this.initialized = false;
      if (parent == null) {
         parent = new JFrame();
      }

      setInitialized(false);
      if (launchInfo.isLicenseRequired()) {
         Path path = launchInfo.getLicenseDir();
         File file = findLicenseFile(path.toFile());
         if (file == null) {
            String text = messages[37];
            text += messages[5];
            text += path;
            text += messages[39];
            text += messages[19];
            JOptionPane.showMessageDialog(parent, text, messages[33], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
            return;
         }

         this.licenseData = loadLicense(parent, file);
         if (this.licenseData == null) {
            return;
         }
         if (this.licenseData.getActivationCode() == null || !this.licenseData.getActivationCode().equals(launchInfo.getProjectId())) {
            String message = messages[16];
            message += messages[24];
            if (this.licenseData.getActivationCode() == null) {
               message += messages[12];
            } else {
               message += this.licenseData.getActivationCode();
               message += messages[30];
            }

            JOptionPane.showMessageDialog(parent, message, messages[23], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
            return;
         }

         License license = this.licenseData.getLicense();
         if (license.getLicenseText() != null && license.getLicenseText().getLicenseExpireDate() != null) {
            long licenseId = license.getLicenseText().getLicenseID();
            if (!license.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
               String message = messages[1];
               message += licenseId + messages[28] + messages[30] + messages[30];
               message += messages[2];
               JOptionPane.showMessageDialog(parent, message, messages[4], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
               return;
            } else {
               Date licenseExpireDate = license.getLicenseText().getLicenseExpireDate();
               int daysBetween = daysBetween(new Date(), licenseExpireDate);
               if (daysBetween <= 10L) {
                  if (daysBetween >= 0) {
                     String message = messages[20];
                     message += licenseId + messages[42] + messages[30] + messages[30];
                     if (daysBetween != 1) {
                        message += messages[40];
                        message += daysBetween;
                        message += messages[21];
                        message += messages[30];
                     } else {
                        message += messages[31];
                     }

                     JOptionPane.showMessageDialog(parent, message, messages[25], JOptionPane.WARNING_MESSAGE, ResourceLocator.getLogoIcon());
                  } else {
                     String message = messages[27];
                     message += licenseId + messages[9] + messages[30] + messages[30];
                     message += messages[22];
                     JOptionPane.showMessageDialog(parent, message, messages[26], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
                     return;
                  }
               }

               if (this.licenseData.getProductKey() == null
                        || this.licenseData.getProductKey().equals("")
                        || this.licenseData.getProductKey().equals(messages[7])) {
                   // NOOP
               } else {
                  String theHHIDUser = launchInfo.getHardwareId().substring(0, 2);
                  String volumeSerial = LicenseGuard.getVolumeSerial(launchInfo.getInstallPath());
                  if (volumeSerial == null || !this.licenseData.getProductKey().equals(volumeSerial)) {
                     String message = messages[44];
                     JOptionPane.showMessageDialog(parent, message += messages[43], messages[35], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
                     return;
                  }
               }

               if (this.licenseData.getRegisteredTo() != null
                        && !this.licenseData.getRegisteredTo().equals("")
                        && !this.licenseData.getRegisteredTo().equals(messages[3])) {
                  String user = appPaths.getDomainName();
                  if (user == null) {
                     user = "";
                  }

                  if (!this.licenseData.getRegisteredTo().equalsIgnoreCase(user)) {
                     String message = messages[18];
                     JOptionPane.showMessageDialog(parent, message + messages[10], messages[11], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
                     return;
                  }
               }

               if (this.licenseData.isOffline()) {
                  String invoiceNum = "";
                  PasswordDialog passwordDialog = new PasswordDialog(parent);
                  invoiceNum = passwordDialog.askPassword();
                  if (invoiceNum == null || invoiceNum.equals("")) {
                     return;
                  }

                  this.licenseData.setInvoiceId(invoiceNum);

               }
            }
         } else {
            String message = messages[8];
            message += messages[34];
            JOptionPane.showMessageDialog(parent, message, messages[13], JOptionPane.ERROR_MESSAGE, ResourceLocator.getLogoIcon());
            return;
         }
      }

      setInitialized(true);
      return;

   }

   public LicenseGuard(File file) {
      this.initialized = false;
      this.licenseData = loadLicense(null, file);
   }

   public int daysBetween(Date d1, Date d2) {
     return (int) Math.ceil((d2.getTime()-d1.getTime())/ 86400000d );
   }

   private static File findLicenseFile(File dir) {
      List<File> files = FileUtils2.listFiles(dir, fileFilter, false);
      return files.isEmpty() ? null : files.get(0);
   }

   public static LicenseManager2 loadLicense(Component component, File file) {
      License license = null;
      if (file != null) {
         try {
            String status = messages[14];
            String licenseString = FileUtils.readFileToString(file);
            LicenseParser parser = new LicenseParser(licenseString, product);
            license = parser.parse();
            if (license != null) {
               status = license.getActivationStatus().toString();
            }
            if (!status.equals(ActivationStatus.ACTIVATION_COMPLETED.toString())
                     && !status.equals(ActivationStatus
                              .ACTIVATION_NOT_REQUIRED.toString())) {
               String error = messages[17];
               error += status + messages[6];
               JOptionPane.showMessageDialog(component, error, messages[29], JOptionPane.ERROR_MESSAGE);
               return null;
            }
         } catch (IOException e) {
            String error = messages[46];
            JOptionPane.showMessageDialog(component, error, messages[32], JOptionPane.ERROR_MESSAGE);
            return null;
         } catch (Exception e) {
            String error = messages[36];
            error += Log.getStackTrace(e);
            JOptionPane.showMessageDialog(component, error, messages[15], JOptionPane.ERROR_MESSAGE);
            return null;
         }
      }

      LicenseManager2 lm2 = null;
      String act = LicenseParser.getField(license, LicenseField.PROJECTID.name());
      String typ = LicenseParser.getField(license, LicenseField.LICCODE.name());
      String usr = LicenseParser.getField(license, LicenseField.LICDNS.name());
      String key = LicenseParser.getField(license, LicenseField.LICHWID.name());
      String key2 = LicenseParser.getField(license, LicenseField.KEYSTRING.name());
      String sts = license.getValidationStatus().toString();
      LicenseText licenseText = license.getLicenseText();
      if (licenseText != null) {
         lm2 = new LicenseManager2(AppProduct.MYSURVEYPROJECT, license, file);
         lm2.setActivationCode(act);
         lm2.setOffline(typ.equalsIgnoreCase(messages[38])
                  || typ.equalsIgnoreCase(messages[41]));
         if (key != null) {
            lm2.setProductKey(key);
         }

         if (usr != null) {
            lm2.setRegisteredTo(usr);
         }

         lm2.setRegisteredEmail(padKey(key2));
      }

      LicenseParser.dispose(license, false);
      return lm2;
   }

   public static String padKey(String key) {
      if (key == null) {
         return null;
      } else {
         while(key.length() < 44 && !debug) {
            key = key + "";
         }

         return key;
      }
   }

   @Nullable
   public static String getVolumeSerial(Path path) {
      if (CollectionUtils.isEmpty(path)) {
         return null;
      } else {
         try {
            FileStore fileStore = Files.getFileStore(path.getRoot());
            if (fileStore == null) {
               return null;
            }

            String volumeSerial = fileStore.getAttribute(messages[0]).toString();
            if (volumeSerial == null) {
               return null;
            }

            String str = Integer.toHexString(Integer.parseInt(volumeSerial.trim()))
                        .toUpperCase();
            while(str.length() < 8 && !debug) {
               str = "" + str;
            }

            return str;
         } catch (IOException e) {
            Log.logger.error(e);
            return null;
         }
      }
   }

}
