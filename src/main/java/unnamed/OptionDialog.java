/*
 * Provides a base Swing frame for option dialogs that builds its content from up to three stacked
 * panels chosen by bit flags, then forwards some dialog events to registered listeners. The
 * constructor only stores the context, settings and host and sets up the window; buildUi must be
 * called afterwards to create the scrolled content panel and lay out the panels. Subclasses fill
 * the top and middle panels through empty hooks, while the bottom panel gets OK and Cancel buttons
 * plus an option button by default. Layout constraints and labels come from a string table decoded
 * once when the class loads.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class OptionDialog extends JFrame implements KeyHandler, MouseListener, DialogListener {
	protected JPanel contentPanel;
	protected CalendarFrame context;
	protected AppContext4 settings = null;
	protected AppHost model = null;
	protected JPanel topPanel = new JPanel();
	protected JPanel middlePanel = new JPanel();
	protected JPanel bottomPanel = new JPanel();
	/**
	 * Bit values that can be combined, so flags of 0x05 build the top and bottom panels but not
	 * the middle one.
	 */
	protected static final byte FLAG_TOP = 0x01;
	protected static final byte FLAG_MIDDLE = 0x02;
	protected static final byte FLAG_BOTTOM = 0x04;
	protected byte flags = 0;
	protected JButton okButton;
	protected JButton cancelButton;
	private final EventListenerList listenerList = new EventListenerList();
	private JScrollPane scrollPane;
	/*
	* =============================================================================
	* Main / Initialization
	* =============================================================================
	*/
	/**
	* Launch the application.
	*/
	public static void main(String[] args) {
		// Queues the runnable on the Swing event dispatch thread rather than running it on the
		// calling thread.
		EventQueue.invokeLater(new EmptyRunnable());
}


	/*
	* =============================================================================
	* Getters / Listeners
	* =============================================================================
	*/
	public CalendarFrame getContext() {
		return context;
	}

	public AppContext4 getSettings() {
		return settings;
	}

	public AppHost getModel() {
		return model;
	}

	/**
	 * Tests a single bit, so with flags 0x05, FLAG_MIDDLE gives 0x05 & 0x02 = 0 and returns false.
	 */
	protected boolean hasFlag(byte flag) {
		return ((flags & flag) != 0x00);
	}

	public void addDialogListener(DialogListener listener) {
		listenerList.add(DialogListener.class, listener);
	}

	public void removeDialogListener(DialogListener listener) {
		listenerList.remove(DialogListener.class, listener);
	}

	public DialogListener[] getDialogListeners() {
		// EventListenerList returns an array of just the listeners registered under
		// DialogListener.class, empty when none are registered.
		return listenerList.getListeners(DialogListener.class);
	}

	/*
	* =============================================================================
	* Constructors
	* =============================================================================
	*/
	public OptionDialog(String dialogTitle, CalendarFrame context, byte flags) {
		// Set context information
		this.context = context;
		// The context must be non-null and must supply a controller with a host, since both are
		// dereferenced here.
		this.settings = this.context.getController();
		this.model = this.settings.getHost();
		setTitle(dialogTitle);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		this.flags = flags;
		registerFocusListener();
	}

	/*
	* =============================================================================
	* User interface
	* =============================================================================
	*/
	public void buildUi() {
		// A new content panel is made on each call, but the three section panels are the same
		// fields each time.
		contentPanel = new JPanel();
		scrollPane = new JScrollPane(contentPanel);
		setContentPane(scrollPane);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("",strings[6],strings[5]));
		// Panels are added in top, middle, bottom order, which is the order they are placed in the
		// content panel.
		if (hasFlag(FLAG_TOP)) { buildTopPanel(); };
		if (hasFlag(FLAG_MIDDLE)) { buildMiddlePanel(); };
		if (hasFlag(FLAG_BOTTOM)) { buildBottomPanel(); };
		// Lays out the newly added components, then asks for a repaint within 50 milliseconds.
		validate();
		repaint(50);
	}

	protected void buildTopPanel() {
		topPanel.setLayout(new MigLayout("",strings[20],strings[4]));
		contentPanel.add(topPanel,strings[19]);
		addTopContent();
	}

	protected void addTopContent() {
}


	protected void buildMiddlePanel() {
		middlePanel.setLayout(new MigLayout("",strings[20],strings[3]));
		contentPanel.add(middlePanel,strings[0]);
		addMiddleContent();
	}

	protected void addMiddleContent() {
}


	protected void buildBottomPanel() {
		bottomPanel.setLayout(new MigLayout("",strings[18],strings[11]));
		contentPanel.add(bottomPanel,strings[17]);
		addBottomContent();
	// Runs after addBottomContent, so the option button comes after OK and Cancel, and is still
	// added even if a subclass overrides addBottomContent without calling it.
	addOptionButton();
	}

	protected void addBottomContent() {
		createOkButton();
		createCancelButton();
	}

	private void createOkButton() {
		okButton = new JButton(strings[13]);
		// The hook runs before the window is hidden, so a subclass can still read the dialog's
		// fields in onOk.
		okButton.addActionListener(event -> {
			onOk();
			setVisible(false);
		});
		bottomPanel.add(okButton,strings[10]);
	}

	// Hook for subclasses, called before the dialog is hidden
	protected void onOk() {
}

	protected void createCancelButton() {
		cancelButton = new JButton(strings[12]);
		cancelButton.addActionListener(event -> {
			onCancel();
			setVisible(false);
		});
		bottomPanel.add(cancelButton,strings[15]);
	}

	// Hook for subclasses, called before the dialog is hidden
	protected void onCancel() {
	}

	private void addOptionButton() {
		String context = "";
		String normalResourceId = "";
		int extent = 32;
		String subtitle = strings[7];
		String title = strings[22];
		String darkResourceId = subtitle;
		String lightResourceId = subtitle;
		String aquaDarkResourceId = subtitle;
		String aquaLightResourceId = subtitle;
		String visualStateMap = null;
		Messages messages = new Messages(null,buildDescription());
		// The same resource id is passed for all four visual variants, the button size is 32, and
		// the action is bound to this dialog.
		JButton result = ButtonFactory.createButton(null, darkResourceId, lightResourceId, aquaDarkResourceId, aquaLightResourceId, title, visualStateMap, new OptionAction(OptionDialog.this,""), messages, extent);
		result.setSelected(false);
		bottomPanel.add(result,strings[1]);
}


	public String buildDescription() {
		String content = strings[9];
		String description = strings[16] + strings[2];
		// The content part is wrapped between two table strings only when it is non-null; the
		// closing string is appended in both cases.
		description = (content != null)?(description+strings[21]+content+strings[14]):description;
		description += strings[8];
		return(description);
	}

	private void registerFocusListener() {
		// The focus handler is given this dialog, so it can act on this window when focus changes.
		this.addWindowFocusListener(new WindowFocusHandler(this));
	}

	/*
	* =============================================================================
	* Key events
	* =============================================================================
	*/
	@Override
	public boolean handleKey(KeyEvent event) {
		// Every key code, Control included, returns true.
		switch (event.getKeyCode()) {
			case KeyEvent.VK_CONTROL:
				return true;
			default:
				return true;
		}
	}

	/*
	* =============================================================================
	* Mouse events
	* =============================================================================
	*/

	@Override
	public void mouseClicked(MouseEvent event) {
	}
	/**
	 * The mouse callbacks do nothing.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
	}
	@Override
	public void mouseReleased(MouseEvent event) {
		}
	@Override
	public void mouseEntered(MouseEvent event) {
}
	@Override
	public void mouseExited(MouseEvent event) {
}

	/**
	 * Of the dialog event callbacks, only saved, confirmed, added and changed pass the event on to
	 * listeners; the others are no-ops.
	 */
	@Override
	public void eventCreated(EventData event) {
}
	@Override
	public void eventUpdated(EventData event) {
}
	@Override
	public void eventDeleted(EventData event) {
}
	@Override
	public void eventMoved(EventData event) {
}
	@Override
	public void eventResized(EventData event) {
}
	@Override
	public void eventCopied(EventData event) {
}
	@Override
	public void eventPasted(EventData event) {
}
	@Override
	public void eventCut(EventData event) {
}
	@Override
	public void eventSelected(EventData event) {
}
	@Override
	public void eventDeselected(EventData event) {
}
	@Override
	public void eventOpened(EventData event) {
}
	@Override
	public void eventClosed(EventData event) {
}
	@Override
	public void eventSaved(EventData event) {
	ReservationFrame.getControlFlags();
		// Passes the event to each registered dialog listener in the order getDialogListeners
		// returns them.
		for (DialogListener listener : getDialogListeners()) {
			listener.eventSaved(event);
		}
	}

	@Override
	public void eventCancelled(EventData event) {
}

	@Override
	public void eventConfirmed(EventData event) {
	ReservationFrame.getControlFlags();
		for (DialogListener listener : getDialogListeners()) {
			listener.eventConfirmed(event);
		}
	}

	@Override
	public void eventAdded(EventData event) {
	ReservationFrame.getControlFlags();
		// With no listeners the loop is skipped, so nothing is forwarded.
		if (getDialogListeners() != null && getDialogListeners().length > 0) {
			for (DialogListener listener : getDialogListeners()) {
				listener.eventAdded(event);
			}
		}
	}

	@Override
	public void eventRemoved(EventData event) {
}

	@Override
	public void eventChanged(EventData event) {
	ReservationFrame.getControlFlags();
		if (getDialogListeners() != null && getDialogListeners().length > 0) {
			for (DialogListener listener : getDialogListeners()) {
				listener.eventChanged(event);
			}
		}
	}

	@Override
	public void eventPrinted(EventData event) {
}

	@Override
	public void eventExported(EventData event) {
}

	@Override
	public void eventImported(EventData event) {
}

	@Override
	public void eventShown(EventData event) {
}

	@Override
	public void eventHidden(EventData event) {
}
	
