package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class EntryListFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPane;
	private JTextField searchField;
	private JTable table;
	
	private AppContext4 trip = null;
	
	private Document4 route = null;
	
	
	private DefaultTableModel tableModel;
	
	private HashMap<String, Model> waypointsByName = new HashMap<String, Model>();
	private HashMap<String, Document4> routesByName = new HashMap<String, Document4>();
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new FrameLauncher());
	}
	
	public AppContext4 getTrip( )
	{
		return this.trip;
	}
	
	public void setTrip( AppContext4 trip )
	{
		this.trip = trip;
	}
	
	public HashMap<String, Model> getWaypointsByName() {
		return this.waypointsByName;
	}
	public HashMap<String, Document4> getRoutesByName()
	{
		return this.routesByName;
	}
	
	public ArrayList<ItemGroup> getTripDays()
	{
		return this.trip.getItemGroups();
	}

	public static void setFlag( int flag )
	{
		EntryListFrame.flag = flag;
	}
	
	public static int getFlag() {
		return EntryListFrame.flag;
	}
	
	public static int defaultFlagValue()
	{
		if ( getFlag() == 0 ) return 104;
		return 0;
	}
	
	private static int flag;
	
	public EntryListFrame(AppContext4 trip, Document4 route) {
		
		int length = defaultFlagValue();
		this.trip = null;
		this.route = null;
		
		this.setTitle(strings[3]);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		this.contentPane = new JPanel();
		this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(this.contentPane);
		
		contentPane.setLayout(new MigLayout("", strings[11], strings[5]));
		
		addWindowFocusListener(new WindowFocusHandler2( this, trip ));
		
		JPanel searchPanel = new JPanel();
		contentPane.add(searchPanel, strings[8]);
		searchPanel.setLayout(new MigLayout("", strings[21], strings[16]));
		
		
		this.trip = trip;
		this.route = route;
		
		JLabel searchPrompt = new JLabel(this.route.getName());
		searchPanel.add(searchPrompt, strings[7]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, strings[2]);
		contentPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));						

		Object[] columnNames = { strings[18], strings[13], strings[9], strings[12], strings[14], strings[17], strings[22], strings[1]};		 
		
		this.tableModel = new RowTableModel2( this, null, columnNames );
		this.table = new EntryTable(this, tableModel);
		Iterator<PlacedItem> iter = this.route.getItems().iterator();
		// when set, the first row is taken without checking for a next element
		boolean b = false ;
		if ( length != 0 ) b = true;
		while ( b || iter.hasNext() )
		{
			b = false;
			PlacedItem w = iter.next();
			Object[] row = {
				w.getId(), w.getPosition().x, w.getPosition().y, w.getPosition().z, w.getAngle()*180./Math.PI, w.getName(), ControlFactory.formatTime(w.getTime()), w.getDescription()
			};
			this.tableModel.addRow( row );			
		}

		scrollPane.setViewportView(table);
		
		table.addMouseListener(new MouseHandler(this));
		
		JPanel buttonPanel = new JPanel();
		contentPane.add(buttonPanel, strings[19]);
		
		JButton okButton = new JButton(strings[15]);		
		okButton.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent e) {
				EntryListFrame.this.setVisible(false);				
			}});
		
		buttonPanel.setLayout(new MigLayout("", strings[20], strings[6]));
		buttonPanel.add(okButton, strings[10]);

		JButton cancelButton = new JButton(strings[0]);
		cancelButton.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent e ) {
				EntryListFrame.this.setVisible(false);				
			}});
		buttonPanel.add(cancelButton, strings[4]);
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
		String[] table = new String[23];
		setFlag( 39 );
		int count = unpack( table, 0, "", '\u0007', 123 );
		unpack( table, count, "", '\u0006', 122 );
		strings = table;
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
					case 0: mask = 9; break;
					case 1: mask = 91; break;
					case 2: mask = 13; break;
					case 3: mask = 117; break;
					case 4: mask = 120; break;
					case 5: mask = 122; break;
					default: mask = 57; break;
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
