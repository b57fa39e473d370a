package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel
{
   private static final long serialVersionUID = 1L;

   private JPanel panel;
   
   private boolean notifying = false;
   
   public static final String MODE_A;
   
   public static final String MODE_B;
   
   public static final String MODE_C;
   
   public static final int TYPE_LENGTH = 1;
   
   public static final int TYPE_ANGLE = 2;
      
   private String mode = strings[55];
   
   private int index = 1;
   
   private AppHost controller = null;
   
   private final EventListenerList listeners = new EventListenerList();
   
   private JSpinner spinner;
   
   private SpinnerNumberModel spinnerModel;
   
   private JButton incrementButton;
   
   private JButton decrementButton;
         
   private int insetSize = 1;
         
   private double scale = 1.0;
   
   private JPanel togglePanel;
   
   private JToggleButton firstToggle;
   
   private JToggleButton secondToggle;
   
   private JToggleButton thirdToggle;
   
   private final ButtonGroup toggleGroup = new ButtonGroup();
   
   private JPanel labelPanel;
   
   private JLabel label;
   
   private static String[] flags;
   
   private static final String[] strings;
   
   static {
	   
	   // decodes the string table
	   
	   String[] decoded = new String[58];
	   
	   int count = 0;
	   
	   setFlags(new String[4]);
	   
	   String data = ""; //$NON-NLS-1$
	   
	   char chunkLength = '\u000b';
	   
	   int key = 53;
	   
	   int offset = -1;
	   
	   boolean secondBlock = false;
	   
	   while (true) {
		   
		   if (data.isEmpty()) {
			   Arrays.fill(decoded, count, decoded.length, "");
			   break;
		   }
		   
		   offset++;
		   
		   char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
		   
		   int pos = 0;
		   
		   do {
			   
			   int mask;
			   
			   switch (pos % 7) {
			   
			   	case 0:
			   		mask = 43;
			   		break;
			   	case 1:
			   		mask = 61;
			   		break;
			   	case 2:
			   		mask = 68;
			   		break;
			   	case 3:
			   		mask = 59;
			   		break;
			   	case 4:
			   		mask = 110;
			   		break;
			   	case 5:
			   		mask = 114;
			   		break;
			   	default:
			   		mask = 115;
			   		break;
			   }
			   
			   chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			   
			   pos++;
			   
		   } while (pos < chars.length);
		   
		   decoded[count++] = new String(chars).intern();
		   
		   offset += chunkLength;
		   
		   if (offset < data.length()) {
			   
			   chunkLength = data.charAt(offset);
			   
		   } else if (!secondBlock) {
			   
			   secondBlock = true;
			   
			   data = ""; //$NON-NLS-1$
			   
			   chunkLength = '\r';
			   
			   key = 87;
			   
			   offset = -1;
			   
		   } else {
			   
			   break;
		   }
	   }
	   
	   strings = decoded;
	   
	   MODE_A = strings[2];
	   
	   MODE_C = strings[18];
	   
	   MODE_B = strings[21];
   }
   
   public JSpinner getSpinner() {
		  
	    return spinner;
	}
   
   public void addListener(DataEventListener listener) {
	   
		listeners.add(DataEventListener.class, listener);
	}
	
   public void removeListener(DataEventListener listener) {
		
		listeners.remove(DataEventListener.class, listener);
	}
	
	public DataEventListener[] getListeners() {
		
		return listeners.getListeners(DataEventListener.class);
	}
   
   private SettingsState state = AppContext.getSettingsState();

   public SettingsState getState() {
   	
   	return state;
   }

   public void setState(SettingsState state) {
   	
   	this.state = state;
   }
   
   public Double getValueInUnit(DragMode mode) {
	
	   Double result = null;
	   
      String text = getTextField2(spinner).getText();
      
      Measure measure = null;
      
      switch (mode) {
	
      	case TRANSLATE: {	    		
	    	 
    	 	measure = Converter.parse(text, Quantity.LENGTH);
    		
    		break;
      	}
      	
      	case ROTATE: {
    		
    		measure = AngleUnit.DEGREE.parseMeasure(text, true);
    		
    		break;
      	}
      }      
      
   	if (measure != null) {
   		
   		result = measure.doubleValue();
   		
   	}else if (Settings.currentFlags() == null) {
   		
   		setFlags(new String[4]);   		
   	}
   	
   	return result;
   }
   
   public double getSpinnerValue() {
	
	   return spinnerModel.getNumber().doubleValue();
   }
   
   public double getScale() {
	
	   return scale;
   }
   
   public void updateStepSize() {
	   
	   String[] currentFlags = getFlags();
	   
	   JFormattedTextField textField = getTextField2(spinner);
	   
	   String text = textField.getText();
	   
	   int caretPos = textField.getCaretPosition();
	   
	   int displayCount = text.length();
	   
	   int step = 1;
	   
	   int sepIndex = text.indexOf(""); //$NON-NLS-1$
	   
	   if (sepIndex == -1) {
		   
		   step *= (displayCount - caretPos + 1);
		   
		   if (currentFlags == null) {
			
			   Settings.storeFlags(new String[3]);
			   
			   step = (sepIndex - caretPos + 1);
		   }
		   		   
	   }else {
		
		   step *= (sepIndex - caretPos + 1);
	   }
	   
	   spinnerModel.setStepSize(step);

	   System.out.println(strings[16] + scale);
   }

   public TransformPanel(AppHost appHost, Container parent, String title, int colorUsage, int colorID) {
		
		setBorder(null);
		
		controller = appHost;
		
		try {
						
			panel = new JPanel();
		
			setLayout(new MigLayout(
		            strings[38],
		            strings[40],
		            strings[42]));
			
		    setPreferredSize(new Dimension(120, 86));
			
			panel.setLayout(new MigLayout(
		            strings[5],
		            strings[33],
		            strings[19]));
			
			add(panel, strings[56]);
					
			decrementButton = new JButton(""); //$NON-NLS-1$
			
			decrementButton.setIcon(IconLoader.load(strings[32], strings[12], 16));
			
			decrementButton.setMargin(new Insets(0, insetSize, 0, insetSize));
			
			decrementButton.addActionListener(e->{		

			   	applyStep(-1);
				
			});
						
			togglePanel = new JPanel();
			      
			panel.add(togglePanel, strings[22]);
			
			togglePanel.setLayout(new MigLayout(
		            strings[5],
		            strings[44],
		            strings[46]));
			
			firstToggle = new JToggleButton(""); //$NON-NLS-1$
			
			firstToggle.setSelected(true);
			
			mode = (MODE_A);
			
			toggleGroup.add(firstToggle);
			
			String iconFolder = strings[11];
			
			firstToggle.setIcon(IconLoader.load(iconFolder, strings[43], 24));
			
			firstToggle.setSelectedIcon(IconLoader.load(iconFolder, strings[48], 24));
			
			firstToggle.setToolTipText(strings[23]);
			
			firstToggle.setMargin(new Insets(0, 0, 0, 0));
			
			firstToggle.setBorderPainted(false);
			
			firstToggle.setOpaque(true);
			
			firstToggle.setContentAreaFilled(false);
			
			firstToggle.addActionListener(e->{
				
		    	        		
				mode = (MODE_A);
				
				refresh();
				
			});
			
			togglePanel.add(firstToggle, strings[7]);
			
			secondToggle = new JToggleButton(""); //$NON-NLS-1$
			
			toggleGroup.add(secondToggle);
			
			secondToggle.setIcon(IconLoader.load(iconFolder, strings[36], 24));
			
			secondToggle.setSelectedIcon(IconLoader.load(iconFolder, strings[0], 24));
			
			secondToggle.setToolTipText(strings[26]);
			
			secondToggle.setMargin(new Insets(0, 0, 0, 0));
			
			secondToggle.setBorderPainted(false);
			
			secondToggle.setFocusPainted(true);
			
			secondToggle.setOpaque(true);
			
			secondToggle.setContentAreaFilled(false);
			
			secondToggle.addActionListener(e->{
				
				mode = (MODE_B);		
				
				refresh();
			});
			
			togglePanel.add(secondToggle, strings[1]);
			
			thirdToggle = new JToggleButton(""); //$NON-NLS-1$
			
			toggleGroup.add(thirdToggle);
			
			thirdToggle.setIcon(IconLoader.load(iconFolder, strings[13], 24));
			
			thirdToggle.setSelectedIcon(IconLoader.load(iconFolder, strings[41], 24));
			
			thirdToggle.setToolTipText(strings[6]);
			
			thirdToggle.setMargin(new Insets(0, 0, 0, 0));
			
			thirdToggle.setBorderPainted(false);
			
			thirdToggle.setFocusPainted(true);
			
			thirdToggle.setOpaque(true);

			thirdToggle.setContentAreaFilled(false);
			
			thirdToggle.addActionListener(e->{
				
				mode = (MODE_C);
				
				refresh();
			});
			
			togglePanel.add(thirdToggle, strings[24]);
						
			panel.add(decrementButton, strings[9]);
			
			spinnerModel = new SpinnerNumberModel(1.0, 0, 1000, 0.010);
			
			spinnerModel.addChangeListener(e->{	
			
				refresh();
			});
			
			spinner = new JSpinner(spinnerModel);
			
			((JSpinner.NumberEditor) spinner.getEditor()).getFormat();
						
			panel.add(spinner, strings[25]);
			
			final JFormattedTextField textField = getTextField2(spinner);
			
			try {
				
			   if (textField != null) {
			         
				  textField.setHorizontalAlignment(SwingConstants.CENTER);
				   
				  textField.setMargin(new Insets(0, insetSize, 0, insetSize));
					
				  textField.setFont(new Font(strings[52], Font.BOLD, 10));
					
			   }
			   
			 }catch (Exception e) {
			
				 throw e;
			}
			
			textField.addKeyListener(new KeyHandler2(this));
					
			incrementButton = new JButton(""); //$NON-NLS-1$
			
			incrementButton.addActionListener(e->{
				
				applyStep(1);				
			});
			
			incrementButton.setMargin(new Insets(0, insetSize, 0, insetSize));
			
			incrementButton.setIcon(IconLoader.load(strings[50], strings[45], 16));
			
			panel.add(incrementButton, strings[47]);
			
			labelPanel = new JPanel();
			
			panel.add(labelPanel, strings[53]);
			
			labelPanel.setLayout(new MigLayout(
		            strings[5],
		            strings[28],
		            strings[27]));
			
			label = new JLabel(strings[54]);
			
			labelPanel.add(label, strings[4]);
			
			Converter.addObserver((Observer)this::update, Quantity.LENGTH.getKey());
			
			Converter.addObserver((Observer)this::update, Quantity.ANGLE.getKey());
					
		}catch (Exception e) {

			Log.LOGGER.debug(Log.describe(e));
		}
	}

    public void update(Observable instance, Object arg) {
      
        refresh();
    }
   
   public void refresh() {
	   
	   String[] currentFlags = getFlags();
	   
	   String delText = ""; //$NON-NLS-1$
	   
	   controller.getTransformer();
	   
	   DragMode mode = ManipulatorOverlay.getInstance().dragMode;
	   
	   switch (mode) {
			
			case TRANSLATE: {
				
				String text = String.format(strings[8] + Messages.get(strings[57]) + strings[30],
										               CollectionUtils.formatNumber(getSpinnerValue()), this.mode.replace(strings[14], "")); //$NON-NLS-1$
				
				label.setText(text);
				
				delText = String.format(Messages.get(strings[51]), LengthUnit.PIVOT.name());
				
				if (currentFlags != null) {
					
					this.setToolTipText(delText);
					
					break;
				}
				
				// without flags this continues with the angle label
			}
			
			case ROTATE: {
				
				String text = String.format(strings[39] + Messages.get(strings[49]) + strings[31],
						                       CollectionUtils.formatAngle(getSpinnerValue(), AngleUnit.DEGREE), this.mode.replace(strings[20], "")); //$NON-NLS-1$
				
				label.setText(text);
				
				delText = String.format(Messages.get(strings[3]), AngleUnit.DEGREE.name());
				
				if (currentFlags != null) {
					
					this.setToolTipText(delText);
				}
				
				break;
			}
			
			default: {
				
				break;
			}
	   }
   }
   
   public JFormattedTextField getTextField2(JSpinner spinner) {
       JComponent editor = spinner.getEditor();
       if (editor instanceof JSpinner.DefaultEditor) {
           return ((JSpinner.DefaultEditor)editor).getTextField();
       } else {
           System.err.println(strings[10] + spinner.getEditor().getClass() + strings[17]);
           return null;
       }
   }   

   public void applyStep(int step) {

    	Transformer2 transformer = this.controller.getTransformer();

    	if (transformer == null) {

    		return;
    	}
    	
    	Selection selection = Selection.getCurrent();
    	
    	if (selection == null) {
		
    		return;
    	}
    	
    	ManipulatorOverlay overlay = ManipulatorOverlay.getInstance();
    	
    	Transformable activeSelection = ActionRegistry.getActiveObject(); 

    	if (activeSelection == null) {

    		return;
    	}

    	Log.LOGGER.debug(strings[15] + activeSelection.getLabel());
    	Log.LOGGER.debug(strings[35] + (ActionRegistry.getLastAction() != null ? ActionRegistry.getLastAction().getName() : "")); //$NON-NLS-1$

    	DragMode mode = overlay.dragMode;

    	if (mode == DragMode.DEFAULT) {

    		return;
    	}
    	
    	Frame2 frame = transformer.getFrame();
    	
    	Geometry2.Vector3 axis = null;

    	String currentMode = this.mode;

    	if (currentMode.equals(strings[2])) {

    		axis = new Geometry2.Vector3(frame.getFirstAxis());
    		
    		axis.negate();

    	} else if (currentMode.equals(strings[37])) {

    		axis = new Geometry2.Vector3(frame.getSecondAxis());
    		
    	} else if (currentMode.equals(strings[34])) {

    		axis = new Geometry2.Vector3(frame.getThirdAxis());
    	}        	

    	if (axis == null) {
    		
    		return;
    	}        	
    	
    	if (!activeSelection.supports(mode, null)) {
    		
    		return;
    	}

    	Double value = getValueInUnit(mode);
    	
    	if (value == null) {
    		
    		return;
    	}
    	
    	if (mode == DragMode.ROTATE) {
    		
    	    // convert from degrees to radians
    		value *= 0.017453292519943295;
    	}
    	
	    transformer.prepare(activeSelection, mode, overlay.mode);
		
	    transformer.apply(activeSelection, axis, value * step, selection);
	    
	    Transformer2.commit(activeSelection, selection.getContent(), true);
    }
   
	private void fireChange() {
		
		try {
			
			if (!notifying) {
				
				notifying = true;

				EventData2 event = null;

				for (DataEventListener listener : getListeners()) {

					if (event == null) {

						event = new EventData2(this);
					}

					listener.onEvent(event);
				}

				notifying = false;
			}

		} catch (Exception e) {

			Log.LOGGER.error(strings[29] + e.getMessage());

		}

		 notifying = false;
	}
	
	public static void setFlags(String[] newFlags) {
		
		flags = newFlags;
	}
	
	public static String[] getFlags() {
		
		return flags;
	}
}
