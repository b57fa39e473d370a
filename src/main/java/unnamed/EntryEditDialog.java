package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryEditDialog extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private AppContext4 trip = null;
	
	private DateTimeDialog timePicker;
	ItemGroup saveCallback = null;
	private Entry entry = null;
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new EmptyRunnable2());
	}
	
	public EntryEditDialog(AppContext4 trip, ItemGroup cb) {
		this.setTitle(strings[4]);
		this.contentPanel = new JPanel();
		
		this.trip = trip;
		this.saveCallback = cb;
		if ( saveCallback == null ) return;
		
		JPanel detailContent = new JPanel();

		contentPanel.setLayout(new MigLayout("", strings[12], strings[15]));
		contentPanel.add(detailContent, strings[2]);
		
		this.setContentPane( contentPanel );
		
		addWindowFocusListener(new DialogFocusListener( this, trip ));
		
		if ( cb.getItemCount() == 1 ) this.entry = cb.getItem();
		
		detailContent.setLayout(new MigLayout("", strings[23], strings[17]));
		detailContent.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[0], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		JLabel noteDescription = new JLabel(strings[20]);
		detailContent.add(noteDescription, strings[10]);
		
		JTextField noteText = new JTextField();
		noteText.setText( this.entry != null ? this.entry.getText() : "");
		noteText.setColumns(10);
		
		detailContent.add(noteText, strings[6]);
		
		JLabel timeDescription = new JLabel(strings[11]);
		detailContent.add(timeDescription, strings[21]);
		
		JButton timeButton = new JButton(strings[16]);
		timeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				Date time = null;
				if ( entry != null ) {
					time = entry.getStartTime().getTime();
				} else {
					time = new Date();					
				}
				timePicker = new DateTimeDialog(2, time);
			}
		});
		detailContent.add(timeButton, strings[14]);
		
		JPanel buttonPanels =  new JPanel();
		contentPanel.add(buttonPanels, strings[24]);
		
		JButton saveButton = new JButton(strings[3]);
		saveButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String entryText = noteText.getText();
				if ( entry == null ) {
					entry = new Entry();
				}
				entry.setText(entryText);
				if ( timePicker != null ) {
					entry.getStartTime().setTime(timePicker.getDate());
					entry.getEndTime().setTime(timePicker.getDate());
				}
				EntryEditDialog.this.saveCallback.setItem( entry );
				EntryEditDialog.this.setVisible( false );
			}
		});
		
		buttonPanels.setLayout(new MigLayout("", strings[29], strings[26]));
		buttonPanels.add(saveButton, strings[1]);
		
		JButton cancelButton = new JButton(strings[31]);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				EntryEditDialog.this.setVisible(false);
			}
		});
		
		buttonPanels.add(cancelButton, strings[30]);
		
		JButton helpButton = ButtonFactory.createButton(null, strings[7], strings[7], strings[7], strings[7], strings[22], null, new ActionHandler( this, ""), new Messages( describe() ), 32 );
		helpButton.setSelected(false);
		
		buttonPanels.add(helpButton, strings[19]);

		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(400, 200));
		setLocationRelativeTo( null );
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);		
		setVisible(true);
		pack();
	}
	
	@Override
	public boolean consumeKey(KeyEvent e) {
		
		switch ( e.getKeyCode() )
		{
			case KeyEvent.VK_CONTROL:
				return true;
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	private static final String[] strings;
	
	static {
		String[] table = new String[37];
		int count = unpack( table, 0, "", '\u0015', 83 );
		unpack( table, count, "", '\u000b', 71 );
		strings = table;
	}
	
	public String describe()
	{
		String sign = strings[9];
		String desc = strings[32];
		desc = desc + strings[13];
	
		if ( sign != null ) {
			desc = desc + strings[33];
			desc = desc + sign + strings[25];
		}
	
		desc += strings[35];
		desc += strings[8];
		desc += strings[5];
		desc += strings[27];
		desc += strings[28];
		desc += strings[18];
		desc += strings[34];
		desc += strings[36];
	
		return desc;
	}
	
	// Splits a packed block into length-prefixed chunks, decodes each chunk and stores it in the table
	private static int unpack( String[] table, int count, String packed, char firstLength, int key )
	{
		int length = firstLength;
		int pos = 0;
		if ( packed.isEmpty() ) { Arrays.fill( table, count, table.length, "" ); return table.length; }
		while ( true )
		{
			char[] ca = packed.substring( pos, pos + length ).toCharArray();
			int i = 0;
			do {
				int mask;
				switch ( i % 7 ) {
					case 0: mask = 2; break;
					case 1: mask = 36; break;
					case 2: mask = 41; break;
					case 3: mask = 121; break;
					case 4: mask = 70; break;
					case 5: mask = 3; break;
					default: mask = 7; break;
				}
				ca[i] = (char)( ca[i] ^ ( key ^ mask ) );
				i++;
			} while ( i < ca.length );
			
			table[count++] = new String( ca ).intern();
			pos += length;
			if ( pos >= packed.length() ) return count;
			length = packed.charAt( pos );
			pos++;
		}
	}
}
