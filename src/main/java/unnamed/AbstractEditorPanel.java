/*
 * Provides a base Swing panel that tracks one current Item4, marks itself dirty when that item
 * changes, and calls the subclass's refresh only when an incoming item, event or selection refers
 * to the current item and the panel is not suspended. A static renderer map, shared by all
 * instances, maps item classes to ItemSource objects. A static initializer fills the messages
 * table, which supplies both title and the placeholder label text.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public abstract class AbstractEditorPanel extends JPanel implements ActionListener
{

	/**
	 * Checked before every event-driven refresh: while true, refreshIfCurrent, onEventChanged and
	 * onSelectionChanged do nothing, though forceRefresh still refreshes.
	 */
	private boolean suspended;
	protected static final String title;
	/**
	 * Static, so a registration made through any panel is seen by all panels; registering the same
	 * class again replaces the earlier ItemSource.
	 */
	protected static Map<Class<? extends Item4>, ItemSource> renderers = new HashMap<Class<? extends Item4>, ItemSource>();
	protected Item4 current;
	protected boolean dirty = false;
	protected AbstractApp context = null;
	private static String bundleName = "";
	public AbstractApp getContext()
	{
		return context;
	}

	public synchronized void setSuspended( final boolean suspended )
	{
		this.suspended = suspended;
	}

	public boolean isSuspended()
	{
		return suspended;
	}

	/**
	 * A non-null item is unwrapped first, and if the result is the same instance as current the
	 * method returns without touching dirty; null always clears current and sets dirty.
	 */
	public void setCurrent( @Nullable Item4 missionNode )
	{
		if( missionNode != null )
		{
			Item4 previous = current;
			missionNode = unwrap( missionNode );
			if( previous != null && previous == missionNode )
			{
				return;
			}
		}
		this.current = missionNode;
		this.dirty = true;
	}


	/**
	 * Returns the holder's target only when item is an ItemHolder whose target is a pending
	 * ListItem, clearing that list's assembly property first; otherwise item comes back unchanged.
	 */
	private Item4 unwrap( Item4 item )
	{
		ItemHolder r = null;
		if( item instanceof ItemHolder )
			r = ( (ItemHolder)item ).getTarget();
		if( r instanceof ListItem )	
			if( ( (ListItem)r ).isPending() )
			{
				((ListItem)r).setProperty( (ItemProperty)ListKind.LIST_ASSEMBLY, (Object)null );
				item = r;			
			}
		return item;
	}

	/**
	 * Compares by identity, so an equal but distinct object does not match; on a match the new
	 * item still goes through setCurrent's unwrap and same-instance check.
	 */
	public boolean replaceIfCurrent( Item4 currentNode, Item4 missionNode )
	{
		if( current == currentNode )
		{
			setCurrent( missionNode );
			return true;
		}
		return false;
	}

	protected void registerRenderer( Class<? extends Item4> clazz, ItemSource is )
	{
		renderers.put( clazz, is );
	}

	public AbstractEditorPanel( AbstractApp context )
	{
		if( Settings.getStrings() == null )
		{
			setBundleName( "" );
		}
		this.context = context;
	}

	/**
	 * Builds a 300x100 panel holding a titled, 5-pixel padded inner panel with a centred red label
	 * taken from the first messages entry.
	 */
	public static JPanel createPlaceholderPanel()
	{
		JPanel panel = new JPanel();

		panel.setLayout( new BoxLayout( panel, BoxLayout.PAGE_AXIS ) );
		panel.setOpaque( true );
		panel.setPreferredSize( new Dimension( 300, 100 ) );

		JPanel borderPanel = new JPanel( new GridBagLayout() );
		borderPanel.setOpaque( true );
		panel.add( borderPanel );
		Border emptyOuterBorder = BorderFactory.createTitledBorder( "" );
		Border innerSpaceBorder = BorderFactory.createEmptyBorder( 5, 5, 5, 5 );
		borderPanel.setBorder( BorderFactory.createCompoundBorder(
			emptyOuterBorder, innerSpaceBorder ) );

		JLabel label = new JLabel( Messages.getString( messages[0], new Object[0] ), SwingConstants.CENTER );
		label.setForeground( Color.red );
		borderPanel.add( label, ComponentUtil.createConstraints( 0, 0 ) );

		if( getBundleName() == null )
		{
			Settings.setStrings( new String[3] );
		}

		return panel;
	}

	public abstract void refresh();

	@Override
	public void actionPerformed( ActionEvent e )
	{
	}


	/**
	 * Identity comparison, so a call for a different instance of an equal item is skipped.
	 */
	public void refreshIfCurrent( Item4 item )
	{
		if( !isSuspended() )
		{
			if( item == current )
			{
				refresh();
			}
		}
	}

	/** Refreshes when the event concerns the current item.
	 * @param e event */
	public void onEventChanged( Event2 e )
	{
		// Null or cancelled events never trigger a refresh.
		if( !isSuspended() )
		{
			if( e != null && !e.isCancelled() )
			{
				if( e.getItem() == current )
				{
					refresh();
				}
			}
		}
	}

	public void onSelectionChanged( SelectionEvent e )
	{
		if( !isSuspended() )
		{
			// Both the event and its selection are null-checked before getItem is called on the
			// selection.
			if( e != null && e.getSelection() != null )
			{
				if( e.getSelection().getItem() == current )
				{
					refresh();
				}
			}
		}
	}

	public void forceRefresh()
	{
		// Refresh the page
		dirty = true;
		refresh();
	}

	public static void setBundleName( String name )
	{
		AbstractEditorPanel.bundleName = name;
	}

	public static String getBundleName()
	{
		return bundleName;
	}
	private static final String messages[];

	/**
	 * Fills messages before title is read from its second entry; each chunk's characters are XORed
	 * with 20 combined with a mask cycling every seven positions, and any slots left unfilled when
	 * the loop stops are set to empty strings by Arrays.fill, so no entry is null.
	 */
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u001c';
		setBundleName( "" );
		int index = -1;
		while( true )
		{
			if( encoded.isEmpty() )
			{
				Arrays.fill( decoded, count, decoded.length, "" );
				break;
			}
			index++;
			char[] chars = encoded.substring( index, index + chunkLength ).toCharArray();
			int k = 0;
			do
			{
				int mask;
				switch( k % 0x7 )
				{
				case 0:
					mask = 0x3;
					break;
				case 1:
					mask = 0x59;
					break;
				case 2:
					mask = 0x3f;
					break;
				case 3:
					mask = 0x24;
					break;
				case 4:
					mask = 0xe;
					break;
				case 5:
					mask = 0x7f;
					break;
				default:
					mask = 0x59;
				}
				chars[k] = (char)( chars[k] ^ ( 20 ^ mask ) );
				k++;
			}
			while( k < chars.length );
			decoded[count++] = new String( chars ).intern();
			// Moves past the chunk; while text remains, the next character gives the following
			// chunk's length and the index++ at the loop top steps over it.
			if( ( index += chunkLength ) < length )
			{
				chunkLength = encoded.charAt( index );
				continue;
			}
			break;
		}
		messages = decoded;
		title = messages[1];
	}

}
