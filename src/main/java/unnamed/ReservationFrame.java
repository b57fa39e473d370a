package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings({ "unused", "serial" })
public class ReservationFrame extends JFrame implements KeyHandler, MouseListener {

	/** the content panel. */
	private JPanel mainPanel;

	private JTextField nameField;

	/** the table holding the room's bookings. */
	protected JTable table;

	/** the controller taken from the session. */
	protected AppContext4 controller;

	/** application context taken from the controller. */
	protected AppContext store;

	/** table model for the bookings table. */
	protected DefaultTableModel tableModel;

	/** the session this frame belongs to. */
	protected CalendarFrame session;

	/** model taken from the room, if a room is given. */
	protected Day booking;

	/** model of the loaded room; its tracks are listed in the table. **/
	protected Clip room;

	/** room models, mapped by name. */
	protected HashMap<String, Clip> roomsByName = new HashMap<>();

	protected JComboBox comboBox;

	/** text field showing the content name of the room. **/
	protected JTextField titleField;

	/** lets you select the start time of a booking. */
	protected DateTimeDialog startPicker;

	/** lets you select the end time of a booking. **/
	protected DateTimeDialog endPicker;

	/** text field for the description of new bookings. **/
	protected JTextField noteField;

	/** contains the buttons at the bottom of the frame. **/
	protected JPanel buttonPanel = new JPanel();

	/** contains the title field. **/
	protected JPanel detailsPanel;

	/** contains the description field, the time buttons and the check box. **/
	protected JPanel optionsPanel;

	/** contains the table of bookings. **/
	protected JPanel resultsPanel;

	protected JScrollPane scrollPane;

	protected JPanel groupPanel;

	private JScrollPane contentScroll;

	protected JCheckBox checkBox;

	private static String[] controlFlags;

	private static final String[] TEXTS;

	static {
		// unpacks the encoded texts used by this frame
		final String[] decoded = new String[73];
		int count = 0;
		setControlFlags(new String[5]);
		count = unpack("", 15, 1, decoded, count);
		unpack("", 12, 122, decoded, count);
		TEXTS = decoded;
	}

