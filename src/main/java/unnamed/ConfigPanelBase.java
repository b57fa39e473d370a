/*
 * Builds a Swing configuration panel and a plain-text dump for an Item4 out of a tree of Element3
 * elements. buildSections assembles three top-level groups: main items, actions contributed by
 * dispatcher handlers, and details. createComponent renders that tree through ElementRenderer, and
 * toText walks it line by line after fixed header lines. ComponentState arguments decide whether
 * each entry is built or replaced by the shared EMPTY_ITEM placeholder (or null for the name
 * entry). The static initializer sets all shared static state once: the STRINGS table, layouts,
 * item size and the two AtomicBoolean expand flags.
 */
package unnamed;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Subclasses customise the panel by overriding the public and protected builders, such as
 * buildExtraItems, buildEmptyItems or the option getters.
 */
public abstract class ConfigPanelBase implements ItemSource {

	/**
	 * Placeholder returned wherever an entry is hidden, so the enclosing group still gets an
	 * element in that position instead of losing it.
	 */
	public static final BaseItem2 EMPTY_ITEM;
	/**
	 * Passed as the second ElementGroup argument: LAYOUT_SINGLE for the display and label
	 * sections, LAYOUT_PAIR for the details group.
	 */
	public static final int LAYOUT_SINGLE = 1;
	public static final int LAYOUT_PAIR = 2;
	public static final int LAYOUT_TRIPLE = 3;
	protected static LayoutBuilder defaultLabel;
	protected static int itemSize;
	static ConfigLoader rootContext;
	/**
	 * One flag object is handed to every extra-items group built by any instance, so all of those
	 * groups share the same state object.
	 */
	private static AtomicBoolean collapsed;
	private static AtomicBoolean expanded;

	@Override
	public JComponent createComponent(Item4 context) {
		// The section tree is rebuilt on every call; nothing is cached between renders.
		return ElementRenderer.render(buildSections(context));
	}

	@Override
	public Element3[] buildSections(Item4 context) {
		// Order is main group, handler groups, details, and toText emits text in this same order.
		return new Element3[] {
				new ElementGroup(null, new Element3[] { buildMainGroup(context) }),
				new ElementGroup(null, buildHandlerGroups(context)),
				new ElementGroup(null, new Element3[] { buildDetails(context) }) };
	}

	@Override
	public String toText(@NotNull Item4 item) {
		List<String> output = new ArrayList<String>();
		addHeaderLines(output);
		// The identifier line comes after the five header lines and before any section text.
		output.add(STRINGS[16] + item.getIdentifier());
		for (Element3 element : buildSections(item)) {
			// Each top-level element starts at depth 0 and appends its own lines to the shared
			// output list.
			element.appendText(output, 0);
		}
		return String.join("\n", output);
	}

	private static void addHeaderLines(List<String> output) {
		output.add(STRINGS[8]);
		output.add(STRINGS[32]);
		output.add(STRINGS[20]);
		output.add(STRINGS[42]);
		output.add(STRINGS[50]);
	}

	@Override
	public ElementGroup buildMainGroup(Item4 item) {
		// 25 is only an initial capacity; the list grows if more general items are added.
		List<Element3> elements = new ArrayList<Element3>(25);
		Messages title = new Messages(STRINGS[46]);
		elements.addAll(buildGeneralItems(item));
		List<Element3> extra = buildExtraItems(item);
		// Extra items always sit in one titled subgroup, even when the list is empty, and it
		// starts with the collapsed flag set to false.
		elements.add(new ElementGroup(title, extra).withExpandedState(collapsed));
		Element3[] element3s = elements.toArray(new Element3[elements.size()]);
		return new ElementGroup(null, 0, rootContext, element3s);
	}

	public List<Element3> buildGeneralItems(Item4 item) {
		// With these arguments, propagate, color and transparency are HIDDEN, while drawn, map,
		// 3D, localize and name are ENABLED, so the color slot and both label slots become
		// EMPTY_ITEM.
		return buildItemsWithFlags(item, ComponentState.HIDDEN, ComponentState.HIDDEN,
				ComponentState.ENABLED, ComponentState.ENABLED, ComponentState.ENABLED,
				ComponentState.ENABLED, ComponentState.HIDDEN, ComponentState.ENABLED);
	}

