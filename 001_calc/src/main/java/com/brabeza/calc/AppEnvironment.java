/*
 * Holds application-wide static settings for a Swing program: a UI scale factor, a font chosen for
 * the default locale and pushed into the UIManager defaults, and the help, backup, resource and
 * settings paths built from MainFrame.getBaseDir and AppSettings properties. Every string constant
 * comes from the strings table, which class initialization builds by passing each literal through
 * toXoredChars and then fromXoredChars. initLookAndFeel must run before isSupportedLocale can find
 * anything, because it is what fills supportedLocales, and getFont returns null until applyFonts
 * has run. restoreState copies the excluded ids and the disabled flag from a Query, and the static
 * helpers cover exporting through a save dialog, opening URLs and checking a license file through
 * LicenseFile and LicenseGate.
 */
package com.brabeza.calc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import net.roydesign.mac.MRJAdapter;

import com.brabeza.ExportException;
import com.brabeza.Query;

	/**
	* <p>Environmental settings</p>
	*
	*/
public class AppEnvironment implements StateRestorable{

	// Variables, constants

	public final static Color lightGray = Color.lightGray;

	public final static Color blue = Color.blue;

	/**
	 * Set only by applyFonts, so it stays null until that method has run.
	 */
	private static Font font=null;

	/**
	 * Multiplier used by applyScale. It starts at 1, and initLookAndFeel sets it to 1.2 when
	 * getFlagValue is nonzero.
	 */
	private static float scale=1f;

	/**
	 * Folder name that getHelpPath puts between the help root and the locale folder. It always
	 * ends with the file separator.
	 */
	private final static String docsDirName = fromXoredChars(toXoredChars(""))+AppSettings.fileSeparator;

	/**
	 * Filled by initLookAndFeel, which appends the six locales without clearing the vector first.
	 */
	private static Vector supportedLocales=new Vector();

	/**
	 * Ids for which isNotExcluded returns false. restoreState replaces the whole list.
	 */
	private static ArrayList excludedIds=new ArrayList();

	private static boolean disabled=false;


	/**
	 * Has 81 entries, used by index 0 to 80 across the class, so an index past 80 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String []strings={
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars(""))
	};


	// Methods


	/**
	 * @return float
	 */
	public static float getScale() {
            return scale;
	}

	/**
	 * @param fontScale
	 */
	protected static void setScale(float fontScale) {
            scale = fontScale;
	}

	/**
	 * @param value
	 * @return float
	 */
	public static float applyScale(float value) {
            // With scale at 1.2, applyScale(10f) returns 12f.
            return value * scale;
	}

	/**
	 * @param path
	 * @return java.lang.String
	 */
	public static String parentPath(String path, boolean append) {
            // With no separator in the path, lastIndexOf gives -1 and substring(0, -1) throws, so
            // the catch returns "". A null path ends the same way. With "/" as separator,
            // parentPath("a/b/c", true) gives "a/b/".
            try {
                int pos = path.lastIndexOf(AppSettings.fileSeparator);
                String appendStr = (append) ? AppSettings.fileSeparator : "";
                return path.substring(0, pos)+appendStr;
            } catch(Exception ex) {
                return "";
            }
	}

	/**
	 * @param path
	 * @return java.lang.String
	 */
	public static String getBaseName(String path) {
            String baseName = "";
            // A path with no separator gives "", even when the path itself is a plain name.
            int pos = path.lastIndexOf(AppSettings.fileSeparator);
            if (pos==-1) {
                return baseName;
            }
            baseName = path.substring(pos+1, path.length());
            while(baseName.endsWith("")) {
                baseName = baseName.substring(0, baseName.length()-1);
                if (AppSettings.retryCount!=0) {
                    return baseName;
                }
            }
            return baseName;
	}

	/**
	 * @param label
	 * @param alActionListener
	 * @return javax.swing.JButton
	 */
	public static JButton createButton(String label, ActionListener alActionListener) {
            // Setting the action command to the label lets one shared listener tell buttons apart
            // through getActionCommand.
            JButton button = new JButton(label);
            button.setActionCommand(label);
            button.addActionListener(alActionListener);
            return button;
	}

	/**
	 * @return java.awt.Component
	 */
	public static Component createSmallHorizontalStrut() {
		return createHorizontalStrut(5);
	}

