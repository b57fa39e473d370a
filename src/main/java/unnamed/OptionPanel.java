/*
 * A side panel of radio buttons that switch the owner window's item-creation mode. The constructor
 * reads the owner's read-only flag and calls initialize. In read-only mode initialize runs
 * buildControls, whose add methods each check the read-only flag, feature switches or the owner's
 * extended mode before calling addButton. Otherwise it runs loadButtons, which builds buttons from
 * configuration entries. Buttons hand their mode code and option value to checkValue, which
 * forwards them to the owner's applyMode. Configured buttons are kept in four parallel lists that
 * setSelectedValue, updateButtons, isEnabledState and resetButtons walk to select, enable or hide
 * them.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OptionPanel extends BasePanel {
   public
   boolean isReadOnly() {
      return readOnly;
   }

   /**
    * Table of 62 strings indexed directly across the class, filled once by the static initializer.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[62];
      int count = 0;
      String pool = "";
      int length = pool.length ();
      // Length of the next segment to read; after each segment, the character that follows it
      // gives the next length.
      char partLength = 6;
      int pos = -1;
      int key = 24;
      boolean lastPool = false;

      while ( true ) {
         // An empty pool fills every slot not yet written with the empty string and ends the loop,
         // so the table always holds 62 non-null entries.
         if ( pool.isEmpty () ) { Arrays.fill ( decoded, count, decoded.length, "" ); break; }
         // pos starts at -1 and is incremented here, so the length character that precedes each
         // later segment is skipped.
         pos++;
         char[] value = pool.substring ( pos, pos + partLength ).toCharArray ();

         // xor each character with the pool key and a rotating salt
         for ( int k = 0; k < value.length; k++ ) {
            int salt;
            // The salt depends only on the character's index within its segment, cycling through
            // seven constants and restarting at each new segment.
            switch ( k % 7 ) {
               case 0:
                  salt = 73;
                  break;

               case 1:
                  salt = 33;
                  break;

               case 2:
                  salt = 70;
                  break;

               case 3:
                  salt = 53;
                  break;

               case 4:
                  salt = 67;
                  break;

               case 5:
                  salt = 22;
                  break;

               default:
                  salt = 65;
                  break;
            }
            value[k] = ( char ) ( value[k] ^ ( key ^ salt ) );
         }
         // Interning lets equal entries share one instance.
         decoded[count++] = new String ( value ).intern ();

         pos += partLength;
         if ( pos < length ) {
            partLength = pool.charAt ( pos );
            continue;
         }
         // lastPool stops the loop after the second pool, so decoding never restarts from the
         // first.
         if ( lastPool )
            break;

         // continue with the second pool
         pool = "";
         length = pool.length ();
         partLength = 10;
         pos = -1;
         key = 58;
         lastPool = true;
      }
      strings = decoded;
   }

   OptionPanel ( ParentWindow sidePanel, int width ) {

      super ( sidePanel, width );

      // readOnly must be set before initialize, which picks its build path and creates the button
      // group from it.
      readOnly = getOwner ().isReadOnlyMode ();

      // create the buttons
      initialize ();

      setLayout ( new PanelLayout ( 0 ) );
   }

   @Override
   public final
   boolean initialize () {

      // Outside read-only mode the group stays null here.
      if ( readOnly )
         buttonGroup = new ButtonGroup ();

      // The owner is switched into item-creation mode before any button is made.
      getOwner ()
         .execute ( Command.SET_ITEM_CREATE_MODE_CLASS, null );

      // now create buttons
      try {
         if ( isReadOnly () ) {
            Log.logger.info ( strings[54] );
            buildControls ();

            return true;
         }

         loadButtons ();
      }
      catch ( Exception exception ) {
         // Failures are only logged and the method still returns true, so buttons added before the
         // exception stay on the panel.
         Log.logger.error ( strings[46] );
         Log.logger.error ( exception.getLocalizedMessage () );
      }

      return true;
   }

   /*
    * create buttons from the configured entries
    */
   @Deprecated
   private
   void loadButtons () {

      // Each entry must split into at least four fields: label, key, icon base name and message
      // source. These may be followed by an optional mode code and an optional option value.
      // Shorter entries are skipped.
      @SuppressWarnings ( "unchecked" )
      List<String> listItems = ( List<String> ) actionHandler.getConfiguration ().getList ( strings[18] );

      for ( String string : listItems ) {
         String[] seg = string.split ( "" );

         if ( seg != null && seg.length >= 4 ) {
            String buttonLabel = seg[0].trim ();
            String btn_key = seg[1].trim ();
            String text = seg[2].trim ();
            Messages messages = new Messages ( null, seg[3].trim () );
            // -1 marks an entry without a mode code; because checkValue compares only positive
            // codes, such an entry is always forwarded to applyMode.
            int button_mode = -1;

            if ( seg.length >= 5 ) {
               try {
                  button_mode = Integer.parseInt ( seg[4].trim () );
               }
               catch ( Exception exception ) {
                  // An unparsable mode skips the whole entry before anything is recorded.
                  continue;
               }
            }

            String button_value = "";

            if ( seg.length >= 6 )
               button_value = seg[5].trim ();

            // prepare list of filenames for matching icons
            List<String> filenames = ButtonFactory
               .toList ( text, text + strings[49], text + strings[21] );

            JRadioButton radioButton = ButtonFactory
               .createRadioButton ( Messages.DEFAULT, filenames, getButtonSize (), btn_key, null, messages, getButtonOptions () );

            radioButton.addActionListener ( actionHandler );
            // Only the entry whose key equals the default key starts selected.
            radioButton.setSelected ( btn_key.equals ( strings[61] ) );
            // The four lists grow together, so one index addresses a button, its label, its mode
            // code and its option value.
            buttons.add ( radioButton );
            labels.add ( buttonLabel );
            codes.add ( Integer.valueOf ( button_mode ) );
            values.add ( button_value );

            // Mode 3425 entries are recorded in the lists even when RFTAG is off, but are placed
            // on the panel only when it is on.
            if ( button_mode != 3425 || Feature.RFTAG.isEnabled () ) {
               add ( radioButton );
            }
         }
      }
   }

   @Override
   public
   void removeAll () {

      // A fresh group keeps buttons added later from sharing selection with the removed ones.
      buttonGroup = new ButtonGroup ();
      super.removeAll ();
   }

   // creates buttons for all mode keys
   private
   void buildControls () {

      // createDefaultButton must precede selectDefault, which reads defaultButton; the call order
      // also sets the order in which buttons are added to the panel.
      createDefaultButton ();
      selectDefault ();
      addLineOption ();
      addPointOption ();
      addBoxOption ();
      addFillOption ();
      addRowOption ();
      addSpaceOption ();
      addGridOption ();
      addGroupOption ();
      addSphereOption ();
      addVolumeOption ();
      addSurfaceOption ();
      addMeshOption ();
      addCloudOption ();
      addColorOption ();
      addTagOption ();
      addScaleOption ();
      addItemOption ();
      addCreateOption ();
   }

   public
   void createDefaultButton () {

      // Mode 0 is not positive, so checkValue forwards this button to applyMode even when the
      // current mode is already 0.
      defaultButton = addButton ( strings[12], strings[61], 0 );
   }

   public
   void addLineOption () {
      if ( ! readOnly )
         addButton ( strings[60], strings[41], 3202 );
   }

   public
   void addPointOption () {
      if ( ! readOnly )
         addButton ( strings[45], strings[40], 3204 );
   }

   public
   void addBoxOption () {
      if ( ! readOnly )
         addButton ( strings[1], strings[30], 3203 );
   }

   public
   void addFillOption () {
      addButton ( strings[23], strings[48], 3201 );
   }

   public
   void addRowOption () {
      // Several options share mode 3105 and differ only in their option value. Because checkValue
      // compares only mode codes, clicking one of them while 3105 is current returns false without
      // calling applyMode.
      addButton ( strings[43], strings[9], 3105, strings[56] );
   }

   public
   void addSpaceOption () {
      if ( ! readOnly )
         addButton ( strings[28], strings[58], 3105 );
   }

   public
   void addGridOption () {
      if ( ! readOnly )
         addButton ( strings[59], strings[8], 3105, strings[16] );
   }

   public
   void addGroupOption () {
      if ( ! readOnly )
         addButton ( strings[47], strings[11], 3105, strings[4] );
   }

   public
   void addSphereOption () {
      if ( ! readOnly )
         addButton ( strings[33], strings[17], 3306 );
   }

   public
   void addVolumeOption () {
      if ( ! readOnly && Feature.VolumeObjectCreation.isEnabled () )
         addButton ( strings[35], strings[14], 3430, strings[55] );
   }

   public
   void addSurfaceOption () {
      if ( ! readOnly )
         addButton ( strings[29], strings[32], 3430, strings[10] );
   }

   public
   void addMeshOption () {
      if ( ! readOnly )
         addButton ( strings[50], strings[19], 3430, strings[3] );
   }

   public
   void addCloudOption () {
      if ( ! readOnly && Feature.VolumeObjectCreation.isEnabled () )
         addButton ( strings[0], strings[26], 3408 );
   }

   public
   void addColorOption () {
      if ( ! readOnly )
         addButton ( strings[57], strings[37], 3424, strings[51] );
   }

   public
   void addTagOption () {
      if ( ! readOnly && Feature.RFTAG.isEnabled () )
         addButton ( strings[38], strings[42], 3425, strings[24] );
   }

   public
   void addScaleOption () {
      addButton ( strings[2], strings[25], 1005 );
   }

   public
   void addItemOption () {
      if ( ! readOnly && getOwner ().isExtendedMode () )
         addButton ( strings[7], strings[13], 3408, strings[20] );
   }

   public
   void addCreateOption () {
      // Unlike most options, this one is added in read-only mode too, as long as extended mode is
      // on.
      if ( getOwner ().isExtendedMode () )
         addButton ( strings[53], strings[39], 1002 );
   }

   /** selects the default button */
   public
   void selectDefault () {
      // Requires createDefaultButton to have run first.
      defaultButton.setSelected ( true );
   }


   @NotNull
   public
   JRadioButton addButton (
      @NotNull String fileName,
      @NotNull String key,
      int mode
   ) {

      return addButton ( fileName, key, mode, null );
   }


   @NotNull
   public
   JRadioButton addButton (
      @NotNull String fileName,
      @NotNull String key,
      final int mode,
      @Nullable String optionValue
   ) {

      // The message lookup key is strings[27] followed by the button key.
      Messages messages = new Messages ( strings[27] + key );
      // Icon candidates are the base name and two suffixed variants, in that order.
      java.util.List<String> flist = ButtonFactory
         .toList ( fileName, fileName + strings[31], fileName + strings[44] );
      JRadioButton button = ButtonFactory
         .createRadioButton ( Messages.DEFAULT, flist, getButtonSize (), key, null, messages, getButtonOptions () );

      // The current mode is read from the owner's flags at click time, with -1 when the owner has
      // no flags.
      button.addActionListener ( e -> {
         Flags flags = getOwner ().getFlags ();
         int currentMode = flags != null ? flags.getMode ()  : -1;
         int m = mode;
         String name = optionValue;
         checkValue ( currentMode, m, name );
      } );

      // The group allows one selected button at a time. These buttons are not appended to the
      // buttons list, so updateButtons and isEnabledState never see them.
      buttonGroup.add ( button );
      this.add ( button );
      return button;
   }

   @Override
   public
   boolean isEnabledState () {

      if ( readOnly ) {
         refreshState ();
         return true;
      }

      for( JRadioButton button: buttons ) {
         String key = button.getActionCommand ();
         boolean show = true;

         // Checks run in order, so a key matching several prefixes is decided by the last match.
         if ( key.startsWith ( strings[6] ) )
            show = Feature.CloudSegmentation.isEnabled ();

         if ( key.startsWith ( strings[15] ) )
            show = Feature.VolumeObjectCreation.isEnabled ();

         if ( key.startsWith ( strings[52] ) )
            show = Feature.VolumeObjectCreation.isEnabled ();

         if ( key.startsWith ( strings[34] ) )
            show = Feature.VolumeObjectCreation.isEnabled ();

         if ( key.startsWith ( strings[36] ) )
            show = getOwner ().isExtendedMode ();

         if ( key.startsWith ( strings[5] ) )
            show = getOwner ().isExtendedMode ();

         button.setVisible ( show );
         button.setEnabled ( show );
      }
      return true;
   }

   /**
    * Sets the option buttons of the option panel
    *
    * @param actionCommand the active button to be selected
    */
   @Deprecated
   public
   void setSelectedValue ( String actionCommand ) {

      // -1 never equals a positive mode code, so without flags checkValue always calls applyMode.
      Flags flags = getOwner ().getFlags ();
      int currentMode = flags != null ? flags.getMode ()  : -1;

      for ( int i = 0; i < this.buttons.size(); i++ ) {

         JRadioButton radioButton = this.buttons.get ( i );
         String key = radioButton.getActionCommand();

         if ( actionCommand.equals ( key ) ) {

            // If checkValue reports no change, the default key is used for the update that
            // follows. For example, choosing a mode-3105 entry while 3105 is active falls back to
            // the default.
            if ( ! selectButton ( currentMode, i, radioButton ) )
               actionCommand = strings[61];
         }
      }

      // update selection and enabled state of the buttons
      updateButtons ( actionCommand );

      // currentValue keeps the last non-default selection; the default key leaves it unchanged.
      if ( actionCommand != null && ! actionCommand.equals ( strings[61] ) )
         this.currentValue = actionCommand;
   }

   @Deprecated
   public
   boolean selectButton (
      int currentMode,
      int index,
      JRadioButton radioButton
   ) {

      radioButton.setSelected ( true );
      // index must be valid for codes and values, which loadButtons fills in step with buttons.
      int m = codes.get ( index );
      return checkValue ( currentMode, m, values.get ( index ) );
   }

   /**
    * c is the current mode, m the requested mode and o the option value. With c=3105 and m=3105
    * the method returns false without calling the owner; with c=3105 and m=3202 it returns
    * applyMode(3202, o).
    */
   public
   boolean checkValue ( int c, int m, String o ) {

      // mode is already set
      if ( m > 0 && m == c )
         return false;

      return getOwner ().applyMode ( m, o );
   }

   public
   void updateButtons ( String value ) {

      if ( readOnly ) {

         // Read-only mode reacts only to strings[22], by selecting the default button.
         if ( strings[22].equals ( value ) )
            selectDefault ();
         return;
      }

      ManipulatorOverlay manipulator = ManipulatorOverlay.getInstance();
      // A manipulator drag counts only while an item is active: translate sets scale and rotate
      // sets rotate.
      boolean mergeable  = ActionRegistry.getActiveItem () != null;

      boolean scale  = false;
      boolean rotate = false;

      if ( manipulator != null )
         switch ( manipulator.dragMode ) {

            case TRANSLATE:
               scale = mergeable;
               break;

            case ROTATE:
               rotate = mergeable;
               break;

            default:
               break;
         }

      // A null value leaves every button untouched.
      if ( value == null )
         return;

      boolean lock = getOwner ()
         .isLocked ();
      // Other buttons are enabled only when the owner is unlocked, no scale or rotate drag is in
      // progress and the default is selected. With any other value, only that value's button and
      // the default stay enabled.
      boolean enabled = ! lock && ! ( rotate || scale ) && value
         .equals ( strings[61] );

      for ( JRadioButton button : this.buttons ) {
         String action = button.getActionCommand ();

         button.setSelected ( action.equals ( value ) );

         // The default button stays enabled in every state.
         if ( action.equals ( strings[61] ) ) {
            button.setEnabled  ( true );
            continue;
         }
         button.setEnabled ( enabled || action.equals ( value ) );
      }
   }

   @Deprecated
   public
   void resetButtons () {

      for ( JRadioButton radioButton : this.buttons ) {

         String actionCommand = radioButton.getActionCommand();

         // The default entry is selected without touching its enabled state; every other entry is
         // deselected and enabled.
         if ( actionCommand.equals ( strings[61] ) ) {

            radioButton.setSelected ( true );
            continue;
         }
         radioButton.setSelected ( false );
         radioButton.setEnabled ( true );
      }
   }


   private static final long serialVersionUID = 1L;
   /**
    * Copied from the owner in the constructor and read by most build and update methods.
    */
   protected   boolean readOnly = false;
   /**
    * Null until initialize runs in read-only mode or removeAll is called.
    */
   @Nullable
   private   ButtonGroup buttonGroup = null;
   /**
    * Set by createDefaultButton and read by selectDefault.
    */
   private   JRadioButton defaultButton;

   /**
    * Filled only by loadButtons, in step with labels, codes and values.
    */
   @Deprecated
   private   List<JRadioButton> buttons = new ArrayList<> ();

   @Deprecated
   private   List<String> labels = new ArrayList<> ();

   /**
    * One mode code per configured entry, -1 where the entry had none.
    */
   @Deprecated
   private   List<Integer> codes = new ArrayList<> ();

   @Deprecated
   private   List<String> values = new ArrayList<> ();
   /**
    * Starts at the default key and is changed only by setSelectedValue.
    */
   public   String currentValue = OptionPanel.strings[61];

}
