package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JPanel mainPanel = new JPanel();
    JPasswordField passwordField;
    private Component parentComponent;
    private int maxLength = 8;
    private final char echoChar = '•';
    ActionListener escapeListener = e -> {
		passwordField.setText("");
		closeDialog();
	};
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0006';
		int pos = -1;
		int key = 19;
		boolean lastBlock = false;
		int[] mask = {99, 28, 44, 27, 72, 96, 36};
		while (true) {
			if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0012';
			pos = -1;
			key = 99;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}

	/**
	 * test
	 */
	public static void main(String[] args)
	{
	    try {
	        PasswordDialog dialog = new PasswordDialog(null);
	        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	        String pw = dialog.askPassword();
	        String[] strings = PasswordDialog.strings;
	        JOptionPane.showMessageDialog(null, new StringBuilder(strings[21]).append(pw).toString(), strings[19], JOptionPane.INFORMATION_MESSAGE);
	    }
	    catch (Exception ex) {
	        Log.logger.debug(Log.stackTrace(ex));
	    }
	}

    public PasswordDialog(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        String[] strings = PasswordDialog.strings;
        setTitle(strings[9]);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        parentComponent = parent;
        setType(Type.UTILITY);
        setResizable(false);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeListener, stroke, 2);
        addWindowListener(new DialogWindowListener(this));
        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, strings[10]);
        mainPanel.setLayout(new MigLayout("", strings[31], strings[29]));
        JLabel labelTopIcon = new JLabel("");
        
        labelTopIcon.setIcon(IconLoader.load(strings[30],
        		strings[33],
        		24));
        mainPanel.add(labelTopIcon, strings[2]);
        JLabel lblPleaseEnterMaster = new JLabel(strings[32]); 
        lblPleaseEnterMaster.setFont(new Font(strings[0], Font.BOLD, 16));
        mainPanel.add(lblPleaseEnterMaster, strings[12]);
        JButton btnShowHow = new JButton("");
        btnShowHow.addMouseListener(new ButtonMouseListener(this));
        mainPanel.add(btnShowHow, strings[5]);
        btnShowHow.setContentAreaFilled(false);
        btnShowHow.setBorder(null);
        btnShowHow.setIcon(IconLoader.load(strings[24],
        		strings[14],
        		24));
        btnShowHow.setPressedIcon(IconLoader.load(strings[24],
        		strings[15],
        		24));
        JPanel panel = new JPanel();
        mainPanel.add(panel, strings[4]);
        panel.setLayout(new MigLayout(strings[18], strings[23], strings[26]));
        passwordField = new JPasswordField();
        passwordField.setEchoChar(echoChar);
        passwordField.setText("");
        passwordField.addActionListener(e -> closeDialog());
        passwordField.setHorizontalAlignment(SwingConstants.CENTER);
        passwordField.setFont(new Font(strings[22], Font.BOLD, 40));
        passwordField.setText("");
        Layouts.addChangeListener(passwordField, this::limitLength);
        panel.add(passwordField, strings[16]);
        passwordField.setColumns(10);
        JPanel panelButtons = new JPanel();
        getContentPane().add(panelButtons, strings[17]);
        panelButtons.setLayout(new MigLayout("", strings[27],
        		strings[25]));
        JButton btnCancel = new JButton(strings[11]); 
        btnCancel.addActionListener(e -> {
			passwordField.setText("");
			closeDialog();
		});
        btnCancel.setActionCommand(strings[13]);
        btnCancel.setIcon(IconLoader.load(strings[24],
        		strings[20], 16));
        panelButtons.add(btnCancel, strings[6]);
        JButton btnOK = new JButton(strings[8]);
        btnOK.addActionListener(e -> closeDialog());
        btnOK.setFont(new Font(strings[28], Font.BOLD, 14));
        btnOK.setActionCommand(strings[7]);
        btnOK.setIcon(IconLoader.load(strings[24],
        		strings[1], 16));
        panelButtons.add(btnOK, strings[3]);
        getRootPane().setDefaultButton(btnOK);
        passwordField.setText("");
        pack();
        if (Settings.instance() == null) {
			CheckRunner.store(new Settings[2]);
		}
    }

	private void limitLength(ChangeEvent event) {
		JTextField source = (JTextField) event.getSource();
		if (source != null) {
			// check length and cut if needed
			String text = source.getText();
			if (text.length() > maxLength) {
				source.setText(text.substring(0, maxLength));
			}
		}
	}


	
	/**
	 * Opens dialog and asks for password
	 * @return - a string with the password or empty if canceled
	 */
	public String askPassword() {
		setLocationRelativeTo(parentComponent);
		setVisible(true);
		return getPassword();
	}


	final void closeDialog() {
		setVisible(false);
		dispose();
	}
	

}