	/**
	 * decodes the segments of a packed string into the target array. Each
	 * segment after the first is preceded by a char holding its length.
	 *
	 * @return the next free position in the target array.
	 */
	private static int unpack(final String packed, final int firstLength,
			final int mask, final String[] target, int position) {
		int length = firstLength;
		int offset = 0;
		while (true) {
			if (packed.isEmpty()) { Arrays.fill(target, position, target.length, ""); return target.length; }
			final char[] chars = packed.substring(offset, offset + length)
					.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				chars[index] = (char) (chars[index] ^ (mask ^ maskAt(index)));
			}
			target[position++] = new String(chars).intern();
			offset += length;
			if (offset >= packed.length()) {
				return position;
			}
			length = packed.charAt(offset);
			offset++;
		}
	}

	private static int maskAt(final int index) {
		switch (index % 7) {
		case 0:
			return 18;
		case 1:
			return 69;
		case 2:
			return 102;
		case 3:
			return 55;
		case 4:
			return 116;
		case 5:
			return 127;
		default:
			return 53;
		}
	}

	@SuppressWarnings("javadoc")
	public static void main(final String[] args) {
		EventQueue.invokeLater(new AppLauncher3());
	}

	/**
	 * controller taken from the session.
	 *
	 * @return the controller.
	 */
	public AppContext4 getController() {
		return controller;
	}

	/**
	 * sets the controller.
	 *
	 * @param controller
	 *            the new controller.
	 */
	public void setController(final AppContext4 controller) {
		this.controller = controller;
	}

	public HashMap<String, Clip> getRoomsByName() {
		return roomsByName;
	}

	public ArrayList<Day> getBookings() {
		return controller.getDays();
	}

	/**
	 * Creates the frame. If a room is given, its model preselects the time
	 * pickers and its content name fills the title field.
	 *
	 * @param title
	 *            the title of the frame.
	 * @param session
	 *            the session providing the controller.
	 * @param room
	 *            the room to show, may be null.
	 */
	public ReservationFrame(final String title, final CalendarFrame session,
			final Clip room) {
		final String[] flags = getControlFlags();
		this.session = session;
		controller = this.session.getController();
		store = controller.getAppContext();
		this.room = room;
		if (this.room != null) {
			booking = this.room.getModel();
		}
		setTitle(title);

		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		mainPanel = new JPanel();
		contentScroll = new JScrollPane(mainPanel);
		setContentPane(contentScroll);
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		mainPanel.setLayout(new MigLayout("", TEXTS[65], TEXTS[40]));
		if (booking != null && flags != null) {
			startPicker = new DateTimeDialog(2, booking.getCalendar().getTime(), false);
			endPicker = new DateTimeDialog(2, booking.getCalendar().getTime(), false);
		} else {
			startPicker = new DateTimeDialog(2, false);
			endPicker = new DateTimeDialog(2, false);
		}
		groupPanel = new JPanel();
		mainPanel.add(groupPanel, TEXTS[20]);
		groupPanel.setLayout(new MigLayout("", TEXTS[65], TEXTS[30]));
		detailsPanel = new JPanel();
		detailsPanel.setLayout(new MigLayout("", TEXTS[65], TEXTS[30]));
		detailsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), TEXTS[68],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		groupPanel.add(detailsPanel, TEXTS[67]);
		optionsPanel = new JPanel();
		optionsPanel.setLayout(new MigLayout("", TEXTS[65], TEXTS[30]));
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), TEXTS[63],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		groupPanel.add(optionsPanel, TEXTS[1]);
		resultsPanel = new JPanel();
		resultsPanel.setLayout(new MigLayout("", TEXTS[65], TEXTS[30]));
		resultsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), TEXTS[16],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		scrollPane = new JScrollPane();
		resultsPanel.add(scrollPane, TEXTS[67]);
		groupPanel.add(resultsPanel, TEXTS[17]);
		buttonPanel.setLayout(new MigLayout("", TEXTS[33],
				TEXTS[55]));
		mainPanel.add(buttonPanel, TEXTS[11]);
		addWindowFocusListener(new FocusRefreshListener(this));
		validate();
		repaint(50);
	}

	public void initComponents() {
		buildComponents();
		addButtonPanel();
	}

	protected void buildComponents() {
		buildDetailsPanel();
		buildOptionsPanel();
		buildTable();
	}

	/** adds the title field. */
	protected void buildDetailsPanel() {
		final JLabel titleLabel = new JLabel(TEXTS[18]);
		detailsPanel.add(titleLabel, TEXTS[57]);
		titleField = new JTextField();
		titleField.setText(this.room != null ? this.room.getContentName() : "");
		detailsPanel.add(titleField, TEXTS[60]);
		titleField.setColumns(10);
	}

	/** adds the description field, the time buttons and the button adding a booking. */
	protected void buildOptionsPanel() {
		final JLabel descriptionLabel = new JLabel(TEXTS[2]);
		optionsPanel.add(descriptionLabel, TEXTS[10]);

		noteField = new JTextField();
		noteField.setText("");
		optionsPanel.add(noteField, TEXTS[34]);
		noteField.setColumns(10);
		final JPanel timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", TEXTS[41],
				TEXTS[61]));
		final JLabel timeLabel = new JLabel(TEXTS[64]);
		optionsPanel.add(timeLabel, TEXTS[45]);
		checkBox = new JCheckBox(TEXTS[19], true);
		optionsPanel.add(checkBox, TEXTS[70]);
		checkBox.addActionListener(new FilterToggleListener(this, timePanel));
		final JButton startButton = new JButton(TEXTS[21]);
		startButton.addActionListener(event -> startPicker.setVisible(true));
		timePanel.add(startButton, TEXTS[23]);
		final JButton endButton = new JButton(TEXTS[38]);
		endButton.addActionListener(event -> endPicker.setVisible(true));
		timePanel.add(endButton, TEXTS[7]);
		final JButton searchButton = new JButton(TEXTS[50]);
		searchButton.addActionListener(event -> {
			if (room == null) { // without a room there is nowhere to add a booking
				return;
			}
			final String desc = noteField.getText();
			final boolean desiredRepeat = checkBox.isSelected();
			final Date startDate = startPicker.getDate();
			final Date endDate = endPicker.getDate();
			final long startTime = (startDate.getTime());
			final long duration = endDate.getTime() - startDate.getTime();
			final Booking desiredBooking = new Booking(
					String.valueOf(room.getTracks().size() + 1),
					desc,
					room.getCalendar().getTimeInMillis(),
					desiredRepeat,
					startTime,
					endDate.getTime()
					);
			room.getTracks().add(desiredBooking);
			final Object[] rowEntry = {
					desiredBooking.getNumber(),
					desiredBooking.getDescription(),
					DurationFormatter.format(desiredBooking.getDuration()),
					DateFormatter.format(new Date(desiredBooking.getStart()),
							TEXTS[25]),
					DateFormatter.format(new Date(desiredBooking.getEnd()),
							TEXTS[56]) };
			tableModel.addRow(rowEntry);
		});
		optionsPanel.add(searchButton, TEXTS[4]);
		final JSeparator filterSeparator = new JSeparator();
		optionsPanel.add(filterSeparator, TEXTS[22]);
		final JSeparator separator = new JSeparator();
		optionsPanel.add(separator, TEXTS[37]);
	}

	/** the table holding the room's bookings. */
	protected void buildTable() {
		final Object[] columnNames = createColumnNames();
		this.tableModel = new BookingTableModel(this, null, columnNames);
		fillTable();
		this.table = new BookingTable(this, this.tableModel);
		this.scrollPane.setViewportView(this.table);
		addTableListener();
	}

	/** adds a listener to the table. */
	protected void addTableListener() {
		final TableClickListener listener = new TableClickListener(this);
		table.addMouseListener(listener);
	}

	/** fills the table. */
	protected void fillTable() {

		if (room != null && room.getTracks().size() > 0) {
			final Iterator<Booking> iterator = room.getTracks().iterator();
			while (iterator.hasNext()) {
				final Booking next = iterator.next();
				final Object[] rowEntry = {
						next.getNumber(),
						next.getDescription(),
						DurationFormatter.format(next
								.getDuration()),
						DateFormatter.format(new Date(next.getStart()),
								TEXTS[56]),
						DateFormatter.format(new Date(next.getEnd()),
								TEXTS[56]) };
				tableModel.addRow(rowEntry);
			}
		}
	}

	/** creates the names for the table columns. */
	protected Object[] createColumnNames() {
		final Object[] columnNames = { TEXTS[36], TEXTS[53], TEXTS[28],
				TEXTS[8], TEXTS[66] };
		return columnNames;
	}

	/** adds the bottom panel. */
	protected void addButtonPanel() {
		mainPanel.add(buttonPanel, TEXTS[58]);
		buildButtons();
		buildSelectButton();

	}

	/** builds the two buttons that hide the frame. */
	protected void buildButtons() {
		final JButton okButton = new JButton(TEXTS[49]);
		okButton.addActionListener(event -> {
			this.setVisible(false);
		});
		buttonPanel.add(okButton, TEXTS[43]);
		final JButton cancelButton = new JButton(TEXTS[35]);
		cancelButton.addActionListener(event -> {
			this.setVisible(false);
		});
		buttonPanel.add(cancelButton, TEXTS[44]);
	}

	/** builds the button that shows the info text. */
	private void buildSelectButton() {
		final int gapSize = 32;
		final String text = TEXTS[9];
		final String description = TEXTS[46];
		final String extraText = null;
		final Messages contents = new Messages(null, this.buildInfoText());
		final JButton selectButton = ButtonFactory.createButton(null,
				text, text, text, text, description, extraText,
				new InfoDialogListener(this, ""), contents, gapSize);
		selectButton.setSelected(false);
		buttonPanel.add(selectButton, TEXTS[15]);
	}

	/** builds the info text for the info button. */
	public String buildInfoText() {
		final String summary = TEXTS[39];
		String info = TEXTS[59];
		info = info + TEXTS[26];
		if (summary != null) {
			info += TEXTS[13] + summary + TEXTS[71];
		}
		info += TEXTS[0];
		info += TEXTS[54];
		info += TEXTS[3];
		info += TEXTS[42];
		info += TEXTS[51];
		info += TEXTS[5];
		info += TEXTS[14];
		info += TEXTS[12];
		info += TEXTS[47];
		info += TEXTS[27];
		info += TEXTS[72];
		info += TEXTS[12];
		info += TEXTS[6];
		info += TEXTS[48];
		info += TEXTS[62];
		info += TEXTS[12];
		info += TEXTS[31];
		info += TEXTS[69];
		info += TEXTS[12];
		info += TEXTS[52];
		info += TEXTS[32];
		info += TEXTS[12];
		info += TEXTS[29];
		info += TEXTS[24];
		return info;
	}

	@Override
	public boolean handleKeyEvent(final KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			return true;
		default:
			return true;
		}
	}

	@Override
	public void mouseClicked(final MouseEvent event) {
	}

	@Override
	public void mouseEntered(final MouseEvent event) {
	}

	@Override
	public void mouseExited(final MouseEvent event) {
	}

	@Override
	public void mousePressed(final MouseEvent event) {
	}

	@Override
	public void mouseReleased(final MouseEvent event) {
	}

	public static void setControlFlags(final String[] flags) {
		ReservationFrame.controlFlags = flags;
	}

	public static String[] getControlFlags() {
		return controlFlags;
	}

}