	public List<Element3> buildItemsWithFlags(Item4 item, ComponentState propagate,
												ComponentState color, ComponentState drawn, ComponentState drawnInMap,
												ComponentState drawn3D, ComponentState localize, ComponentState transparency,
												ComponentState name) {
		// name goes into DisplayFlags and is also passed separately to addNameItem below.
		DisplayFlags displayFlags = new DisplayFlags(color, drawn, drawnInMap,
				drawn3D, localize, name);
		LabelFlags labelFlags = new LabelFlags(propagate, transparency);
		List<Element3> items = new ArrayList<Element3>();
		// The overload is picked by flag type, so the result always holds three entries in order:
		// display section, label section, name item.
		addLabelSection(item, displayFlags, items);
		addLabelSection(item, labelFlags, items);
		addNameItem(item, name, items);
		return items;
	}

	private void addLabelSection(Item4 item, LabelFlags labelFlags, List<Element3> items) {
		List<Element3> labelItems = collectLabelItems(item, labelFlags);
		LayoutBuilder labelLayout = ComponentUtil.labelSectionLayout();
		labelLayout.cellConstraints("");
		items.add(new ElementGroup(
				null, ConfigPanelBase.LAYOUT_SINGLE, labelLayout, labelItems.toArray(new Element3[labelItems.size()])
		));
	}

	private void addLabelSection(Item4 item, DisplayFlags displayFlags, List<Element3> items) {
		List<Element3> displayItems = collectDisplayItems(item, displayFlags);
		LayoutBuilder displayLayout = ComponentUtil.displaySectionLayout();
		displayLayout.cellConstraints("");
		items.add(new ElementGroup(
				null, ConfigPanelBase.LAYOUT_SINGLE, displayLayout, displayItems.toArray(new Element3[displayItems.size()])
		));
	}

	private void addNameItem(Item4 item, ComponentState name, List<Element3> items) {
		// A hidden name adds null rather than EMPTY_ITEM, keeping the list at three entries.
		if (name == ComponentState.HIDDEN) {
			items.add(null);
			return;
		}
		Messages suffix = Messages.EMPTY;
		List<String> options = ButtonFactory.options(STRINGS[10], STRINGS[5], STRINGS[27], STRINGS[21]);
		// Toggle-button factory with four options, size 16 and the default field action, attached
		// to the name text field.
		ButtonFactory buttonFactory = new ButtonFactory(
				suffix, suffix, null, options, 16, ComponentState.ENABLED, false, JToggleButton.class,
				null, null, FieldSpec.DEFAULT_ACTION
		);
		FieldSpec fieldSpec = new FieldSpec(suffix, suffix, name, JTextField.class, 0, true);
		LayoutBuilder rightLayout = ComponentUtil.fieldLayout();
		items.add(new TextItem(new Messages(STRINGS[44]), PropertyKey.NAME, ActionType.SHOWNAME, item, rightLayout, fieldSpec, buttonFactory));
	}

	/**
	 * Always yields five entries: color, drawn, map and 3D from createTypedItem, then localize or
	 * EMPTY_ITEM.
	 */
	private List<Element3> collectDisplayItems(Item4 item, DisplayFlags flags) {
		List<Element3> items = new ArrayList<Element3>();
		items.add(createItem(item, DrawMode.COLOR, flags.color));
		items.add(createItem(item, DrawMode.DRAWN, flags.drawn));
		items.add(createItem(item, DrawMode.DRAWN_IN_MAP, flags.drawnInMap));
		items.add(createItem(item, DrawMode.DRAWN_IN_3D, flags.drawnIn3D));
		if (flags.localize == ComponentState.HIDDEN) {
			items.add(EMPTY_ITEM);
		} else {
			items.add(createLocalizeItem(item, flags.localize));
		}
		return items;
	}

