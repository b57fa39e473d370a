/*
 * Wraps a ProjectRegistry view in a dockable panel and gives it a toolbar of check actions
 * (invert, flag, color, grid) and buttons (refresh, open target, settings, primary and secondary
 * history). Each check action has a boolean field holding its intended state; the update*State
 * methods fill these fields from the view, and refreshActions pushes them into the actions while
 * the updating flag is set. User toggles go through the set*Selected methods, which change the
 * view and then call refreshActions again. Dock events and loadState resynchronize this state, and
 * refreshOnEdt runs disposeView on the Swing event thread.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Dockable for Viewer Window. Handles a {@link ProjectRegistry}
 * and the buttons related to it.
 */
public class DockableView extends AbstractDockable 
implements ComponentProvider,
    XmlPersistable {
  private static final String EMPTY_TITLE = "";
  private static final String EMPTY_TOOLTIP = "";
  private static final String SECONDARY_LABEL_KEY;
  private static final String PRIMARY_LABEL_KEY;
  private static final String SPARE_TEXT;
  private static final String RESERVE_TEXT;

  /** Per-position masks used when decoding the string table. */
  private static final int[] KEY_MASK = new int[] {
      104, 75, 92, 127, 72, 108, 90
  };

  private static final String[] STRINGS;

  static {
    // Both blocks decode into one 41-slot table: the second call begins at the count returned by
    // the first, so its entries follow directly after.
    final String[] strings = new String[41];
    final int count = decodeBlock("", 8, 23, strings, 0);
    decodeBlock("", 15, 61, strings, count);
    STRINGS = strings;
    SECONDARY_LABEL_KEY = STRINGS[29];
    RESERVE_TEXT = STRINGS[16];
    PRIMARY_LABEL_KEY = STRINGS[36];
    SPARE_TEXT = STRINGS[9];
  }

  /**
   * Stays null until setView is called, so most methods check hasView first.
   */
  @Nullable
  private ProjectRegistry view = null;
  private SimpleSelectableAction gridAction = null;
  private boolean gridSelected = false;
  SimpleSelectableAction colorAction = null;
  private boolean colorSelected = false;
  private boolean colorModeEnabled = false;
  SimpleSelectableAction flagAction = null;
  private boolean flagSelected = false;
  SimpleSelectableAction invertAction = null;
  /**
   * Holds the inverse of the view's inverted flag: updateInvertState stores !isInverted(), and
   * refreshActions shows !invertSelected on the action, so the checkbox matches isInverted().
   */
  private boolean invertSelected = true;
  /**
   * Set while action states are changed from code; the grid listener ignores selection events
   * while it is true, so programmatic setSelected calls do not feed back into setGridSelected.
   */
  boolean updating = false;
  private SimpleButtonAction secondaryButton;
  private SimpleButtonAction primaryButton;
  /**
   * Target remembered by releaseView; activate restores it first, before looking up the current
   * settings target.
   */
  private Item savedTarget;
  private String identifier;

  /**
   * Decodes a block of length-prefixed chunks into {@code target}, starting
   * at {@code count}, and returns the new count.
   */
  private static int decodeBlock(final String block, int chunkLength,
      final int key, final String[] target, int count) {
    // Starts at -1 because each pass increments position before reading. With an initial
    // chunkLength of 8, chunk one is chars 0 to 7, position then lands on index 8, which holds the
    // next chunk's length, and the next chunk starts at 9.
    int position = -1;
    // An empty block fills every remaining slot with an empty string and reports the array as full
    // by returning target.length.
    if (block.isEmpty()) { Arrays.fill(target, count, target.length, ""); return target.length; }
    while (true) {
      position++;
      final char[] chars =
          block.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask index restarts at 0 for each chunk and cycles through the seven KEY_MASK
        // entries. For example, with key 23, index 8 is XORed with 23 ^ 75, which is 92.
        chars[index] ^= key ^ KEY_MASK[index % 7];
        index++;
      } while (index < chars.length);
      target[count++] = new String(chars).intern();
      position += chunkLength;
      if (position >= block.length()) {
        return count;
      }
      // The character right after a chunk is read as the next chunk's length, not as text.
      chunkLength = block.charAt(position);
    }
  }

  @Override
  @Nullable
  public ProjectRegistry getView() {
    return this.view;
  }

  protected boolean hasView() {
    return getView() != null;
  }

  public ProjectRegistry currentView() {
    return getView();
  }

  public DockableView(@NotNull final ParentWindow parent, final int index,
      final String identifier) {
    // The dock path is the table prefix followed by the window index, so each index gives a
    // separate path.
    super(parent, new Path(new StringBuilder(STRINGS[6]).append(index)
        .toString()));
    this.identifier = identifier;
    setLayout(new BorderLayout());
    // The actions must exist before setActionOffers publishes the source, so their creation has to
    // come first.
    initialize();
    final DefaultDockActionSource actions = createActionSource();
    addActions(actions);
    setActionOffers(actions);
    bindParent(getParentWindow());
  }

  private void addActions(final DefaultDockActionSource actions) {
    // On touch screens no actions are created, so every action field stays null; refreshActions
    // checks the same feature before it touches them.
    if (Feature.TOUCH_SCREEN.isEnabled()) {
      return;
    }

    addInvertAction(actions);
    addFlagAction(actions);
    addColorAction(actions);
    addGridAction(actions);
    addRefreshButton(actions);
    addLinkButton(actions);
    addSettingsButton(actions);
    addButtons(actions);
  }

  @Override
  protected final DefaultDockActionSource createActionSource() {
    return new DefaultDockActionSource(new LocationHint(
        LocationHint.ACTION_GUARD, LocationHint.LEFT));
  }

  /**
   * Keeps the current target in savedTarget before clearing it, so a later activate can put it
   * back. It then disposes the view through refreshOnEdt whether or not a view exists.
   */
  public void releaseView() {
    if (!hasView()) {
      Log.LOGGER.error(STRINGS[11]);
    } else {
      savedTarget = getView().getTarget();
      getView().setTarget((Item) null);
    }
    refreshOnEdt();
  }

  public void setView(@Nullable final ProjectRegistry view) {
    // The listener is removed from the old view before the new one is stored, so events from the
    // previous view no longer reach this dockable.
    if (hasView()) {
      getView().removeListener(this);
    }
    if (view != null) {
      view.addListener(this);
      add(view);
    }
    this.view = view;
    updateTitle();
    updateColorState();
    updateFlagState();
    updateInvertState();
    refreshActions();
  }

  /**
   * Builds the title as view name, separator, document title, separator, target name. When
   * Settings2 reports multiple entries, the name looked up for the target goes in front of the
   * document title, and a LABEL property, if present, is added at the end.
   */
  public void updateTitle() {
    if (!hasView()) {
      setTitleText(EMPTY_TITLE);
      return;
    }
    final Item tar = getView().getTarget();
    if (tar == null) {
      setTitleText(getView().getName() + STRINGS[10] + EMPTY_TOOLTIP);
      return;
    }
    final Document2 doc = tar.getContainer().getDocument();
    String title = doc.getTitle() + STRINGS[15] + tar.getName();
    if (Settings2.isMultiple()) {
      title =
          Settings2.lookup((Object) tar).getName() + STRINGS[8] + title;
    }
    title = getView().getName() + STRINGS[10] + title;
    final Object fldstr = tar.getProperty(PropertyKeys.LABEL);
    if (fldstr != null) {
      title += STRINGS[23] + fldstr + EMPTY_TOOLTIP;
    }
    final String tooltip =
        getView().isLinked() ? ""
            : EMPTY_TOOLTIP;
    setTitleText(title + " " + tooltip);
  }

  private void onPrimaryAction() {
    if (hasView()) {
      getView().runPrimaryAction();
    }
  }

  private void onSecondaryAction() {
    if (hasView()) {
      getView().runSecondaryAction();
    }
  }

  /**
   * With no view or no target it returns without change and keeps the previous color state. If the
   * target does not support the default view type, color is turned off and the action disabled;
   * otherwise color is selected when the view's color mode is COLOR.
   */
  public void updateColorState() {
    final ProjectRegistry view = getView();
    final Item tar = view != null ? view.getTarget()
        : null;
    if (tar == null) {
      return;
    }
    updating = true;
    colorModeEnabled = tar.supports(ViewType.DEFAULT);
    if (!colorModeEnabled) {
      if (colorAction != null) {
        colorAction.setEnabled(false);
      }
      colorSelected = false;
      updating = false;
      return;
    }
    if (colorAction != null) {
      colorAction.setEnabled(true);
    }
    colorSelected = view.getViewType().getColorMode() == ColorMode.COLOR;
    updating = false;
  }

  public void updateFlagState() {
    final ProjectRegistry tar = getView();
    if (tar == null) {
      return;
    }
    final boolean viewFlag = tar.isFlagged();
    updating = true;
    if (viewFlag) {
      flagSelected = true;
    } else {
      flagSelected = false;
    }
    updating = false;
  }

  public void updateInvertState() {
    if (invertAction == null || !hasView()) {
      return;
    }
    updating = true;
    final boolean propInv = getView().isInverted();
    if (propInv) {
      invertSelected = false;
    } else {
      invertSelected = true;
    }
    updating = false;
  }

  /**
   * Applies the stored booleans to the actions. A locked view type disables grid and color, and
   * color also needs colorModeEnabled. Any exception, including one from a missing view, is
   * logged, and updating is then reset.
   */
  public void refreshActions() {
    updating = true;
    try {
      if (!Feature.TOUCH_SCREEN.isEnabled()) {
        gridAction.setSelected(gridSelected);
        colorAction.setSelected(colorSelected);
        final boolean invselected =
            getView().isViewTypeLocked();
        gridAction.setEnabled(!invselected);
        colorAction.setEnabled(!invselected
            && colorModeEnabled);
        invertAction.setSelected(!invertSelected);
        flagAction.setSelected(flagSelected);
      }
      updateTitle();
    } catch (final Exception e) {
      Log.LOGGER.error(e.getStackTrace());
    }
    updating = false;
  }

  private void addButtons(final DefaultDockActionSource actions) {
    primaryButton =
        ActionButtons.addButton(
            actions,
            STRINGS[31], STRINGS[25], 18,
            event -> onPrimaryAction());
    secondaryButton =
        ActionButtons.addButton(
            actions,
            STRINGS[3], STRINGS[22], 18,
            event -> onSecondaryAction());
  }

  private void addRefreshButton(final DefaultDockActionSource actions) {
    ActionButtons.addButton(
        actions,
        STRINGS[20], STRINGS[21],
        18, event -> getView().refresh());
  }

  private void addLinkButton(final DefaultDockActionSource actions) {
    final Attributes2 attrs = getParentWindow().getAttributes();
    ActionButtons.addButton(
        actions,
        attrs.lookup((Object) STRINGS[38],
            STRINGS[19]),
        STRINGS[13], 18,
        event -> openSelectedObject());
  }

  private void openSelectedObject() {
    final ProjectRegistry tar = getView();
    final Item item = tar != null ? tar.getTarget()
        : null;
    if (item != null) {
      getParentWindow().open(item, true, true);
    }
  }

  /**
   * The initial setSelected(false) runs while updating is true, so building the action does not
   * trigger setGridSelected.
   */
  private void addGridAction(final DefaultDockActionSource actions) {
    final int ICON_SIZE = 18;
    gridAction = new SimpleSelectableAction.Check();
    gridAction.setText(Messages2.get(STRINGS[24]));
    gridAction.setIcon(IconLoader.load(
        STRINGS[37], STRINGS[0], ICON_SIZE));
    gridAction.setSelectedIcon(IconLoader.load(
        STRINGS[33], STRINGS[7], ICON_SIZE));
    updating = true;
    gridAction.setSelected(false);
    updating = false;
    gridAction.addSelectableListener((action, set) -> {
      if (!updating) {
        setGridSelected(gridAction.isSelected());
      }
    });
    actions.add(gridAction);
  }

  /**
   * When the view type is locked, only refreshActions runs, which resets the checkbox to the
   * stored gridSelected. Otherwise the grid is toggled on the view type only if it differs from
   * the request, and refreshActions runs before the new type is applied to the view.
   */
  public void setGridSelected(final boolean gridSelected) {
    if (getView().isViewTypeLocked()) {
      refreshActions();
      return;
    }
    this.gridSelected = gridSelected;
    ViewType viewType =
        getView().getViewType();
    if (this.gridSelected != viewType.isGrid()) {
      viewType = viewType.withGridToggled();
    }
    refreshActions();
    getView().setViewType(viewType);
  }

  public void toggleGrid() {
    setGridSelected(!gridSelected);
  }

  private void addColorAction(final DefaultDockActionSource actions) {
    final int ICON_SIZE = 18;
    colorAction =
        new SimpleSelectableAction.Check();
    colorAction.setText(Messages2.get(STRINGS[12]));
    colorAction.setIcon(IconLoader.load(
        STRINGS[33], STRINGS[34], ICON_SIZE));
    colorAction.setSelectedIcon(IconLoader.load(
        STRINGS[33], STRINGS[18],
        ICON_SIZE));
    colorAction.addSelectableListener(new GridListener(
        this));
    actions.add(colorAction);
  }

  /**
   * A null view type is logged and replaced by ViewType.DEFAULT. The color-toggled type is then
   * applied whenever it is not null; the requested boolean only updates the stored field.
   */
  public void setColorSelected(final boolean colorSelected) {
    if (getView().isViewTypeLocked()) {
      refreshActions();
      return;
    }
    this.colorSelected = colorSelected;
    ViewType viewType =
        getView().getViewType();
    if (viewType == null) {
      Log.LOGGER.error(STRINGS[4]);
      viewType = ViewType.DEFAULT;
    }
    final ViewType oppositeViewType =
        viewType.withColorToggled();
    refreshActions();
    if (oppositeViewType != null) {
      getView().setViewType(oppositeViewType);
    }
  }

  public void toggleColor() {
    setColorSelected(colorSelected);
  }

  private void addFlagAction(final DefaultDockActionSource actions) {
    final int ICON_SIZE = 18;
    flagAction =
        new SimpleSelectableAction.Check();
    flagAction.setText(Messages2.get(STRINGS[30]));
    flagAction.setIcon(IconLoader.load(
        STRINGS[33], STRINGS[17], ICON_SIZE));
    flagAction.setSelectedIcon(IconLoader.load(
        STRINGS[33], STRINGS[5], ICON_SIZE));
    flagAction.addSelectableListener(new ColorListener(
        this));
    actions.add(flagAction);
  }

  /**
   * Unlike grid and color, this path has no lock check: the view is flagged directly and the
   * actions are refreshed.
   */
  public void setFlagSelected(final boolean flagSelected) {
    getView().setFlagged(flagSelected);
    refreshActions();
  }

  public void toggleFlag() {
    setFlagSelected(!flagSelected);
  }

  private void addInvertAction(final DefaultDockActionSource actions) {
    final int ICON_SIZE = 18;
    invertAction =
        new SimpleSelectableAction.Check();
    invertAction.setText(Messages2.get(STRINGS[26]));
    invertAction.setIcon(IconLoader.load(
        STRINGS[33], STRINGS[39],
        ICON_SIZE));
    invertAction.setSelectedIcon(IconLoader.load(
        STRINGS[33], STRINGS[35],
        ICON_SIZE));
    invertAction.addSelectableListener(new FlagListener(
        this));
    actions.add(invertAction);
  }

  private void addSettingsButton(final DefaultDockActionSource actions) {
    final SimpleButtonAction action = new SimpleButtonAction();
    action.setText(Messages2.get(STRINGS[14]));
    action.setIcon(IconLoader.load(
        STRINGS[33], STRINGS[2],
        18));
    action.addActionListener(event -> {
      final AnnotationDialog dlg =
          new AnnotationDialog(getParentWindow()
              .getFrame(),
              getView(), getParentWindow());
      dlg.setVisible(true);
    });
    actions.add(action);
  }

  /**
   * The view gets the inverse of the stored value, matching how updateInvertState fills the field.
   */
  public void setInvertSelected(final boolean invertSelected) {
    this.invertSelected = invertSelected;
    getView()
        .setInverted(!this.invertSelected);
    refreshActions();
  }

  public void toggleInvert() {
    setInvertSelected(!invertSelected);
  }

  /**
   * Synchronized like activate, so disposal and activation do not overlap on this dockable. An
   * open view is marked closed and then notified through onClosed.
   */
  @Override
  public synchronized void disposeView() {
    super.disposeView();
    if (hasView()) {
      final ProjectRegistry tar = getView();
      if (tar.isOpen()) {
        tar.setOpen(false);
        tar.onClosed();
      }
    }
  }

  @Override
  public void restore() {
    activate(true);
  }

  /**
   * Uses savedTarget if there is one. When it is null and recoverTarget is true, the current
   * settings target is used instead, and if that is also null it logs and returns false before
   * restoring anything. The target is set on the view only when recoverTarget is true, so
   * activate(false) brings the dockable to the front without changing its target.
   */
  public synchronized boolean activate(final boolean recoverTarget) {
    Item tar = savedTarget;
    if (tar == null && recoverTarget) {
      tar = Settings2.current().getTarget(true);
      if (tar == null) {
        Log.LOGGER.error(STRINGS[1]);
        return false;
      }
      Log.LOGGER.warn(STRINGS[28] + tar.getName());
    }
    super.restore();
    final ProjectRegistry view = getView();
    view.setOpen(true);
    getDockParent().setFrontDockable(this);
    getParentWindow().execute(Command.SHOW_POV_WINDOW, this);
    if (recoverTarget) {
      view.setTarget(tar);
    }
    return true;
  }

  @Override
  public void onEvent(final DockEvent e) {
    final String secondaryLabel =
        Messages2.get(SECONDARY_LABEL_KEY);
    final String primaryLabel = Messages2.get(PRIMARY_LABEL_KEY);
    // A history change updates the two history buttons from the first entry of each history, and
    // an empty history disables its button and shows the bare label. Image-ready and finished
    // events reload invert, color and flag state from the view and apply it.
    switch (e.getType()) {
    case EVT_TYPE_HISTORY_CHANGE:
      final String[] histshow = getView().getPrimaryHistory();
      if (histshow.length == 0) {
        primaryButton.setEnabled(false);
        primaryButton.setText(primaryLabel);
        primaryButton.setTooltip(null);
      } else {
        primaryButton.setEnabled(true);
        primaryButton.setText(primaryLabel
            + STRINGS[27] + histshow[0]);
        primaryButton.setTooltip(primaryLabel
            + STRINGS[10] + histshow[0]);
      }
      final String[] mapshow = getView().getSecondaryHistory();
      if (mapshow.length == 0) {
        secondaryButton.setEnabled(false);
        secondaryButton.setText(secondaryLabel);
        secondaryButton.setTooltip(null);
      } else {
        secondaryButton.setEnabled(true);
        secondaryButton.setText(secondaryLabel
            + STRINGS[10] + mapshow[0]);
        secondaryButton.setTooltip(secondaryLabel
            + STRINGS[10] + mapshow[0]);
      }
      return;
    case EVT_TYPE_IMAGE_OK:
    case EVT_TYPE_FINISHED:
      updateInvertState();
      updateColorState();
      updateFlagState();
      refreshActions();
      return;
    default:
      break;
    }
  }

  /**
   * Returns false only when there is no view. After the view loads its state, an open view is
   * activated without recovering a target; otherwise the dockable is disposed through
   * refreshOnEdt.
   */
  public boolean loadState(final Element element, final EventContext ctx) {
    final ProjectRegistry tar = getView();
    if (tar == null) {
      return false;
    }
    tar.loadState(element, ctx);
    updateTitle();
    updateColorState();
    updateFlagState();
    updateInvertState();
    if (tar.isOpen()) {
      activate(false);
      return true;
    }

    refreshOnEdt();
    return true;
  }

  /**
   * On the event dispatch thread disposeView runs directly and the method returns. From any other
   * thread it blocks in invokeAndWait until disposeView has finished there.
   */
  private void refreshOnEdt() {
    boolean executed;
    executed = false;
    try {
      if (SwingUtilities.isEventDispatchThread()) {
        disposeView();
        executed = true;
      }
    } finally {
      if (executed) {
        return;
      }
    }

    final Runnable task = () -> disposeView();
    try {
      javax.swing.SwingUtilities.invokeAndWait(task);
    } catch (final InvocationTargetException e) {
      Log.LOGGER.error(e.toString());
    } catch (final InterruptedException e) {
      Log.LOGGER.error(e.toString());
      // Restores the interrupt status that invokeAndWait cleared, so callers further up can still
      // see it.
      Thread.currentThread().interrupt();
    }
  }

  public String getViewName() {
    final ProjectRegistry v = getView();
    if (v != null && v.getTarget() != null) {
      return STRINGS[32] + v.getTarget().getName()
          + EMPTY_TOOLTIP;
    }
    return EMPTY_TITLE;
  }

  /**
   * The attribute key is the identifier plus a fixed suffix. An absent attribute gives null, and
   * any other value is turned into a path through its toString.
   */
  @Override
  protected java.nio.file.Path getStoragePath() {
    final String key = getBaseName() + STRINGS[40];
    final Object value = getParentWindow().getAttributes().get(key);
    if (value == null) {
      return null;
    }
    return Paths.get(value.toString());
  }

  private String getBaseName() {
    return identifier;
  }

  /**
   * Returns the view itself as the dock component, which is null until setView has been called.
   */
  @Override
  public Component getComponent() {
    return currentView();
  }
}
