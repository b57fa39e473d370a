package unnamed;

import Geometry2.Matrix4;

import java.awt.Color;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/** Panel listing markers in a table, with a form to add new ones. */
public class SchedulePanel extends ReservationFrame
{	

	/** Creates new SchedulePanel instance.
	 * @param title title.
	 * @param calendarFrame calendar frame.
	 * @param room room. */
	public SchedulePanel(String title, CalendarFrame calendarFrame, Clip room)
	{	
		super(title, calendarFrame, room);
		detailsPanel.setBorder(
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[0x0a], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		optionsPanel.setBorder(
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[0x12], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		initComponents();
	}
	
	/** Builds options panel. */
	@Override
	protected void buildOptionsPanel()
	{	
		Matrix4 calendar = room
			.getSchedule()
			.getCalendar();
		AtomicInteger seq = new AtomicInteger(5);
		EntryForm entryForm = ControlFactory.createEntryForm(optionsPanel, strings[0x0e], strings[0x0c], calendar, seq);
		entryForm.build();
		entryForm.setEditable(true);
		entryForm.setRequired(true);
	    JPanel startEndGroup = new JPanel();
	    startEndGroup.setLayout(
	    	new MigLayout("", strings[0x01], strings[0x10]));
		JLabel lbInfo = new JLabel(strings[0x19]);
		optionsPanel.add(lbInfo, new StringBuilder(strings[0x16])
			.append(seq)
			.append(strings[0])
			.toString());
		lbInfo.setToolTipText(buildInfoText());
		checkBox = new JCheckBox(strings[0x7], true);
		optionsPanel.add(checkBox, new StringBuilder(strings[0x0f])
			.append(seq)
			.append(strings[0x15])
			.toString());
		checkBox.addActionListener(new CheckBoxToggleListener(this, startEndGroup, seq));
		JButton btnStartDate = new JButton(strings[0x17])
			;
		btnStartDate.addActionListener(
			e -> startPicker.setVisible(true));
		startEndGroup.add(btnStartDate, strings[0x0b]);
		JButton btnEndDate = new JButton(strings[0x08]);
		btnEndDate.addActionListener(e -> endPicker.setVisible(true));
		startEndGroup.add(btnEndDate, strings[5]);
		JButton btnAdd = new JButton(strings[0x9]);
		btnAdd.addActionListener(e -> 
		{
			String description = entryForm.textField.getText();
			boolean marker = checkBox.isSelected();
			Date start = startPicker.getDate();
			Date end = endPicker.getDate();
			Matrix4 cal = entryForm.calendar;
			Marker marker2 = new Marker(new StringBuilder()
				.append(room
					.getMarkers()
					.size() + 1)
				.toString(), description, cal, room
				.getCurrentDate()
				.getTimeInMillis(), marker, start.getTime(), end.getTime());
			room.getMarkers().add(marker2);
    	    Object rowData[] = new Object[] { marker2.getId(), marker2.getText(), marker2
			    .getCalendar()
			    .toString(), ControlFactory.formatFlag(marker2.getFlag()), DateFormatter.format(new Date(marker2.getStartTime()), strings[0x04]),
			    DateFormatter.format(new Date(marker2.getEndTime()), strings[0x0d])
    	    };
    	    tableModel.addRow(rowData);
		});
		seq.set(seq.get() + 2);
		optionsPanel.add(btnAdd, new StringBuilder(strings[0x1a])
			.append(seq)
			.append(strings[0x13])
			.append(seq)
			.append(strings[0x15])
			.toString());
	}

	@Override
	protected Object[] createColumnNames()
	{	
		return new Object[] { strings[0x6], strings[0x14], strings[0x02], strings[0x3], strings[0x18], strings[0x11] };
	}
	
	@Override
	protected void fillTable()
	{	
		String[] stringTable = ReservationFrame.getControlFlags();
		if(room.getMarkers().size() > 0)
		{	
			Iterator iterator = room.getMarkers().iterator();
			// without a string table the first entry is read before asking hasNext()
			for(boolean skipCheck = stringTable == null; skipCheck || iterator.hasNext(); skipCheck = false)
			{	
				Marker marker = (Marker) iterator.next();
	    	    Object rowData[] = new Object[] { marker.getId(), marker.getText(), marker.getCalendar().toString(), ControlFactory.formatFlag(marker.getFlag()),
	    	    	DateFormatter.format(new Date(marker.getStartTime()), strings[0x0d]), DateFormatter.format(new Date(marker.getEndTime()), strings[0x0d]) };
	    	    tableModel.addRow(rowData);				
			}
		}	
	}
	
	/** Strings. */
	private static final String strings[];
	
	static
	{
		String[] decoded = new String[27];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0006';
		int index = -1;
		int key = 0x10;
		boolean lastPart = false;
		while (true) {
			if (encoded.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			index++;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 0x7) {
				case 0:
					mask = 0x55;
					break;
				case 1:
					mask = 0xb;
					break;
				case 2:
					mask = 0x17;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 0x21;
					break;
				case 5:
					mask = 0x52;
					break;
				default:
					mask = 0x22;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < length) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			// second block of strings uses another key
			encoded = "";
			length = "".length();
			chunkLength = '\u0014';
			index = -1;
			key = 0x5d;
			lastPart = true;
		}
		strings = decoded;
	}
}