	/**
	 * Normally two entries, transparency then propagate; if transparency is not HIDDEN but the
	 * item does not support it, nothing is added for it and the list holds only one.
	 */
	private List<Element3> collectLabelItems(Item4 item, LabelFlags flags) {
		List<Element3> items = new ArrayList<Element3>();
		if (flags.transparency == ComponentState.HIDDEN) {
			items.add(EMPTY_ITEM);
		} else {
			addTransparencyItem(item, flags.transparency, items);
		}
		if (flags.propagate == ComponentState.HIDDEN) {
			items.add(EMPTY_ITEM);
		} else {
			addPropagateItem(item, flags.propagate, items);
		}
		return items;
	}

	private void addTransparencyItem(Item4 item, ComponentState state, List<Element3> items) {
		// When transparency is not HIDDEN, the item must be a ListItem, or this cast throws
		// ClassCastException.
		if (((ListItem) item).supportsTransparency()) {
			ButtonFactory buttonFactory = new ButtonFactory(
					new Messages(STRINGS[36]), Messages.EMPTY, (String) null, 0, state, false, JCheckBox.class
			);
			items.add(new ButtonItem(new Messages(STRINGS[1]), ListKind.TRANPARENCY, item, buttonFactory, null));
		}
	}

	private void addPropagateItem(Item4 item, ComponentState state, List<Element3> items) {
		ButtonFactory buttonFactory = new ButtonFactory(
				new Messages(STRINGS[45]), Messages.EMPTY, (String) null, 0, state, false, JCheckBox.class
		);
		items.add(new ButtonItem(new Messages(STRINGS[43]), ListKind.PROPAGATE, item, buttonFactory, null));
	}

	/**
	 * state only decides visibility here; HIDDEN returns EMPTY_ITEM before the switch, and any
	 * other state is passed on to the button factory.
	 */
	private BaseItem2 createTypedItem(Item4 item, DrawMode drawMode, ComponentState state, Messages selectedText, Messages previewText) {
		if (state == ComponentState.HIDDEN) {
			return EMPTY_ITEM;
		}
		switch (drawMode) {
		case DRAWN: {
			List<String> options = getDrawnOptions();
			ButtonFactory buttonFactory = new ButtonFactory(
					selectedText, previewText, options, itemSize, state, false, JToggleButton.class
			);
			// The three drawn variants differ only in their label and option list; each uses
			// itemSize and toggle buttons.
			return new ButtonItem(new Messages(STRINGS[35]), drawMode, item, buttonFactory, null);
		}
		case DRAWN_IN_3D: {
			List<String> options = getDrawn3DOptions();
			ButtonFactory buttonFactory = new ButtonFactory(
					selectedText, previewText, options, itemSize, state, false, JToggleButton.class
			);
			return new ButtonItem(new Messages(STRINGS[4]), drawMode, item, buttonFactory, null);
		}
		case DRAWN_IN_MAP: {
			List<String> options = getDrawnInMapOptions();
			ButtonFactory buttonFactory = new ButtonFactory(
					selectedText, previewText, options, itemSize, state, false, JToggleButton.class
			);
			return new ButtonItem(new Messages(STRINGS[39]), drawMode, item, buttonFactory, null);
		}
		case COLOR: {
			// The color entry takes no button factory; only its label depends on whether the item
			// is a ListItem.
			if (item instanceof ListItem) {
				return new BaseItem2(new Messages(STRINGS[31]), DrawMode.COLOR, item, null);
			}
			return new BaseItem2(new Messages(STRINGS[52]), DrawMode.COLOR, item, null);
		}
		// Any other DrawMode yields the placeholder rather than failing.
		default:
			return EMPTY_ITEM;
		}
	}

	private BaseItem2 createItem(Item4 item, DrawMode drawMode, ComponentState state) {
		return createTypedItem(item, drawMode, state, Messages.EMPTY, Messages.EMPTY);
	}

	/**
	 * Protected so subclasses can supply different option lists for the drawn toggles.
	 */
	protected List<String> getDrawnOptions() {
		return ButtonFactory.options(STRINGS[25], STRINGS[30], STRINGS[2]);
	}

	protected List<String> getDrawnInMapOptions() {
		return ButtonFactory.options(STRINGS[33], STRINGS[37], STRINGS[3]);
	}

	protected List<String> getDrawn3DOptions() {
		return ButtonFactory.options(STRINGS[7], STRINGS[29], STRINGS[24]);
	}

