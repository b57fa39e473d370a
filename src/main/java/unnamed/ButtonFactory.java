package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Builds the program's icon buttons: a label, the icons of the button's states
 * (normal, rollover, pressed, selected; names completed by the icon extension;
 * an override name, when given, replaces the normal icon), the action, the
 * hint shown as tool tip, and the icon size.
 *
 * {@code create} is the same as {@code createButton}.
 */
public class ButtonFactory {

	public static JButton createButton(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String extension, String override, ActionListener action, Messages hint, int size) {
		JButton button = new JButton();
		decorate(button, label, icon, rolloverIcon, pressedIcon, selectedIcon, extension, override, hint, size);
		if (action != null) {
			button.addActionListener(action);
		}
		return button;
	}

	public static JButton create(Messages label, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String extension, String override, ActionListener action, Messages hint, int size) {
		return createButton(label, icon, rolloverIcon, pressedIcon, selectedIcon, extension, override, action, hint, size);
	}

	// the label, the icons of the button's states and the hint of createButton and its radio button
	private static void decorate(javax.swing.AbstractButton button, Messages label, String icon, String rolloverIcon,
			String pressedIcon, String selectedIcon, String extension, String override, Messages hint, int size) {
		if (label != null) {
			button.setText(label.toString());
		}
		// When an override name is given, it replaces the normal icon; the other states keep their
		// own names.
		button.setIcon(IconLoader.loadSizedIcon(iconName(override != null ? override : icon, extension), size));
		button.setRolloverIcon(IconLoader.loadSizedIcon(iconName(rolloverIcon, extension), size));
		button.setPressedIcon(IconLoader.loadSizedIcon(iconName(pressedIcon, extension), size));
		button.setSelectedIcon(IconLoader.loadSizedIcon(iconName(selectedIcon, extension), size));
		if (hint != null) {
			button.setToolTipText(hint.toString());
		}
	}

	// an empty name stays empty: "no icon"
	private static String iconName(String name, String extension) {
		// A null or empty name gives "". Otherwise the extension is appended when it is given:
		// "open" with ".png" gives "open.png".
		if (name == null || name.isEmpty()) {
			return "";
		}
		return extension == null ? name : name + extension;
	}

	/** The names as a list (nulls kept). */
	public static java.util.List<String> toList(String... names) {
		// Copied into an ArrayList so the result can grow, unlike options, which is fixed in size.
		return new java.util.ArrayList<String>(java.util.Arrays.asList(names));
	}

	/**
	 * A radio button of a side panel: its label, its icons (normal, rollover, selected, from the
	 * list's first three names), its action command (the option's key), an optional listener, the
	 * hint shown as tool tip and the icon size. Style options: none are defined (0).
	 */
	public static javax.swing.JRadioButton createRadioButton(Messages label, java.util.List<String> icons, int size,
			String command, ActionListener action, Messages hint, int options) {
		javax.swing.JRadioButton button = new javax.swing.JRadioButton();
		decorate(button, label, icons, size, command, action, hint);
		return button;
	}

	/**
	 * A toggle button of a tool bar, built like the side panels' radio buttons (createRadioButton): its label,
	 * its icons (normal, rollover, selected), the icon size, its action command, an optional listener, the hint
	 * and the style options.
	 */
	public static javax.swing.JToggleButton createToggleButton(Messages label, java.util.List<String> icons, int size,
			String command, ActionListener action, Messages hint, int options) {
		javax.swing.JToggleButton button = new javax.swing.JToggleButton();
		decorate(button, label, icons, size, command, action, hint);
		return button;
	}

	/** A button of a tool bar, built the same way. */
	public static JButton createButton(Messages label, java.util.List<String> icons, int size,
			String command, ActionListener action, Messages hint, int options) {
		JButton button = new JButton();
		decorate(button, label, icons, size, command, action, hint);
		return button;
	}

	private static void decorate(javax.swing.AbstractButton button, Messages label, java.util.List<String> icons,
			int size, String command, ActionListener action, Messages hint) {
		if (label != null) {
			button.setText(label.toString());
		}
		// Positions are fixed: 0 is normal, 1 is rollover, 2 is selected. A shorter list leaves
		// the later states unset.
		if (icons != null && !icons.isEmpty()) {
			button.setIcon(IconLoader.loadSizedIcon(icons.get(0), size));
			if (icons.size() > 1) {
				button.setRolloverIcon(IconLoader.loadSizedIcon(icons.get(1), size));
			}
			if (icons.size() > 2) {
				button.setSelectedIcon(IconLoader.loadSizedIcon(icons.get(2), size));
			}
		}
		// The command is set even when null.
		button.setActionCommand(command);
		if (hint != null) {
			button.setToolTipText(hint.toString());
		}
		if (action != null) {
			button.addActionListener(action);
		}
	}

