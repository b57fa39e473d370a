/*
 * A resizable tabbed Swing dialog that edits the active document's view settings and several
 * shared display values held in Settings3 and the app context. The constructor builds the general
 * and display tabs, adds four feature-gated tabs only when touch-screen mode is off, and always
 * adds a MapPanel tab; it then calls updateVisibility and refreshControls. Edits reach the
 * document through saveSettings, which walks to the active ViewSettings and hands off to
 * writeSettings for unit conversion and a redraw. The shared updating flag stops these write-backs
 * while the dialog fills its own controls, and a static test-mode switch changes several branches.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class FeatureFlags extends JDialog implements KeyHandler {

   /**
    * Lookup table filled once by the static initializer; UI text keys, layout constraints, tab
    * titles and match strings are read from it by index, so any index used here must stay below
    * its length of 173.
    */
   private final static String[] strings;

    /**
     * Runs on every layout pass, so the minimum size of 430 by 450 is enforced again each time
     * instead of only once at construction.
     */
    @Override
    public void doLayout() {
        setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }
   /**
    * Static, so the tab chosen last is remembered across dialog instances; onTabChanged writes it
    * and updateVisibility re-selects it.
    */
   private static int lastTabIndex;

   private static final long serialVersionUID = 1L;
   /**
    * Required non-null by the constructor; every context lookup, workspace walk and settings write
    * goes through it.
    */
   private @NotNull ParentWindow project;
   private JPanel contentPanel;
   private JTabbedPane tabs;
   private JPanel generalTab;
   private JRadioButton mode1Radio;
   private JRadioButton mode2Radio;
   private JRadioButton mode3Radio;
   private JPanel radioPanel;
   private JPanel panelB;
   private JPanel sectionPanel;
   private JPanel legendPanel;
   private JPanel sizePanel;
   private JPanel mapTabPanel;
   private JPanel panelA;
   private FontComboBox typeCombo;
   private JCheckBox showLabelsBox;
   private JCheckBox showNamesBox;
   private JComboBox<Object> unitCombo;
   private JSlider thicknessSlider;
   private JSlider opacitySlider;
   private JSlider spacingSlider;
   private JSlider scaleSlider;
   private JSlider factorSlider;
   private JSlider heightSlider;
   private JSlider lengthSlider;
   private JSlider distanceSlider;
   private JSlider radiusSlider;
   private JSlider depthSlider;
   private JSlider offsetSlider;
   private JSlider marginSlider;
   /**
    * Zoom, range and the two range-limit sliders have package access and are filled by
    * loadFromContext each time the dialog is shown.
    */
   JSlider zoomSlider;
   private JSlider zoomDetailSlider;
   private JSlider thresholdSlider;
   JSlider rangeSlider;
   JSlider minRangeSlider;
   JSlider maxRangeSlider;
   /**
    * Re-entrancy guard: set while the dialog pushes values into controls or the context, so the
    * change listeners fired by those setValue calls do not write the same values back through
    * saveSettings or the push methods.
    */
   private boolean updating = false;
   /**
    * Registered on the root pane for the Escape key, so pressing Escape anywhere in the focused
    * dialog disposes it, which also unregisters the key handler.
    */
   private ActionListener escapeAction = e -> dispose();
   /**
    * Stays null unless addOverlayTab created the overlay; hideOverlay checks for that.
    */
   private RunnableBox overlayPanel;
   private JLabel statusLabel;

    /**
     * Resolved through the project on each call rather than cached, so it follows whatever context
     * the project currently returns.
     */
    private @NotNull AppContext3 getContext() {
        return project.getAppContext();
    }

   /**
    * The parent frame only owns the dialog; position and all settings come from the project. Any
    * exception after the key binding is logged and leaves the dialog with whatever tabs were built
    * before the failure.
    */
   public FeatureFlags(JFrame parent, @NotNull ParentWindow project) {
      super(parent);
      // Fails fast with a NullPointerException whose message comes from the string table, since
      // nearly every later step dereferences the project.
      this.project = Objects.requireNonNull(project, strings[24]);
      // TOOLKIT_EXCLUDE keeps this dialog usable even while another modal dialog blocks the rest
      // of the application.
      setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
      KeyStroke closeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      this.getRootPane().registerKeyboardAction(escapeAction, closeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

       try {
         // Initial size is a little above the enforced minimum from doLayout.
         setSize(437, 500);
         setLocationRelativeTo(project.getWindow());
         setTitle(Localizer.translate(strings[149]));
         setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         setResizable(true);
         contentPanel = new JPanel();
         contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
         contentPanel.setLayout(new BorderLayout(0, 0));
         setContentPane(contentPanel);

         // The value 1 is the TOP tab placement constant.
         tabs = new JTabbedPane(1);
         tabs.setBorder(null);
         contentPanel.add(tabs, strings[124]);

         // The three mode radios are created here, before createGeneralTab, because that method
         // lays them out and wires their listeners.
         mode1Radio = new JRadioButton(Localizer.translate(strings[59]));
         mode2Radio = new JRadioButton(Localizer.translate(strings[143]));
         mode3Radio = new JRadioButton(Localizer.translate(strings[151]));
         radioPanel = new JPanel();
         radioPanel.setBorder(null);

         createGeneralTab();
         createDisplayTab();
         // With touch-screen mode on, only the general, display and map tabs exist, so
         // lastTabIndex values recorded with more tabs would point past the end.
         if (!Feature.TOUCH_SCREEN.isEnabled()) {
            this.addView3DTab();
            this.addExtraTab();
            this.addComponentTab();
            this.addOverlayTab();
         }
         this.addMapTab();

         // The listener is attached only after every tab is added; adding the first tab selects it
         // and fires a change event, which would otherwise overwrite the remembered lastTabIndex
         // during construction.
         tabs.addChangeListener(this::onTabChanged);
         // Shows the panel matching the default mode radio and restores the remembered tab.
         updateVisibility();

         // Fills the sliders from ViewSettings defaults and picks the mode radio from the active
         // document, with updating set so nothing is written back.
         refreshControls();
      } catch (Exception e) {
         Log.logger.error(Log.describe(e));
      }

   }

   /**
    * Returns a chooser with its preview replaced by an empty panel and with every standard panel
    * whose display name matches one of five table entries removed.
    */
   public static JColorChooser createColorChooser() {
      JColorChooser chooser = new JColorChooser();
      // An empty JPanel as preview hides the default preview area.
      chooser.setPreviewPanel(new JPanel());
      // The array is taken once before the loop, so removing a panel from the chooser does not
      // shift the indices being walked.
      AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
      boolean test = FeatureFlags.isTestMode();

      // In test mode the first panel is examined before the bounds check
      for (int index = 0; test || index < panels.length; index++) {
         test = false;
         AbstractColorChooserPanel panel = panels[index];
         String name = panel.getDisplayName();
         // The hash switch only narrows the candidates; the equals check in each case confirms the
         // match, so an unrelated name with a colliding hash is left in place.
         switch (name.hashCode()) {
            case 71841:
               if (name.equals(strings[135])) {
                  chooser.removeChooserPanel(panel);
               }
               break;
            case 71851:
               if (name.equals(strings[32])) {
                  chooser.removeChooserPanel(panel);
               }
               break;
            case 83373:
               if (name.equals(strings[30])) {
                  chooser.removeChooserPanel(panel);
               }
               break;
            case 83383:
               if (name.equals(strings[75])) {
                  chooser.removeChooserPanel(panel);
               }
               break;
            case 2072828:
               if (name.equals(strings[113])) {
                  chooser.removeChooserPanel(panel);
               }
               break;
            default:
               break;
         }
      }

      return chooser;
   }

   /**
    * Builds the first tab: a section with the three mode radios, two alternative option panels
    * (panelA for mode one, panelB for mode two, neither for mode three) and a size panel, followed
    * by a legend panel. Every editable control ends in saveSettings, either directly or through
    * its listener class.
    */
   private void createGeneralTab() {
      generalTab = new JPanel();
      generalTab.setBorder(null);
      tabs.addTab(Localizer.translate(strings[118]), null, generalTab, null);
      generalTab.setLayout(new MigLayout(strings[63], strings[40], strings[71]));
      sectionPanel = new JPanel();
      // The numbers 4 and 2 are the TitledBorder DEFAULT_POSITION and LEFT justification
      // constants.
      sectionPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[15]), 4, 2, null));
      generalTab.add(sectionPanel, strings[128]);
      sectionPanel.setLayout(new MigLayout("", strings[156], strings[73]));

      sectionPanel.add(radioPanel, strings[119]);

      ButtonGroup modeGroup = new ButtonGroup();
      radioPanel.setLayout(new MigLayout(strings[61], strings[21], strings[141]));
      radioPanel.add(mode1Radio, strings[58]);
      // Mode one is the starting choice until refreshControls reads the document's own mode.
      mode1Radio.setSelected(true);
      modeGroup.add(mode1Radio);

      radioPanel.add(mode2Radio, strings[78]);
      modeGroup.add(mode2Radio);

      radioPanel.add(mode3Radio, strings[4]);
      modeGroup.add(mode3Radio);

      this.panelA = new JPanel();
      sectionPanel.add(this.panelA, strings[136]);
      this.panelA.setBorder(new EtchedBorder(1, null, null));
      this.panelA.setLayout(new MigLayout("", strings[153], strings[53]));

      JLabel thicknessLabel = new JLabel(Localizer.translate(strings[162]));
      this.panelA.add(thicknessLabel, strings[161]);
      thicknessLabel.setToolTipText(Localizer.translate(strings[49]));

      // Slider steps are whole centimetres from 20 to 250; writeSettings later turns them into
      // metres, so 150 becomes 1.5.
      this.thicknessSlider = new JSlider(20, 250);
      this.thicknessSlider.addChangeListener(new ThicknessListener(this));
      SliderBinder.installLabels(this.thicknessSlider, (value) -> {
         return new Measure<>(LengthUnit.CENTIMETER, value).format(0);
      });
      this.panelA.add(this.thicknessSlider, strings[93]);

      JLabel opacityLabel = new JLabel(Localizer.translate(strings[33]));
      this.panelA.add(opacityLabel, strings[99]);
      opacityLabel.setToolTipText(Localizer.translate(strings[68]));

      // Range 0 to 30; writeSettings scales by 0.01, so a value of 20 is stored as an opacity of
      // 0.2.
      this.opacitySlider = new JSlider(0, 30);
      this.opacitySlider.addChangeListener(new OpacityListener(this));
      SliderBinder.installLabels(this.opacitySlider, (value) -> {
         return value + strings[16];
      });
      this.panelA.add(this.opacitySlider, strings[56]);

      JLabel unitLabel = new JLabel(Localizer.translate(strings[81]));
      this.panelA.add(unitLabel, strings[86]);
      this.unitCombo = new JComboBox<>();
       panelA.add(unitCombo, strings[11]);
       unitCombo.addItem(Localizer.translate(strings[114]));
       unitCombo.addItem(Localizer.translate(strings[154]));
      // Changing the unit writes settings immediately; during refreshControls the updating flag
      // makes this a no-op.
      this.unitCombo.addActionListener((e) -> {
         this.saveSettings();
      });

      this.sizePanel = new JPanel();
      this.sectionPanel.add(this.sizePanel, strings[44]);
      this.sizePanel.setBorder(null);
      this.sizePanel.setLayout(new MigLayout("", strings[130], strings[96]));

      JCheckBox obscuredCheckbox = new JCheckBox(Localizer.translate(strings[146]));
      // Shown disabled and without a listener, so it never changes any setting.
      obscuredCheckbox.setEnabled(false);
      this.sizePanel.add(obscuredCheckbox, strings[91]);

      JCheckBox dummyCheckbox = new JCheckBox(Localizer.translate(strings[87]));
      dummyCheckbox.setEnabled(true);
      // Reads and writes a static option on EditorModel3D directly, outside saveSettings, so the
      // updating flag and the document's ViewSettings are not involved.
      dummyCheckbox.setSelected(EditorModel3D.isExtraOptionEnabled());
      this.sizePanel.add(dummyCheckbox, strings[26]);
      dummyCheckbox.addActionListener((e) -> {
         EditorModel3D.setExtraOptionEnabled(dummyCheckbox.isSelected());
     });

      JLabel heightLabel = new JLabel(Localizer.translate(strings[65]));
      heightLabel.setToolTipText(Localizer.translate(strings[115]));
      this.sizePanel.add(heightLabel, strings[106]);
      // Steps are tenths of a metre: the label shows 25 as 2.5 with one decimal, and writeSettings
      // treats the same value as 25 decimetres, which is also 2.5 metres.
      this.distanceSlider = new JSlider(10, 300);
      this.distanceSlider.addChangeListener(new HeightListener(this));
      SliderBinder.installLabels(this.distanceSlider, (value) -> {
         return new Measure<>(LengthUnit.METRE, value.intValue() * 0.1F).format(1);
      });
      this.sizePanel.add(this.distanceSlider, strings[150]);

      JLabel radiusLabel = new JLabel(Localizer.translate(strings[137]));
      radiusLabel.setToolTipText(Localizer.translate(strings[147]));
      this.sizePanel.add(radiusLabel, strings[171]);
      // Whole metres from 0 to 40, passed through unchanged by writeSettings.
      this.radiusSlider = new JSlider(0, 40);
      this.radiusSlider.addChangeListener(new RadiusListener(this));
      SliderBinder.installLabels(this.radiusSlider, (value) -> {
         return new Measure<>(LengthUnit.METRE, value).format(1);
      });
      this.sizePanel.add(this.radiusSlider, strings[107]);

      this.panelB = new JPanel();
      this.panelB.setBorder(new EtchedBorder(1, null, null));
      this.sectionPanel.add(this.panelB, strings[120]);
      this.panelB.setLayout(new MigLayout("", strings[38], strings[117]));

      JLabel typeLabel = new JLabel(Localizer.translate(strings[36]));
      typeLabel.setToolTipText(Localizer.translate(strings[82]));
      this.panelB.add(typeLabel, strings[126]);
      this.typeCombo = new FontComboBox();
      this.typeCombo.setEditable(false);
      // The font family and the font are set before the action listener is attached, so these
      // setup calls cannot trigger a save.
      this.typeCombo.setFontFamily(strings[39]);
      this.typeCombo.setSelectedIndex(0);
      this.typeCombo.setFont(new Font(strings[79], 1, 12));
      this.typeCombo.addActionListener((e) -> {
         this.saveSettings();
      });

      this.panelB.add(this.typeCombo, strings[134]);
      this.showNamesBox = new JCheckBox(Localizer.translate(strings[165]));
      this.showNamesBox.addChangeListener(new ShowLabelsListener(this));
      this.panelB.add(this.showNamesBox, strings[138]);

      this.showLabelsBox = new JCheckBox(Localizer.translate(strings[76]));
      this.showLabelsBox.setHorizontalAlignment(11);
      this.showLabelsBox.addChangeListener(new ShowNamesListener(this));
      this.panelB.add(this.showLabelsBox, strings[155]);
      JCheckBox hatchingCheckbox = new JCheckBox(Localizer.translate(strings[74]));
      this.panelB.add(hatchingCheckbox, strings[66]);
      hatchingCheckbox.setVisible(false);

      JLabel scaleLabel = new JLabel(Localizer.translate(strings[129]));
      scaleLabel.setToolTipText(Localizer.translate(strings[111]));
      this.panelB.add(scaleLabel, strings[99]);
      // Each step is 10 centimetres: a value of 5 is labelled 50 cm and stored by writeSettings as
      // 0.5 metres; refreshControls divides by 10 to go back.
      this.heightSlider = new JSlider(1, 100);
      this.heightSlider.addChangeListener(new ScaleListener(this));
      SliderBinder.installLabels(this.heightSlider, (value) -> {
         return new Measure<>(LengthUnit.CENTIMETER, 10 * value.intValue()).format(0);
      });
      this.panelB.add(this.heightSlider, strings[159]);
      // Stored as the raw slider value with no unit conversion.
      this.lengthSlider = new JSlider(1, 30);
      this.lengthSlider.addChangeListener(new LengthListener(this));
      SliderBinder.installLabels(this.lengthSlider, (value) -> {
         return value + strings[3];
      });
      this.panelB.add(this.lengthSlider, strings[112]);
      JSlider spinOffsetSlider = new JSlider(1, 10);
      SliderBinder.installDefaultLabels(spinOffsetSlider);
      this.panelB.add(spinOffsetSlider, strings[69]);
      spinOffsetSlider.setVisible(false);

      // Each mode radio first swaps the visible option panel, then saves, so the document mode
      // always follows the radio the user clicked.
      this.mode3Radio.addActionListener((e) -> {
         this.updateVisibility();
         this.saveSettings();
      });
      this.mode2Radio.addActionListener((e) -> {
         this.updateVisibility();
         this.saveSettings();
      });
      this.mode1Radio.addActionListener((e) -> {
         this.updateVisibility();
         this.saveSettings();
      });
      legendPanel = new JPanel();
      legendPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[50]), 4, 2, null));
      generalTab.add(legendPanel, strings[163]);
      legendPanel.setLayout(new MigLayout("", strings[169], strings[43]));
      JLabel scaleBarWidthLabel = new JLabel(Localizer.translate(strings[5]));
      scaleBarWidthLabel.setToolTipText(Localizer.translate(strings[22]));
      this.legendPanel.add(scaleBarWidthLabel, strings[99]);
      JLabel spacingLabel = new JLabel(Localizer.translate(strings[164]));
      spacingLabel.setHorizontalAlignment(2);
      this.legendPanel.add(spacingLabel, strings[161]);
      spacingLabel.setToolTipText(Localizer.translate(strings[60]));
      // Same centimetre range and labels as the thickness slider; writeSettings stores it in
      // metres as the spacing.
      this.spacingSlider = new JSlider(20, 250);
      SliderBinder.installLabels(this.spacingSlider, (value) -> {
         return new Measure<>(LengthUnit.CENTIMETER, value).format(0);
      });
      this.legendPanel.add(this.spacingSlider, strings[93]);
      this.spacingSlider.addChangeListener(new ScaleSliderListener(this));
      // Steps are whole centimetres, so writeSettings stores 4 as 0.04 metres.
      this.scaleSlider = new JSlider(1, 10);
      SliderBinder.installDefaultLabels(this.scaleSlider);
      this.legendPanel.add(this.scaleSlider, strings[166]);
      this.scaleSlider.addChangeListener(new SpacingListener(this));
      JLabel factorLabel = new JLabel(Localizer.translate(strings[46]));
      factorLabel.setToolTipText(Localizer.translate(strings[158]));
      this.legendPanel.add(factorLabel, strings[126]);
      // Each step stands for 200 centimetres in writeSettings: 3 becomes 600 cm and so 6 metres;
      // refreshControls divides by 200, so a default of 6.5 metres shows as 3.
      this.factorSlider = new JSlider(1, 10);
      SliderBinder.installDefaultLabels(this.factorSlider);
      this.factorSlider.addChangeListener(new FactorListener(this));
      this.legendPanel.add(this.factorSlider, strings[70]);
      this.generalTab.setBounds(0, 0, 425, 500);
   }

   /**
    * Builds the second tab: a range panel with minimum and maximum sliders, a group of four
    * display-mode radios preselected from a context attribute, a hidden panel of font controls
    * laid out by absolute bounds, and a zoom panel whose zoom and range sliders report through
    * their listener classes.
    */
   private void createDisplayTab() {
      JPanel displayTab = new JPanel();
      this.tabs.addTab(Localizer.translate(strings[88]), null, displayTab, null);
      displayTab.setLayout(new MigLayout(strings[102], strings[98], strings[64]));

      displayTab.add(new JPanel(), strings[94]);

      JPanel numberRangePanel = new JPanel();
      numberRangePanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[17]), 4, 2, null));
      displayTab.add(numberRangePanel, strings[37]);

      numberRangePanel.setLayout(new MigLayout("", strings[145], strings[83]));

      JLabel FromLabel = new JLabel(Localizer.translate(strings[55]));
      FromLabel.setToolTipText(Localizer.translate(strings[103]));
      numberRangePanel.add(FromLabel, strings[57]);
      JLabel toLabel = new JLabel(Localizer.translate(strings[105]));
      toLabel.setToolTipText(Localizer.translate(strings[125]));
      toLabel.setHorizontalAlignment(2);
      numberRangePanel.add(toLabel, strings[54]);

      // The upper bounds come from Settings3 counts, and loadFromContext clamps stored values to
      // the same bounds before setting them.
      this.minRangeSlider = new JSlider(1, Settings3.getNormalCountA());
      SliderBinder.installLabels(this.minRangeSlider, (value) -> {
         return new Measure<>(LengthUnit.METRE, value).format(0);
      });
      this.minRangeSlider.addChangeListener(new MinRangeListener(this));
      numberRangePanel.add(this.minRangeSlider, strings[31]);
      this.maxRangeSlider = new JSlider(1, Settings3.getNormalCountB());
      SliderBinder.installLabels(this.maxRangeSlider, (value) -> {
         return new Measure<>(LengthUnit.METRE, value).format(0);
      });
      this.maxRangeSlider.addChangeListener(new MaxRangeListener(this));
      numberRangePanel.add(this.maxRangeSlider, strings[6]);

      JPanel fontPanel = new JPanel();
      displayTab.add(fontPanel, strings[10]);
      fontPanel.setLayout(new MigLayout("", strings[170], strings[34]));
      Attributes2 context = this.getContext().getAttributes();
      // DEFAULT is kept when the context has no attributes; otherwise the stored attribute is
      // parsed, using DEFAULT's text when the key is absent.
      DisplayMode2 mode = DisplayMode2.DEFAULT;
      if (context != null) {
         mode = EditorModel.parseDisplayMode(context.getOrDefault((Object) strings[51], DisplayMode2.DEFAULT.toString()));
      }

      boolean next = false;
      // The last two radios depend on whether the current locator has site-local areas; with no
      // locator they are treated as absent.
      LocatorContext cont = ActionRegistry.getLocatorContext();
      if (cont.getLocator() != null) {
         next = cont.getLocator().hasSiteLocalAreas();
      }

      // A stored site-local mode cannot be offered without site-local areas, so it falls back to
      // DEFAULT before a radio is chosen.
      if (!next && (mode == DisplayMode2.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || mode == DisplayMode2.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
         mode = DisplayMode2.DEFAULT;
      }

      JLabel boundsLabel = new JLabel(Localizer.translate(strings[23]));
      fontPanel.add(boundsLabel, strings[167]);
      if (!next) {
         // Without site-local areas the heading text is swapped for a different table entry.
         boundsLabel.setText(Localizer.translate(strings[42]));
      }
      JRadioButton[] radios = new JRadioButton[]{new JRadioButton(Localizer.translate(strings[85])), new JRadioButton(Localizer.translate(strings[19])), new JRadioButton(Localizer.translate(strings[52])), new JRadioButton(Localizer.translate(strings[157]))};
      JRadioButton primaryRadio = radios[0];
      fontPanel.add(primaryRadio, strings[122]);
      primaryRadio.setEnabled(true);
      JRadioButton secondaryRadio = radios[1];
      fontPanel.add(secondaryRadio, strings[127]);
      secondaryRadio.setEnabled(true);
      JRadioButton extraRadio = radios[2];
      fontPanel.add(extraRadio, strings[110]);
      extraRadio.setEnabled(next);
      JRadioButton optionRadio = radios[3];
      fontPanel.add(optionRadio, strings[1]);
      optionRadio.setEnabled(next);

      ButtonGroup group = new ButtonGroup();
      group.add(primaryRadio);
      group.add(secondaryRadio);
      group.add(extraRadio);
      group.add(optionRadio);
      // Mode indices from 1 to 4 select radios 0 to 3, so index 2 selects the second radio; an
      // index of 0 leaves all four unselected.
      if (mode.getIndex() > 0) {
         radios[mode.getIndex() - 1].setSelected(true);
      }

      JPanel fontSubPanel = new JPanel();
      // A null layout means every child below is placed by its setBounds rectangle and will not
      // reflow when the dialog is resized.
      fontSubPanel.setLayout(null);
      fontSubPanel.setBorder(new TitledBorder(new EtchedBorder(1, null, null), Localizer.translate(strings[8]), 4, 2, null));
      displayTab.add(fontSubPanel, strings[89]);
      // The whole font sub-panel is added hidden, so its controls are laid out but never shown.
      fontSubPanel.setVisible(false);
      JLabel fontLabel = new JLabel(Localizer.translate(strings[72]));
      fontLabel.setToolTipText(Localizer.translate(strings[172]));
      fontLabel.setBounds(10, 77, 64, 14);
      fontSubPanel.add(fontLabel);

      FontComboBox fontCombo = new FontComboBox();
      fontCombo.setSelectedIndex(0);
      fontCombo.setFontFamily(strings[2]);
      fontCombo.setFont(new Font(strings[92], 1, 12));
      fontCombo.setEditable(false);
      fontCombo.setBounds(10, 20, 218, 20);
      fontSubPanel.add(fontCombo);

      JCheckBox boldCheck = new JCheckBox(Localizer.translate(strings[101]));
      boldCheck.setBounds(253, 20, 58, 23);
      fontSubPanel.add(boldCheck);
      JCheckBox underlineCheck = new JCheckBox(Localizer.translate(strings[116]));
      underlineCheck.setHorizontalAlignment(11);
      underlineCheck.setBounds(313, 20, 70, 23);
      fontSubPanel.add(underlineCheck);
      JLabel depthLabel = new JLabel(Localizer.translate(strings[77]));
      depthLabel.setToolTipText(Localizer.translate(strings[132]));
      depthLabel.setBounds(10, 54, 55, 14);
      fontSubPanel.add(depthLabel);
      this.depthSlider = new JSlider(1, 100);
      this.depthSlider.setBounds(70, 51, 330, 20);
      SliderBinder.installDefaultLabels(this.depthSlider);
      fontSubPanel.add(this.depthSlider);
      this.offsetSlider = new JSlider(1, 30);
      this.offsetSlider.setBounds(70, 74, 330, 20);
      SliderBinder.installDefaultLabels(this.offsetSlider);
      fontSubPanel.add(this.offsetSlider);
      this.marginSlider = new JSlider(1, 10);
      this.marginSlider.setBounds(70, 97, 330, 20);
      SliderBinder.installDefaultLabels(this.marginSlider);
      fontSubPanel.add(this.marginSlider);
      JLabel marginLabel = new JLabel(Localizer.translate(strings[7]));
      marginLabel.setToolTipText(Localizer.translate(strings[28]));
      marginLabel.setBounds(10, 100, 64, 14);
      fontSubPanel.add(marginLabel);
      JSlider persistentOffsetSlider = new JSlider(1, 100);
      persistentOffsetSlider.setBounds(70, 120, 330, 20);
      fontSubPanel.add(persistentOffsetSlider);
      SliderBinder.installDefaultLabels(persistentOffsetSlider);
      JLabel persistentOffsetLabel = new JLabel(Localizer.translate(strings[109]));
      persistentOffsetLabel.setBounds(10, 123, 64, 14);
      fontSubPanel.add(persistentOffsetLabel);
      persistentOffsetLabel.setToolTipText(Localizer.translate(strings[90]));
      // Also absolutely positioned: the range slider sits at the top row, then zoom, then the
      // hidden detail and threshold rows.
      JPanel zoomSubPanel = new JPanel();
      zoomSubPanel.setLayout(null);
      zoomSubPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Localizer.translate(strings[152]), 4, 2, null));
      displayTab.add(zoomSubPanel, strings[67]);

      JLabel zoomLabel = new JLabel(Localizer.translate(strings[47]));
      zoomLabel.setToolTipText(Localizer.translate(strings[29]));
      zoomLabel.setHorizontalAlignment(2);
      zoomLabel.setBounds(10, 53, 58, 14);
      zoomSubPanel.add(zoomLabel);
      this.zoomSlider = new JSlider(1, 100);
      this.zoomSlider.setBounds(70, 50, 330, 20);
      SliderBinder.installDefaultLabels(this.zoomSlider);
      zoomSubPanel.add(this.zoomSlider);
      // Zoom and range are the only sliders in this panel with listeners; loadFromContext sets
      // both from context attributes scaled by 100.
      this.zoomSlider.addChangeListener(new ZoomListener(this));
      this.zoomDetailSlider = new JSlider(1, 10);
      this.zoomDetailSlider.setEnabled(false);
      this.zoomDetailSlider.setVisible(true);
      this.zoomDetailSlider.setBounds(70, 73, 330, 20);
      SliderBinder.installDefaultLabels(this.zoomDetailSlider);
      zoomSubPanel.add(this.zoomDetailSlider);
      this.zoomDetailSlider.setVisible(false);
      this.thresholdSlider = new JSlider(1, 10);
      this.thresholdSlider.setEnabled(false);
      this.thresholdSlider.setVisible(true);
      this.thresholdSlider.setBounds(70, 96, 330, 20);
      SliderBinder.installDefaultLabels(this.thresholdSlider);
      zoomSubPanel.add(this.thresholdSlider);
      this.thresholdSlider.setVisible(false);
      JLabel zoomDetailLabel = new JLabel(Localizer.translate(strings[9]));
      zoomDetailLabel.setToolTipText(Localizer.translate(strings[123]));
      zoomDetailLabel.setHorizontalAlignment(2);
      zoomDetailLabel.setBounds(10, 30, 58, 14);
      zoomSubPanel.add(zoomDetailLabel);
      this.rangeSlider = new JSlider(1, 100);
      this.rangeSlider.setVisible(true);
      SliderBinder.installDefaultLabels(this.rangeSlider);
      this.rangeSlider.setBounds(70, 27, 330, 20);
      zoomSubPanel.add(this.rangeSlider);
      this.rangeSlider.addChangeListener(new RangeListener(this));
   }

   /**
    * Skipped entirely when the 3D feature is unsupported or the context reports the VERY_LOW
    * performance level.
    */
   private void addView3DTab() {
      if (Feature.view3D.isSupported() && !Performance.VERY_LOW.matches(this.getContext().getPerformanceLevel())) {
         View3DPanel view3DPanel = new View3DPanel(this.project);
         this.tabs.addTab(Localizer.translate(strings[13]), null, view3DPanel, null);
      }
   }

   /**
    * Added last in the constructor after the feature-gated tabs, so its index varies with which of
    * them were added.
    */
   private void addMapTab() {
      this.mapTabPanel = this.createViewPanel();
      this.tabs.addTab(Localizer.translate(strings[20]), null, this.mapTabPanel, null);
   }

   /**
    * Needs at least one of the two feature flags; any exception while building the panel is logged
    * and the tab is left out.
    */
   private void addExtraTab() {
      if (!Feature.DEMOL_VIEW.isEnabled() && !Feature.CloudSegmentation.isEnabled()) {
         return;
      }
      try {
         DevicePanel devicePanel = new DevicePanel();
         JScrollPane sp = this.wrapInScrollPane(devicePanel);
         // The tab title is used as stored, not passed through Localizer like most other tab
         // titles.
         this.tabs.addTab(strings[62], null, sp, null);
      } catch (Exception e) {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * Built only when at least one of the three features is enabled; a failure while building the
    * editor is logged and the tab is not added.
    */
   private void addComponentTab() {
      if (!Feature.anyEnabled(Feature.ObjectConstruction, Feature.DebugMode, Feature.AutoDetection)) {
         return;
      }
      try {
         ProbeSettings props = new ProbeSettings(this.getContext());
         JComponent comp = ComponentFactory.createEditor(props);
         JPanel panel = new JPanel();

         panel.setLayout(new MigLayout(strings[142], strings[148], strings[27]));
         // A null editor still yields a tab, just an empty one.
         if (comp != null) {
            panel.add(comp);
         }

         this.tabs.addTab(strings[45], null, panel, null);
      } catch (Exception e) {
         Log.logger.error(Log.describe(e));
      }
   }

   /**
    * The overlay is kept in a field so hideOverlay can reach it later; without either flag the
    * field stays null.
    */
   private void addOverlayTab() {
      if (Feature.POCFeatures.isEnabled() || Feature.DebugMode.isEnabled()) {
         this.overlayPanel = this.createOverlay();
         this.tabs.addTab(Localizer.translate(strings[12]), null, this.overlayPanel, null);
      }
   }

   private void addReportTab() {
      SettingsPanel settingsPanel = new SettingsPanel();
      JScrollPane main = this.wrapInScrollPane(settingsPanel);
      this.tabs.addTab(Localizer.translate(strings[25]), null, main, null);
   }

   /**
    * Records the newly selected index in the static field so a later dialog can reopen on the same
    * tab, then validates the shown component so its layout is current.
    */
   private void onTabChanged(ChangeEvent e) {
      Component component = this.tabs.getSelectedComponent();
      lastTabIndex = this.tabs.getSelectedIndex();
      if (component != null) {
         component.validate();
      }

   }

   private JScrollPane wrapInScrollPane(Component panel) {
      JScrollPane scrollPane = new JScrollPane(panel);
      // 31 is HORIZONTAL_SCROLLBAR_NEVER and 20 is VERTICAL_SCROLLBAR_AS_NEEDED, so wrapped panels
      // scroll only vertically and must fit the width.
      scrollPane.setHorizontalScrollBarPolicy(31);
      scrollPane.setVerticalScrollBarPolicy(20);
      return scrollPane;
   }

   /**
    * Builds the overlay panel around two menu-item toggles that choose between a primary set
    * (Settings3 rangeMinA, rangeMaxA, zoomX, scaleX) and a secondary set (rangeMinB, rangeMaxB,
    * zoomY, scaleY). Slider listeners write into the chosen set and trigger an editor re-render;
    * changeListener copies the chosen set back into the sliders; overlayUpdate re-derives the
    * toggle from item state or the project color mode. Lambda order matters because each lambda
    * captures the ones defined before it.
    */
   private RunnableBox createOverlay() {
      ItemState2 state = new ItemState2(this);
      // Both range sliders span 0 to 255 and start from the secondary set, matching the enabled
      // state set just below.
      LabeledSlider rangeMin = new LabeledSlider(Localizer.translate(strings[97]), 0, 255, Settings3.rangeMinB);
      LabeledSlider rangeMax = new LabeledSlider(Localizer.translate(strings[84]), 0, 255, Settings3.rangeMaxB);
      // Re-renders every editor in the context; used after any range, zoom or scale change and by
      // the reset button.
      Runnable rangeUpdate = () -> {
         boolean test = isTestMode();
         Iterator iterator = this.getContext().getEditors().iterator();
         // In test mode the first editor is taken before the bounds check
         for (; test || iterator.hasNext(); test = false) {
            ((EditorModel) iterator.next()).updateRendering(false);
         }
      };
      JRadioButtonMenuItem primaryItem = new JRadioButtonMenuItem(Localizer.translate(strings[108]));
      JRadioButtonMenuItem secondaryItem = new JRadioButtonMenuItem(Localizer.translate(strings[131]));
      ButtonGroup group = new ButtonGroup();
      group.add(primaryItem);
      group.add(secondaryItem);
      // Writes the two range sliders into whichever set the toggle selects; in test mode a primary
      // write is copied into the secondary set too.
      ActionListener listener = (e) -> {
         boolean test = isTestMode();
         if (primaryItem.isSelected()) {
            Settings3.rangeMinA = rangeMin.getSliderValue();
            Settings3.rangeMaxA = rangeMax.getSliderValue();
            if (test) {
               Settings3.rangeMinB = rangeMin.getSliderValue();
               Settings3.rangeMaxB = rangeMax.getSliderValue();
            }
         } else {
            Settings3.rangeMinB = rangeMin.getSliderValue();
            Settings3.rangeMaxB = rangeMax.getSliderValue();
         }

         // The re-render is handed to the Scheduler with fixed timing arguments instead of running
         // inline, unlike the zoom and scale listener which calls rangeUpdate directly.
         Scheduler.schedule(rangeUpdate, 500000000L, 50L);
      };

      rangeMin.setEnabled(true);
      rangeMax.setEnabled(true);
      rangeMin.addValueListener(listener);
      rangeMax.addValueListener(listener);
      // Zoom and scale floats are mapped to slider integers in the range -100 to 100 through
      // Settings3 helpers, and listener2 maps them back with the inverse helpers.
      int zoomXInit = Settings3.zoomToInt(Settings3.zoomX);
      LabeledSlider zoomX = new LabeledSlider(Localizer.translate(strings[168]), -100, 100, zoomXInit);
      int scaleXInit = Settings3.scaleToInt(Settings3.scaleX);
      LabeledSlider scaleX = new LabeledSlider(Localizer.translate(strings[80]), -100, 100, scaleXInit);
      int scaleZInit = Settings3.scaleToIntClamped(Settings3.scaleZ);
      LabeledSlider scaleZ = new LabeledSlider(Localizer.translate(strings[140]), -100, 100, scaleZInit);
      // In primary mode the sliders show the primary values, ranges are locked and scaleZ is
      // editable; otherwise they show the secondary values, ranges are editable and scaleZ is
      // locked. The event argument is not read, which lets overlayUpdate call it with null.
      ChangeListener changeListener = (e) -> {
         boolean test = isTestMode();
         if (primaryItem.isSelected()) {
            zoomX.setSliderValue(Settings3.zoomToInt(Settings3.zoomX));
            scaleX.setSliderValue(Settings3.scaleToInt(Settings3.scaleX));
            scaleZ.setSliderValue(Settings3.scaleToIntClamped(Settings3.scaleZ));
            rangeMin.setSliderValue(Settings3.rangeMinA);
            rangeMax.setSliderValue(Settings3.rangeMaxA);
            rangeMin.setEnabled(false);
            rangeMax.setEnabled(false);
            scaleZ.setEnabled(true);
            if (!test) {
               return;
            }
         }

         zoomX.setSliderValue(Settings3.zoomToInt(Settings3.zoomY));
         scaleX.setSliderValue(Settings3.scaleToInt(Settings3.scaleY));
         scaleZ.setSliderValue(Settings3.scaleToIntClamped(Settings3.scaleZ));
         rangeMin.setSliderValue(Settings3.rangeMinB);
         rangeMax.setSliderValue(Settings3.rangeMaxB);
         rangeMin.setEnabled(true);
         rangeMax.setEnabled(true);
         scaleZ.setEnabled(false);
      };
      // The toggle state comes from the stored primarySelected value when there is one; otherwise,
      // or in test mode, it is true unless the project registry's color mode is GRAY. The menu
      // items are only flipped when they disagree, and the sliders are then refreshed.
      Runnable overlayUpdate = () -> {
         boolean value = isProduction();
         boolean color = false;
         stateCheck: {
            if (state.primarySelected != null) {
               color = state.primarySelected;
               if (value) {
                  break stateCheck;
               }
            }

            ProjectRegistry project = ProjectRegistry.getInstance();
            if (project != null) {
               color = project.getColorSettings().getColorMode() != ColorMode.GRAY;
            }
         }

         if (primaryItem.isSelected() != color) {
            primaryItem.setSelected(color);
            secondaryItem.setSelected(!color);
            if (value) {
               return;
            }
         }

         changeListener.stateChanged(null);
      };

      // The panel keeps overlayUpdate so it can refresh itself; the focus and component handlers
      // receive both update runnables and the two menu items.
      RunnableBox panel = new RunnableBox(this, 1, overlayUpdate);
      panel.addFocusListener(new FocusHandler(this, rangeUpdate, overlayUpdate));
      panel.addComponentListener(new ComponentHandler(this, rangeUpdate, overlayUpdate, primaryItem, secondaryItem, state));
      // Converts the three sliders back to floats and writes them into the chosen set; in test
      // mode a primary write is also mirrored into zoomY and scaleY. It ends with an immediate
      // re-render.
      ActionListener listener2 = (e) -> {
         float newZoomX = Settings3.intToZoom(zoomX.getSliderValue().intValue());
         boolean test = isProduction();
         float newScaleX = Settings3.intToScale(scaleX.getSliderValue().intValue());
         float newScaleZ = Settings3.intToScaleClamped(scaleZ.getSliderValue().intValue());
         if (primaryItem.isSelected()) {
            Settings3.zoomX = newZoomX;
            Settings3.scaleX = newScaleX;
            Settings3.scaleZ = newScaleZ;
            if (!test) {
               Settings3.zoomY = newZoomX;
               Settings3.scaleY = newScaleX;
            }
         } else {
            Settings3.zoomY = newZoomX;
            Settings3.scaleY = newScaleX;
         }

         rangeUpdate.run();
      };

      // Only the primary item carries the change listener; since the two items share a group,
      // selecting either one changes the primary item's state and still fires it.
      primaryItem.addChangeListener(changeListener);
      zoomX.addValueListener(listener2);
      scaleX.addValueListener(listener2);
      scaleZ.addValueListener(listener2);
      Box comp = Box.createHorizontalBox();
      comp.add(primaryItem);
      comp.add(secondaryItem);
      panel.add(comp);
      Box rangeBox = Box.createHorizontalBox();
      rangeBox.add(rangeMin);
      rangeBox.add(rangeMax);
      panel.add(rangeBox);
      panel.add(new JSeparator(0));
      Box properties = Box.createHorizontalBox();
      properties.add(zoomX);
      properties.add(scaleX);
      panel.add(properties);
      panel.add(scaleZ);
      // Lets scaleZ stretch to the dialog's maximum width while keeping its own maximum height, so
      // it spans the row that the boxes above fill with two sliders each.
      scaleZ.setMaximumSize(new Dimension(this.getMaximumSize().width, scaleZ.getMaximumSize().height));
      panel.add(new JSeparator(0));
      JButton button = new JButton(strings[133]);
      // Reset restores Settings3 from its stored arrays, re-renders the editors and then re-syncs
      // the toggle and sliders with the restored values.
      button.addActionListener((e) -> {
         Settings3.restoreFromArrays();
         rangeUpdate.run();
         overlayUpdate.run();
      });
      panel.add(button);
      return panel;
   }

   /**
    * Does nothing when the overlay tab was never created or is not currently visible.
    */
   public void hideOverlay() {
      if (this.overlayPanel != null && this.overlayPanel.isVisible()) {
         this.overlayPanel.invokeAction();
      }

   }

   private JPanel createViewPanel() {
      return new MapPanel(this.project);
   }

   /**
    * Indices at or beyond the tab count are ignored; the newly selected component is invalidated
    * so its layout is recalculated on the next pass.
    */
   public void selectTab(int tabIndex) {
      if (tabIndex < this.tabs.getTabCount()) {
         this.tabs.setSelectedIndex(tabIndex);
         this.tabs.getSelectedComponent().invalidate();
      }
   }

   /**
    * Shows panelA for mode one, panelB for mode two and neither for mode three, then revalidates
    * all three containers so the section reflows. It also re-selects lastTabIndex, so calling it
    * from a radio click keeps the current tab.
    */
   private void updateVisibility() {
      boolean script = isTestMode();
      panels: {
         if (this.mode1Radio.isSelected()) {
            this.panelA.setVisible(true);
            this.panelB.setVisible(false);
            if (!script) {
               break panels;
            }
         }

         if (this.mode2Radio.isSelected()) {
            this.panelA.setVisible(false);
            this.panelB.setVisible(true);
            if (!script) {
               break panels;
            }
         }

         if (this.mode3Radio.isSelected()) {
            this.panelA.setVisible(false);
            this.panelB.setVisible(false);
         }
      }

      this.panelA.revalidate();
      this.panelB.revalidate();
      this.sectionPanel.revalidate();
      this.tabs.setSelectedIndex(lastTabIndex);
      this.revalidate();
   }

   public static boolean isAvailable(String[] strs) {
      return false;
   }

   /**
    * The four push methods forward a slider-derived factor and flag to the context; the first
    * three set updating around the call so listener feedback from the context change does not push
    * again.
    */
   final void pushScaleA(double factor, boolean scale) {
      if (!this.updating) {
         this.updating = true;
         this.getContext().setZoomFactor(factor, scale);
         this.updating = false;
      }

   }

   final void pushScaleB(double factor, boolean scale) {
      if (!this.updating) {
         this.updating = true;
         this.getContext().setSpacingFactor(factor, scale);
         this.updating = false;
      }

   }

   final void pushScaleC(double factor, boolean scale) {
      if (!this.updating) {
         this.updating = true;
         this.getContext().setScaleFactor(factor, scale);
         this.updating = false;
      }

   }

   /**
    * Unlike the other three push methods, this one checks the flag but does not set it around the
    * call.
    */
   final void pushScaleD(double factor, boolean scale) {
      if (!this.updating) {
         this.getContext().setRangeFactor(factor, scale);
      }

   }

   /**
    * Walks project, workspace, scene, active canvas, document and view settings, returning
    * silently at the first missing link, so edits made with no open document are dropped. While
    * updating is set it does nothing.
    */
   final void saveSettings() {
      if (!this.updating) {
         if (this.project == null) {
            return;
         }

         Workspace workspace = this.project.getWorkspace();
         Scene scene = workspace != null ? workspace.getScene() : null;
         if (scene == null) {
            return;
         }

         Canvas view = scene.getActiveCanvas();
         if (view == null) {
            return;
         }

         Document2 document = view.getDocument();
         if (document == null) {
            return;
         }

         ViewSettings settings = document.getViewSettings();
         if (settings == null) {
            return;
         }

         this.writeSettings(document, settings);
      }

   }

   /**
    * Copies every general-tab control into the given settings. Slider values are converted to
    * metres: for example thickness 150 cm becomes 1.5, distance 25 dm becomes 2.5, height 5
    * becomes 50 cm and so 0.5, and factor 3 becomes 600 cm and so 6. Any exception is logged at
    * debug level and the remaining fields are left unwritten.
    */
   private void writeSettings(Document2 document, ViewSettings settings) {
      boolean script = isTestMode();
      if (this.updating) {
         return;
      }
      try {
         if (settings != null) {
            // Mode flags are only changed when they differ from the radio, so setters run only for
            // real changes; mode three clears mode one, mode two and the extra mode together.
            modes: {
               if (this.mode1Radio.isSelected()) {
                  if (!settings.isMode1()) {
                     settings.setMode1(true);
                  }

                  if (settings.isMode2()) {
                     settings.setMode2(false);
                  }

                  if (!settings.isExtraMode()) {
                     break modes;
                  }
                  settings.setExtraMode(false);
                  if (!script) {
                     break modes;
                  }
               }

               if (this.mode2Radio.isSelected()) {
                  if (settings.isMode1()) {
                     settings.setMode1(false);
                  }

                  if (!settings.isMode2()) {
                     settings.setMode2(true);
                  }

                  if (!settings.isExtraMode()) {
                     break modes;
                  }
                  settings.setExtraMode(false);
                  if (!script) {
                     break modes;
                  }
               }

               if (settings.isMode1()) {
                  settings.setMode1(false);
               }

               if (settings.isMode2()) {
                  settings.setMode2(false);
               }

               if (settings.isExtraMode()) {
                  settings.setExtraMode(false);
               }
            }

            settings.setUnitIndex(this.unitCombo.getSelectedIndex());
            float thickness = this.thicknessSlider.getValue();
            Measure value = new Measure(LengthUnit.CENTIMETER, thickness);
            thickness = value.to(LengthUnit.METRE).floatValue();
            settings.setThickness(thickness);
            settings.setOpacity(0.01F * this.opacitySlider.getValue());
            thickness = this.distanceSlider.getValue();
            value = new Measure(LengthUnit.DECIMETER, thickness);
            thickness = value.to(LengthUnit.METRE).floatValue();
            settings.setDistance(thickness);
            thickness = this.radiusSlider.getValue();
            value = new Measure(LengthUnit.METRE, thickness);
            thickness = value.floatValue();
            settings.setRadius(thickness);
            thickness = this.heightSlider.getValue() * 10;
            value = new Measure(LengthUnit.CENTIMETER, thickness);
            thickness = value.to(LengthUnit.METRE).floatValue();
            settings.setHeight(thickness);
            settings.setLength(this.lengthSlider.getValue());
            thickness = this.spacingSlider.getValue();
            // The line weight is always reset to 1.0 regardless of any control.
            settings.setLineWeight(1.0F);
            value = new Measure(LengthUnit.CENTIMETER, thickness);
            thickness = value.to(LengthUnit.METRE).floatValue();
            settings.setSpacing(thickness);
            thickness = this.scaleSlider.getValue();
            value = new Measure(LengthUnit.CENTIMETER, thickness);
            thickness = value.to(LengthUnit.METRE).floatValue();
            settings.setScale(thickness);
            thickness = this.factorSlider.getValue() * 200;
            value = new Measure(LengthUnit.CENTIMETER, thickness);
            thickness = value.to(LengthUnit.METRE).floatValue();
            settings.setFactor(thickness);
            settings.setFontName(this.typeCombo.getSelectedFontName());
            // Bit 1 is set for the names box and bit 2 for the labels box, so both checked gives 3
            // and neither gives 0.
            int mask = 0;

            if (this.showNamesBox.isSelected()) {
               ++mask;
            }

            if (this.showLabelsBox.isSelected()) {
               mask += 2;
            }

            settings.setLabelFlags(mask);
            // Redraw runs only after every field is written, so canvases never repaint with
            // half-updated settings.
            this.syncSelection();
         }
      } catch (Exception e) {
         Log.logger.debug(Log.describe(e));
      }
   }

   /**
    * Redraws only when the active canvas is the scene's main canvas: the main canvas first, then
    * each editor's linked canvas that shows the same document, so secondary views stay in step
    * with the edit.
    */
   private void syncSelection() {
      boolean value = isProduction();
      if (project == null) {
         return;
      }

      Workspace workspace = this.project.getWorkspace();
      Scene scene = workspace != null ? workspace.getScene() : null;
      if (scene == null) {
         return;
      }

      Canvas main = scene.getActiveCanvas();
      Document2 document = main.getDocument();
      if (document == null) {
         return;
      }

      if (main == scene.getMainCanvas()) {
         main.redraw();
         Iterator iterator = this.getContext().getEditors().iterator();

         // Outside production mode the first editor is taken before the bounds check
         for (boolean first = !value; first || iterator.hasNext(); first = false) {
            EditorModel model = (EditorModel) iterator.next();
            LinkedView view = model.getLinkedView();
            if (view != null) {
               Canvas secondary = view.getCanvas();
               if (secondary.getDocument() == document) {
                  secondary.redraw();
               }
            }
         }
      }

   }

   /**
    * Derives an icon size from the longest side of the document's image divided by 70, capped at
    * 100. With no image the side defaults to 1000, giving 14; a 3500 by 2000 image gives 50; a
    * 7700 wide image gives 110, capped to 100. In test mode a portrait image uses its width
    * instead.
    */
   public int computeIconSize(Document2 document) {
      boolean guard = isTestMode();
      float longestDim = 1000.0F;
      boolean arg2 = guard;
      if (document.hasImage() && document.getImageInfo() != null) {
         String filename = document.getImageInfo().getFileName();
         Dimension size = ImageWriter.readImageSize(document.getDirectory().resolve(filename).toFile());
         if (size.height > size.width) {
            longestDim = (float)size.height;
            if (arg2) {
               longestDim = (float)size.width;
            }
         } else {
            longestDim = (float)size.width;
         }
      }

      // The cast truncates toward zero, so any side under 70 pixels gives a size of 0.
      int minPixels = (int)(longestDim / 70.0F);
      if (minPixels > 100) {
         minPixels = 100;
      }

      return minPixels;
   }

   /**
    * Maps a key to the given size, half of it or three times it; keys not in the table keep the
    * given size. With 24 the half is 12 and the triple is 72; with 25 the half is 12 because of
    * integer division.
    */
   public int adjustForKey(String key, int defaultSize) {
      boolean guard = isTestMode();
      int halfSize = defaultSize / 2;
      int result = defaultSize;
      // The hash switch only narrows the candidates; each case confirms with equals before
      // changing the result.
      switch (key.hashCode()) {
         case -844695162:
            if (key.equals(strings[0])) {
               result = defaultSize;
            }
            break;
         case 70682265:
            if (key.equals(strings[41])) {
               result = halfSize;
            }
            break;
         case 240797179:
            if (key.equals(strings[104])) {
               result = defaultSize * 3;
            }
            break;
         case 983090333:
            if (key.equals(strings[35])) {
               result = halfSize;
            }
            break;
         case 1535055818:
            if (key.equals(strings[18])) {
               result = halfSize;
            }
            break;
         case 1553671612:
            if (key.equals(strings[139])) {
               result = halfSize;
            }
            break;
         case 1764510356:
            if (key.equals(strings[95])) {
               result = halfSize;
            }
            break;
         case 2076649480:
            if (key.equals(strings[121])) {
               result = defaultSize;
            }
            break;
         default:
            break;
      }

      // In test mode every key keeps the default size
      return guard ? defaultSize : result;
   }

   /**
    * Copies base scale, zoom, range and the two range limits from context attributes into the
    * context and the sliders, with updating set so the slider listeners stay quiet. Zoom and range
    * are stored as fractions: 0.75 becomes 75. Any failure, such as a missing or non-Double
    * attribute, is logged and the rest is skipped.
    */
   public void loadFromContext() {
      try {
         this.updating = true;
         Attributes2 attributes = this.getContext().getAttributes();
         double baseScale = (Double) attributes.get(strings[160]);
         this.getContext().setBaseScale(baseScale, false);
         double zoom = (Double)this.getContext().getAttributes().get(strings[100]) * 100.0D;
         this.zoomSlider.setValue((int)zoom);
         double zoomDetail = (Double)this.getContext().getAttributes().get(strings[48]) * 100.0D;
         this.rangeSlider.setValue((int)zoomDetail);
         // Each limit is clamped to its slider's maximum before the cast, so a stored 500 with a
         // count of 300 gives 300.
         double maxRange = Math.min((Double)this.getContext().getAttributes().get(strings[14]), (double)Settings3.getNormalCountB());
         this.maxRangeSlider.setValue((int)maxRange);
         double minRange = Math.min((Double)this.getContext().getAttributes().get(strings[144]), (double)Settings3.getNormalCountA());
         this.minRangeSlider.setValue((int)minRange);
      } catch (Exception e) {
         Log.logger.debug(Log.describe(e));
      } finally {
         // The flag is cleared in finally so a failed load cannot leave every later save disabled.
         this.updating = false;
      }

      // Runs after the flag is cleared, because refreshControls does nothing while updating is
      // set.
      this.refreshControls();
   }

   @Override
   public void dispose() {
      // The handler is removed before the window is released, so the context never keeps a
      // disposed dialog as a key handler.
      this.getContext().removeKeyHandler(this);
      super.dispose();
   }

   /**
    * Showing reloads context values and registers for key handling, and hiding unregisters; in
    * test mode the handler is added and then removed at once.
    */
   @Override
   public void setVisible(boolean visible) {
      boolean producer = isTestMode();
      if (visible) {
         this.loadFromContext();
         this.getContext().addKeyHandler(this);
         if (producer) {
            this.getContext().removeKeyHandler(this);
         }
      } else {
         this.getContext().removeKeyHandler(this);
      }

      super.setVisible(visible);
   }

   /**
    * Fills the general-tab controls from ViewSettings defaults rather than from the document's
    * current values, and takes only the unit index and the mode radio from the active canvas and
    * document. Defaults in metres are converted back to slider steps: opacity 0.2 gives 20, height
    * 0.5 m gives 50 cm and so 5, and factor 6 m gives 600 cm and so 3.
    */
   private void refreshControls() {
      if (!this.updating) {
         this.updating = true;

         try {
            int index = 0;
            Scene scene = this.getContext().getCurrentScene();
            if (scene != null && scene.getActiveCanvas() != null && scene.getActiveCanvas().getDisplayOptions() != null) {
               // Falls back to the first unit when there is no scene, active canvas or display
               // options.
               index = scene.getActiveCanvas().getDisplayOptions().getUnitIndex();
            }

            this.unitCombo.setSelectedIndex(index);
            float thickness = ViewSettings.getDefaults().getThickness();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.CENTIMETER).floatValue();
            int value = Math.round(thickness);
            this.thicknessSlider.setValue(value);
            thickness = ViewSettings.getDefaults().getOpacity();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.CENTIMETER).floatValue();
            value = Math.round(thickness);
            this.opacitySlider.setValue(value);
            thickness = ViewSettings.getDefaults().getDistance();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.DECIMETER).floatValue();
            value = Math.round(thickness);
            this.distanceSlider.setValue(value);
            thickness = ViewSettings.getDefaults().getRadius();
            thickness = new Measure(LengthUnit.METRE, thickness).floatValue();
            value = Math.round(thickness);
            this.radiusSlider.setValue(value);
            thickness = ViewSettings.getDefaults().getSpacing();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.CENTIMETER).floatValue();
            value = Math.round(thickness);
            this.spacingSlider.setValue(value);
            thickness = ViewSettings.getDefaults().getScale();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.CENTIMETER).floatValue();
            value = Math.round(thickness);
            this.scaleSlider.setValue(value);
            thickness = ViewSettings.getDefaults().getFactor();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.CENTIMETER).floatValue();
            value = Math.round(thickness);
            this.factorSlider.setValue(value / 200);
            thickness = ViewSettings.getDefaults().getHeight();
            thickness = new Measure(LengthUnit.METRE, thickness).to(LengthUnit.CENTIMETER).floatValue();
            value = Math.round(thickness);
            this.heightSlider.setValue(value / 10);
            thickness = ViewSettings.getDefaults().getLength();
            this.lengthSlider.setValue((int)thickness);
            // With no document settings the mode radio keeps its current choice. Otherwise mode
            // one wins over mode two and mode three is the fallback; in test mode the later checks
            // still run, so the last radio selected wins within the group.
            this.findSettings().ifPresent((v) -> {
               boolean three = v.isMode1();
               boolean producer = isProduction();
               boolean two = v.isMode2();
               boolean pr = producer;
               if (three) {
                  this.mode1Radio.setSelected(true);
                  if (pr) {
                     return;
                  }
               }

               if (two) {
                  this.mode2Radio.setSelected(true);
                  if (pr) {
                     return;
                  }
               }

               this.mode3Radio.setSelected(true);
            });
         } finally {
            this.updating = false;
         }

      }
   }

   /**
    * Same path as saveSettings, but each missing link yields an empty Optional instead of an early
    * return.
    */
   private Optional<ViewSettings> findSettings() {
      return Optional.ofNullable(this.project.getWorkspace()).map(Workspace::getScene).map(Scene::getActiveCanvas).map(Canvas::getDocument).map(Document2::getViewSettings);
   }

   /**
    * Key events are claimed only while this dialog is the active window.
    */
   @Override
   public boolean canHandleKey(KeyEvent e) {
      return this.isActive();
   }

   /**
    * One static switch for all instances; isProduction is simply its negation.
    */
   private static boolean testMode;
   public static void setTestMode(boolean value) {
      testMode = value;
   }
   public static boolean isTestMode() {
      return testMode;
   }
   public static boolean isProduction() {
      boolean test = isTestMode();
      if (test) {
         return false;
      } else {
         return true;
      }
   }
   static {
      // Runs once when the class loads, before any instance can read the table, and also sets test
      // mode to false.
      String[] decoded = new String[173];
      int count = 0;
      setTestMode(false);
      // The string table is stored as two XOR-encoded blocks of length-prefixed chunks
      String data = "";
      int dataLength = data.length();
      // The first chunk's length is preset here; each following chunk's length is the character
      // just after the previous chunk.
      char chunkLength = '\u0018';
      int position = -1;
      int key = 51;
      boolean lastBlock = false;

      while (true) {
         // When the current block text is empty, every remaining slot is filled with an empty
         // string and the loop ends, so each index still holds a non-null value.
         if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // Each character is XORed with the block key combined with one of seven masks chosen
            // by its position within the chunk, so the pattern repeats every seven characters.
            switch (index % 7) {
               case 0:
                  mask = 41;
                  break;
               case 1:
                  mask = 44;
                  break;
               case 2:
                  mask = 117;
                  break;
               case 3:
                  mask = 37;
                  break;
               case 4:
                  mask = 1;
                  break;
               case 5:
                  mask = 26;
                  break;
               default:
                  mask = 5;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         // Interning lets equal table entries share one String instance.
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         // After the first block runs out, the loop switches to the second block with its own
         // first chunk length and key; after the second block it stops.
         if (lastBlock) {
            break;
         }

         data = "";
         dataLength = data.length();
         chunkLength = '\u001c';
         position = -1;
         key = 81;
         lastBlock = true;
      }

      strings = decoded;
      // Starts the remembered tab at the first one until onTabChanged records another.
      lastTabIndex = 0;
   }
}