	public BaseItem2 createLocalizeItem(Item4 item, ComponentState state) {
		// The handler gets this panel as its first argument.
		LocalizeHandler actionListener = new LocalizeHandler(this, "");
		List<String> localizeOptions = ButtonFactory.options(STRINGS[11], STRINGS[51]);
		ButtonFactory buttonFactory = new ButtonFactory(
				Messages.EMPTY, Messages.EMPTY, null, localizeOptions, itemSize, state, false, JButton.class, null, null, actionListener
		);
		// MapSubject items get a different label; every other item uses the default one.
		String labelText = item instanceof MapSubject ? STRINGS[34] : STRINGS[15];
		return new ButtonItem(
				new Messages(labelText), ActionType.LOCALIZE, item, buttonFactory, defaultLabel
		);
	}

	public List<Element3> buildExtraItems(Item4 item) {
		return buildEmptyItems(item, ComponentState.ENABLED, ComponentState.ENABLED,
				ComponentState.ENABLED, ComponentState.ENABLED);
	}

	/**
	 * Returns a new empty list whatever states are passed; subclasses that override it supply the
	 * extra items.
	 */
	public List<Element3> buildEmptyItems(Item4 item, ComponentState firstState, ComponentState secondState,
											ComponentState thirdState, ComponentState fourthState) {
		return new ArrayList<Element3>();
	}

	@Override
	public List<Element3> buildHandlerGroups(Item4 item) {
		ArrayList<Element3> output = new ArrayList<Element3>();
		collectItems(output, item);
		List<Element3> result = new ArrayList<Element3>();
		// All handler items go into one titled group that uses the shared expanded flag, which
		// starts at true.
		result.add(new ElementGroup(new Messages(STRINGS[14]), 0, output.toArray(new Element3[0])).withExpandedState(expanded));
		return result;
	}

	public boolean collectItems(List<Element3> output, Item4 item) {
		// Each dispatched event is cast to ItemHandler; addItemFromHandler's boolean result is
		// dropped because Consumer returns nothing.
		Consumer<Event> consumer = event -> addItemFromHandler((ItemHandler) event, item, output);
		Dispatcher dispatcher = Dispatcher.getInstance();
		// The item name is logged only when the dispatcher debug level is above 1.
		if (dispatcher.getDebugLevel() > 1) {
			Log.LOGGER.debug(STRINGS[12] + item.getProperty(PropertyKey.NAME));
		}
		// The caller receives the dispatcher's own result; whether any item was added is not
		// reported.
		return dispatcher.forEachHandler(consumer, item);
	}

	private boolean addItemFromHandler(ItemHandler handler, Item4 item, List<Element3> output) {
		DispatchResult result = Dispatcher.resolve(handler, item);
		// Handlers that resolve to no result or no action contribute nothing.
		if (result == null || result.action == null) {
			return false;
		}
		Action2 action = result.action;
		output.add(new BaseItem2(
				action.getLabel(), action, item, ComponentUtil.fieldLayout())
		);
		Log.LOGGER.debug(STRINGS[26] + action.name());
		return true;
	}

	@Override
	public Element3 buildDetails(Item4 item) {
		// By default creator and date are read-only and the remove button is enabled.
		ComponentState readOnly = ComponentState.READ_ONLY;
		ComponentState enabled = ComponentState.ENABLED;
		return buildDetailItem(item, readOnly, enabled, readOnly);
	}

