/*
 * Locates, reads, checks and rewrites a product license kept on disk, and runs a startup check
 * that decides whether the application may continue. checkLicense calls loadLicense to work out
 * the license directory and the output and backup file paths, then readLicense to parse a license
 * from the local license file or the backup file, falling back to the output file, and then shows
 * warnings and the setup window as needed. readLicense fills shared state (currentType,
 * parsedType, savedType, ownerName, signature), and setLicenseType pushes the chosen type to
 * EditionManager. loadLicense must run before readLicense, because readLicense dereferences
 * backupFile and outputFile. A static initializer builds the string table that supplies messages,
 * file name endings and header markers.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager2 {
	public static final String productName;
	public static final String vendorName;
	public static final String licenseKeyPrefix;
	public static final String licenseHeader;
	private Component parentComponent = null;
	/**
	 * Passed to LicenseParser.applyLicense whenever readLicense or activateLicense applies a
	 * license.
	 */
	public boolean strictMode = true;
	private License license;
	private File licenseFile = null;
	private AppProduct appType;
	Distribution licenseType = Distribution.UNDEFINED;
	/**
	 * Starts true in loadLicense and is cleared only when the license directory cannot be created.
	 */
	private boolean dirReady = false;
	
	private File outputFile = null;
	
	private File backupFile = null;
	
	private String localFilePath = null;
	
	private String ownerName = "";
	
	private String ownerCompany = "";
	
	/**
	 * Type read from a file header; savedType is set by hasLocalLicense or setLicenseAndType;
	 * currentType is the type finally applied.
	 */
	private Distribution parsedType = null;
	
	private Distribution savedType = null;
	
	private Distribution currentType = null;
	
	/**
	 * Set true by readLicense once a license generation time has been compared with the build
	 * date; loadLicenseString resets it.
	 */
	private boolean validated = false;
	
	/**
	 * True when the license was generated after the build date, in which case readLicense trusts
	 * the type inside the license over the header.
	 */
	private boolean expiredFlag = false;
	
	/**
	 * Output file contents with the header removed by stripHeader.
	 */
	private String signature;
	
	private boolean offline = false;
	
	private String invoiceId = null;
	
	private String activationCode = null;
	
	private String productKey = null;
	
	private String registeredTo = null;
	
	private String registeredEmail = null;
	
	public void setLicense(License license) {
		this.license = license;
	}

	public License getLicense() {
		return this.license;
	}
	
	public void setLicenseFile(File fs) {
		this.licenseFile = fs;
	}

	public File getLicenseFile() {
		return this.licenseFile;
	}

	public AppProduct getAppType() {
		return this.appType;
	}

	public Distribution getLicenseType() {
		return licenseType;
	}

	/**
	 * Also updates EditionManager, so callers should use this setter rather than assigning the
	 * field.
	 */
	public void setLicenseType(Distribution eType) {
		this.licenseType = eType;
		EditionManager.setEdition(licenseType);
	}
	
	public boolean isDirReady() {
		return dirReady;
	}
	
	public File getOutputFile() {
		return outputFile;
	}

	public File getBackupFile() {
		return backupFile;
	}
	
	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerCompany() {
		return ownerCompany;
	}

	public Distribution getSavedType() {
		return savedType;
	}

	public Distribution getCurrentType() {
		return currentType;
	}

	public void setCurrentType(Distribution currentType) {
		this.currentType = currentType;
	}
	
	public boolean isValidated() {
		return validated;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public LicenseManager2(AppProduct appType, License license, File licenseFile) {
		this.appType = appType;
		this.license = license;
		this.licenseFile = licenseFile;
	}
	
	public LicenseManager2(AppProduct appType) {
		this.appType = appType;
	}
	
	/**
	 * Returns false when the context's check input fails, when the settings show the EULA not
	 * accepted, or when the license type ends up null or UNDEFINED; otherwise returns true.
	 * Missing, invalid or expired licenses force firstRun to true so the setup window opens.
	 */
	public boolean checkLicense(AppContext context, boolean firstRun) {
		JFrame j = new JFrame();
		boolean acceptedEULA = true;
		parentComponent = j;
		loadLicense(j, context);
		license = this.readLicense(j);
		if (license != null) {
			String licenseString = license.getLicenseString();
			if (licenseString == null) {
				licenseString = stringTable[11];
			} else if (licenseString.indexOf("") > -1) {
				licenseString = licenseString.substring(0, licenseString.indexOf("") + 1);
			}
			Log.logger.info(stringTable[53] + licenseString);
			// Returning here skips the setup window and the EULA check entirely.
			if (!CheckRunner.passes(context.getCheckInput())) {
				acceptedEULA = false;
				return acceptedEULA;
			}
			if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				// A valid license still forces setup when activation is required or no activation
				// days remain.
				if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0) { 
					firstRun = true;
					Log.logger.info(stringTable[20]);
					JOptionPane.showMessageDialog(j, Messages2.getString(stringTable[2]), 
							Messages2.getString(stringTable[25]), JOptionPane.WARNING_MESSAGE);
				}
			} else if (license.getValidationStatus() == null) {
				Log.logger.info(stringTable[0]);
				JOptionPane.showMessageDialog(j, Messages2.getString(stringTable[1]), 
						Messages2.getString(stringTable[54]), JOptionPane.ERROR_MESSAGE);
				firstRun = true;
			} else {
				String messageBuf;
				String titleString;
				if (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED || 
						license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
					SimpleDateFormat sdf = new SimpleDateFormat(stringTable[57]);
					String expireDate = sdf.format(license.getLicenseText().getLicenseExpireDate());
					messageBuf = Messages2.getString(stringTable[5]) + " " + expireDate + stringTable[60];
					titleString = Messages2.getString(stringTable[37]);
					Log.logger.info(stringTable[50] + expireDate);
				} else {
					messageBuf = Messages2.getString(stringTable[34]) + license.getValidationStatus() + "";
					titleString = Messages2.getString(stringTable[6]);
					Log.logger.info(messageBuf);	
				}
				Log.logger.info(stringTable[19]);
				messageBuf += Messages2.getString(stringTable[39]);
				JOptionPane.showMessageDialog(j, messageBuf, titleString, JOptionPane.WARNING_MESSAGE);
				firstRun = true;
			}
		} else {
			if (context.isFirstRun()) {
				firstRun = true;
			}
		}
		if (firstRun) {
			WindowHelper.showSetup(j, context);
		}
		// Read after the setup window so that an acceptance given there is counted.
		boolean newEULA = context.getSettings().isEulaAccepted();
		boolean notExpired = true;
		if (newEULA == false) {
			acceptedEULA = false;
		}
		// With no usable license type the check fails even if the EULA was accepted.
		if ((getLicenseType() == null) || (getLicenseType() == Distribution.UNDEFINED)) {
			notExpired = false;
		}
		if (!newEULA || !notExpired) {
			acceptedEULA = false;
			Log.logger.info(stringTable[48]);
		}
		return acceptedEULA;
	}
	
	/**
	 * Returns dirReady. The product MYSURVEYADMIN takes its prefix from the enum and skips the
	 * local license lookup; other products use the context's file name and get a suffix when a
	 * local license exists. The local licenseKeyPrefix hides the static field of the same name.
	 */
	public boolean loadLicense(Component parent, AppContext context) {
		parentComponent = parent;
		String fileSuffix = "";
		// Cleared first so a type from an earlier call does not survive; hasLocalLicense may set
		// it again.
		savedType = Distribution.UNDEFINED;
		String licenseKeyPrefix;
		Path allUserLicensePath = FileUtils2.allUsersLicensePath;
		Path licenseDirPath;
		switch (getAppType()) {
		case MYSURVEYADMIN:
			licenseKeyPrefix = AppProduct.MYSURVEYADMIN.getFilePrefix();
			licenseDirPath = context.getLicenseDirectory();
			break;
		default:
			licenseKeyPrefix = context.getLicenseFileName();
			licenseDirPath = context.getLicenseDirectory();
			if (this.hasLocalLicense(context)) {
				fileSuffix = stringTable[35];
			}
		}
		
		File qmlLicenseDir = licenseDirPath.toFile();
		dirReady = true;
		if (!qmlLicenseDir.exists()) {
			if (!qmlLicenseDir.mkdirs()) {
				JOptionPane.showMessageDialog(parent, Messages2.getString(stringTable[61]) + licenseDirPath, 
						Messages2.getString(stringTable[7]), JOptionPane.ERROR_MESSAGE);
				dirReady = false;
			}
		}
		
		// The paths are computed even when the directory could not be created; both files share
		// prefix and suffix and differ only in their ending.
		outputFile = licenseDirPath.resolve(licenseKeyPrefix + fileSuffix + stringTable[32]).toFile();
		backupFile = licenseDirPath.resolve(licenseKeyPrefix + fileSuffix + stringTable[41]).toFile();
		return isDirReady();
	}
	
	/**
	 * Uses the static fileSuffix, not the local one in loadLicense. As a side effect it records
	 * localFilePath and, when the file exists, sets savedType to EDFSTANDARD, which steers
	 * readLicense to the local branch when Distribution.isValid accepts it.
	 */
	public boolean hasLocalLicense(AppContext context) {
		boolean retValue = false;
		localFilePath = context.getLocalLicensePath() + fileSuffix;
		File myfile = new File(localFilePath);
		if (myfile.exists()) {
			savedType = Distribution.EDFSTANDARD;
			retValue = true;
		}
		return retValue;
	}

	/**
	 * Returns the parsed license or null. An IOException in the first block is only logged, and
	 * control falls through to the output-file fallback.
	 */
	public License readLicense(Component parent) {
		String licString = "";
		boolean diskLicenseExtracted = false;
		boolean localLicenseRead = false;
		this.ownerCompany = "";
		try {
			// Local branch: license text comes from the local file; an existing backup file can
			// override the type through its header, or replace the text when it has no header.
			if (Distribution.isValid(savedType)) {
				localLicenseRead = true;
				diskLicenseExtracted = true;
				this.ownerCompany = this.localFilePath;
				licString = FileUtils.readFileToString(new File(this.localFilePath));
				currentType = savedType;
				if (backupFile.exists()) {
					String fileString = FileUtils.readFileToString(backupFile);
					parsedType = Distribution.EDFSTANDARD;
					// When the header is present the local text is kept and only the type changes,
					// defaulting to EDFSTANDARD when the header type is invalid.
					if (fileString.startsWith(stringTable[21])) {
						parsedType = Distribution.fromHeader(fileString);
						if (!Distribution.isValid(parsedType)) {
							parsedType = Distribution.EDFSTANDARD;
						}
					} else {
						licString = fileString;
					}
					currentType = parsedType;
					Log.logger.info(stringTable[47] + currentType.getName()
					    + stringTable[14] + this.ownerCompany);
				}
			} else {
				parsedType = Distribution.UNDEFINED;
				this.ownerCompany = backupFile.getAbsolutePath();
				if (backupFile.exists()) {
					diskLicenseExtracted = true;
					String fileString = FileUtils.readFileToString(backupFile);
					if (fileString.startsWith(stringTable[21])) {
						parsedType = Distribution.fromHeader(fileString);
						// The license text starts four characters after the last header marker;
						// for a marker last found at index 10 the text begins at index 14, and a
						// file ending there yields an empty string and later a null license.
						int lastIndex = fileString.lastIndexOf(stringTable[21]);
						if (fileString.length() > lastIndex + 4) {
							licString = fileString.substring(lastIndex + 4);
						} else {
							licString = "";
						}
					} else {
						licString = fileString;
					}
					currentType = parsedType;
					Log.logger.info(stringTable[38] + currentType.getName()
							+ stringTable[28] + this.ownerCompany);
				}
			}
			// Reached only when a local or backup file was read; otherwise the output-file
			// fallback below runs.
			if (diskLicenseExtracted) {
				if (licString.startsWith("")) {
					// Space-separated tokens: with more than four tokens and the second matching a
					// table entry, the third and fourth become ownerName.
					String[] strA = licString.split(" ");
					if (strA.length > 4) {
						if (strA[1].equals(stringTable[51])) {
							this.ownerName = strA[2] + " " + strA[3];
						}
					}
				}
				if (licString.equals("")) {
					this.license = null;
				} else {
					this.license = new LicenseParser(licString, this.appType).parse(false);
					// The type check only applies to licenses read from the backup file
					if (!localLicenseRead) {
						Distribution extractedType = LicenseParser.getDistribution(this.license);
						if (extractedType != this.currentType) {
							if (extractedType != null) {
								Log.logger.error(stringTable[58] + currentType.getName()
										+ stringTable[15] + extractedType.getName() + "");
							} else {
								Log.logger.error(stringTable[52]);
							}
							if ((this.license != null) && (this.license.getLicenseText() != null)) {
								// When the embedded type differs from the header type, the license
								// generation time decides which wins; if the build date cannot be
								// parsed, the comparison uses the current time instead.
								Long lValue = this.license.getLicenseText().getLicenseGenerationDateTime();
								if (lValue != null) {
									Date licenseGenTime = new Date(lValue.longValue());
									Log.logger.error(stringTable[42] + licenseGenTime);
									Date dateGenTime = new Date();
									try {
										dateGenTime = DateFormatter.getBuildDateFormat().parse(buildDate);
									} catch (ParseException pe) {
										Log.logger.error(stringTable[23] + buildDate);
									}
									this.validated = true;
									if (licenseGenTime.compareTo(dateGenTime) > 0) {
										this.expiredFlag = true;
									} else {
										this.expiredFlag = false;
									}
								}
								// Generated after the build: the embedded type replaces the header
								// type and the backup is rewritten with it, unless licenseApplied
								// makes writeLicenseFile skip writing. Otherwise an information
								// dialog is shown and the header type stays.
								if (this.expiredFlag) {
									String titleString = Messages2.getString(stringTable[9]);
									JOptionPane.showMessageDialog(parent,
											MessageFormat.format(Messages2.getString(stringTable[10]), currentType, extractedType),
											titleString, JOptionPane.WARNING_MESSAGE, errorIcon);
									Log.logger.error(MessageFormat.format(stringTable[3], currentType, extractedType));
									currentType = extractedType;
									writeLicenseFile(backupFile, currentType.getName(), this.license.getLicenseString());
								} else {
									String titleString = Messages2.getString(stringTable[43]);
									JOptionPane.showMessageDialog(parent, Messages2.getString(stringTable[45]), titleString, 
											JOptionPane.INFORMATION_MESSAGE, errorIcon);
								}
							} else {
								Log.logger.error(stringTable[36] + licString);
							}
						}
					}
					if (outputFile.exists()) {
						signature = stripHeader(FileUtils.readFileToString(outputFile));
					}
				}
				// Without a license, a type taken from a local file is reset to UNDEFINED so the
				// edition falls back.
				if (this.license == null) {
					this.setLicense(null);
					if (this.savedType != Distribution.UNDEFINED) {
						this.savedType = Distribution.UNDEFINED;
						currentType = Distribution.UNDEFINED;
					}
					this.setLicenseType(currentType);
				} else {
					// The type is set before applyLicense so EditionManager already holds it.
					this.setLicenseType(currentType);
					LicenseParser.applyLicense(this.license, this.strictMode);
					this.setLicense(this.license);
				}
				return license;
			}
		} catch (IOException exct) {
			Log.logger.warn(exct);
		}
		// Fallback: the output file's header gives the type and the stripped text is decoded with
		// the validation key. If the file is absent, the license field is returned unchanged.
		try {
			if (outputFile.exists()) {
				String txString = FileUtils.readFileToString(outputFile);
				parsedType = Distribution.fromHeader(txString);
				currentType = parsedType;				
				signature = stripHeader(txString);
				Log.logger.info(stringTable[17] + currentType.getName() + stringTable[28] + this.outputFile);
				LicenseParser licParser = new LicenseParser(signature, 3, LicenseParser.validationKey, getAppType());
				license = licParser.decode();
				this.setLicenseType(currentType);
			}
			return license;
		} catch (IOException exct) {
			Log.logger.error(exct);
			return null;
		}
	}
	
	/**
	 * Sets all three type fields together and marks the license applied, which turns later
	 * writeLicenseFile calls into no-ops returning true.
	 */
	public void setLicenseAndType(License al, Distribution e) {
		license = al;
		savedType = e;
		currentType = e;
		parsedType = e;
		this.setLicenseType(e);
		this.licenseApplied = true;
	}
	
	private boolean licenseApplied;
	
	/**
	 * Overwrites the file with a header line for the type name followed by the license text.
	 * Returns true on success or when licenseApplied is set, and false after an error dialog when
	 * writing fails.
	 */
	public boolean writeLicenseFile(File outputFile, String newString, String license) {
		if (licenseApplied) {
			return true;
		}
		boolean retStatus = true;
		try(FileWriter f = new FileWriter(outputFile,false);) {
			PrintWriter p = new PrintWriter(f);
			p.println(formatHeader(newString));
			p.print(license);
			p.close();
			Log.logger.info(stringTable[44] + newString + stringTable[16] + outputFile.getAbsolutePath());
		} catch (IOException e1) {
			Log.logger.error(stringTable[4] + newString + stringTable[59] + outputFile.getAbsolutePath());
			Log.logger.error(e1);
			String message = Messages2.getString(stringTable[56]) + "\n" + outputFile.getAbsolutePath();
			String title = Messages2.getString(stringTable[55]);
			JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
			retStatus = false;
		}
		return retStatus;
	}
	
	/**
	 * Surrounds the type name with two table entries; readLicense reads it back with
	 * Distribution.fromHeader.
	 */
	public static String formatHeader(String licenseType) {
		return stringTable[12] + licenseType + stringTable[40];
	}
	
	/**
	 * Returns the text from the end of a fixed prefix length up to the first later marker; with a
	 * prefix length of 5 and the marker at 12, characters 5 to 11 are returned. If the marker is
	 * absent, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public static String extractPayload(String inString) {
		int postProductStringPos = stringTable[49].length();
		int preExpirationPos = inString.indexOf(stringTable[33], postProductStringPos);
		return inString.substring(postProductStringPos, preExpirationPos);
	}

	/**
	 * Returns "" for null. Input starting with one marker loses everything up to four characters
	 * past the last header marker, giving "" when nothing follows; other input is returned as is.
	 */
	public String stripHeader(String licenseProlog) {
		String retVal = "";
		if (licenseProlog == null) {
			return retVal;
		}
		if (licenseProlog.startsWith(stringTable[63])) {
			int lastIndex = licenseProlog.lastIndexOf(stringTable[21]);
			if (licenseProlog.length() > lastIndex + 4) {
				retVal = licenseProlog.substring(lastIndex + 4);
			}
		} else {
			retVal = licenseProlog;
		}
		return retVal;
	}
	
	public boolean isOffline() {
		return offline;
	}
	
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	
	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}
	
	public String getRegisteredTo() {
		return registeredTo;
	}

	public void setRegisteredTo(String registeredTo) {
		this.registeredTo = registeredTo;
	}
	
	public String getRegisteredEmail() {
		return registeredEmail;
	}

	public void setRegisteredEmail(String registeredEmail) {
		this.registeredEmail = registeredEmail;
	}
	
	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}
	
	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceID) {
		this.invoiceId = invoiceID;
	}
	
	/**
	 * Returns "" when there is no license, no license text, a null field, or a field the switch
	 * does not handle.
	 */
	public String getUserInfo(UserField uField) {
		if (this.license == null) {
			return "";
		}
		LicenseText uText = this.license.getLicenseText();
		if (uText == null) {
			return "";
		}
		switch (uField) {
		case USER_NAME:
			return uText.getUserFullName() != null ? uText.getUserFullName() : "";
		case USER_MAIL:
			return uText.getUserEMail() != null ? uText.getUserEMail() : "";
		case USER_COMPANY:
			return uText.getUserCompany() != null ? uText.getUserCompany() : "";
		}
		return "";
	}

	/**
	 * Filled once by the static initializer below; other members read entries by fixed index.
	 */
	private static final String[] stringTable;
	private static String fileSuffix;
	private static String buildDate;
	private static Icon errorIcon;

	/**
	 * Decodes the trimmed string without storing the result in the license field, and resets
	 * validated and currentType. A null argument throws NullPointerException at trim.
	 */
	public License loadLicenseString(String licenseString) {
		validated = false;
		currentType = Distribution.UNDEFINED;
		licenseString = licenseString.trim();
		LicenseParser licParser = new LicenseParser(licenseString, 3, LicenseParser.validationKey, getAppType());
		License license = licParser.decode();
		return license;
	}
	
	/**
	 * Runs auto-activation and continues only when activation completed or is not required.
	 * setLicense(l) makes the license field refer to the activated license, so the later uses of
	 * this.license see it.
	 */
	public void activateLicense() {
		License l = getLicense();
		if (l != null) {
			l = LicenseValidator.autoActivate(l);
			if (l.isActivationCompleted() || !l.isActivationRequired()) {
				setLicense(l);
				Distribution extractedType = LicenseParser.getDistribution(getLicense());
				// On a type mismatch the type embedded in the license wins over the current type.
				if (extractedType != getCurrentType()) {
					String message = stringTable[29] + getCurrentType().getName()
							+ stringTable[46] + extractedType.getName() + "";
					Log.logger.error(message);
					Log.logger.error(stringTable[22] + extractedType.getName());
					setCurrentType(extractedType);
				}
			    setLicenseType(getCurrentType());
			    // The real license string is written to the backup only when activation completed;
			    // otherwise a table entry is written.
			    String licenseString = stringTable[24];
			    if (license.isActivationCompleted()) {
			    	licenseString = this.license.getLicenseString();
			    }
				writeLicenseFile(getBackupFile(), getCurrentType().getName(), licenseString);
				LicenseParser.applyLicense(this.license, this.strictMode);
			}
		}
	}
	
	static {
		// Decodes the string table from two encoded blobs of length-prefixed chunks
		final String[] sT = new String[64];
		int sTi = 0;
		String string = "";
		int length = string.length();
		int skip = 21;
		int index = -1;
		int key = 121;
		boolean secondBlob = false;
		while (true) {
			if (string.isEmpty()) {
				Arrays.fill(sT, sTi, sT.length, "");
				break;
			}
			index++;
			// Each chunk is the next skip characters after its one-character length prefix; index
			// starts at -1 so the first chunk begins at 0.
			char[] chars = string.substring(index, index + skip).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 46;
					break;
				}
				// Each character is XORed with the key XORed with a mask that cycles over seven
				// values by position; for key 121 and position 0 the combined value is 121 ^ 49 =
				// 72.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			sT[sTi++] = new String(chars).intern();
			index += skip;
			// After a chunk of 21 characters starting at 0, index is 21 and the character there
			// gives the next chunk's length; the increment at the loop top then skips it.
			if (index < length) {
				skip = string.charAt(index);
				continue;
			}
			// When the first blob is used up, decoding restarts on the second blob with its own
			// key and first chunk length; the loop ends after the second.
			if (secondBlob) {
				break;
			}
			secondBlob = true;
			string = "";
			length = string.length();
			skip = 10;
			index = -1;
			key = 77;
		}
		// The public constants and static settings are taken from fixed indexes only after the
		// whole table is filled.
		stringTable = sT;
		vendorName = stringTable[62];
		licenseHeader = stringTable[30];
		productName = stringTable[13];
		licenseKeyPrefix = stringTable[31];
		fileSuffix = stringTable[26];
		buildDate = stringTable[27];
		errorIcon = IconLoader.loadIcon(stringTable[18], stringTable[8], 24);
	}
}
