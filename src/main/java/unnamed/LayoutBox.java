/*
 * A Box whose layout pass is tied to the editor that EditorFrame.getEditor returns for the owning
 * frame. When that editor's relayoutNeeded flag is set, the panels are taken out and put back
 * around an extra layout pass, and the active panel is reactivated afterwards. Three entries of
 * the string table are printed around each pass.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.Box;

class LayoutBox extends Box {
	
	final EditorFrame owner;


	LayoutBox(EditorFrame parent, int axis) {
		super(axis);
		owner = parent;
	}

	/**
	 * lays out components; when a relayout is pending, the editor's panels are rebuilt around a first layout pass.
	 */
	@Override
	public void doLayout() {
		System.out.println(strings[1]);
		System.out.println(strings[0]);
		// The flag is cleared before removePanels, so any doLayout reached again while the panels
		// are being rebuilt takes the plain path below.
		if (EditorFrame.getEditor(owner).relayoutNeeded) {
			EditorFrame.getEditor(owner).relayoutNeeded = false;
			EditorFrame.getEditor(owner).removePanels();
			super.doLayout();
			EditorFrame.getEditor(owner).restorePanels();
			owner.activatePanel(EditorFrame.getEditor(owner).activePanel);
		}
		// The final pass lays out the restored panels. The flag is cleared after it, so a relayout
		// request raised during this pass is dropped.
		super.doLayout();
		EditorFrame.getEditor(owner).relayoutNeeded = false;
		System.out.println(strings[2]);
	}
	
	// decodes the class's string table
	
	private static final String[] strings;
	static {
		String[] table = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = 12;
		int pos = -1;
		while (true) {
			if (data.isEmpty()) {
				Arrays.fill(table, count, table.length, "");
				break;
			}
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 12;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 88;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 118;
						break;
				}
				chars[index] = (char) (chars[index] ^ (71 ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= dataLength) break;
			chunkLength = data.charAt(pos);
		}
		strings = table;
	}


}
