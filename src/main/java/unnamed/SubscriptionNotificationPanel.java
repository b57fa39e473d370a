/*
 * Builds a notification card whose header holds an icon, title, expand button, date, status and a
 * toggle, and whose hidden detail area holds a subtitle, two action buttons and an editable body
 * text. A static initializer fills a string table once at class load, and the constructor reads
 * layout constraints, fonts and icon names from it by index. Callers fill the card through the
 * setters and attach behaviour to the three action buttons with the add…Listener methods. Title
 * changes, refreshes and dismissal are passed to the LogSink given to the constructor.
 */
package unnamed;

import annotations.NotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that displays a subscription notification.
 */
public class SubscriptionNotificationPanel extends JPanel implements MessageView {
	private static final long serialVersionUID = 7318150672720215839L;

	private final static String iconDirectory;
	private final static String layoutConstraints;
	private final static MessageType notificationType;

	/**
	 * Starts with two entries from the string table, added by the constructor; duplicates are
	 * allowed because it is a plain list.
	 */
	private	List<String> items = new ArrayList<String>();
	/**
	 * Always this panel; the lambdas use it to reach the panel itself.
	 */
	private SubscriptionNotificationPanel selfPanel;
	private JPanel detailPanel;

	/**
	 * The display mode of this notification.
	 */
	private DisplayMode displayMode = DisplayMode.HOVER;

	/**
	 * The sink that this message view sends all requests to.
	 */
	@NotNull
	private LogSink controller;	

	/**
	 * The index of this message.
	 */
	private int position = -1;

	/**
	 * The title of this message.
	 */
	private JLabel titleLabel;

	/**
	 * The sub-title of this message.
	 */
	private JLabel subtitleLabel;

	/**
	 * The button that executes this message's primary action.
	 */
	private JButton primaryButton;

	/**
	 * The button that executes this message's secondary action.
	 */
	private JButton secondaryButton;

	/**
	 * The button that executes this message's tertiary action.
	 */
	private JButton tertiaryButton;


	/**
	 * The header button whose presses are passed on to the controller.
	 */
	private JButton expandButton;

	/**
	 * The text area that displays the body of this message.
	 */
	private JTextArea textArea;

	/**
	 * The label that shows the status of the notification.
	 */
	private JLabel statusLabel;

	/**
	 * Filled once by the static initializer below and only read afterwards.
	 */
	private static final String[] strings;

	// Decodes the packed string table
	static {
		// Holds 42 entries; the indexes used in this class run from 0 to 41.
		String[] decoded = new String[42];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first packed entry; each later length is read from the packed text just
		// before its entry.
		char partLength = '\r';
		int offset = -1;
		decode: while (true) {
			// Once no packed text is left, unfilled slots get empty strings so no lookup returns
			// null, and the three derived constants are set from the finished table.
			if (packed.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				strings = decoded;
				iconDirectory = decoded[24];
				layoutConstraints = decoded[22];
				notificationType = MessageType.SUBSCRIPTIONNOTIFICATION;
				break;
			}
			// Key for the first segment; the second segment uses 40.
			int key = 33;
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
				// For parts longer than one char the loop first checks for the end, then decodes;
				// a one-char part is decoded at once.
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= cursor) {
							String value = new String(chars).intern();
							// Stage -1 marks the first segment and stage 0 the second; when the
							// first runs out, decoding switches to the second, and when the second
							// runs out the table is published.
							switch (partStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += partLength) < packedLength) {
										partLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									iconDirectory = decoded[24];
									layoutConstraints = decoded[22];
									notificationType = MessageType.SUBSCRIPTIONNOTIFICATION;
									break decode;
								default:
									decoded[count++] = value;
									if ((offset += partLength) < packedLength) {
										partLength = packed.charAt(offset);
										continue decode;
									}
									packed = "";
									packedLength = "".length();
									partLength = '\u0016';
									offset = -1;
									break;
							}
							// Sets up the second segment: new key, next part, stage 0.
							key = 40;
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
								mask = 84;
								break;
							case 1:
								mask = 16;
								break;
							case 2:
								mask = 27;
								break;
							case 3:
								mask = 18;
								break;
							case 4:
								mask = 79;
								break;
							case 5:
								mask = 122;
								break;
							default:
								mask = 70;
								break;
						}
						// Each char is XORed with the key combined with a mask chosen by its
						// position modulo 7, so the mask pattern repeats every seven chars.
						target[charIndex] = (char) (current ^ (xorKey ^ mask));
						cursor++;
						// With a nonzero key one char is decoded per pass before the end check
						// runs again.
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

