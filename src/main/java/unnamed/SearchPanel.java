/*
 * Provides a search box with a placeholder, a clear button and a toggle that reveals one checkbox
 * per configured filter. Filter specs passed to the constructor are parsed into attribute maps,
 * and buildFilterBoxes later gives each map its checkbox. When a checkbox changes or onTextEdited
 * is called, the ticked entries become an OR chain of value filters, which is sent to every
 * registered FilterListener. reset reverses this: it tells listeners the filter was cleared and
 * restores the idle look. A static context string is shared by all instances, and the static
 * initializer fills the string table that the fields and the placeholder read.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class SearchPanel extends JPanel {

	/**
	 * checkBoxKey, operatorKey, labelKey, matcherKey and valueKey are read from the decoded string
	 * table when the class initialises, and are used as keys into each filter's attribute map.
	 */
	private static final String checkBoxKey;

	private static final String operatorKey;

	private static final String labelKey;

	private static final String iconDir;

	private static final String matcherKey;

	private static final String valueKey;

	private static final String[] strings;

	private static final Font font;

	AppHost host;

	JTextField textField;

	/**
	 * onTextEdited and the Escape action treat text equal to this as no query.
	 */
	String placeholder = Messages.getString(strings[24], new Object[0]);

	Color backgroundColor = null;

	private Color idleColor = Color.GRAY;

	private Color activeColor = Color.BLUE;

	/**
	 * Set on the first real query, so the active styling and the Escape binding are applied once,
	 * until reset clears the flag.
	 */
	private boolean active = false;

	/**
	 * One attribute map per filter spec, in constructor order; applyFilters later reads each map's
	 * operator, matcher, value and checkbox.
	 */
	private ArrayList<Attributes2> filters = null;

	private JButton clearButton;

	private final EventListenerList listeners = new EventListenerList();

	/**
	 * Values whose checkboxes start ticked; null or empty means every checkbox starts ticked.
	 */
	private String[] selectedValues = null;

	/**
	 * setTable, attach and setTarget all register the listener through addFilterListener.
	 */
	public void setTable(FilterListener table) {
		addFilterListener(table);
	}

	public void attach(FilterListener table) {
		addFilterListener(table);
	}

	public void setTarget(FilterListener view) {
		addFilterListener(view);
	}

	public void addFilterListener(FilterListener filterListener) {
		// Duplicates are found by identity, so a listener registered twice is stored and notified
		// once.
		final FilterListener[] registered = getFilterListeners();
		int i = 0;
		while (i < registered.length) {
			if (registered[i] == filterListener)
				return;
			i += 1;
		}
		listeners.add(FilterListener.class, filterListener);
	}

	public void removeFilterListener(FilterListener filterListener) {
		listeners.remove(FilterListener.class, filterListener);
	}

	public FilterListener[] getFilterListeners() {
		return listeners.getListeners(FilterListener.class);
	}

	/**
	 * Clears the query only when one is shown, but tells the host in either case.
	 */
	ActionListener escapeAction = e -> {
		if (!textField.getText().equals(placeholder)) {
			reset();
			textField.setText(placeholder);
		}
		if (host != null) {
			host.onEscape();
		}
	};

	private void registerEscapeKey() {
		// 27 is the Escape key code with no modifiers, and 2 is the when-in-focused-window
		// condition, so Escape works while focus is anywhere in the window.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);
		registerKeyboardAction(escapeAction, keyStroke, 2);
	}

	private void unregisterEscapeKey() {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);
		unregisterKeyboardAction(keyStroke);
	}

	public SearchPanel(AppHost host, String[] filters) {
		this(host, filters, null);
	}

	// A search box over a catalogue (FilePickerDialog): the catalogue gives its filters, no application is told of it.
	public SearchPanel(AppContext2 catalogue, String[] filters) {
		this((AppHost) null, filters, null);
	}

	public SearchPanel(AppHost host, String[] filters, String[] selectedValues) {
		// The static context is read before this instance changes anything; a non-null value makes
		// Settings state be replaced with a fresh five-element array.
		String savedContext = getContext();
		this.host = host;
		this.filters = parseFilters(filters);
		this.selectedValues = selectedValues;
		buildLayout();
		if (savedContext != null)
			Settings.setState(new String[5]);
	}

	/**
	 * Each spec string is split into parameters and each parameter into operands. Only parameters
	 * giving exactly two operands are used, an option name and its value, and any other shape is
	 * skipped without a warning.
	 */
	private static ArrayList<Attributes2> parseFilters(String[] filterStrings) {
		ArrayList<Attributes2> filters = new ArrayList<Attributes2>();
		int i = 0;
		while (i < filterStrings.length) {
			String[] filterParams = filterStrings[i].trim().split("");
			Attributes2 filter = new Attributes2();
			int j = 0;
			while (j < filterParams.length) {
				String[] operands = filterParams[j].trim().split("");
				if (operands.length == 2) {
					String option = operands[0].trim();
					String value = operands[1].trim();
					String optionKey = option;
					int optionIndex = -1;
					// The hash is compared first and equals then confirms it, so a string sharing
					// only the hash leaves optionIndex at -1 and reaches the warning branch.
					switch (optionKey.hashCode()) {
						case -1221270899: {
							if (optionKey.equals(strings[2])) {
								optionIndex = 3;
							}
							break;
						}
						case -765692853: {
							if (optionKey.equals(strings[17])) {
								optionIndex = 2;
							}
							break;
						}
						case -500553564: {
							if (optionKey.equals(strings[3])) {
								optionIndex = 1;
							}
							break;
						}
						case 97427706: {
							if (optionKey.equals(strings[10])) {
								optionIndex = 0;
							}
							break;
						}
					}
					// Index 0 stores the raw value, 1 and 2 store parsed operator and matcher
					// objects, and 3 stores a label looked up from messages; an unknown option is
					// logged and the rest of the spec still parses.
					switch (optionIndex) {
						case 0: {
							filter.put((Object) strings[5], (Object) value);
							break;
						}
						case 1: {
							filter.put(strings[14], ValueFilter.parseOperator(value));
							break;
						}
						case 2: {
							filter.put(strings[4], ValueFilter.parseMatcher(value));
							break;
						}
						case 3: {
							String text = Messages.getString(new StringBuilder(strings[13]).append(value).toString(), new Object[0]);
							// fall back to the raw value when no message is found
							if (text.startsWith("")) {
								text = value;
							}
							filter.put((Object) strings[22], (Object) text);
							break;
						}
						default: {
							Log.logger.warn(strings[12], option);
							break;
						}
					}
				}
				++j;
			}
			// A map is added even when no parameter matched, so it still gets a checkbox.
			filters.add(filter);
			++i;
		}
		return filters;
	}

	/**
	 * The text field, the filter toggle and the clear button go into the inner panel in that
	 * order, which fixes their order in the layout; the checkbox panel is added to this panel
	 * directly.
	 */
	private void buildLayout() {
		setLayout(new MigLayout(strings[25], strings[39], strings[40]));
		JPanel innerPanel = new JPanel();
		add(innerPanel, strings[19]);
		innerPanel.setLayout(new MigLayout(strings[20], strings[9], strings[33]));
		buildTextField(innerPanel);
		buildFilterBoxes(innerPanel);
		buildClearButton(innerPanel);
	}

	private void buildTextField(JPanel innerPanel) {
		textField = new JTextField();
		textField.setFont(font);
		textField.setText(placeholder);
		textField.setForeground(idleColor);
		innerPanel.add(textField, strings[27]);
		textField.setColumns(10);
		textField.addFocusListener(createFocusListener());
		textField.addKeyListener(new KeyHandler4(this));
	}

	private FocusAdapter createFocusListener() {
		return new FocusHandler2(this);
	}

	private void buildClearButton(JPanel innerPanel) {
		clearButton = new JButton();
		clearButton.setFocusPainted(false);
		clearButton.setIcon(IconLoader.getIcon(strings[37], strings[0], 12));
		clearButton.setEnabled(false);
		clearButton.addActionListener(e -> {
			reset();
			textField.setText(placeholder);
			textField.setForeground(idleColor);
		});
		innerPanel.add(clearButton, strings[29]);
	}

	private void buildFilterBoxes(JPanel innerPanel) {
		JPanel selectionPanel = new JPanel();
		selectionPanel.setBorder(null);
		selectionPanel.setVisible(false);
		selectionPanel.setLayout(new MigLayout("", strings[21], strings[8]));
		add(selectionPanel, strings[23]);
		// The running index matches each filter's position in filters and is also spliced into
		// that checkbox's layout constraint.
		JCheckBox[] checkboxes = new JCheckBox[filters.size()];
		int index = 0;
		Iterator<Attributes2> iterator = filters.iterator();
		while (true) {
			if (iterator.hasNext()) {
				Attributes2 filter = iterator.next();
				String label = (String) filter.get(labelKey);
				String filterValue = (String) filter.get(valueKey);
				checkboxes[index] = new JCheckBox(label);
				filter.put(strings[26], checkboxes[index]);
				// Toggling a checkbox reruns the current query at once; while the placeholder is
				// shown this does nothing.
				checkboxes[index].addActionListener(e -> onTextEdited());
				checkboxes[index].setSelected(isValueSelected(filterValue));
				selectionPanel.add(checkboxes[index], new StringBuilder(strings[34]).append(index).append(strings[31]).toString());
				++index;
				continue;
			}
			// Reached once the iterator is exhausted; the toggle shows or hides the checkbox
			// panel, which starts hidden.
			final JToggleButton filterButton = new JToggleButton();
			filterButton.setFocusPainted(false);
			filterButton.setIcon(IconLoader.getIcon(iconDir, strings[1], 12));
			filterButton.setRolloverIcon(IconLoader.getIcon(iconDir, strings[6], 12));
			filterButton.setSelectedIcon(IconLoader.getIcon(iconDir, strings[16], 12));
			filterButton.addActionListener(e -> selectionPanel.setVisible(filterButton.isSelected()));
			innerPanel.add(filterButton, strings[38]);
			break;
		}
	}

	/**
	 * Example: with selectedValues {a, b}, a filter whose value is b starts ticked and one whose
	 * value is c starts unticked; matching uses equals.
	 */
	private boolean isValueSelected(String filterValue) {
		if (CollectionUtils.isEmpty(selectedValues)) {
			return true;
		}
		if (Arrays.asList(selectedValues).indexOf(filterValue) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Listeners get the trimmed text first. Only the first real query switches to the active
	 * style, binds Escape and enables the clear button, and the host is told last.
	 */
	final void onTextEdited() {
		String currentText;
		if (!textField.getText().equals(placeholder)) {
			currentText = textField.getText().trim();
			applyFilters(currentText);
		} else {
			return;
		}
		if (!active) {
			textField.setForeground(activeColor);
			// Style 1 is bold.
			textField.setFont(new Font(strings[32], 1, 11));
			active = true;
			registerEscapeKey();
			clearButton.setEnabled(true);
		}
		if (host != null) {
			host.update((Object) null);
		}
	}

	/**
	 * Listeners are told of the clear before any state changes, so they are notified even when the
	 * box was already idle.
	 */
	public void reset() {
		notifyFilterCleared();
		active = false;
		textField.setText(placeholder);
		unregisterEscapeKey();
		clearButton.setEnabled(false);
		textField.setForeground(idleColor);
		textField.setFont(font);
		// Cursor type 0 is the default cursor; it replaces any cursor left on the host component
		// and on this panel.
		Cursor defaultCursor = new Cursor(0);
		if (host != null && host.getComponent() != null) {
			host.getComponent().setCursor(defaultCursor);
		}
		setCursor(defaultCursor);
		// The shared static context is blanked only when Settings holds no state.
		if (Settings.getState() == null) {
			setContext("");
		}
	}

	/**
	 * Each ticked filter becomes a ValueFilter in its own CompositeFilter, and each new group is
	 * ORed onto the previous one, forming a chain. Example: ticked A, B and C give A with B ORed
	 * on and B with C ORed on, and listeners receive A. Empty text or no ticked filter leaves the
	 * root null, and that null is still sent.
	 */
	private void applyFilters(String text) {
		CompositeFilter compoundFilter = null;
		CompositeFilter lastFilter = null;
		if (!CollectionUtils.isEmpty(text)) {
			for (Attributes2 filter : filters) {
				String fieldName = (String) filter.get(valueKey);
				FilterOperator filterOperator = (FilterOperator) filter.get(operatorKey);
				FilterMatcher filterMatcher = (FilterMatcher) filter.get(matcherKey);
				JCheckBox checkbox = (JCheckBox) filter.get(checkBoxKey);
				if (null == checkbox || !checkbox.isSelected())
					continue;
				ValueFilter valueFilter = new ValueFilter(fieldName, filterOperator, text, filterMatcher);
				CompositeFilter filterGroup = new CompositeFilter(valueFilter);
				if (compoundFilter == null) {
					compoundFilter = filterGroup;
					lastFilter = compoundFilter;
					continue;
				}
				lastFilter.add(filterGroup, LogicalOperator.L_OR);
				lastFilter = filterGroup;
			}
		}
		FilterEvent event = null;
		FilterListener[] filterListeners;
		int count = (filterListeners = getFilterListeners()).length;
		int index = 0;
		while (index < count) {
			FilterListener filterListener = filterListeners[index];
			// One event is built lazily and shared by all listeners; with no listeners none is
			// created.
			if (event == null) {
				Attributes2 container = new Attributes2();
				container.put(strings[7], compoundFilter);
				event = new FilterEvent(container);
			}
			filterListener.filterApplied(event);
			++index;
		}
	}

	private void notifyFilterCleared() {
		FilterEvent event = null;
		FilterListener[] filterListeners;
		int count = (filterListeners = getFilterListeners()).length;
		int index = 0;
		while (index < count) {
			FilterListener filterListener = filterListeners[index];
			// The same lazy single event as in applyFilters, but it carries no attributes.
			if (event == null) {
				event = new FilterEvent(null);
			}
			filterListener.filterCleared(event);
			++index;
		}
	}

	public void enableEditing() {
		textField.setEditable(true);
	}

	public void disableEditing() {
		textField.setEditable(false);
	}

	/**
	 * Static, so one value is shared by every SearchPanel and outlives any single instance.
	 */
	private static String context = null;

	public static void setContext(String context) {
		SearchPanel.context = context;
	}

	public static String getContext() {
		return context;
	}

	// Decodes the string table: two encoded parts, each chunk prefixed by its length.
	static {
		// Forty-one slots; any slot that decoding leaves unfilled is set to an empty string.
		String[] decoded = new String[41];
		int count = 0;
		String value = "";
		int length = "".length();
		int chunkLength = 16;
		int position = -1;
		int key = 25;
		boolean lastPart = false;
		setContext(null);
		while (true) {
			if (value.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			position += 1;
			char[] chars = value.substring(position, position + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				// Each character is XORed with the current part's key combined with a mask chosen
				// by the character's position modulo 7.
				switch (k % 7) {
					case 0:
						mask = 84;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 45;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 86;
						break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k += 1;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a chunk, the next character holds the length of the following chunk, and the
			// increment at the top of the loop steps past it.
			position += chunkLength;
			if (position < length) {
				chunkLength = value.charAt(position);
				continue;
			}
			// When the first part is used up, decoding restarts on the second part with its own
			// chunk length and key; finishing the second part ends the loop.
			if (lastPart) {
				break;
			}
			value = "";
			length = "".length();
			chunkLength = 6;
			position = -1;
			key = 69;
			lastPart = true;
		}
		// The fields below are set only after the table is complete.
		strings = decoded;
		checkBoxKey = strings[36];
		operatorKey = strings[28];
		labelKey = strings[11];
		iconDir = strings[30];
		matcherKey = strings[18];
		valueKey = strings[15];
		font = new Font(strings[35], 0, 11);
	}
}