	/**
	 * Four slots in pair layout; a null state turns its slot into EMPTY_ITEM, and the export slot
	 * depends only on Debug.isEnabled at build time.
	 */
	public Element3 buildDetailItem(Item4 item, ComponentState creatorState, ComponentState disabledState, ComponentState dateState) {
		LayoutBuilder labelLayout = new LayoutBuilder(
				STRINGS[23], STRINGS[48], STRINGS[19]
		);
		LayoutBuilder leftLayout = ComponentUtil.fieldLayout();
		LayoutBuilder leftLeftLayout = new LayoutBuilder(
				STRINGS[41], STRINGS[28], ""
		);
		leftLeftLayout.cellConstraints(STRINGS[53]);
		List<String> buttons = ButtonFactory.options(STRINGS[49], STRINGS[17]);
		ExportHandler exportHandler = new ExportHandler(this, "", item);
		FieldSpec creatorSpec = new FieldSpec(
				Messages.EMPTY, Messages.EMPTY, creatorState, JTextField.class
		);
		// 32 matches the itemSize value set in the static initializer.
		ButtonFactory disabled = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, buttons, 32, disabledState, false, JButton.class);
		FieldSpec dateSpec = new FieldSpec(
				Messages.EMPTY, Messages.EMPTY, dateState, JTextField.class
		);
		// The export button is always ENABLED, and exportHandler is bound to this item.
		ButtonFactory updatedDisabled = new ButtonFactory(
				new Messages(STRINGS[6]), Messages.EMPTY, null, 32, ComponentState.ENABLED, true, JButton.class, null, null, exportHandler
		);
		boolean debugEnabled = Debug.isEnabled();
		return new ElementGroup(
				Messages.EMPTY, LAYOUT_PAIR, labelLayout,
				creatorState != null
						? new TextItem(new Messages(STRINGS[18]), PropertyKey.CREATOR, item, creatorSpec, leftLayout)
						: EMPTY_ITEM,
				disabledState != null
						? new ButtonItem(new Messages(STRINGS[38]), ActionType.REMOVE, item, disabled, leftLeftLayout)
						: EMPTY_ITEM,
				dateState != null
						? new TextItem(new Messages(STRINGS[0]), PropertyKey.DATE_CREATED, item, dateSpec, leftLayout)
						: EMPTY_ITEM,
				debugEnabled
						? new ButtonItem(new Messages(STRINGS[40]), PropertyKey.EXPORT, item, updatedDisabled, null)
						: EMPTY_ITEM
		);
	}

	/**
	 * Table of 54 strings, filled once by the static block below; code throughout the class reads
	 * it by fixed index.
	 */
	private static final String[] STRINGS;
	static {
		// Decodes the string table: two encoded blocks, each split into length-prefixed chunks
		String[] data = new String[54];
		// Decoder state: output slot, current block text, chunk length, read position, XOR base,
		// and whether the second block is active.
		int index = 0;
		String dataStr = "";
		int dataLen = dataStr.length();
		char blockLen = '\u001b';
		int dataPos = -1;
		int xorChar = 108;
		boolean lastBlock = false;
		while (true) {
			// If the current block text is empty, every remaining slot is filled with an empty
			// string and decoding stops.
			if (dataStr.isEmpty()) { Arrays.fill(data, index, data.length, ""); break; }
			// dataPos starts at -1 and sits on the length character, so this step moves onto the
			// chunk's first character.
			dataPos++;
			char[] chars = dataStr.substring(dataPos, dataPos + blockLen).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The mask cycles with period 7 by position within the chunk: character 8 uses
				// mask 71 because 8 % 7 = 1, so it is XORed with 108 ^ 71.
				switch (charIndex % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 31;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (xorChar ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			// Interning lets equal decoded strings share one instance.
			data[index++] = new String(chars).intern();
			// The character right after a chunk holds the next chunk's length.
			if ((dataPos += blockLen) < dataLen) {
				blockLen = dataStr.charAt(dataPos);
			} else if (!lastBlock) {
				dataStr = "";
				dataLen = dataStr.length();
				blockLen = '\u001a';
				dataPos = -1;
				xorChar = 29;
				lastBlock = true;
			} else {
				// Decoding ends after the second block is used up.
				break;
			}
		}
		STRINGS = data;
		// Must follow the STRINGS assignment, since the label reads STRINGS[13].
		EMPTY_ITEM = new BaseItem2(new Messages(STRINGS[13]), Item4.NO_KEY, new Item5(null), null);
		defaultLabel = new LayoutBuilder().layoutConstraints(STRINGS[9]);
		// Button size used by the drawn and localize option factories.
		itemSize = 32;
		rootContext = new LayoutBuilder().layoutConstraints(STRINGS[22]).columnConstraints(STRINGS[47]).rowConstraints("").cellConstraints("");
		// Extra-items groups start collapsed, and handler groups start expanded.
		collapsed = new AtomicBoolean(false);
		expanded = new AtomicBoolean(true);
	}
}
