package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

/**
 * Dialog for the license UI
 */
public class LicenseDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private static List<FileHandle> allowedFileTypes;

	private Icon icon;

	AppContext app;
	CheckRunner licenseManager;
	ActionListener escapeAction;

	private JButton actionButton;
	JButton continueButton;
	private JTextField companyField;
	private JTextField emailField;
	private JPanel infoPanel;
	private JPanel userPanel;
	private JTextField statusField;
	private JTextField messageField;
	private JTextField nameField;
	JLabel errorLabel;
	private JPanel buttonPanel;
	private JLabel productLabel;
	private JPanel detailsPanel;
	private JButton closeButton;
	private JTextField keyField;
	private JTextField infoField;
	JButton registerButton;
	private JTextField licenseKeyField;
	private JButton loadLicenseButton;
	static boolean activated;
	private static final String[] decodedStrings;

	// Decodes the string table: each chunk is prefixed by its length and xor-masked with a key and a 7-step pattern
	static {
		final String[] strings = new String[118];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '#';
		int position = -1;
		int key = 113;
		boolean secondPart = false;
		while (true) {
			if (data.isEmpty()) {
				Arrays.fill(strings, count, strings.length, "");
				break;
			}
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0: mask = 73; break;
				case 1: mask = 93; break;
				case 2: mask = 107; break;
				case 3: mask = 38; break;
				case 4: mask = 76; break;
				case 5: mask = 64; break;
				default: mask = 45; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0005';
			position = -1;
			key = 34;
			secondPart = true;
		}
		decodedStrings = strings;

		allowedFileTypes = List.of( new FileHandle( decodedStrings[83]), new FileHandle( decodedStrings[96] ),  new FileHandle(decodedStrings[24]));
		activated=false;
	}

	public static boolean isActivated() {
		return activated;
	}

	public LicenseDialog(final Window parent, AppContext appContext)
	{
		super(parent, ModalityType.APPLICATION_MODAL);

		final Settings[] s = CheckRunner.loadSettings();
		
		icon = IconLoader.loadIcon( decodedStrings[21], decodedStrings[72], 24);
		app = appContext;
		
		licenseManager = app.getLicenseManager();	
		
		BufferedImage img = IconLoader.loadImage(decodedStrings[95]);
		if (img != null)
			setIconImage(img);
		
		setResizable(false);
		
		addComponentListener(new LicenseDialogComponentListener(this));
		addWindowListener(new LicenseDialogWindowListener(this));

		buildLayout();
		
		KeyStroke escape = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction( (escapeAction = e -> {
			dismiss();
		}), escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		if (!licenseManager.needsDialog())
			dismiss();
		else
		{
			pack();
			setLocationRelativeTo(parent);
			if (s != null)
				dismiss();
		}
	}
	
	private AppProduct resolveProduct()
	{
	   final LicenseManager2 lm = licenseManager.getLicenseManager();
		
		AppProduct prod = lm != null && lm.getAppType()!=null? lm.getAppType() : AppProduct.MYSURVEYAPPLICATION;
		return prod;
	}
	
	public void showRelativeTo(final JFrame parent)
	{
		setLocationRelativeTo(parent);
		setVisible(true);
	}
	
	@Override
	public void dispose()
	{
		if (!licenseManager.isReady())
		{
			System.exit(-1);
		}
		
		super.dispose();
	}
	
	final void refresh()
	{
		final Settings[] t = CheckRunner.loadSettings();
		detailsPanel.setVisible(true);
		userPanel.setVisible(true);
		
		licenseKeyField.setText(licenseManager.getLicenseKey());

		if (!licenseManager.hasLicense())
		{
			productLabel.setText(decodedStrings[12]);
			setButtonsEnabled(false);
			messageField.setText(Messages2.getString(decodedStrings[103]));
			messageField.setForeground(Color.red);
			nameField.setText("");
			emailField.setText("");
			companyField.setText("");
			setCloseButtonMode(false);
			if (t == null)
			{
				refreshFields();
				setSize(getWidth(), calculateHeight());
				pack();
				return;
			}
		}

		setButtonsEnabled(true);
		setCloseButtonMode(true);
		productLabel.setText(licenseManager.getProductName());
		licenseKeyField.setText(licenseManager.getLicenseKey());
		keyField.setText(licenseManager.getKeyDisplay());
		keyField.setToolTipText(licenseManager.getKeyDisplay());
		
		refreshFields();
		setSize(getWidth(), calculateHeight());
		pack();
	}
	
	private int calculateHeight() {
		int height = 50;
		height += (int)infoPanel.getBounds().getMaxY();

		if (userPanel.isVisible())
			height = 50 + (int) userPanel.getBounds().getMaxY();

		height += buttonPanel.getHeight();

		return height;
	}

	private void refreshFields()
	{
		final Settings[] t = CheckRunner.loadSettings();
		messageField.setText(licenseManager.getStatusMessage());
		
		boolean ready = licenseManager.isReady();
		if (ready)
		{
			applyLicenseState();
		}
		if (!ready || t != null)
		{
			String message = licenseManager.getErrorMessage();
			
			messageField.setText(message);
			Log.logger.error( decodedStrings[34] + message);
			messageField.setForeground(Color.red);

			setActionState(LicenseAction.NONE);
			setCloseButtonMode(false);
		}
		
		if (licenseManager.hasWarning())
			messageField.setText(messageField.getText() + 
					" " + Messages2.getString(decodedStrings[69]));

		updateStatusField();
		infoField.setText( licenseManager.getInfo());

		nameField.setText(licenseManager.getUserInfo(UserField.USER_NAME));
		emailField.setText(licenseManager.getUserInfo(UserField.USER_MAIL));
		companyField.setText(licenseManager.getUserInfo(UserField.USER_COMPANY));
	}

	private void updateStatusField() {
		final Settings[] t = CheckRunner.loadSettings();
		statusField. setText( licenseManager.getStatusText());
		if (licenseManager.isStatusError())
		{
			statusField.setForeground(Color.RED);
        	setCloseButtonMode(false);
			if (t == null)
				return;
		}
		statusField.setForeground(Color.BLUE);
	}
	
	private void applyLicenseState()
	{
		final Settings[] t = CheckRunner.loadSettings();
		if (licenseManager.isLicensed())
		{	
        	if ( licenseManager.getLicenseType() != LicenseType.CRYPTLEX) 
        	{
        		messageField.setText(Messages2.getString( decodedStrings[55]));
        	} 
        	
        	messageField.setForeground( new Color( 0, 130, 0));
        	setCloseButtonMode(true);
        	setActionState(LicenseAction.DEACTIVATE_LICENSE);
        	closeButton.setEnabled(true);
        	if (t == null)
        		return;
        }
        
        if (licenseManager.isVerified())
        {
        	if ( licenseManager.getLicenseType() != LicenseType.CRYPTLEX) 
        	{
        		messageField.setText(Messages2.getString( decodedStrings[102]));
        	} 

    		messageField.setForeground( new Color( 0, 130, 0 ));

        	statusField.setText( Messages2.getString(decodedStrings[38]));
        	messageField.setForeground( Color.blue );
        	statusField.setForeground( Color.blue );
        	setActionState(LicenseAction.NONE);
        	setCloseButtonMode(true);
        	closeButton.setEnabled(true);
        	if (t == null)
        		return;
        }

    	if ( licenseManager.getLicenseType() != LicenseType.CRYPTLEX) 
    		messageField.setText( Messages2.getString( decodedStrings[60]));
    	
    	statusField.setText( Messages2.getString( decodedStrings[117]) + licenseManager.formatDate((Date)null));
    	messageField.setForeground( Color.blue );
    	statusField.setForeground( Color.blue );
        setActionState( LicenseAction.ACTIVATE_LICENSE);
        setCloseButtonMode(false);
	}

	private void setActionState( LicenseAction action)
	{
		final Settings[] t = CheckRunner.loadSettings();
		switch (action)
		{
		case ACTIVATE_LICENSE:
			actionButton.setText( licenseManager.isOnline() ? decodedStrings[91] : 
				Messages2.getString( decodedStrings[101]));
			actionButton.setActionCommand(action.name());
			actionButton.setVisible(true);
			actionButton.setEnabled(true);

			registerButton.setEnabled(licenseManager.canRegister());
			registerButton.setVisible(true);
			registerButton.setActionCommand(action.name());
			registerButton.setText( Messages2.getString( decodedStrings[57]));

			loadLicenseButton.setText( Messages2.getString( decodedStrings[79]));
			loadLicenseButton.setEnabled(licenseManager.canRegister());
			loadLicenseButton.setVisible(true);
			if (t == null)
				return;
			// fall through

		case DEACTIVATE_LICENSE:
			actionButton.setActionCommand(action.name());
			actionButton.setText(Messages2.getString( decodedStrings[70]));
			actionButton.setText(licenseManager.isOnline() ? decodedStrings[16] : Messages2.getString( decodedStrings[43]));
			actionButton.setEnabled(true);
			actionButton.setVisible(true);

			registerButton.setActionCommand(action.name());
			registerButton.setText(Messages2.getString( decodedStrings[28]));
			registerButton.setEnabled( licenseManager.canRegisterKey());
			registerButton.setVisible(true);
			
			loadLicenseButton.setActionCommand( action.name());
			loadLicenseButton.setText(Messages2.getString( decodedStrings[1]));
			loadLicenseButton.setEnabled(licenseManager.canLoadLicense());
			loadLicenseButton.setVisible(true);
			if (t == null)
				return;
			// fall through

		default:
			actionButton.setActionCommand(LicenseAction.NONE.name());
			actionButton.setVisible(false);
			actionButton.setEnabled(false);

			registerButton.setActionCommand(LicenseAction.NONE.name());
			registerButton.setVisible(false);
			registerButton.setEnabled(false);

			loadLicenseButton.setActionCommand(LicenseAction.NONE.name());
			loadLicenseButton.setVisible(false);
			loadLicenseButton.setEnabled(false);
			break;
		}
	}
	
	private void onContinue(ActionEvent ev)
	{
		final Settings[] t = CheckRunner.loadSettings();
		boolean connectAttempted = false;
		
		if (licenseManager.useKeyDialog())
		{
			connectAttempted = showKeyDialog();
			if (t != null)
				connectAttempted = showEmailDialog();
		}
		else
			connectAttempted = showEmailDialog();
		
		if (connectAttempted) {
			activated=true;
			refresh();
		}
	}
	
	private boolean showKeyDialog()
	{
		Distribution previousMode = licenseManager.getDistribution();
		ModeSelectDialog modeSelectDialog = new ModeSelectDialog(this, previousMode);
		
		modeSelectDialog.setVisible( true);
		if (modeSelectDialog.getResult() != JOptionPane.OK_OPTION)
			return false;
		
		licenseManager.setDistribution( modeSelectDialog.getMode());
		
		return true;
	}
	
	private boolean showEmailDialog()
	{
		ConnectDialog dia = new ConnectDialog( this);
		dia.setVisible(true);
		if (dia.getResult() != JOptionPane.OK_OPTION)
			return false;
		
		String key = dia.getEnteredKey();

		if (key!=null)
		if (!licenseManager.setProductKey(key))
		{
			JOptionPane.showMessageDialog(this, decodedStrings[63] + 
					licenseManager.getErrorMessage(),
					decodedStrings[33], JOptionPane.ERROR_MESSAGE);
		}
		
		return true;

	}

	private void onActionClicked(ActionEvent ev)
	{
		final Settings[] t = CheckRunner.loadSettings();
		setCloseButtonMode(false);
		LicenseAction action = LicenseAction.fromCommand( actionButton.getActionCommand());
		switch (action)
		{
		case ACTIVATE_LICENSE:
			startActivation(ev);
			if (t == null) return;
			// fall through
		case DEACTIVATE_LICENSE:
			startDeactivation(ev);
			break;
		default:
			break;
		}
	}

	private void startActivation(ActionEvent ev)
	{
		setButtonsEnabled(false);
		continueButton.setEnabled(false);
		new ActivateWorker(this).execute();
		errorLabel.setText(Messages2.getString( decodedStrings[20]));
		setButtonsEnabled(false);
		continueButton.setEnabled(false);
	}

	private void setButtonsEnabled(boolean value)
	{
		actionButton.setEnabled(value);
		registerButton.setEnabled(value && licenseManager.canRegister());
		loadLicenseButton.setEnabled(value && licenseManager.canLoadLicense());
	}

	private void startDeactivation(ActionEvent ev)
	{
	    new DeactivateWorker(this).execute();
		errorLabel.setText(Messages2.getString( decodedStrings[84]));
		setButtonsEnabled(false);
		continueButton.setEnabled(false);
	}
	
	private void setCloseButtonMode( boolean isCloseProgram)
	{
		final Settings[] t = CheckRunner.loadSettings();
		String programclose = decodedStrings[99];	
		if (isCloseProgram)
		{
			closeButton.setText( Messages2.getString( decodedStrings[65]));
			closeButton.setIcon( IconLoader.loadIcon(programclose, decodedStrings[40], 24));
			if (t == null)
				return;
		}
		closeButton.setText( Messages2.getString( decodedStrings[35]));
		closeButton.setIcon(IconLoader.loadIcon( programclose, decodedStrings[88], 24));
	}

	final void dismiss()
	{
		if (AppHost.getCurrent() != null)
			AppHost.getCurrent().shutdown();
		
		if (licenseManager.getDistribution() == Distribution.UNDEFINED)
			WindowHelper.center(this);
		
		setVisible(false);
	}
	
	private void confirmQuit()
	{
		final Settings[] t = CheckRunner.loadSettings();
		if (!isActivated())
			return;
		 
		boolean save = true;
		
		if (save)
		{
			JOptionPane.showMessageDialog(this, 
					Messages2.getString( decodedStrings[85]),
					Messages2.getString( decodedStrings[23]),
					JOptionPane.INFORMATION_MESSAGE);
		}
		if (!save || t != null)
		{
			if (JOptionPane.showOptionDialog(this, 
					Messages2.getString( decodedStrings[61]), 
					Messages2.getString( decodedStrings[114]), 
					JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null) != JOptionPane.NO_OPTION)
				return ;
		}

		AppContext3 appContext = AppContext3.getCurrent();
		ParentWindow ui = null;
		if (appContext != null)
			ui = appContext.getParent();
		if (ui != null)
		ui.close();
	}
	
	private void buildLayout()
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle( Messages2.getString( decodedStrings[82]));
		getContentPane().setLayout(new MigLayout("", decodedStrings[56], 
				decodedStrings[67]));
		{
			JPanel topPanel = new JPanel();
			topPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, 
					null, null, null));
			topPanel.setLayout(new MigLayout( decodedStrings[9], decodedStrings[90], 
					decodedStrings[42]));
			{
				JLabel planetRotaryLabel = new JLabel( "");
				BufferedImage productLogo = IconLoader.loadImage(decodedStrings[48]);
				if (productLogo != null)
				{
					ImageIcon plIcon = new ImageIcon(productLogo);
				
					planetRotaryLabel.setIcon(plIcon);
				}

				topPanel.add(planetRotaryLabel, decodedStrings[58]);
			}

			getContentPane().add(topPanel,  decodedStrings[108]);
		}
		
		JCheckBox key = new JCheckBox( Messages2.getString( decodedStrings[59]));
		getContentPane().add(key, decodedStrings[29]);
		key.setVisible(false);
		
		buildInfoPanel();

		buildUserPanel();

		buildActionPanel();
	}

	private void buildInfoPanel() {
		infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(UIManager.getBorder( decodedStrings[53]), Messages2.getString( decodedStrings[106]), TitledBorder.LEADING, TitledBorder.TOP, null));
		infoPanel.setLayout(new MigLayout("", decodedStrings[62], 
				decodedStrings[51]));
		{
			{
				JLabel productlabel = new JLabel( Messages2.getString( decodedStrings[77]));
				infoPanel.add(productlabel, decodedStrings[13]);
			
				{
					productLabel = new JLabel();
					
					productLabel.setFont(new Font( decodedStrings[49], Font.BOLD, 14));				
					infoPanel.add(productLabel, decodedStrings[22]);
				}
				
				{
					JLabel licenceKeyLabel = new JLabel( Messages2.getString( decodedStrings[46]));
					infoPanel.add(licenceKeyLabel, decodedStrings[105]);
					licenseKeyField = new JTextField();
					licenseKeyField.setEnabled(false);
					licenseKeyField.setEditable(false);
					licenseKeyField.setColumns(10);
					infoPanel.add(licenseKeyField, decodedStrings[110]);			
				}
			}
		
			{
				buildDetailsPanel();
			}

			getContentPane().add(infoPanel,  decodedStrings[54]);
		}
	}

	private void buildDetailsPanel() {
		detailsPanel = new JPanel();
		detailsPanel.setLayout(new MigLayout( decodedStrings[9], decodedStrings[36], decodedStrings[86]));
		{
			JLabel messageLabel = new JLabel();
			messageLabel.setText( Messages2.getString( decodedStrings[107]));
			detailsPanel.add(messageLabel, decodedStrings[109]);
			{
				messageField = new JTextField();
				messageField.setEditable(false);
				detailsPanel.add(messageField, decodedStrings[100]);
			}
		}
		{
			JLabel statusLabel = new JLabel();
			statusLabel.setText( Messages2.getString( decodedStrings[52]));
			detailsPanel.add(statusLabel, decodedStrings[19]);
			{
				statusField = new JTextField();
				statusField.setEditable(false);
				detailsPanel.add(statusField, decodedStrings[37]);
			}
		}
		{
			JLabel infoLabelLabel = new JLabel();
			infoLabelLabel.setText( Messages2.getString( decodedStrings[32]));
			detailsPanel.add(infoLabelLabel, decodedStrings[7]);
			{
				infoField = new JTextField();
				infoField.setFont(new Font( decodedStrings[18], 0, 11));
				infoField.setEditable(false);
				detailsPanel.add(infoField, decodedStrings[45]);
			}
		}
		{
			JLabel keyLabel = new JLabel();
			keyLabel.setText( Messages2.getString( decodedStrings[94]));
			detailsPanel.add(keyLabel, decodedStrings[75]);
			{
				keyField = new JTextField();
				keyField.setFont(new java.awt.Font( decodedStrings[18], 2, 10));
				keyField.setEditable(false);
				detailsPanel.add(keyField, decodedStrings[115]);
			
				
				buildButtons();
				
			{
				JPanel errorPanel = new JPanel();
				errorPanel.setLayout(new MigLayout( decodedStrings[9], decodedStrings[15], decodedStrings[8]));
				errorLabel = new JLabel();
				errorLabel.setForeground(Color.red);
				errorLabel.setText(" ");
				errorPanel.add(errorLabel, decodedStrings[17]);
				detailsPanel.add(errorPanel, decodedStrings[68]);
			}
			}
		}
        infoPanel.add(detailsPanel, decodedStrings[50]);
	}
	
	private void buildButtons() {
		actionButton = new JButton( Messages2.getString( decodedStrings[31]));
		actionButton.setFont(new java.awt.Font( decodedStrings[18], Font.BOLD, 11));
		detailsPanel.add(actionButton, decodedStrings[111]);
		actionButton.addActionListener( (ev) ->  onActionClicked(ev));
		actionButton.setActionCommand( LicenseAction.ACTIVATE_LICENSE.name());
		
		registerButton = new JButton( Messages2.getString( decodedStrings[98]));
		registerButton.addActionListener((ev) -> { registerLicense(); });
		registerButton.setFont(new java.awt.Font( decodedStrings[18], Font.BOLD, 11));
		registerButton.setActionCommand(  LicenseAction.ACTIVATE_LICENSE.name());
		
		detailsPanel.add(registerButton, decodedStrings[81]);

		loadLicenseButton = new JButton( Messages2.getString( decodedStrings[0]));
		loadLicenseButton.addActionListener((ev) -> { loadLicenseFile(); });
		loadLicenseButton.setFont(new java.awt.Font( decodedStrings[18], Font.BOLD, 11));
		loadLicenseButton.setActionCommand(  LicenseAction.ACTIVATE_LICENSE.name());
		new ButtonBinder(loadLicenseButton, this::onFilesDropped);
		
		detailsPanel.add(loadLicenseButton, decodedStrings[4]);		
	    
	}

	private void registerLicense() {
		final boolean activateOrDeactivate = registerButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
		final String scopedetailsoftware = app.getInstanceId();
		String what = HardwareID.getHardwareIDFromHostName();
				
		if (!activateOrDeactivate) {
			File file = licenseManager.getLicenseFile(false);
		    FileUtils.deleteQuietly( file);
		}
		
		FeedbackDialog dialog = null;
		
		if ( licenseManager.getLicenseType() == LicenseType.CRYPTLEX)
			dialog = new CryptlexActivationDialog(this, activateOrDeactivate, scopedetailsoftware, what, licenseManager);
		else
			dialog = new FeedbackDialog(this, activateOrDeactivate, scopedetailsoftware, what, licenseManager);
		
		dialog.setVisible(true);
		refresh();
	}

	private void loadLicenseFile() {
		final Settings[] t = CheckRunner.loadSettings();
		FileChooser chooser = new FileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages2.getString( decodedStrings[26]));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.addChoosableFileFilter(new FileNameExtensionFilter( Messages2.getString( decodedStrings[3]), FileHandle.getExtensions(allowedFileTypes)));

		boolean b=false;
		File f=null;
		while (!b && f == null)
		{
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				f = chooser.getSelectedFile();
				if (t==null) continue;
			}
			b=true;
		}
		if (!b)
		{
		    final File selectedFile = chooser.getSelectedFile();
			licenseManager.loadFile(selectedFile);
		
			refresh();

			if (!licenseManager.isLicensed()) {
				JOptionPane.showMessageDialog(this, 
					Messages2.getString( decodedStrings[25]) + licenseManager.getLicenseFileName() + 
					decodedStrings[30], 
					Messages2.getString( decodedStrings[92]), JOptionPane.ERROR_MESSAGE);
			} 
		}
		
	}

	private void buildActionPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout( decodedStrings[116], decodedStrings[66], decodedStrings[47]));
		{	
			continueButton = new JButton();
			continueButton.setIcon(IconLoader.loadIcon( decodedStrings[21], decodedStrings[113], 24));
			
			continueButton.setText( Messages2.getString( decodedStrings[6]));
			continueButton.addActionListener((ev)  -> { onContinue(ev); });
			buttonPanel.add(continueButton, decodedStrings[44]);
			
		}
		{
			closeButton = new JButton( Messages2.getString( decodedStrings[14]));
			closeButton.addActionListener((ev)  -> { dismiss(); });
			closeButton.setIcon(IconLoader.loadIcon( decodedStrings[21], decodedStrings[76], 24));
			
			buttonPanel.add(closeButton, decodedStrings[74]);
		}
		getContentPane().add(buttonPanel, decodedStrings[80]);
		}

	private void buildUserPanel() {
		userPanel = new JPanel();
		userPanel.setBorder(new TitledBorder(UIManager.getBorder( decodedStrings[41]), Messages2.getString( decodedStrings[27]), TitledBorder.LEADING, TitledBorder.TOP, null));
		userPanel.setLayout(new MigLayout("", decodedStrings[11], 
				decodedStrings[89]));
		{
			JLabel nameLabel = new JLabel();
			nameLabel.setText( Messages2.getString( decodedStrings[5]));

			nameField = new JTextField();
			nameField.setEditable(false);

			userPanel.add(nameLabel, decodedStrings[97]);
			userPanel.add(nameField, decodedStrings[39]);
		}
		{
			JLabel emailLabel = new JLabel();
			emailLabel.setText( Messages2.getString( decodedStrings[71]));

			emailField = new JTextField();
			emailField.setEditable(false);

			userPanel.add(emailLabel, decodedStrings[112]);
			userPanel.add(emailField,  decodedStrings[64]);

		}
		{
			JLabel companyLabel = new JLabel();
			companyLabel.setText( Messages2.getString( decodedStrings[2]));

			companyField = new JTextField();
			companyField.setEditable(false);

			userPanel.add(companyLabel, decodedStrings[73]);
			userPanel.add(companyField,  decodedStrings[104]);
		}

		getContentPane().add(userPanel,  decodedStrings[10]);
		
	}

	private void onFilesDropped(File[] files)
	{
		if (CollectionUtils.isEmpty(files) )
			return;

		File file = files[0];
		
		if (!allowedFileTypes.contains(FileHandle.fromFile(file)))
			return;
		
		licenseManager.loadFile(file);
		
		refresh();

		if (!licenseManager.isLicensed()) {
			JOptionPane.showMessageDialog(this, 
				Messages2.getString( decodedStrings[93]) + 
				licenseManager.getLicenseFileName() + 
				decodedStrings[78], 
				Messages2.getString( decodedStrings[87]), JOptionPane.ERROR_MESSAGE);
		} 
		
	}
		
}