	/** The texts of a text toggle: when off, when on. */
	public static java.util.List<String> createTextList(String... texts) {
		return toList(texts);
	}

	/**
	 * A toggle button that shows text, not icons: the list's first text when off, its second
	 * when on, in the named font at the given size, with the hint as tool tip; with
	 * {@code flat} it draws no border.
	 */
	public static javax.swing.JToggleButton createToggleButton(Messages label, java.util.List<String> texts, String fontName,
			Messages hint, int size, boolean flat) {
		javax.swing.JToggleButton button = new javax.swing.JToggleButton();
		// With no texts, the label is used when off, else "". With only one text, the button shows
		// it in both states.
		String off = texts != null && !texts.isEmpty() ? texts.get(0) : label != null ? label.toString() : "";
		String on = texts != null && texts.size() > 1 ? texts.get(1) : off;
		button.setText(off);
		// This keeps the text in step with the selection, including when setSelected is called
		// from code.
		button.addItemListener(e -> button.setText(button.isSelected() ? on : off));
		button.setFont(new java.awt.Font(fontName, java.awt.Font.PLAIN, size));
		if (hint != null) {
			button.setToolTipText(hint.toString());
		}
		if (flat) {
			button.setBorderPainted(false);
		}
		return button;
	}

	// A button of a property panel, described before it is made (see ButtonItem): its label, hint,
	// icon (or the icons of its states), icon size, state, whether it shows its label, its class,
	// cursor, action command and action. The item it acts on is kept as the button's client
	// property under Item4.class, for the actions.

	private Messages label;
	private Messages hint;
	private String icon;
	private java.util.List<String> stateIcons;
	private int size;
	private ComponentState state;
	private boolean showLabel;
	private Class<? extends javax.swing.AbstractButton> type;
	private java.awt.Cursor cursor;
	private String command;
	private ActionListener action;

	public ButtonFactory(Messages label, Messages hint, String icon, java.util.List<String> stateIcons, int size, ComponentState state,
			boolean showLabel, Class<? extends javax.swing.AbstractButton> type, java.awt.Cursor cursor, String command, ActionListener action) {
		this.label = label;
		this.hint = hint;
		this.icon = icon;
		// A null list becomes empty, so normalIcon and createComponent can read its size without a
		// null check.
		this.stateIcons = stateIcons == null ? new java.util.ArrayList<String>() : stateIcons;
		this.size = size;
		this.state = state;
		this.showLabel = showLabel;
		this.type = type;
		this.cursor = cursor;
		this.command = command;
		this.action = action;
	}

	public ButtonFactory(Messages label, Messages hint, String icon, String stateIcon, int size, ComponentState state,
			boolean showLabel, Class<? extends javax.swing.AbstractButton> type, java.awt.Cursor cursor, String command, ActionListener action) {
		// A single state icon becomes position 0. It is used as the normal icon only when icon is
		// empty, and never as the selected icon, which is position 1.
		this(label, hint, icon, stateIcon == null ? null : options(stateIcon), size, state, showLabel, type, cursor, command, action);
	}

	public ButtonFactory(Messages label, Messages hint, String icon, int size, ComponentState state,
			boolean showLabel, Class<? extends javax.swing.AbstractButton> type, java.awt.Cursor cursor, String command, ActionListener action) {
		this(label, hint, icon, (java.util.List<String>) null, size, state, showLabel, type, cursor, command, action);
	}

	public ButtonFactory(Messages label, Messages hint, String icon, int size, ComponentState state, boolean showLabel,
			Class<? extends javax.swing.AbstractButton> type) {
		this(label, hint, icon, (java.util.List<String>) null, size, state, showLabel, type, null, null, null);
	}

	public ButtonFactory(Messages label, Messages hint, java.util.List<String> stateIcons, int size, ComponentState state, boolean showLabel,
			Class<? extends javax.swing.AbstractButton> type) {
		this(label, hint, null, stateIcons, size, state, showLabel, type, null, null, null);
	}

