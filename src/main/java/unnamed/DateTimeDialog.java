/*
 * Shows a modal dialog for picking a date, a time of day, or both, and keeps the result in a
 * single Calendar. The constructor seeds that Calendar from the given date (the current time if
 * none is given), builds a date picker and hour, minute and second spinners from it, and adds only
 * the panels the mode asks for. OK merges the picker's day with the spinner values back into the
 * Calendar, while Cancel leaves it as seeded. The caller reads isConfirmed and getDate once the
 * dialog has closed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimeDialog extends JDialog {

	/**
	 * Holds the edited value: the constructor seeds it from the date argument, and only the OK
	 * listener overwrites it.
	 */
	private Calendar calendar;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	/**
	 * Starts false, so closing the window without pressing a button reports no confirmation.
	 */
	private boolean confirmed;
	
	/**
	 * Only MODE_TIME and MODE_DATE hide a panel; any other value, such as MODE_DATE_TIME, shows
	 * both the date and the time panels.
	 */
	public static final int MODE_DATE = 0;
	public static final int MODE_TIME = 1;
	public static final int MODE_DATE_TIME = 2;
	
	public DateTimeDialog(int mode) {
		this(mode, new Date());
	}
	
	public DateTimeDialog(int mode, boolean visible) {
		this(mode, new Date(), visible);
	}
	
	public DateTimeDialog(int mode, Date date) {
		this(mode, date, true);
	}
	
	/**
	 * With visible true, setVisible on a modal dialog blocks, so this constructor returns only
	 * after the dialog is closed; with false, the caller must show it.
	 */
	public DateTimeDialog(int mode, Date date, boolean visible) {
		super();
		if (ReservationFrame.getControlFlags() != null) {
			if (mode == MODE_TIME)
				this.setTitle(strings[19]);
			else if (mode == MODE_DATE)
				this.setTitle(strings[0]);
			else
				this.setTitle(strings[20]);
		} else {
			if (mode == MODE_TIME)
				this.setTitle(strings[19]);
			else if (mode == MODE_DATE)
				this.setTitle(strings[0]);
			this.setTitle(strings[20]);
		}
			
		this.setModal(true);
		confirmed = false;
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new MigLayout("", strings[10], strings[21]));
		this.setContentPane(contentPane);
		
		JPanel backgroundPanel = new JPanel();
		contentPane.add(backgroundPanel, strings[18]);
		new JButton(strings[22]);
		backgroundPanel.setLayout(new MigLayout("", strings[3], strings[4]));
		backgroundPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[17], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		// The picker and all three spinners read their initial values from this Calendar, so the
		// date must be set before they are built.
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		JPanel datePickerPanel = new JPanel();
		JXDatePicker datePicker = new JXDatePicker();
		Date temp = calendar.getTime();
		datePicker.setDate(temp);
		datePicker.setFormats(new DateFormat[] {new SimpleDateFormat(strings[8])});
		datePickerPanel.add(datePicker);
		// The picker is built in every mode, so in MODE_TIME it still supplies the seeded year,
		// month and day when OK is pressed.
		if (mode != MODE_TIME)
			backgroundPanel.add(datePickerPanel, strings[13]);
		
		JPanel timePickerPanel = new JPanel();
		timePickerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		timePickerPanel.add(new JLabel(strings[14]));
		// Uses HOUR_OF_DAY, so 3 PM seeds the hour spinner with 15, not 3.
		HourSpinnerModel hourModel = new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY));
		hourSpinner = new JSpinner(hourModel);
		timePickerPanel.add(hourSpinner);
		
		timePickerPanel.add(new JLabel(strings[7]));
		MinuteSpinnerModel minuteModel = new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE));
		minuteSpinner = new JSpinner(minuteModel);
		timePickerPanel.add(minuteSpinner);
		
		timePickerPanel.add(new JLabel(strings[15]));
		SecondSpinnerModel secondModel = new SecondSpinnerModel(this, calendar.get(Calendar.SECOND));
		secondSpinner = new JSpinner(secondModel);
		timePickerPanel.add(secondSpinner);
		
		// In MODE_DATE the spinners stay hidden but keep the seeded time, so OK preserves the
		// original hour, minute and second.
		if (mode != MODE_DATE)
			backgroundPanel.add(timePickerPanel, strings[6]);
		
		JPanel buttonPanel = new JPanel();
		contentPane.add(buttonPanel, strings[5]);
		
		JButton button = new JButton(strings[11]);
		// Takes year, month and day from the picker and the time from the spinners. For example,
		// picking 5 March with spinners at 14, 30 and 0 sets the Calendar to 5 March 14:30:00.
		// MONTH is read and written on the same zero-based scale.
		button.addActionListener((event) -> {
			confirmed = true;
			Calendar newDate = Calendar.getInstance();
			newDate.setTime(datePicker.getDate());
			int year = newDate.get(Calendar.YEAR);
			int month = newDate.get(Calendar.MONTH);
			int day = newDate.get(Calendar.DATE);
			int hour = ((Number)hourSpinner.getValue()).intValue();
			int minute = ((Number)minuteSpinner.getValue()).intValue();
			int second = ((Number)secondSpinner.getValue()).intValue();
			// Calendar.set leaves MILLISECOND unchanged, so milliseconds carried by the seeded
			// date survive into getDate.
			calendar.set(year, month, day, hour, minute, second);
			this.dispose();
		});
		buttonPanel.setLayout(new MigLayout("", strings[9], strings[16]));
		buttonPanel.add(button, strings[12]);
		button = new JButton(strings[2]);
		// Disposes without touching the Calendar, so getDate still returns the seeded date.
		button.addActionListener((event) -> {
			confirmed = false;
			this.dispose();
		});
		
		buttonPanel.add(button, strings[1]);
		
		// Packing first fixes the dialog's size, which the centering below depends on.
		this.pack();
		
		// center on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen, a 400x200 dialog is placed at (760, 440).
		this.setLocation((screenSize.width-this.getWidth())/2, (screenSize.height-this.getHeight())/2);
		
		this.setAlwaysOnTop(true);
		this.setVisible(visible);
		
		if (ArgumentChecker.getState() == null)
			ReservationFrame.setControlFlags(new String[2]);
		
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * Returns the seeded date until OK succeeds, so callers should check isConfirmed first.
	 */
	public Date getDate() {
		return calendar.getTime();
	}

	private static final String[] strings;
	// decodes the class's string table, which is stored in two encoded blocks
	static {
		// Each block stores entries back to back. The first entry's length is the starting value
		// of xor, and each later entry is preceded by one char giving its length. Entries fill the
		// array in order. When a block is empty, every slot not yet filled is set to the empty
		// string and decoding stops.
		String[] stringArrayF = new String[23];
		int indexF = 0;
		String stringF = "";
		int intermediate = stringF.length();
		
		char xor = 11;
		int prev = -1;
		int xoff = 84;
		boolean secondBlock = false;
		
		while (true) {
			if (stringF.isEmpty()) { Arrays.fill(stringArrayF, indexF, stringArrayF.length, ""); break; }
			prev++;
			String at = stringF.substring(prev, prev + xor);
			char[] atChar = at.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 18;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 76;
					break;
				}
				// Each char is XORed with xoff combined with one of seven masks chosen by position
				// mod 7, so the same mask recurs every seven chars.
				atChar[j] = ((char)(atChar[j] ^ (xoff ^ mask)));
				j++;
			} while (j < atChar.length);
			stringArrayF[indexF++] = new String(atChar).intern();
			prev += xor;
			// prev now points at the length char of the next entry; the prev++ at the top of the
			// loop skips past it before reading.
			if (prev < intermediate) {
				xor = stringF.charAt(prev);
				continue;
			}
			if (secondBlock)
				break;
			stringF = "";
			intermediate = stringF.length();
			// The second block uses its own starting length and key, and it is decoded by the same
			// loop.
			xor = 14;
			prev = -1;
			xoff = 19;
			secondBlock = true;
		}
		strings = stringArrayF;
	}
	
}