/**
 * Decoded once in the static initializer; the UI code reads its entries by index for layout
 * constraints and button labels.
 */
private static final String[] strings;
static {
  // The table has 23 slots; the second segment is stored starting at the slot count returned by
  // the first.
  String[] decoded = new String[23];
  int count = decodeSegment("", '\r', 73, decoded, 0);
  decodeSegment("", '\u0018', 85, decoded, count);
  strings = decoded;
}

// Splits a segment into length-prefixed chunks, decodes each chunk and stores it from offset on.
private static int decodeSegment(String segment, int firstLength, int key, String[] target, int offset) {
  // In a segment, the first chunk's length comes from the caller, and each later chunk is preceded
  // by one character whose code is its length. With a first length of 3, characters 0 to 2 form
  // the first chunk and character 3 gives the next chunk's length.
  int position = 0;
  int chunkLength = firstLength;
  while (true) {
    // An empty segment sets every slot from offset to the end to an empty string and returns the
    // full length, so any later call starts past the end.
    if (segment.isEmpty()) { Arrays.fill(target, offset, target.length, ""); return target.length; }
    target[offset++] = decodeChunk(segment.substring(position, position + chunkLength), key);
    position += chunkLength;
    // Returns the index of the next free slot once the position reaches or passes the end of the
    // segment.
    if (position >= segment.length()) {
      return offset;
    }
    chunkLength = segment.charAt(position);
    position++;
  }
}

private static String decodeChunk(String chunk, int key) {
  char[] chars = chunk.toCharArray();
  int index = 0;
  do {
    // Each character is XORed with the key and a mask for its position; XOR undoes itself, so the
    // same step both encodes and decodes.
    chars[index] = (char) (chars[index] ^ (key ^ maskFor(index)));
    index++;
  } while (index < chars.length);
  // The do-while reads index 0 before testing, so the chunk must be non-empty; the result is
  // interned to the shared canonical instance.
  return new String(chars).intern();
}

private static int maskFor(int index) {
  // The mask repeats every 7 positions, so index 9 uses 9 % 7 = 2 and gets 7. With key 73 at index
  // 0, the character is XORed with 73 ^ 77 = 4.
  switch (index % 7) {
    case 0:
      return 77;
    case 1:
      return 64;
    case 2:
      return 7;
    case 3:
      return 35;
    case 4:
      return 90;
    case 5:
      return 81;
    default:
      return 44;
  }
}
}
