/*
 * Builds a Swing panel that summarises one model object as a MigLayout grid: property rows,
 * status-icon rows tinted by their icon, section headers, and per-metric value rows that end in an
 * ok or error flag. Label text, attribute keys and layout constraints are all looked up by index
 * in a string table that the static initializer builds once. The constructor, setModel, refresh
 * and the listed workspace events all call rebuild. rebuild clears contentPanel, works out the
 * status icons from the model and display mode, picks a row set from the model id, and then adds
 * the sections. It adds flag rows only when a related swept section of the right catalog type
 * exists. The model field and the icon fields are shared state that rebuild sets before the row
 * builders read them.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

// Panel that lists the selected item's summary data in a grid of labelled rows.

public class SummaryPanel extends JPanel implements WorkspaceListener {

	/**
	 * Set at the end of the static initializer from the decoded table, so it is ready before any
	 * instance exists.
	 */
	private static final String title;

	// Images
	private ImageIcon neutralIcon, okIcon, warnIcon;
	/**
	 * Loaded in the constructor; addIconRow tints a row by comparing its icon by reference with
	 * okIcon, warnIcon and errorIcon.
	 */
	private ImageIcon errorIcon, pendingIcon, doneIcon;
	/**
	 * Used as the "no flag" marker: the flag code in addFlagRow and addValueRow sets a flag cell's
	 * icon only when the chosen icon is not this one.
	 */
	private ImageIcon blankIcon;

	/**
	 * The grid that every row, header and flag cell is added to; rebuild empties it and gives it a
	 * new layout each time.
	 */
	private JPanel contentPanel = new JPanel();
	
	/**
	 * The object being summarised; null until setModel is called, and rebuild stops after clearing
	 * the grid while it is null.
	 */
	private Body model = null;

	//------------------------------------------------------------------------
	private HTMLEditorKit htmlKit = new HTMLEditorKit();

	//------------------------------------------------------------------------
	private AppController host = null;

	//---------------------------------------------------------------------------
	private ImageIcon availabilityIcon = errorIcon;
	/**
	 * These status icons are worked out by rebuild and read by the row builders, so they must be
	 * set before those builders run.
	 */
	private ImageIcon stateIcon = errorIcon;
	/**
	 * rebuild changes this only when the model state is 1 and its mode is 0 or 1; in every other
	 * case it keeps the value from an earlier rebuild.
	 */
	private ImageIcon lockIcon = neutralIcon;
	/**
	 * rebuild changes this only when the model level is 0 or 1; any other level leaves the earlier
	 * value.
	 */
	private ImageIcon visibilityIcon = neutralIcon;
	/**
	 * rebuild sets this to okIcon when the sync attribute is 1, and to errorIcon for every other
	 * value.
	 */
	private ImageIcon syncIcon = neutralIcon;
	
	/**
	 * Chosen by rebuild from the display mode, and shown as a row by addDetailRows, so it depends
	 * on rebuild having run first.
	 */
	private String heading;

	// Decoded string table
	private static final String[] strings;

	static {
		// Holds 171 slots; indexes used elsewhere in the class must stay below that size.
		String[] decoded = new String[171];
		// Number of entries decoded so far, which is also the next free slot.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk; after each chunk the next length is read from the character
		// that follows it.
		int chunkLength = 7;
		// Starts at -1 because it is moved forward by one before each read, which skips the length
		// character ahead of each chunk.
		int position = -1;
		// Base XOR key for the first block; the second block uses a different key and first-chunk
		// length.
		int key = 22;
		boolean secondPart = false;

		// Ends when the second block is used up, or as soon as the current data is empty.
		while (true) {
			if (data.isEmpty()) {
				// If the encoded data is empty, every slot not yet filled gets an empty string, so
				// later lookups return a string and not null.
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			position++;
			// Takes chunkLength characters starting just after the length marker.
			String chunk = data.substring(position, position + chunkLength);

			// Each chunk is XOR-decoded with the current key and a 7-value mask
			char[] chars = chunk.toCharArray();
			int index = 0;
			// Each character is XORed with the key combined with a mask picked by index mod 7, so
			// the mask pattern repeats every seven characters.
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 104;
					break;
				}
				// XOR is its own inverse, so applying the same key and mask turns the stored
				// characters back into the text.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			// Interning lets equal strings from the table share one instance.
			decoded[count++] = new String(chars).intern();

			// Moves position onto the character after the chunk, which holds the next chunk's
			// length.
			position += chunkLength;
			if (position < dataLength) {
				// The length is a char value read as a number, not a digit character.
				chunkLength = data.charAt(position);
				continue;
			}

			// Both blocks are done, so decoding stops.
			if (secondPart) {
				break;
			}

			// Switch to the second encoded block
			data = "";
			dataLength = data.length();
			// The second block uses chunk length 6 and key 24, and resets position to -1 so the
			// next step reads from index 0.
			chunkLength = 6;
			position = -1;
			key = 24;
			secondPart = true;
		}

		// Published once, after both blocks are decoded, so any code that reads the table sees it
		// complete.
		strings = decoded;
		// title is set here, in the static initializer, so it depends on the table above being
		// filled first.
		title = strings[92];
	}

	//------------------------------------------------------------------------
	public SummaryPanel(String modelKey, Settings settings, AppController controller) {
		
		// The controller must be stored before rebuild runs, since rebuild returns at once while
		// host is null.
		this.host = controller;

		// Registers with the application host in every case, but subscribes to the controller only
		// when one is given.
		AppHost.current().register(this);
		if (host != null)
			host.addListener(this);

		// Loading images for summary icons
		try {

			// Every icon is loaded from the same base path at 16 pixels.
			String iconPath = strings[40];

			// The loads share one try block, so if one throws, the icons after it stay null and
			// the error is logged.
			pendingIcon = IconLoader.load(iconPath, strings[132], 16);

			neutralIcon = IconLoader.load(iconPath, strings[30], 16);

			okIcon = IconLoader.load(iconPath, strings[4], 16);

			warnIcon = IconLoader.load(iconPath, strings[94], 16);

			errorIcon = IconLoader.load(iconPath, strings[120], 16);

			doneIcon = IconLoader.load(iconPath, strings[74], 16);

		} catch (Exception e) {
			// The failure is logged with its message only, and construction goes on.
			Log.logger.error(strings[156] + e.getMessage());
		}

		// The outer layout holds just contentPanel; all rows go into contentPanel's own layout.
		setLayout(new MigLayout(strings[11]));
		add(contentPanel, strings[39]);

		model = null;

		// The resize listener gets a reference to this panel.
		addComponentListener(new ResizeListener(this));

		// Initial rebuild
		try {

			// With the model still null, this run only clears and lays out the grid (when a host
			// is set); any exception is logged, not thrown.
			rebuild();

		} catch (Exception e) {
			Log.logger.error(Log.trace(e));
		}

	}

	//------------------------------------------------------------------------
	public void refresh() {

		// Graphical component update
		rebuild();

	}

	//------------------------------------------------------------------------
	public void setModel(Body model) {

		// Storing the model first matters, because rebuild reads this field.
		this.model = model;
		rebuild();

	}

	//------------------------------------------------------------------------
	private void addBasicRows() {

		// Any exception while adding rows is logged, so a bad attribute does not stop the rest of
		// rebuild.
		try {

		// The name and catalog-type rows are shown for every model; the attribute rows below are
		// added only when those attributes exist.
		addRow(strings[19], model.getName());
		addRow(strings[145], model.getCatalogType());

		// The attribute is looked up twice, once to test it and once to read it, and toString is
		// called on what was found.
		if (model.getAttribute(strings[157]) != null) {
			addRow(Messages.localize(strings[99], new Object[0]), model.getAttribute(strings[157]).toString());
		}
			
		if (model.getAttribute(strings[49]) != null) {
			// rspan 2 together with emphasis passes extra constraints to the value cell; see
			// addRow.
			addRow(Messages.localize(strings[50], new Object[0]), model.getAttribute(strings[49]).toString(), 2, true);
		}

		// These icons were worked out in rebuild for the current model and display mode.
		addIconRow(Messages.localize(strings[118], new Object[0]), availabilityIcon);
		addIconRow(Messages.localize(strings[100], new Object[0]), stateIcon);
		addIconRow(Messages.localize(strings[83], new Object[0]), lockIcon);
		// Only the last icon row gets the span and emphasis constraints.
		addIconRow(Messages.localize(strings[57], new Object[0]), visibilityIcon, 2, true);

		} catch (Exception e) { Log.logger.error(Log.trace(e)); }

	}

	//------------------------------------------------------------------------
	private void addCompactRows() {

		// Same name, type and attribute rows as addBasicRows, but with no try/catch, so exceptions
		// reach rebuild's caller.
		addRow(strings[19], model.getName());
		addRow(strings[145], model.getCatalogType());

		if (model.getAttribute(strings[157]) != null) {
			addRow(Messages.localize(strings[99], new Object[0]), model.getAttribute(strings[157]).toString());
		}

		if (model.getAttribute(strings[49]) != null) {
			addRow(Messages.localize(strings[50], new Object[0]), model.getAttribute(strings[49]).toString(), 2, true);
		}

		// Shows only availability and visibility; the state and lock rows from the basic layout
		// are left out.
		addIconRow(Messages.localize(strings[118], new Object[0]), availabilityIcon);
		addIconRow(Messages.localize(strings[57], new Object[0]), visibilityIcon, true);

	}

	//------------------------------------------------------------------------
	private void addExtendedRows() {

		// Uses different label keys from the other layouts for the name and type rows.
		addRow(strings[169], model.getName());
		addRow(strings[136], model.getCatalogType());

		// The key tested here differs from the key that is read on the next line.
		if (model.getAttribute(strings[24]) != null) {
			addRow(Messages.localize(strings[85], new Object[0]), model.getAttribute(strings[157]).toString());
		}

		if (model.getAttribute(strings[164]) != null) {
			addRow(Messages.localize(strings[158], new Object[0]), model.getAttribute(strings[49]).toString(), 2, true);
		}

		addIconRow(Messages.localize(strings[116], new Object[0]), availabilityIcon);
		addIconRow(Messages.localize(strings[142], new Object[0]), visibilityIcon, true);
		// Adds the sync-status row after visibility; both rows are emphasised.
		addIconRow(Messages.localize(strings[165], new Object[0]), syncIcon, true);

	}

	//------------------------------------------------------------------------
	private void addSummaryRows() {

		// Same rows as the compact layout, plus a final sync row.
		addRow(strings[19], model.getName());
		addRow(strings[145], model.getCatalogType());

		if (model.getAttribute(strings[157]) != null) {
			addRow(Messages.localize(strings[99], new Object[0]), model.getAttribute(strings[157]).toString());
		}

		if (model.getAttribute(strings[49]) != null) {
			addRow(Messages.localize(strings[50], new Object[0]), model.getAttribute(strings[49]).toString(), 2, true);
		}

		addIconRow(Messages.localize(strings[118], new Object[0]), availabilityIcon);
		addIconRow(Messages.localize(strings[57], new Object[0]), visibilityIcon, true);
		// syncIcon is set on every rebuild, so this row always reflects the current sync
		// attribute.
		addIconRow(Messages.localize(strings[95], new Object[0]), syncIcon, true);

	}

	//------------------------------------------------------------------------
	private void addDetailRows() {

		// Detail rows add three optional text attributes, cast to String, and the display-mode
		// heading.
		addRow(strings[19], model.getName());
		addRow(strings[145], model.getCatalogType());

		// As in addExtendedRows, the tested key and the read key differ.
		if (model.getAttribute(strings[43]) != null)
			addRow(Messages.localize(strings[66], new Object[0]), (String)model.getAttribute(strings[82]));

		if (model.getAttribute(strings[110]) != null)
			addRow(Messages.localize(strings[37], new Object[0]), (String)model.getAttribute(strings[146]));

		if (model.getAttribute(strings[51]) != null)
			addRow(Messages.localize(strings[14], new Object[0]), (String)model.getAttribute(strings[71]), true);

		// Uses heading as rebuild set it for the current display mode.
		addRow(Messages.localize(strings[84], new Object[0]), heading);

		addIconRow(Messages.localize(strings[118], new Object[0]), availabilityIcon);
		// rspan 2 without emphasis on the state row, and rspan 2 with emphasis on the visibility
		// row.
		addIconRow(Messages.localize(strings[167], new Object[0]), stateIcon, 2);
		addIconRow(Messages.localize(strings[57], new Object[0]), visibilityIcon, 2, true);

	}

	//------------------------------------------------------------------------
	private void addRow(String header, String value, int rspan, boolean emphasis) {

		// Adds a pair of cells: a bold, right-aligned header and a value cell; any exception is
		// logged.
		try {

		JLabel headerLabel = new JLabel("");
		JLabel valueLabel = new JLabel("");

		String style = "";

		// A null value is shown as an empty cell and not as the text "null".
		if (value == null)
			value = "";

		headerLabel.setText(header);
		headerLabel.setOpaque(true);
		headerLabel.setBackground(new Color(240, 240, 240));
		// The header has borders on top, left and bottom and the value has top, right and bottom,
		// so the pair reads as one boxed row.
		headerLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		boldLabel(headerLabel);
		contentPanel.add(headerLabel, strings[22]);

		// The leading space keeps the value text off the left border.
		valueLabel.setText(" " + value);
		valueLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
		valueLabel.setOpaque(true);
		valueLabel.setBackground(new Color(240, 240, 240));

		// Constraints are added in order: emphasis, then span. For example, rspan 2 with emphasis
		// gives strings[61] + strings[3] + strings[79] + "2".
		if (emphasis)
			style = style + strings[3];

		// A span is added only for positive values; 0 means no span.
		if (rspan > 0)
			style = style + strings[79] + rspan;

		// The base constraint for value cells always comes first, followed by any extras.
		contentPanel.add(valueLabel, strings[61] + style);

		} catch (Exception e) { Log.logger.error(Log.trace(e)); }

	}

	//------------------------------------------------------------------------
	private void addRow(String header, String value) {

		try {

			// Uses no span and no emphasis.
			addRow(header, value, 0, false);

		} catch (Exception e) { Log.logger.error(Log.trace(e)); }

	}

	//------------------------------------------------------------------------
	private void addRow(String header, String value, boolean emphasis) {

		// Keeps the emphasis flag but uses no span.
		addRow(header, value, 0, emphasis);

	}

	//------------------------------------------------------------------------
	private void addIconRow(String header, ImageIcon valueIcon, int rspan, boolean emphasis) {

		// Icon rows keep the header and value borders of addRow but put an icon in the value cell.
		JLabel headerLabel = new JLabel();
		JLabel valueLabel = new JLabel();

		String style = "";

		headerLabel.setText(header);
		headerLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		headerLabel.setOpaque(true);

		// Default grey, matching text rows, unless one of the checks below picks a status colour.
		Color hiliteColor = new Color(240, 240, 240);

		boldLabel(headerLabel);
		contentPanel.add(headerLabel, strings[35]);

		valueLabel.setIcon(valueIcon);
		valueLabel.setOpaque(true);

		// Checks compare icon references in order error, ok, warn, so when two icon fields hold
		// the same object, the later match wins.
		if (valueIcon == errorIcon)
			hiliteColor = new Color(255, 220, 220);
		if (valueIcon == okIcon)
			hiliteColor = new Color(230, 255, 230);
		if (valueIcon == warnIcon)
			hiliteColor = new Color(255, 255, 230);

		// The header and value get the same colour, so the whole row is tinted; for example,
		// errorIcon gives a pink row of (255, 220, 220).
		headerLabel.setBackground(hiliteColor);
		valueLabel.setBackground(hiliteColor);

		valueLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));

		// Here the span is added before emphasis, the opposite order to addRow.
		if (rspan > 0)
			style = style + strings[17] + rspan;

		if (emphasis)
			style = style + strings[12];

		// Uses the icon-row base constraint, followed by any extras.
		contentPanel.add(valueLabel, strings[65] + style);

	}

	//------------------------------------------------------------------------
	private void addIconRow(String header, ImageIcon valueIcon) {
		// Uses no span and no emphasis.
		addIconRow(header, valueIcon, 0, false);
	}

	//------------------------------------------------------------------------
	private void addIconRow(String header, ImageIcon valueIcon, boolean emphasis) {
		// Keeps emphasis and uses no span.
		addIconRow(header, valueIcon, 0, emphasis);
	}

	//------------------------------------------------------------------------
	private void addIconRow(String header, ImageIcon valueIcon, int rspan) {

		// Keeps the span and uses no emphasis.
		addIconRow(header, valueIcon, rspan, false);

	}

	//------------------------------------------------------------------------
	/**
	 * Adds CSS rules to the HTML style sheet
	 *
	 * @param styles
	 *            CSS rules to add
	 */
	public void applyStyles(String[] styles) {

		// Rules go into the kit's style sheet; Swing shares HTMLEditorKit's default style sheet
		// among kits, so other HTML views may see them too.
		StyleSheet styleSheet = htmlKit.getStyleSheet();

		for (String s : styles) {
			// Add the style line to the stylesheet
			styleSheet.addRule(s);
		}

	}

	//------------------------------------------------------------------------
	/**
	 * Adds the section headers and the value rows that apply to the model
	 * 
	 * @param displayMode
	 * @param thresh
	 * @return Panel with added values
	 */
	private JPanel buildSections(int displayMode, int thresh) {

		// Five header cells head the value columns that addValueRow fills under them.
		JLabel lblModel = new JLabel();
		JLabel lblControls = new JLabel();
		JLabel lblDocuments = new JLabel();
		JLabel lblSpecifications = new JLabel();
		JLabel lblChangeControl = new JLabel();

		// Create font for headers
		Font fntBase = lblModel.getFont();

		// Each header gets localized text, centring, a grey line border and the base font with its
		// bold bit flipped.
		styleHeader(lblModel, fntBase, strings[152]);
		styleHeader(lblControls, fntBase, strings[97]);
		styleHeader(lblDocuments, fntBase, strings[114]);
		styleHeader(lblSpecifications, fntBase, strings[163]);
		styleHeader(lblChangeControl, fntBase, strings[108]);

		// Only the last header uses a different constraint, which ends the header row.
		contentPanel.add(lblModel, strings[124]);
		contentPanel.add(lblControls, strings[124]);
		contentPanel.add(lblDocuments, strings[124]);
		contentPanel.add(lblSpecifications, strings[124]);
		contentPanel.add(lblChangeControl, strings[147]);

		// With no model the grid shows only the headers.
		if (model == null) {
			return contentPanel;
		}

		// The model id as text; it is compared below case-insensitively against two ids.
		String type = String.valueOf(model.getId());
		
		// Each resolver match adds one value row, keyed by the same string it tested, so the order
		// of these checks sets the row order.
		if ((ItemResolver.matches(strings[137], model))) {
			contentPanel = addValueRow(strings[137], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[131], model))) {
			contentPanel = addValueRow(strings[131], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[105], model))) {
			contentPanel = addValueRow(strings[105], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[101], model))) {
			contentPanel = addValueRow(strings[101], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[31], model))) {
			contentPanel = addValueRow(strings[31], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[133], model))) {
			contentPanel = addValueRow(strings[133], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[23], model))) {
			contentPanel = addValueRow(strings[23], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[46], model))) {
			contentPanel = addValueRow(strings[46], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[8], model))) {
			contentPanel = addValueRow(strings[8], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[127], model))) {
			contentPanel = addValueRow(strings[127], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[53], model))) {
			contentPanel = addValueRow(strings[53], displayMode, thresh, contentPanel);
		}
		
		if ((ItemResolver.matches(strings[62], model))) {
			contentPanel = addValueRow(strings[62], displayMode, thresh, contentPanel);

		}
		
		if ((ItemResolver.matches(strings[45], model))) {
			contentPanel = addValueRow(strings[45], displayMode, thresh, contentPanel);

		}
		if ((ItemResolver.matches(strings[18], model))) {
			contentPanel = addValueRow(strings[18], displayMode, thresh, contentPanel);

		}
		if ((ItemResolver.matches(strings[10], model))) {
			contentPanel = addValueRow(strings[10], displayMode, thresh, contentPanel);

		}
		if ((ItemResolver.matches(strings[75], model))) {
			contentPanel = addValueRow(strings[75], displayMode, thresh, contentPanel);
		}
		
		if ((ItemResolver.matches(strings[1], model))) {
			contentPanel = addValueRow(strings[1], displayMode, thresh, contentPanel);
		}
		
		// These two ids add two rows together, chosen by id and not by a resolver match.
		if (type.equalsIgnoreCase(strings[78]) || type.equalsIgnoreCase(strings[143])) {
			contentPanel = addValueRow(strings[135], displayMode, thresh, contentPanel);
			contentPanel = addValueRow(strings[34], displayMode, thresh, contentPanel);

		}

		// These checks still run after the id branch, so an object can also get these rows.
		if ((ItemResolver.matches(strings[27], model))) {
			contentPanel = addValueRow(strings[27], displayMode, thresh, contentPanel);
		}
		
		if ((ItemResolver.matches(strings[80], model))) {
			contentPanel = addValueRow(strings[80], displayMode, thresh, contentPanel);
		}
		
		if ((ItemResolver.matches(strings[109], model))) {
			contentPanel = addValueRow(strings[109], displayMode, thresh, contentPanel);
		}

		if ((ItemResolver.matches(strings[60], model))) {
			contentPanel = addValueRow(strings[60], displayMode, thresh, contentPanel);
		}
		// addValueRow returns the panel it was given, so contentPanel still refers to the same
		// grid.
		return contentPanel;

	}

	//------------------------------------------------------------------------
	private void styleHeader(JLabel lblHeader, Font fntBase, String text) {

		// Header text passes through localization with no arguments.
		lblHeader.setText(Messages.localize(text, new Object[0]));
		lblHeader.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeader.setBorder(BorderFactory.createLineBorder(Color.gray));
		lblHeader.setOpaque(true);
		lblHeader.setBackground(Color.white);
		// XOR flips the bold bit: a plain base font becomes bold, but a base font that is already
		// bold becomes plain, unlike boldLabel, which uses OR.
		lblHeader.setFont(fntBase.deriveFont(fntBase.getStyle() ^ Font.BOLD));

	}

	//------------------------------------------------------------------------
	/**
	 * Adds the flag section headers and the flag rows that apply to the model
	 * 
	 * @param _contentPanel
	 * @return Panel with flag values appended
	 */
	private JPanel addFlagRows(JPanel _contentPanel) {

		// Header cells for the flag section are built like those in buildSections.
		JLabel lblModel = new JLabel();
		JLabel lblSystems = new JLabel();
		JLabel lblControls = new JLabel();
		JLabel lblAssumptions = new JLabel();
		JLabel lblResources = new JLabel();

		// Create font for headers
		Font fntBase = lblModel.getFont();

		styleHeader(lblModel, fntBase, strings[77]);
		styleHeader(lblSystems, fntBase, strings[5]);
		styleHeader(lblControls, fntBase, strings[138]);
		styleHeader(lblAssumptions, fntBase, strings[87]);
		styleHeader(lblResources, fntBase, strings[112]);

		// Headers go into the contentPanel field while flag rows go into the argument; rebuild
		// passes the field, so both land in the same grid. The lblControls header is styled but
		// not added here.
		contentPanel.add(lblModel, strings[124]);
		contentPanel.add(lblSystems, strings[54]);
		contentPanel.add(lblAssumptions, strings[124]);
		// The last header uses the constraint that ends the header row.
		contentPanel.add(lblResources, strings[147]);

		// Returns after the headers when there is no model.
		if (model == null) {
			return _contentPanel;
		}

		// Its return value is not used.
		model.getCatalogType();
		
		// Each match adds one flag row, under a type name different from the key tested; for
		// example, a match on strings[70] adds the row for strings[119].
		if ((ItemResolver.matches(strings[70], model))) {
			addFlagRow(_contentPanel, strings[119]);
		}

		if ((ItemResolver.matches(strings[20], model))) {
			addFlagRow(_contentPanel, strings[32]);
		}

		if ((ItemResolver.matches(strings[64], model))) {
			addFlagRow(_contentPanel, strings[162]);
		}

		if ((ItemResolver.matches(strings[166], model))) {
			addFlagRow(_contentPanel, strings[121]);
		}

		if ((ItemResolver.matches(strings[26], model))) {
			addFlagRow(_contentPanel, strings[107]);
		}

		if ((ItemResolver.matches(strings[6], model))) {
			addFlagRow(_contentPanel, strings[128]);
		}

		// Returns the same panel object that was passed in.
		return _contentPanel;

	}

	//------------------------------------------------------------------------
	private JPanel addFlagRow(JPanel _contentPanel, String typeName) {

		// No row is added without a model.
		if (model == null) {
			return _contentPanel;
		}

		// flag stays -1 unless a branch sets it, and -1 maps to blankIcon below.
		String value1 = null;
		String value2 = null;
		int flag = -1;

		String name = null;
		
		// A localized prefix placed in front of resolver text when there is any.
		String header = Messages.localize(strings[76], new Object[0]);
		
		// Each branch picks a row label, resolver text for value1, a formatted metric for value2
		// and a status flag for the given type name.
		if (typeName.equals(strings[121])) {
			name = strings[15];
			value1 = ItemResolver.getPrimaryValue();
			// Null and empty resolver text both become an empty cell; non-empty text gets the
			// prefix.
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			// The metric query passes -1 for the two numeric arguments here.
			value2 = model.formatValue(Metric.query(typeName, -1, -1, false, false, false, false, true));
			// The status query uses 1 and -1, not the panel's display mode.
			flag = model.getStatus(Metric.query(typeName, 1, -1));

		} else if (typeName.equals(strings[119])) {
			name = strings[103];
			value1 = ItemResolver.getSecondaryValue();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = model.formatValue(Metric.query(typeName, -1, -1, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, 1, -1));

		} else if (typeName.equals(strings[107])) {
			name = strings[33];
			value1 = ItemResolver.getTertiaryValue();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			// This branch alone passes false as the last query argument.
			value2 = model.formatValue(Metric.query(typeName, -1, -1, false, false, false, false, false));
			flag = model.getStatus(Metric.query(typeName, 1, -1));

		} else if (typeName.equals(strings[32])) {
			name = strings[115];
			value1 = ItemResolver.getPrimaryValue();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = model.formatValue(Metric.query(typeName, -1, -1, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, 1, -1));

		} else if (typeName.equals(strings[128])) {
			name = strings[93];
			value1 = ItemResolver.getQuaternaryValue();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = model.formatValue(Metric.query(typeName, -1, -1, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, 1, -1));

		} else if (typeName.equals(strings[162])) {
			name = strings[41];
			value1 = ItemResolver.getPrimaryValue();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}
			
			value2 = model.formatValue(Metric.query(typeName, -1, -1, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, 1, -1));

		} else {
			// An unknown type name adds nothing and returns the panel unchanged.
			return _contentPanel;
		}

		ImageIcon guiFlag;

		// Status 1 maps to okIcon and 0 to errorIcon; any other value, including -1, maps to
		// blankIcon.
		switch (flag) {

		case 1:
			guiFlag = okIcon;
			break;

		case 0:
			guiFlag = errorIcon;
			break;

		default:
			guiFlag = blankIcon;
		}

		// A flag row has four cells: bold name, value1, value2 and the flag.
		JLabel labelName = createCell(name, true);
		_contentPanel.add(labelName, strings[124]);

		JLabel labelValue1 = createCell(value1, false);
		// value1 uses its own constraint, while the name and value2 share the common cell
		// constraint.
		_contentPanel.add(labelValue1, strings[141]);

		JLabel labelValue2 = createCell(value2, false);
		_contentPanel.add(labelValue2, strings[124]);

		// The flag cell has empty text and shows only the icon.
		JLabel labelFlag = createCell("", false);

		// The icon is set only for a real status, so an unknown status leaves the cell blank.
		if (guiFlag != blankIcon) {
			labelFlag.setIcon(guiFlag);
		}

		_contentPanel.add(labelFlag, strings[147]);

		return _contentPanel;

	}

	//------------------------------------------------------------------------
	/**
	 * Appends one row of values for the given type
	 * 
	 * @param typeName
	 * @param displayMode
	 * @param thresh
	 * @param _contentPanel
	 * @return Panel with the row appended
	 */
	public JPanel addValueRow(String typeName, int displayMode, int thresh, JPanel _contentPanel) {

		// Stay null, and flag stays -1, if no branch matches; a row of five cells is still added,
		// with null texts and no icon.
		String name = null;
		String value1 = null;
		String value2 = null;
		String value3 = null;
		int flag = -1;

		// Prefix placed in front of resolver text, as in addFlagRow.
		String header = Messages.localize(strings[56], new Object[0]);

		// Metric-style branches build value1 from a label query (the same query with its first
		// boolean true) and a separator plus a data reference.
		if (typeName.equals(strings[13])) {
			name = strings[38];
			String label = model.formatValue(Metric.query(typeName, displayMode, thresh, true, false, false, false, true));
			// Example layout: the formatted label, then strings[69], then the runtime data
			// reference.
			value1 = label + strings[69] + ItemResolver.getRuntimeDataReference() + "";
			value2 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			// value3 is queried under a different key than typeName, while the status below still
			// uses typeName.
			value3 = model.formatValue(Metric.query(strings[36], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[44])) {
			name = strings[106];
			String label = model.formatValue(Metric.query(typeName, displayMode, thresh, true, false, false, false, true));
			value1 = label + strings[69] + ItemResolver.getRuntimeDataReference() + "";
			value2 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			value3 = model.formatValue(Metric.query(strings[150], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[63])) {
			// Resolver-style branches localize the name, put prefixed resolver text in value1 and
			// a single space in value2.
			name = Messages.localize(strings[161], new Object[0]);
			value1 = ItemResolver.getSuffix();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			// A space and not an empty string, so the cell keeps its text height.
			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, false));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[98])) {
			name = Messages.localize(strings[42], new Object[0]);
			value1 = ItemResolver.getBase();
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, false));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[134])) {
			name = strings[53];
			// The text comes from the model's primary code through the resolver; null or empty
			// gives an empty cell.
			value1 = ItemResolver.codeName(model.getPrimaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[28])) {
			name = strings[46];
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[2])) {
			name = strings[8];
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[149])) {
			name = strings[10];
			value1 = ItemResolver.codeName(model.getPrimaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[90])) {
			name = strings[62];
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[73])) {
			name = strings[45];
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[16])) {
			name = Messages.localize(strings[58], new Object[0]);
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[153])) {
			name = strings[18];
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[104])) {
			name = strings[29];
			value1 = ItemResolver.kindName(model.getKind());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[89])) {
			name = Messages.localize(strings[123], new Object[0]);
			value1 = ItemResolver.nameOf(model);
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[154])) {
			name = Messages.localize(strings[117], new Object[0]);
			value1 = ItemResolver.nameOf(model);
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[91])) {
			name = Messages.localize(strings[7], new Object[0]);
			value1 = ItemResolver.nameOf(model);
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[130])) {
			// These branches leave the name cell empty.
			name = "";
			value1 = ItemResolver.codeName(model.getPrimaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			// value3 comes from a separate metric key, and the flag from typeName.
			value3 = model.formatValue(Metric.query(strings[86], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[155])) {
			name = "";
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(strings[72], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[125])) {
			name = "";
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(strings[96], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[21])) {
			name = "";
			String label = model.formatValue(Metric.query(typeName, displayMode, thresh, true, false, false, false, true));
			// This branch alone uses the strings[68] separator and the model's data reference for
			// typeName.
			value1 = label + strings[68] + model.getDataReference(typeName) + "";
			value2 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			value3 = model.formatValue(Metric.query(strings[81], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[148])) {
			name = "";
			String label = model.formatValue(Metric.query(typeName, displayMode, thresh, true, false, false, false, true));
			value1 = label + strings[69] + model.getDataReference(typeName) + "";
			value2 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			value3 = model.formatValue(Metric.query(strings[55], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[144])) {
			name = "";
			String label = model.formatValue(Metric.query(typeName, displayMode, thresh, true, false, false, false, true));
			value1 = label + strings[69] + model.getDataReference(typeName) + "";
			value2 = model.formatValue(Metric.query(typeName, displayMode, thresh, false, false, false, false, true));
			value3 = model.formatValue(Metric.query(strings[0], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		} else if (typeName.equals(strings[160])) {
			name = Messages.localize(strings[88], new Object[0]);
			value1 = ItemResolver.codeLabel(model.getSecondaryCode());
			if (("".equals(value1)) || (value1 == null)) {
				value1 = "";
			} else {
				value1 = header + value1 + "";
			}

			value2 = " ";
			value3 = model.formatValue(Metric.query(strings[111], displayMode, thresh, false, false, false, false, true));
			flag = model.getStatus(Metric.query(typeName, displayMode, thresh));

		}

		// Status 1 gives okIcon, 0 gives errorIcon, and any other value, including the unmatched
		// -1, gives blankIcon.
		ImageIcon guiFlag;
		switch (flag) {

		case 1:

			guiFlag = okIcon;
			break;

		case 0:

			guiFlag = errorIcon;
			break;
		default:
			guiFlag = blankIcon;
		}

		// A value row has five cells: name, three values and the flag; the first and last cells
		// carry the row's start and end constraints.
		JLabel labelName = createCell(name, true);
		_contentPanel.add(labelName, strings[122]);

		JLabel labelValue1 = createCell(value1, false);
		_contentPanel.add(labelValue1, strings[124]);

		JLabel labelValue2 = createCell(value2, false);
		_contentPanel.add(labelValue2, strings[124]);

		JLabel labelValue3 = createCell(value3, false);
		_contentPanel.add(labelValue3, strings[124]);

		JLabel labelFlag = createCell("", false);

		if (guiFlag != blankIcon) {
			labelFlag.setIcon(guiFlag);
		}

		// The flag cell's constraint ends the row, so the next call starts a new line.
		_contentPanel.add(labelFlag, strings[67]);

		return _contentPanel;

	}

	//------------------------------------------------------------------------
	private JLabel createCell(String text, boolean bold) {

		// Shared cell factory: centred text, light-grey border, white opaque background.
		JLabel summaryCell = new JLabel();
		summaryCell.setText(text);
		summaryCell.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		summaryCell.setHorizontalAlignment(SwingConstants.CENTER);

		// Bold is applied through boldLabel, which keeps the font's other style bits.
		if (bold)
			boldLabel(summaryCell);

		// Opaque is needed for the white background to be painted.
		summaryCell.setOpaque(true);
		summaryCell.setBackground(Color.white);

		return summaryCell;

	}

	//------------------------------------------------------------------------
	private void boldLabel(JLabel lab) {

		Font fntBase = lab.getFont();
		// OR sets bold without clearing italic, and a font that is already bold stays bold.
		lab.setFont(fntBase.deriveFont(fntBase.getStyle() | Font.BOLD));

	}

	//------------------------------------------------------------------------
	/**
	 * Called internally, loads data from model into Summary view
	 */
	final void rebuild() {

		// Nothing is cleared without a controller, because the display mode comes from it.
		if (host == null) {
			return;
		}

		// The grid is emptied and repainted before new rows are added, so rows never pile up
		// across rebuilds.
		contentPanel.removeAll();
		contentPanel.revalidate();
		contentPanel.repaint();
		// A new MigLayout is set each time, so no leftover layout state remains from earlier rows.
		contentPanel.setLayout(new MigLayout(strings[139], strings[126], strings[47]));
		// The display mode feeds heading, availability, visibility and every value-row query.
		int displayMode = host.getDisplayMode();

		// Mode 2 picks one heading text; every other mode picks the other.
		heading = displayMode == 2 ? strings[168] : strings[159];

		// With no model the grid stays empty, but heading has already been updated.
		if (model == null) {
			return;
		}

		// Model data section
		String type = String.valueOf(model.getId());
		// Availability depends on visibility in the current display mode; if not visible, the cell
		// shows no icon.
		availabilityIcon = (model.isVisible(displayMode)) ? okIcon : blankIcon;

		// Icon values for states
		int state = model.getState();
		// State 1 gives the pending icon and may set the lock icon from the mode; state 0 gives
		// the done icon; other states keep the earlier icon.
		if (state == 1) {
			stateIcon = pendingIcon;
			
			// The mode is read twice; 1 gives a warning lock and 0 an error lock.
			if (model.getMode() == 1) {
				lockIcon = warnIcon;
			} else if (model.getMode() == 0) {
				lockIcon = errorIcon;
			}

		} else if (state == 0) {
			stateIcon = doneIcon;
		}

		// Level 1 gives ok and 0 gives error; other levels keep the earlier icon.
		int visible = model.getLevel(displayMode);
		if (visible == 1) {
			visibilityIcon = okIcon;
		} else if (visible == 0) {
			visibilityIcon = errorIcon;
		}

		// The sync attribute is read as an int; only 1 gives okIcon.
		int synced = model.getIntAttribute(strings[140]);
		if (synced == 1) {
			syncIcon = okIcon;
		} else if (synced == 0) {
			syncIcon = errorIcon;
		} else {
			syncIcon = errorIcon;
		}

		// Table output
		if (type.equals(strings[102])) {
			// The row layout is chosen by exact match on the model id; two ids share the detail
			// layout.
			addBasicRows();
		} else if (type.equals(strings[170])) {
			addCompactRows();
		} else if (type.equals(strings[25]) || type.equals(strings[52])) {
			addDetailRows();
		} else if (type.equals(strings[48])) {
			addExtendedRows();
		} else if (type.equals(strings[151])) {
			addSummaryRows();
		} else {
			// An unknown id gives a single row with an empty header and a localized message.
			addRow("", Messages.localize(strings[9], new Object[0]));
		}

		// Sections are added after the property rows, with -1 as the threshold for every value
		// row.
		buildSections(displayMode, -1);
		
		// The related body is looked up from the model; flag rows need it to exist.
		Body simulationRp = ItemResolver.getSimulationRp(model);

		// Add relevant flags
		if (simulationRp != null && (simulationRp instanceof SweptSection) && strings[129].equals(simulationRp.getCatalogType())) {
			// The flag section is added only when the related body is a SweptSection of the
			// matching catalog type, and a row joining both labels comes first.
			addRow(Messages.localize(strings[113], new Object[0]), model.getLabel() + strings[59] + simulationRp.getLabel(), true);
			// Flag rows are appended to the same grid, after the sections.
			addFlagRows(contentPanel);
		}
	}

	//------------------------------------------------------------------------
	@Override
	public void onChange(Event2 change) {

		// Only the events listed here trigger a rebuild; all others are ignored.
		switch (change.getType()) {	

			case SRC_LOCATOR_NAME_MODIFIED:
			case NAME_MODIFIED:
			case ITEM_GROUP_MODIFIED:
			case COMMENTS_MODIFIED:
			case HYPERLINK_MODIFIED:
			case CREATE_MODE_TERMINATED:
				rebuild();
				break;

			case STRUCTURE_MODIFIED:
			case MATRIX_MODIFIED:
				// Structure and matrix changes rebuild only while the change is still incomplete;
				// a completed change does not rebuild.
				if (!change.isComplete()) {
					rebuild();
				}
				break;
			
			default: break;

		}

	}

}
