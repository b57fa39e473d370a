package unnamed;

import java.util.Arrays;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that holds the list, status and actions panels.
 */
public class SubscriptionDetailsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates listPanel, statusPanel, actionsPanel
	 * and adds them to this panel.
	 */
	public SubscriptionDetailsPanel(AppContext3 context) {
		this.context = context;
		setLayout(new MigLayout(strings[5], strings[6], strings[4]));

		listPanel = new ListPanel(this.context);
		add(listPanel, strings[3]);

		statusPanel = new StatusPanel(this.context);
		add(statusPanel, strings[2]);

		actionsPanel = new ActionsPanel(this.context);
		Settings[] table = StatusPanel.getTable();
		actionsPanel.setBorder(null);
		add(actionsPanel, strings[1]);
		
		Host host = Host.getInstance();
		host.attach(this);
		host.setContext(this.context);
		add(host.getComponent(), strings[0]);
		

		if(Settings.getCurrent() == null)
			StatusPanel.setTable(new Settings[3 + 2]);
	}

	public ListPanel getFirstPanel() {
		return listPanel;
	}
	
	public StatusPanel getSecondPanel() {
		return statusPanel;
	}
	
	public ActionsPanel getThirdPanel() {
		return actionsPanel;
	}


	private AppContext3 context;
	public void setContext(AppContext3 context) {
		this.context = context;
		getFirstPanel().setContext(this.context);
		getSecondPanel().setContext(this.context);
		getThirdPanel().setContext(this.context);
	}

	private ListPanel listPanel;
	private StatusPanel statusPanel;
	private ActionsPanel actionsPanel;
	
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '$';
		int offset = -1;
		decode: while (true) {
			if (packed.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				strings = decoded;
				break;
			}
			int key = 84;
			offset++;
			String part = packed.substring(offset, offset + partLength);
			int stage = -1;
			while (true) {
				int partStage = stage;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int cursor = 0;
				int charKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= cursor) {
							String value = new String(chars).intern();
							switch (partStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += partLength) < packedLength) {
										partLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									break decode;
								default:
									decoded[count++] = value;
									if ((offset += partLength) < packedLength) {
										partLength = packed.charAt(offset);
										continue decode;
									}
									packed = "";
									packedLength = "".length();
									partLength = '\u0005';
									offset = -1;
									break;
							}
							key = 75;
							offset++;
							part = packed.substring(offset, offset + partLength);
							stage = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorKey = charKey;
					char[] target = chars;
					int charIndex = cursor;
					while (true) {
						char current = target[charIndex];
						int mask;
						switch (cursor % 7) {
							case 0:
								mask = 72;
								break;
							case 1:
								mask = 53;
								break;
							case 2:
								mask = 15;
								break;
							case 3:
								mask = 44;
								break;
							case 4:
								mask = 88;
								break;
							case 5:
								mask = 104;
								break;
							default:
								mask = 84;
								break;
						}
						target[charIndex] = (char) (current ^ (xorKey ^ mask));
						cursor++;
						if (charKey != 0) {
							checkEnd = 1;
							break;
						}
						xorKey = charKey;
						target = chars;
						charIndex = charKey;
					}
				}
			}
		}
	}
}
