/*
 * Static helpers that act on one Document4 item for a CalendarFrame or AppContext4: opening an
 * editor window, deleting its files, writing it to a user-chosen file, or deleting the document
 * after confirmation. Editing and deleting first ask the controller's findItems about the item,
 * and any non-empty result ends the action with an information dialog. Message texts and titles
 * come from the strings table, which the static initializer fills once when the class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ItemActions {
	public ItemActions() {
	}

	/**
	 * Opens a StationEditor only when findItems(item, true, true) returns an empty collection;
	 * otherwise shows an information message (type 1) and returns.
	 */
	public static void editItem(CalendarFrame theFrame, Document4 item) {
		AppContext4 ctrl = theFrame.getController();
		if (ctrl.findItems(item, true, true).size() > 0) {
			JOptionPane pane = new JOptionPane();
			JOptionPane.showMessageDialog(theFrame, strings[7], strings[0], 1);
			return;
		}
		StationEditor editor = new StationEditor(ctrl, item);
		editor.setVisible(true);
		editor.pack();
	}

	public static void showEditor(AppContext4 theCtrl, Document4 itm) {
		EntryListFrame editor = new EntryListFrame(theCtrl, itm);
		editor.setVisible(true);
		editor.pack();
	}

	public static void removeItem(AppContext4 theCtrl, Document4 item) {
		// Deletes whatever lies at the controller's path for the item; the document object itself
		// is not touched here.
		theCtrl.deleteFiles(theCtrl.pathFor(item), true);
	}

	public static void exportItem(CalendarFrame theFrame, Document4 item) {
		String[] fList = Document4.getDefaults();
		FileChooser destDlg = new FileChooser();
		destDlg.setDialogTitle(Messages.format(strings[15], new Object[]{}));
		destDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		destDlg.setAcceptAllFileFilterUsed(false);
		destDlg.addChoosableFileFilter(theFrame.secondFileFilter);
		destDlg.setFileFilter(theFrame.secondFileFilter);
		// Pre-selects the item's own file, resolved to an absolute path, so the dialog opens on
		// it.
		File srcFile=new File(item.getPath());
		File f = srcFile.getAbsoluteFile();
		destDlg.setSelectedFile(f);
		int okd = destDlg.showDialog(theFrame, Messages.format(strings[6], new Object[]{}));
		if (okd == FileChooser.APPROVE_OPTION) {
			// The fixed suffix from the table is always appended, so choosing "x" writes to "x"
			// plus that suffix.
			String fName = destDlg.getSelectedFile().getAbsolutePath() + strings[2];
			// try-with-resources closes the stream even when write throws.
			try (FileOutputStream dest = new FileOutputStream(fName)) {
				item.write(new StreamWriter(dest), strings[16], strings[9], null, false, null);
				System.out.println(strings[5]);
			} catch (Exception iox) {
				Log.logger.error(strings[14] + Log.describe(iox));
			}
			destDlg.setVisible(true);
		}
	}

	public static void deleteItem(CalendarFrame theFrame, Document4 item) {
		AppContext4 ctrl = theFrame.getController();
		// A match here blocks deletion outright before any confirmation is asked.
		if (ctrl.findItems(item, true, false).size() > 0) {
			JOptionPane pane = new JOptionPane();
			JOptionPane.showMessageDialog(theFrame, strings[8], strings[1], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int ok = JOptionPane.showConfirmDialog(theFrame, strings[4], strings[11], JOptionPane.YES_NO_OPTION);
		if (ok == JOptionPane.YES_OPTION) {
			// After the first yes, a non-empty result with both flags false asks a second
			// confirmation naming the item's path; with no match the document is deleted directly.
			if (ctrl.findItems(item, false, false).size() > 0) {
				ok = JOptionPane.showConfirmDialog(theFrame,
						strings[13] + item.getPath() + strings[10] + strings[12],
						strings[3], JOptionPane.YES_NO_OPTION);
				if (ok == JOptionPane.YES_OPTION) {
					ctrl.deleteDocument(item);
				}
			} else {
				ctrl.deleteDocument(item);
			}
		}
	}

	/**
	 * Filled once by the static initializer; every slot is non-null afterwards.
	 */
	private static final String[] strings;

	// Decodes the string table: two encoded blocks, each made of length-prefixed chunks
	// whose characters are XORed with the block key and a rotating table value.
	static {
		String[] decoded = new String[17];
		int decodedIndex = 0;
		String marker = "";
		int chunkStart = marker.length();
		char step = (char) 11;
		int index = -1;
		int currentState = 4;
		boolean secondBlock = false;
		while (true) {
			if (marker.isEmpty()) {
				// Pads the slots not yet decoded so no entry is left null.
				Arrays.fill(decoded, decodedIndex, decoded.length, "");
				break;
			}
			index += 1;
			String columnChunk = marker.substring(index, index + step);
			char[] charBuffer = columnChunk.toCharArray();
			int l = charBuffer.length;
			int charPosition = 0;
			do {
				int mix;
				switch (charPosition % 7) {
					case 0:
						mix = 67;
						break;
					case 1:
						mix = 9;
						break;
					case 2:
						mix = 4;
						break;
					case 3:
						mix = 125;
						break;
					case 4:
						mix = 96;
						break;
					case 5:
						mix = 6;
						break;
					default:
						mix = 115;
						break;
				}
				// Each char is XORed with the block key combined with a value chosen by its
				// position modulo 7, so the pattern repeats every seven chars.
				charBuffer[charPosition] = (char) (charBuffer[charPosition] ^ (currentState ^ mix));
				charPosition++;
			} while (charPosition < l);
			String newString = new String(charBuffer).intern();
			decoded[decodedIndex] = newString;
			decodedIndex += 1;
			// Moves index onto the char after the chunk, which holds the next chunk's length; e.g.
			// with step 11, the chunk spans 0 to 10, index becomes 11, and the next chunk starts
			// at 12.
			index += step;
			if (index < chunkStart) {
				step = marker.charAt(index);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// Switches to the second block with its own first length and key; secondBlock stops
			// decoding after it.
			marker = "";
			chunkStart = marker.length();
			step = '"';
			index = -1;
			currentState = 81;
			secondBlock = true;
		}
		strings = decoded;
	}

}
