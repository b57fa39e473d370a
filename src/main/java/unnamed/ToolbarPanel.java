/*
 * Builds a toolbar of buttons on a BasePanel. The constructor calls initialize, which creates each
 * control through ButtonFactory in a fixed order and adds it to the panel; the touch-screen and
 * other feature flags decide which controls exist and which messages and font they get. Button
 * texts are read by index from a static label table that is filled once when the class loads.
 * Later calls such as toggleMode, toggleHide, setDockSelected and refreshExtraState act on the
 * stored button fields, and removeAll sets those fields to null, so the methods that check for
 * null skip controls that are gone.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ToolbarPanel extends BasePanel {
    private static final long serialVersionUID = 1;
    /**
     * Table of 34 strings that the rest of the class reads at fixed positions; the static block
     * fills it from two packed strings, and the second batch starts at the index where the first
     * one stopped.
     */
    private static final String[] labels;
    @Deprecated
    JButton leftDividerButton = null;
    @Deprecated
    JButton rightDividerButton = null;
    private JButton spareButton = null;
    private JButton toolButton = null;
    JToggleButton modeToggle = null;
    private JToggleButton dockToggle = null;
    private JToggleButton hideToggle = null;
    private JToggleButton extraButton = null;

    static {
        String[] decoded = new String[34];
        // decodeLabels returns the next free index, so the second call continues from there; the
        // first batch uses key 14 with a first chunk of 14 chars, and the second uses key 126 with
        // a first chunk of 24.
        int count = decodeLabels("", 14, 80, decoded, 0);
        decodeLabels("", 24, 126, decoded, count);
        labels = decoded;
    }

    // Each chunk after the first is preceded by its length; characters are XOR-ed with the key and a 7-step pattern.
    private static int decodeLabels(String packed, int firstLength, int key, String[] out, int index) {
        // Returns the index just past the last string written. If packed is empty, it instead
        // fills out from index to the end and returns out.length, so no slot in that range is left
        // null.
        int[] pattern = {20, 55, 86, 112, 32, 52, 49};
        int chunkLength = firstLength;
        // Starting at -1 works because each pass first steps over one char: on the first pass this
        // lands on 0, and on later passes it skips the length char read at the end of the previous
        // pass.
        int offset = -1;
        while (true) {
            if (packed.isEmpty()) {
                Arrays.fill(out, index, out.length, "");
                return out.length;
            }
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                // pos restarts at 0 for every chunk, so the pattern restarts too; for example, the
                // char at pos 8 uses key ^ pattern[1].
                chars[pos] = (char) (chars[pos] ^ (key ^ pattern[pos % 7]));
                pos++;
            } while (pos < chars.length);
            out[index++] = new String(chars).intern();
            offset += chunkLength;
            // Decoding ends at the end of packed; otherwise the char at offset gives the length of
            // the next chunk.
            if (offset >= packed.length()) {
                return index;
            }
            chunkLength = packed.charAt(offset);
        }
    }

    ToolbarPanel(ParentWindow parentWindow, int orientation) {
        super(parentWindow, orientation);
        initialize();
    }

    @Override // unnamed.BasePanel
    public final boolean initialize() {
        getContext().execute(Command.SET_ITEM_CREATE_MODE_CLASS, null);
        // The controls are added in this order, which is their order on the panel. Any exception
        // stops the remaining steps, is logged with its stack trace at debug and its message at
        // error, and makes initialize return false, leaving the buttons already added in place.
        try {
            addModeToggle();
            addToolButton();
            addDockToggle();
            addSidebarToggle();
            addExtraButton();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
            Log.logger.error(e.getLocalizedMessage());
            return false;
        }
    }

    private void addModeToggle() {
        List list = ButtonFactory.toList(new String[]{labels[14], labels[5], labels[1], labels[7]});
        Messages editorMessage = Messages.NONE;
        Messages viewerMessage = new Messages(labels[27]);
        // On touch screens the editor and viewer messages share one label and the button gets
        // touchFont; otherwise the editor message is Messages.NONE.
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            editorMessage = new Messages(labels[10]);
            viewerMessage = editorMessage;
        }
        this.modeToggle = ButtonFactory.createToggleButton(editorMessage, list, getIconSize(), "", null, viewerMessage, getButtonStyle());
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            this.modeToggle.setFont(touchFont);
        }
        // The listener receives the split pane, this toggle and both messages, and is registered
        // as an item listener on the toggle.
        ModeItemListener listener = new ModeItemListener(this, getSplitPane(), labels[29], this.modeToggle, editorMessage, viewerMessage);
        this.modeToggle.addItemListener(listener);
        add(this.modeToggle);
    }

    private void addToolButton() {
        Messages editorMessage = Messages.NONE;
        Messages viewerMessage = new Messages(labels[6]);
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            editorMessage = new Messages(labels[18]);
            viewerMessage = editorMessage;
        }
        List list = ButtonFactory.toList(new String[]{labels[4], labels[0], labels[33]});
        this.toolButton = ButtonFactory.createButton(editorMessage, list, getIconSize(), "", null, viewerMessage, getButtonStyle());
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            this.toolButton.setFont(touchFont);
        }
        this.toolButton.addActionListener(new ToolButtonListener(this, AppController2.getActionHandler(), labels[20], this.toolButton));
        add(this.toolButton);
    }

    private void addDockToggle() {
        // The dock toggle is only considered when there is no touch screen and view3D is on. An
        // existing toggle is reused, and applyDockState runs even when no toggle could be created.
        if (!Feature.TOUCH_SCREEN.isEnabled() && Feature.view3D.isEnabled()) {
            if (this.dockToggle == null) {
                createDockToggle();
            }
            if (this.dockToggle != null) // none without dockables
                add(this.dockToggle);
            AppController2.applyDockState(AppController2.getDockState());
        }
    }

    private void addSidebarToggle() {
        if (!Feature.TOUCH_SCREEN.isEnabled()) {
            List list = ButtonFactory.toList(new String[]{labels[26], labels[30], labels[17]});
            // The toggle is built whenever there is no touch screen, but it is only wired and
            // added when shouldShowSidebarToggle allows it; otherwise the field still holds the
            // detached button, and toggleHide keeps changing its state.
            this.hideToggle = ButtonFactory.createToggleButton(Messages.NONE, list, getIconSize(), "", null, new Messages(labels[2]), getButtonStyle());
            if (shouldShowSidebarToggle()) {
                this.hideToggle.addActionListener(event -> AppController2.toggleSidebar());
                add(this.hideToggle);
            }
        }
    }

    private boolean canUseSmartMode() {
        // For a DISTRIB license on an unregistered application, only TOUCH_SCREEN and SMART_ONLY
        // block smart mode; in every other case MSCREATOR blocks it too.
        if (LicenseState.current().equals(LicenseStatus.DISTRIB) && !AppController2.getApplication().isRegistered()) {
            return Feature.noneEnabled(Feature.TOUCH_SCREEN, Feature.SMART_ONLY);
        }
        return Feature.noneEnabled(Feature.TOUCH_SCREEN, Feature.MSCREATOR, Feature.SMART_ONLY);
    }

    private void addExtraButton() {
        if (canUseSmartMode()) {
            Messages language = new Messages(labels[16]);
            List list = ButtonFactory.toList(new String[]{labels[8], labels[28], labels[3]});
            this.extraButton = ButtonFactory.createToggleButton(null, list, getIconSize(), "", null, language, getButtonStyle());
            // When showCrosshair is false, the button stays in extraButton without a listener or a
            // place on the panel, and refreshExtraState still syncs its selection.
            if (!Settings3.showCrosshair) {
                return;
            }
            this.extraButton.addActionListener(event -> AppController2.getApplication().toggleExtraMode());
            add(this.extraButton);
        }
    }

    public void refreshExtraState() {
        if (extraButton != null) {
            extraButton.setSelected(getContext().isExtraMode());
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();
        // Setting every field to null lets the null-checking methods treat removed controls as
        // absent until they are built again.
        this.leftDividerButton = null;
        this.rightDividerButton = null;
        this.modeToggle = null;
        this.toolButton = null;
        this.dockToggle = null;
        this.hideToggle = null;
        this.extraButton = null;
    }

    private boolean shouldShowSidebarToggle() {
        if (Settings3.sidebarToggleEnabled && !Feature.TOUCH_SCREEN.isEnabled()) {
            return true;
        }
        return false;
    }

    @Deprecated
    public JToggleButton getHideToggle() {
        return this.hideToggle;
    }

    public void setupDividerButtons() {
        // The split pane's UI must be a BasicSplitPaneUI, or this cast throws. The divider's child
        // 0 becomes the visible left button and child 1 the hidden right button.
        BasicSplitPaneUI splitPaneUI = (BasicSplitPaneUI) getSplitPane().getUI();
        int counter = BasePanel.getCounter();
        this.leftDividerButton = (JButton)splitPaneUI.getDivider().getComponent(0);
        this.leftDividerButton.setVisible(true);
        this.leftDividerButton.setToolTipText(Localizer.translate(labels[25]));
        this.leftDividerButton.addActionListener(new LeftDividerActionListener(this, AppController2.getActionHandler(), labels[22], this.leftDividerButton));
        this.leftDividerButton.addMouseListener(new LeftDividerMouseListener(this));

        rightDividerButton = (JButton) splitPaneUI.getDivider().getComponent(1);
        rightDividerButton.setVisible(false);
        rightDividerButton.setToolTipText(Localizer.translate(labels[23]));
        rightDividerButton.addActionListener(new RightDividerActionListener(this, AppController2.getActionHandler(), labels[20], rightDividerButton));
        rightDividerButton.addMouseListener(new RightDividerMouseListener(this));

        // The shared counter goes up only when no saved layout exists.
        if (Settings.getLayout() == null) {
            counter++;
            BasePanel.setCounter(counter);
        }
    }

    public void createDockToggle() {
        // Clearing the field first means that when there are no dockables, dockToggle stays null
        // and addDockToggle adds nothing.
        this.dockToggle = null;
        if (CollectionUtils.isEmpty(AppController2.getDockables())) {
            return;
        }
        Dockable dockable = AppController2.getDockable(0);
        List list = ButtonFactory.toList(new String[]{labels[15], labels[9], labels[12]});
        Performance peformance = getContext().getPerformance();
        // At VERY_LOW performance the message uses labels[19]; at any other level it uses
        // labels[32].
        Messages vrMessage = new Messages(peformance == Performance.VERY_LOW ? labels[19] : labels[32]);
        this.dockToggle = ButtonFactory.createToggleButton(Messages.NONE, list, getIconSize(), "", null, vrMessage, getButtonStyle());
        if (this.dockToggle == null) {
            return;
        }
        // The initial selection shows whether the first dockable currently has a dock parent.
        this.dockToggle.setSelected(dockable.getDockParent() != null);
        this.dockToggle.addActionListener(event -> {
            // The counter is read on each click. When the toggle is selected, the handler docks
            // and sets the labels[11] tooltip, and stops there only if the counter is 0. In all
            // other cases it sets the labels[13] tooltip and undocks.
            int counter = BasePanel.getCounter();
            if (dockToggle.isSelected()) {
                dockable.dock();
                dockToggle.setToolTipText(Localizer.translate(labels[11]));

                if(counter == 0){
                    return;
                }
            }

            dockToggle.setToolTipText(Localizer.translate(labels[13]));
            dockable.undock();

        });
    }

    public void setDockSelected(boolean value) {
        if (this.dockToggle != null) {
            this.dockToggle.setSelected(value);
        }
    }

    public void toggleHide() {
        int flag = BasePanel.getFlag();
        // Flips the selection. The labels[21] tooltip stays only when the toggle ends up selected
        // and the flag is 0; every other case ends with the labels[24] tooltip.
        if (this.hideToggle != null) {
            this.hideToggle.setSelected(!this.hideToggle.isSelected());
            if (this.hideToggle.isSelected()) {
                this.hideToggle.setToolTipText(Localizer.translate(labels[21]));

                if(flag == 0){
                    return;
                }
            }

            this.hideToggle.setToolTipText(Localizer.translate(labels[24]));
            return;
        }
    }

    public void toggleMode() {
        int flag = BasePanel.getFlag();
        // There is no null check here, so this needs modeToggle to have been built by initialize
        // and not cleared by removeAll. The tooltip ends as labels[31] only when the toggle is
        // selected and the flag is nonzero; otherwise it is labels[27].
        this.modeToggle.setSelected(!this.modeToggle.isSelected());
        boolean selected = this.modeToggle.isSelected();
        if (selected) {
            this.modeToggle.setToolTipText(Localizer.translate(labels[31]));

            if(flag == 0){
                this.modeToggle.setToolTipText(Localizer.translate(labels[27]));
            }
        } else {
            this.modeToggle.setToolTipText(Localizer.translate(labels[27]));
        }
        applyModeChange(selected);
    }

    private void applyModeChange(boolean selected) {
        AppController2.setMode(selected);
    }

    @Override // unnamed.BasePanel
    public boolean refresh() {
        // Only the dock toggle is refreshed, and icons are not allowed at VERY_LOW performance.
        boolean iconsAllowed = getContext().getPerformance() != Performance.VERY_LOW;
        if (this.dockToggle != null) {
            updateButton(this.dockToggle, getContext().getIconTheme(), iconsAllowed);
        }
        return true;
    }
}