	public SubscriptionNotificationPanel(@NotNull LogSink controller) {
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));

		// Read only at the end of the constructor, to decide whether Settings gets a fresh
		// two-slot string array.
		final String[] localStrings = Resources.getStrings(); 

		this.controller = controller;

		selfPanel = this; 
		items.add(strings[26]);
		items.add(strings[17]);

		// The rounded two-pixel black border marks an expanded card; the etched border is used
		// otherwise.
		final LineBorder hoverBorder = new LineBorder(new Color(0, 0, 0), 2, true); 
		final EtchedBorder normalBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null); 
		selfPanel.setBorder(normalBorder);
		setLayout(new MigLayout(strings[18], strings[11], strings[33]));

		final JPanel header = new JPanel();
		header.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		add(header, strings[12]);
		// Header, detail panel and footer all share the layout constraints from slot 22.
		header.setLayout(new MigLayout(layoutConstraints, strings[29], strings[3])); 

		JLabel notificationIcon = new JLabel();
		notificationIcon.setIcon(IconLoader.loadIcon(iconDirectory, strings[30], 14));
		header.add(notificationIcon, strings[7]);

		titleLabel = new JLabel(strings[16]);
		titleLabel.setFont(new Font(strings[23], Font.BOLD, 11));
		header.add(titleLabel, strings[39]);
		expandButton = new JButton();
		expandButton.addActionListener(event -> {
			controller.createListener(selfPanel);
		});

		expandButton.setIcon(IconLoader.loadIcon(iconDirectory, strings[32], 16));
		expandButton.setMaximumSize(new Dimension(40, 40));

		// Adds the controller-built listener only when a controller was given.
		if(this.controller != null) 
			expandButton.addActionListener(controller.createListener(selfPanel));

		header.add(expandButton, strings[14]);

		JLabel dateLabel = new JLabel();
		String dateTimeString = DateFormatter.now(); 

		// Its own listener does nothing; real actions come through addTertiaryListener, and its
		// icon comes from a different directory entry than the other icons.
		tertiaryButton = new JButton("");
		tertiaryButton.addActionListener(event -> {
		});
		tertiaryButton.setIcon(IconLoader.loadIcon(strings[36], strings[34], 16));
		tertiaryButton.setMaximumSize(new Dimension(40, 40));
		tertiaryButton.setMargin(new Insets(0, 0, 0, 0));
		header.add(tertiaryButton, strings[40]);
		// The date is taken once during construction and is never updated.
		dateLabel.setText(dateTimeString);
		header.setBackground(null);
		header.add(dateLabel, strings[8]);

		statusLabel = new JLabel(strings[1]);
		header.add(statusLabel, strings[19]);

		JToggleButton navArrowToggleButton;

		navArrowToggleButton = new JToggleButton();
		navArrowToggleButton.setIcon(IconLoader.loadIcon(iconDirectory, 
				strings[28], 16));
		navArrowToggleButton.setMaximumSize(new Dimension(40, 30));
		// Shows or hides the detail area to match the toggle and swaps the border; in HOVER mode
		// the panel is also passed to the message manager's update.
		navArrowToggleButton.addActionListener(event -> {
			String[] eventStrings = Resources.getStrings(); 
			detailPanel.setVisible(navArrowToggleButton.isSelected());
			if(navArrowToggleButton.isSelected()) {
				selfPanel.setBorder(hoverBorder);
				if(eventStrings == null) 
					selfPanel.setBorder(normalBorder);
			} else {
				selfPanel.setBorder(normalBorder);
			} 
			if(displayMode == DisplayMode.HOVER)
				AppContext3
					.getInstance()
					.getMessageManager()
					.update(selfPanel);
		});
		header.add(navArrowToggleButton, strings[25]);

		detailPanel = new JPanel();
		add(detailPanel, strings[9]);
		detailPanel.setLayout(new MigLayout(layoutConstraints, strings[20], strings[0]));

		JPanel footer = new JPanel();
		detailPanel.add(footer, strings[15]);
		footer.setLayout(new MigLayout(layoutConstraints, strings[6], strings[27])); 

		subtitleLabel = new JLabel(strings[4]);
		footer.add(subtitleLabel, strings[31]);
		secondaryButton = new JButton();
		secondaryButton.setIcon(IconLoader
				.loadIcon(iconDirectory, strings[37], 16));
		primaryButton = new JButton();
		primaryButton.setIcon(IconLoader.loadIcon(iconDirectory, strings[10], 16));
		footer.add(primaryButton, strings[41]);
		footer.add(secondaryButton, strings[5]);

		JScrollPane scrollPane = new JScrollPane();
		// With horizontal scrolling off and line wrap on, long body text wraps at word boundaries
		// instead of scrolling sideways.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		detailPanel.add(scrollPane, strings[2]);
		textArea = new JTextArea();
		// One row and one column keep the area's own preferred size small, so the scroll pane and
		// layout decide its size.
		textArea.setRows(1);
		textArea.setColumns(1);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setText(strings[38]);
		textArea.setEditable(true);

		scrollPane.setViewportView(textArea); 
		// Edits to the body, including those made by setBody, reach a DocumentChangeListener built
		// with this panel.
		textArea.getDocument().addDocumentListener(new DocumentChangeListener(this));

		// A plain JButton is not selected unless set, so the detail area starts hidden until the
		// toggle is pressed.
		detailPanel.setVisible(expandButton.isSelected());

		if(localStrings == null)	
			Settings.setStrings(new String[2]);
	}

	@Override
	public void setTitle(String title) {
		// A title longer than 50 chars is cut to its first 24; a 60-char title shows as 24
		// uppercase chars, while one of 50 or fewer is kept whole. The title must not be null.
		if(title.length() > 50)
			title = title.substring(0, 24);
		titleLabel.setText(title.toUpperCase());
		// Asks the controller to refresh after the label changes.
		refresh();

	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	public void setSubtitle(String subtitle) {
		// The subtitle is shown after the prefix from slot 35.
		subtitleLabel.setText(strings[35] + subtitle);
	}

	public void setStatus(String status) {
		statusLabel.setText(status);
	}

	public void setBody(String body) {
		// Replaces the whole body text, which also notifies the document listener.
		textArea.setText(body);
	}

	// Functional controls:

	/**
	 * Adds an event listener to the notification primary button.
	 * @param listener is the ActionListener of the button object.
	 */
	public void addPrimaryListener(ActionListener listener) {
		primaryButton.addActionListener(listener);
	}

	public void setPrimaryTooltip(String tooltip) {
		primaryButton.setToolTipText(tooltip);
	}

	/**
	 * Getter for the notification primary button.
	 * @return the notification primary JButton 
	 */
	public Component getPrimaryButton() {
		return primaryButton;
	}

	/**
	 * Adds an event listener to the notification secondary button.
	 * @param listener is the ActionListener of the button object.
	 */
	public void addSecondaryListener(ActionListener listener) {
		secondaryButton.addActionListener(listener);
	}

	public void setSecondaryTooltip(String tooltip) {
		secondaryButton.setToolTipText(tooltip);
	}

	/**
	 * Getter for the notification secondary button.
	 * @return the notification second JButton 
	 */
	public Component getSecondaryButton() {
		return secondaryButton;
	}

	/**
	 * Adds an event listener to the notification tertiary button.
	 * @param listener is the ActionListener of the button object.
	 */
	public void addTertiaryListener(ActionListener listener) {
		tertiaryButton.addActionListener(listener);
	}

	public void setTertiaryTooltip(String tooltip) {
		tertiaryButton.setToolTipText(tooltip);
	}

	/**
	 * Getter for the notification tertiary button.
	 * @return the notification tertiary JButton 
	 */
	public Component getTertiaryButton() {
		return tertiaryButton;
	}

	@Override
	public void setPosition(int index) {
		// Set by the owner of the card; -1 until then.
		position = index;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public Category2 getNotificationType() {
		// Fixed at class load to the subscription notification type.
		return notificationType;
	}

	/**
	 * Applies the given display mode to the expand button
	 * and returns this panel.
	 */
	@Override
	public Component applyDisplayMode(DisplayMode mode) {
		final String[] localStrings = Resources.getStrings();

		displayMode = mode;
		// HOVER clears the expand button's text and icon; LIST shows an icon from the table; other
		// modes leave the button unchanged.
		switch(displayMode) {
		case HOVER:
			getExpandButton().setText("");
			getExpandButton().setIcon(null);
			if(localStrings != null) 
				break;
			// falls through when no strings are loaded
		case LIST: 
			getExpandButton().setText("");
			getExpandButton().setIcon(IconLoader.loadIcon(strings[21], strings[13], 16)); 
			break;
		default: 
			break;
		}
		// Left-aligns the card and makes it transparent before returning this panel for the caller
		// to place.
		setAlignmentX(Component.LEFT_ALIGNMENT);
		getPreferredSize();
		selfPanel.setOpaque(false);
		return selfPanel;
	}

	@Override
	public void refresh() {
		// Refreshing is left entirely to the controller.
		controller.refresh();

	}

	@Override
	public AbstractButton getExpandButton() {
		return expandButton;
	}

	@Override
	public List<String> getItems() {
		// Returns the list itself, not a copy, so changes by callers show up here.
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
	}

	@Override
	public void addItems(String[] items) {
		final String[] localStrings = Resources.getStrings();
		int index = 0;
		// without loaded strings the first item is added unchecked
		if(localStrings == null)
			this.items.add(items[index++]);
		// Adds the remaining items in order; an empty array adds nothing.
		for(; index < items.length; index++) {
			this.items.add(items[index]);
		}
	}

	@Override
	public void removeItems(String[] items) {
		final String[] localStrings = Resources.getStrings();
		int index = 0;
		// without loaded strings the first item is removed unchecked
		if(localStrings == null)
			this.items.remove(items[index++]);
		for(; index < items.length; index++) {
			// List.remove drops only the first equal entry, and names that are absent are ignored.
			this.items.remove(items[index]);
		}
	}

	@Override
	public void removeItem(String item) {
		items.remove(item);
	}

	@Override
	public void dismiss() {
		// Removal of the card is left to the controller, which receives this panel.
		controller.dismiss(this);
	}

	@Override
	public Attachment getAttachment() {
		// Always returns null: this card has no attachment.
		return null;
	}

	@Override
	public void setMessage(String message) {
		// A message is shown as the body text, replacing what was there.
		showMessage(message);
	}

	private void showMessage(String message) {
		setBody(message);
	}

	@Override
	public void onChange(String string, String other) {
	}

}