	/**
	 * @param width
	 * @return java.awt.Component
	 */
	public static Component createHorizontalStrut(int width) {
		// The rigid area has zero height, so it adds horizontal space only.
		return Box.createRigidArea(new Dimension(width, 0));
	}

	/**
	 * @return java.awt.Component
	 */
	public static Component createLargeVerticalStrut() {
		return createVerticalStrut(10);
	}

	/**
	 * @param height
	 * @return java.awt.Component
	 */
	public static Component createVerticalStrut(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	/**
	 * @return java.lang.String
	 */
	public static String getAppDir() {
		return "" + MainFrame.getBaseDir() + strings[65];
	}

	/**
	 * @return java.lang.String
	 */
	public static String getBackupDir() {
            return MainFrame.getBaseDir() + strings[69];
	}

	/**
	 * @return java.lang.String
	 */
	public static String getHelpPath() {
            // Locales that match none of the branches below keep the strings[4] folder. Both
            // first-language variants and the alternate map to strings[10], and both
            // second-language variants map to strings[7].
            String locale = strings[4];
            String helpPath = AppSettings.getProperty(strings[8]);
            // pick the documentation folder for the current language
            Locale defloc = Locale.getDefault();
            if (defloc.equals(LocaleIds.firstLanguage)) {
                locale = strings[10];
            } else if (defloc.equals(LocaleIds.firstLanguageVariant)) {
                locale = strings[10];
            } else if (defloc.equals(LocaleIds.secondLanguage)) {
                locale = strings[7];
            } else if (defloc.equals(LocaleIds.secondLanguageVariant)) {
                locale = strings[7];
            } else if (defloc.equals(LocaleIds.thirdLanguage)) {
                locale = strings[6];
            }else if (defloc.equals(LocaleIds.firstLanguageAlternate)) {
                locale = strings[10];
            }
            // ensure appropriate number of slashes
            String lead="";
            // Adds a separator only when the configured root lacks one, so the root and
            // docsDirName are joined by exactly one.
            if (!helpPath.endsWith(AppSettings.fileSeparator)) {
                lead = AppSettings.fileSeparator;
            }
            String docsDir = lead + docsDirName;
            // The result is the prefix, the root, the docs folder, the locale folder and then
            // strings[9], and it always ends with a separator.
            return strings[5]+helpPath+docsDir+locale+AppSettings.fileSeparator+strings[9]+AppSettings.fileSeparator;
	}

	/**
	 * @return java.lang.String
	 */
	public static String getResourcePath() {
            // try new location first
            File backupFile = new File(AppSettings.ensureDirectory()+strings[3]);
            // Prefers the file under AppSettings.ensureDirectory(). Otherwise it returns the
            // backup-directory path without checking that this file exists.
            if (backupFile.exists()) {
                return backupFile.getPath();
            }
            // if not found, try old location
            return getBackupDir()+strings[3];

	}

	/**
	 * @return java.lang.String
	 */
	public static String getSettingsPath() {
            return getBackupDir()+strings[0];
	}

	/**
	 * @return boolean
	 */
	public static boolean canReadSettings() {
            boolean result=true;
            try {
                // Any failure to open the file, including a missing file, makes canReadSettings
                // return false.
                FileReader fr = new FileReader(getSettingsPath());
                fr.close();
            } catch(Exception ex) {
                result=false;
            }
            return result;
	}

	/**
	 * @param value
	 * @return boolean
	 */
	public static boolean isNotExcluded(int value) {
            // The int is autoboxed to Integer, so it matches Integer elements of the list.
            return !excludedIds.contains(value);
	}

	/**
	 * @return boolean
	 */
	public static boolean isDisabled() {
            return disabled;
	}

	/**
	 * @param query
	 */
	public void restoreState(Query query) {
            // Resets to the defaults first, so a null query leaves no excluded ids and the flag
            // set to false.
            excludedIds.clear();
            disabled=false;
            if (query!=null) {
                excludedIds=query.getExcludedIds();
                disabled=query.isDisabled();
            }
	}

	public static void exportFile() {
		// create file choose dialog
		JFileChooser dlg = new JFileChooser();
		// create extension filter for format

		ExtensionFileFilter fileFilter = new OptionDescriptor();

		// set current dir
		String currDir = AppSettings.get(strings[78]);
		// The last used location is kept under strings[78]. It is applied only when it is present
		// and non-empty.
		if (currDir!=null&&currDir.length()>0) {
			dlg.setCurrentDirectory(new File(currDir));
		}
		// set standard filefilter
		dlg.setFileFilter(fileFilter);
		// display dialog
		if (dlg.showSaveDialog(null)!=JFileChooser.APPROVE_OPTION) {
			// A cancelled dialog returns before any setting is stored or any file is written.
			return;
		}
		String filePath = dlg.getSelectedFile().getAbsolutePath();
		// store current dir
		AppSettings.set(strings[78], dlg.getSelectedFile().getPath());
		if (AppSettings.retryCount!=0) {
			return;
		}
		// add the extension if it is missing
		if (!fileFilter.matchesExtension(filePath)) {
			filePath+=fileFilter.primaryExtension();
		}
		// try to save the file
		if (MainFrame.getProject()!=null) {
			MainFrame.prepareExport();
			try {
				MainFrame.prepareExport();
				MainFrame.getProject().export(filePath);
				MessageDialogs.info(Strings.localize(strings[77])+filePath);
			} catch (ExportException ex) {
				// On ExportException the method reports the error and returns before setExported,
				// so the project is not marked as exported.
				MessageDialogs.show(30, Strings.localize(strings[79]));
				return;
			}
			MainFrame.setExported(true);
		}
	}


	/**
	 * Copies the message one character at a time and puts strings[66] in place of each space. A
	 * null message throws NullPointerException.
	 */
	public static String encodeSpaces(String message) {
		StringBuffer sb=new StringBuffer();
		int count=message.length();
		char nextChar;
		for (int i=0;i<count;i++) {
			nextChar=message.charAt(i);
			if (nextChar==' ') {
				sb.append(strings[66]);
				if (AppSettings.retryCount!=0) {
					sb.append(nextChar);
				}
			} else {
				sb.append(nextChar);
			}
		}
		return sb.toString();
	}

	public static boolean openUrl(String url) {
		// On macOS it tries MRJAdapter first, and on IOException it logs the error, shows it and
		// returns false. Other platforms go straight to BrowserLauncher.
		if (isMacOs()) {
			try {
				MRJAdapter.openURL(url);
				return true;
			} catch (IOException ex) {
				ex.printStackTrace();
				MessageDialogs.log(
                    20,
                    strings[68]);
				MessageDialogs.showError(
                    Strings.localize(strings[68])+strings[67]+ex.getMessage());
				if (AppSettings.retryCount==0) {
					return false;
				}
			}
		}
		try {
			BrowserLauncher.a(url);
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			MessageDialogs.log(
                20,
                strings[68]);
			MessageDialogs.showError(
                Strings.localize(strings[68])+strings[67]+ex.getMessage());
			return false;
		}
	}

	/**
	 * Sets a flag for each failure: 4 when registration is requested, 1 when there is no license
	 * file, 2 when the license is invalid, 3 when it has expired and 7 when it is outdated. It
	 * returns true only for a valid, unexpired license that is not outdated. In every other case
	 * it returns LicenseGate.handle(flag) when needCheckDate is true, and false otherwise.
	 */
	static boolean checkRegistration(
        boolean showRegistration,
        int minLicense,
        boolean needCheckDate) {
		int flag;
		if (showRegistration) {
			flag=4;
			if (AppSettings.retryCount==0) {
				return (needCheckDate) ?
                    LicenseGate.handle(flag):
                    false;
			}
		}
		if (!LicenseFile.exists(AppEnvironment.getResourcePath())) {
			flag=1;
			if (AppSettings.retryCount==0) {
				return (needCheckDate) ?
                    LicenseGate.handle(flag):
                    false;
			}
		}
		String xml="";
		// A read failure is swallowed and leaves xml as "", which then goes to isValid.
		try {
			//create license string from file
			xml=LicenseFile.read(AppEnvironment.getResourcePath());
		} catch (Exception ex) {

		}
		if (!LicenseFile.isValid(xml, minLicense)) {

			flag=2;
		} else {

			if (LicenseFile.hasExpired(xml)) {
				flag=3;
				if (AppSettings.retryCount==0) {
					return (needCheckDate) ?
                        LicenseGate.handle(flag):
                        false;
				}
			}
			if (!LicenseFile.isOutdated(xml)) {
				return true;
			} else {
				flag=7;
				if (AppSettings.retryCount!=0) {
					return true;
				}
			}
		}
		return (needCheckDate) ?
            LicenseGate.handle(flag):
            false;
	}

	public static int getFlagValue() {
		// Returns 0 when the strings[80] property equals "" and 1 otherwise. initLookAndFeel uses
		// this to choose between setting the look and feel and setting the scale.
		if (AppSettings.getProperty(strings[80]).equals("")) {
			return 0;
		}
		return 1;
	}

	public static boolean isMacOs() {
		// Compares the lower-cased property value with a prefix, so differences in case do not
		// matter.
		return
            AppSettings.getProperty(strings[2]).toLowerCase()
                .startsWith(strings[1]);
	}

	public static boolean isSystemLookAndFeel() {
		if (isMacOs()) {
			// True only on macOS, and only when the installed look-and-feel class is the system
			// one.
			return UIManager.getSystemLookAndFeelClassName().equals(
				UIManager.getLookAndFeel().getClass().getName());
		}
		return false;
	}

	static String readLocaleSetting() {
		// Reads at most 80 characters. An empty file makes read return -1, the String constructor
		// then throws, and the catch returns "".
		char [] result=new char[80];
		FileReader fr;
		try {
			fr=new FileReader(strings[64]);
			int num=fr.read(result);
			fr.close();
			return new String(result, 0, num).trim();
		} catch (Exception ex) {}
		return "";
	}

	static void initLookAndFeel() {
		// When the flag is 0, it installs the look and feel and sets the default locale from the
		// locale file. Otherwise it only sets the scale to 1.2.
		AppSettings.setProperty(strings[71], strings[73]);
		if (getFlagValue()==0) {
			try {
				UIManager.setLookAndFeel(MainFrame.getLookAndFeelClass());
				String language=readLocaleSetting();
				if (language.compareTo(strings[74])==0) {
					Locale.setDefault(LocaleIds.firstLanguage);
				} else if (language.compareTo(strings[72])==0) {
					Locale.setDefault(LocaleIds.secondLanguage);
				} else if (language.compareTo(strings[75])==0) {
					Locale.setDefault(LocaleIds.thirdLanguage);
				} else {
					// Input matching none of the three known values leaves the current default
					// locale as it is.
					Locale.setDefault(Locale.getDefault());
				}
			} catch (Exception ex) {
				// If setLookAndFeel throws, the locale file is never read and only the message is
				// shown.
				MessageDialogs.showError(ex.getMessage());
			}
		} else {
			setScale(1.2f);
		}
		// allowed languages
		supportedLocales.add(LocaleIds.firstLanguageVariant);
		// These additions run on every call, after either branch above, so isSupportedLocale works
		// the same whichever path ran.
		supportedLocales.add(LocaleIds.firstLanguage);
		supportedLocales.add(LocaleIds.firstLanguageAlternate);
		supportedLocales.add(LocaleIds.secondLanguage);
		supportedLocales.add(LocaleIds.secondLanguageVariant);
		supportedLocales.add(LocaleIds.thirdLanguage);
		if (isMacOs()) {
			AppSettings.setProperty(strings[76], strings[70]);
		}
	}

	public static boolean isSupportedLocale() {
		return supportedLocales.contains(Locale.getDefault());
	}

	static void applyFonts(MainFrame frame) {
		Locale locale = Locale.getDefault();
		// The base size is read from the strings[27] default before that same key is overwritten
		// below, so the size carries over from the earlier font.
		Font baseFont = (Font)UIManager.get(strings[27]);
		try {
			// Starts from strings[16] and falls back to strings[52] only if the Font constructor
			// throws.
			font = new Font(strings[16], Font.PLAIN, baseFont.getSize());
		} catch (Exception ex) {
			font = new Font(strings[52], Font.PLAIN, baseFont.getSize());
		}
		// Family names are listed with Locale.US, so they compare against the English names in the
		// lists below.
		String []fontNames=
            GraphicsEnvironment
                .getLocalGraphicsEnvironment()
                    .getAvailableFontFamilyNames(
                        Locale.US);
		String [] preferredFonts;
		if ( locale.equals(LocaleIds.firstFontLocale) ||
             locale.equals(LocaleIds.firstFontLocaleVariant) ){
			// Each locale group's list starts with strings[16], and the loop below takes the first
			// entry that is installed.
			preferredFonts=new String[] {
				strings[16],
				strings[15],
				strings[23],
				strings[21]
			};
		} else if (
            locale.equals(LocaleIds.secondFontLocale) ||
            locale.equals(LocaleIds.secondFontLocaleVariant) ||
            locale.equals(LocaleIds.secondFontLocaleAlternate)) {
			preferredFonts=new String[] {
			strings[16],
			strings[42],
			strings[47],
			strings[30]
			};
		} else if (locale.equals(LocaleIds.thirdFontLocale) ||
                   locale.equals(LocaleIds.thirdFontLocaleVariant)) {
			preferredFonts=new String[] {
			strings[16],
			strings[38],
			strings[41],
			strings[17]
			};
		} else if (locale.equals(LocaleIds.fourthFontLocale) ||
                   locale.equals(LocaleIds.fourthFontLocaleVariant)) {
			preferredFonts=new String[] {
						strings[16],
						strings[35],
						strings[55],
						strings[13]
						};
			if (AppSettings.retryCount!=0) {
				preferredFonts=new String[] {
					strings[16],
					strings[52]};
			}
		} else {
			// Locales outside the known groups try only strings[16] and then strings[52].
			preferredFonts = new String[] {strings[16],  strings[52]};
		}
		for (int i=0,maxi=preferredFonts.length;i<maxi;i++) {
			String fontName = preferredFonts[i];
			// flag to exit
			if (AppSettings.retryCount!=0) {
				break;
			}
			// When no preferred family is installed, font keeps the starting value chosen above.
			if (Strings.indexOf(
                      fontNames,
                      fontName)>-1) {
				font = new Font(fontName, Font.PLAIN, baseFont.getSize());
				break;
			}
		}
		// The same font is written under 39 UIManager keys, so components created afterwards share
		// one face and size.
		UIManager.put(strings[28], font);
		UIManager.put(strings[33], font);
		UIManager.put(strings[49], font);
		UIManager.put(strings[27], font);
		UIManager.put(strings[37], font);
		UIManager.put(strings[51], font);
		UIManager.put(strings[12], font);
		UIManager.put(strings[56], font);
		UIManager.put(strings[53], font);
		UIManager.put(strings[58], font);
		UIManager.put(strings[22], font);
		UIManager.put(strings[24], font);
		UIManager.put(strings[43], font);
		UIManager.put(strings[34], font);
		UIManager.put(strings[39], font);
		UIManager.put(strings[31], font);
		UIManager.put(strings[59], font);
		UIManager.put(strings[19], font);
		UIManager.put(strings[45], font);
		UIManager.put(strings[54], font);
		UIManager.put(strings[32], font);
		UIManager.put(strings[50], font);
		UIManager.put(strings[14], font);
		UIManager.put(strings[29], font);
		UIManager.put(strings[18], font);
		UIManager.put(strings[40], font);
		UIManager.put(strings[36], font);
		UIManager.put(strings[44], font);
		UIManager.put(strings[48], font);
		UIManager.put(strings[63], font);
		UIManager.put(strings[46], font);
		UIManager.put(strings[11], font);
		UIManager.put(strings[61], font);
		UIManager.put(strings[26], font);
		UIManager.put(strings[20], font);
		UIManager.put(strings[25], font);
		UIManager.put(strings[62], font);
		UIManager.put(strings[60], font);
		UIManager.put(strings[57], font);
		// apply font to main frame
		frame.setFont(font);
		// Passes the chosen family name to Query as well.
		Query.setFontName(font.getName());
	}

	public static Font getFont() {
		return font;
	}

	/**
	 * @param value
	 * @return char[]
	 */
	private static char[] toXoredChars(String value) {
		// single characters get an extra mask
			char [] result=value.toCharArray();
			// An empty array comes back unchanged, a single character is XORed with 43, and longer
			// input is returned as it is.
			if (result.length<2) {
				if (result.length==0) {
					return result;
				}
				result[0]^=43;
			}
		return result;
	}

	/**
	 * @param result
	 * @return java.lang.String
	 */
	private static String fromXoredChars(char[] result) {
		// unmask every character with a five-byte rotating key

		for (int i=0, maxi=result.length;i<maxi;i++) {
			result[i]^=
				(((i%5)==0)?120:
					(((i%5)==1)?33:
					(((i%5)==2)?105:
					(((i%5)==3)?32:43))));
		}

		// fromXoredChars changes the passed array in place. intern makes equal results share one
		// String instance.
		return new String(result).intern();
	}

}