	/** The names as a list; nulls are kept. */
	public static java.util.List<String> options(String... names) {
		// The list is fixed in size and backed by the array, so add or remove throws.
		return java.util.Arrays.asList(names);
	}

	public static java.util.List<String> asList(String[] names) {
		return options(names);
	}

	public void setAction(ActionListener action) {
		this.action = action;
	}

	public ComponentState getState() {
		return state;
	}

	// the icon name, else the first of the state icons
	private String normalIcon() {
		// The icon name wins over the state icons. The result is null when both are missing.
		return icon != null && !icon.isEmpty() ? icon : stateIcons.isEmpty() ? null : stateIcons.get(0);
	}

	/** Makes the button for the item. */
	public javax.swing.AbstractButton createComponent(Item4 item) {
		javax.swing.AbstractButton button;
		try {
			// If the type has no no-argument constructor, or it cannot be called, a plain JButton
			// is made instead.
			button = (type == null ? javax.swing.JButton.class : type).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			button = new javax.swing.JButton();
		}
		if (showLabel && label != null) {
			button.setText(label.toString());
		}
		if (hint != null) {
			button.setToolTipText(hint.toString());
		}
		String normal = normalIcon();
		if (normal != null && !normal.isEmpty()) {
			button.setIcon(IconLoader.loadSizedIcon(normal, size));
		}
		if (stateIcons.size() > 1 && stateIcons.get(1) != null && !stateIcons.get(1).isEmpty()) {
			button.setSelectedIcon(IconLoader.loadSizedIcon(stateIcons.get(1), size));
		}
		// Only ENABLED enables the button. HIDDEN hides it; any other state shows it disabled.
		button.setEnabled(state == ComponentState.ENABLED);
		button.setVisible(state != ComponentState.HIDDEN);
		if (cursor != null) {
			button.setCursor(cursor);
		}
		if (command != null) {
			button.setActionCommand(command);
		}
		// Actions read the item back under this key; it is null when the button was made for no
		// item.
		button.putClientProperty(Item4.class, item);
		if (action != null) {
			button.addActionListener(action);
		}
		return button;
	}

	// The main window's tool bar (MainWindow): a radio button built like createButton, and a runnable as an action.

	/** A radio button with the label, the icons of its states, the action, the hint and the icon size (as createButton). */
	public static javax.swing.JRadioButton createRadioButton(Messages label, String icon, String rolloverIcon,
			String pressedIcon, String selectedIcon, String extension, String override, javax.swing.Action action,
			Messages hint, int size) {
		javax.swing.JRadioButton button = new javax.swing.JRadioButton();
		// setAction copies the action's name, icon and tool tip onto the button. Decorating
		// afterwards lets the label, icons and hint replace them.
		if (action != null) {
			button.setAction(action);
		}
		decorate(button, label, icon, rolloverIcon, pressedIcon, selectedIcon, extension, override, hint, size);
		return button;
	}

	/** The runnable as an action (run on each action event). */
	public static javax.swing.Action toAction(Runnable runnable) {
		return new javax.swing.AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				runnable.run();
			}
		};
	}

	// The split drop-down button (DropDownButtonPanel): the factory's button, its menu item and its action.

	/** Makes the button (for no item). */
	public javax.swing.AbstractButton createComponent() {
		// The client property under Item4.class is then null.
		return createComponent(null);
	}

	/** A menu item with the factory's label and icon that runs the action. */
	public javax.swing.JMenuItem createMenuItem(javax.swing.Action action) {
		// The item first takes its text and icon from the action; a label, hint or icon of the
		// factory then replaces them.
		javax.swing.JMenuItem item = new javax.swing.JMenuItem(action);
		if (label != null) {
			item.setText(label.toString());
		}
		if (hint != null) {
			item.setToolTipText(hint.toString());
		}
		String normal = normalIcon();
		if (normal != null && !normal.isEmpty()) {
			item.setIcon(IconLoader.loadSizedIcon(normal, size));
		}
		return item;
	}

	/** The action of the factory's buttons (one that does nothing when none is set). */
	public ActionListener getAction() {
		// When no action is set, each call returns a new listener that does nothing.
		return action != null ? action : e -> { };
	}

	/** toAction's other name. */
	public static javax.swing.Action createAction(Runnable runnable) {
		return toAction(runnable);
	}
}
