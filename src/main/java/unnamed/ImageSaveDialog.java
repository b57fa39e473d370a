/*
 * Builds a modal dialog where the user picks a target path and either PNG or JPG, then writes the
 * given image there. The save button resolves the file, creating an unused numbered name when the
 * path is a directory, and passes it to saveImage. saveImage writes through ImageWriter and, on
 * success, records the path on the owning AnnotationDialog and closes it. setVisible keeps the
 * dialog's registration in the shared AppContext3 tracker in step with its visibility. A static
 * block fills the strings table that supplies labels, layout constraints and border positions.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler
{
	/**
	 * Assigned from strings[12] at the end of the static block.
	 */
	protected static final String sourceTag;
	
	private final JPanel panel = new JPanel();
	private final ButtonGroup formatGroup = new ButtonGroup();
	private PathChooserPanel pathPanel;
	private AnnotationDialog owner;
	ActionListener escListener = event -> close();
	/**
	 * Receives this dialog on show and loses it on hide, through setVisible.
	 */
	private AppContext3 modalTracker; 

	/**
	 * Create the dialog.
	 */
	public ImageSaveDialog(AnnotationDialog owner, BufferedImage image, AppContext3 modalTracker)
	{
		super(owner);
		this.modalTracker = modalTracker;
		this.owner = owner;
		setModal(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		// add escape handling
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape hide the dialog whichever child component has focus.
		rootPane.registerKeyboardAction(escListener, stroke,
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		setBounds(100, 100, 450, 247);
		// Read once here; if it is zero, the constructor ends by calling Bootstrap.init with a
		// one-element array.
		int modeFlag = AnnotationDialog.getPhase();
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, strings[3]);
		panel.setLayout(new MigLayout("", strings[16], strings[10]));

		JPanel panel_1 = new JPanel();
		pathPanel = new PathChooserPanel(panel_1, null, null, strings[15], strings[7], strings[8], false, false, true);
		panel.add(pathPanel, strings[6]);

		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new LineBorder(Color.LIGHT_GRAY));
		panel.add(panel_2, strings[0]);
		panel_2.setLayout(new MigLayout("", strings[13], strings[9]));

		JLabel lblSelectAFormat = new JLabel(strings[11]);
		panel_2.add(lblSelectAFormat, strings[14]);

		JRadioButton btnPNG = new JRadioButton(ImageFormat.PNG.toString());
		btnPNG.setActionCommand(ImageFormat.PNG.toString());
		formatGroup.add(btnPNG);
		// Starting with PNG selected means the save handler's getSelection() always finds a chosen
		// button.
		btnPNG.setSelected(true);
		panel_2.add(btnPNG, strings[5]);

		JRadioButton btnJPG = new JRadioButton(ImageFormat.JPG.toString());
		btnJPG.setActionCommand(ImageFormat.JPG.toString());
		formatGroup.add(btnJPG);
		panel_2.add(btnJPG, strings[17]);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, strings[2]);

		JButton cancelBtn = new JButton(strings[19]);
		cancelBtn.addActionListener(e -> {
			setVisible(false);
		});
		buttonPanel.add(cancelBtn);

		JButton saveBtn = new JButton(strings[1]);
		saveBtn.addActionListener(event -> {
			ImageFormat format = ImageFormat.fromCommand(formatGroup.getSelection().getActionCommand());
			Path path = pathPanel.getPath();
			File f = path.toFile();
			// For a directory, names are tried in order: prefix plus extension, then prefix1,
			// prefix2 and so on, until one does not exist. Any other path is used exactly as
			// given.
			if (f.isDirectory())
			{
				int i = 0;
				do
				{
					f = path.resolve(strings[4] + (i != 0 ? i
							: "") + format.extension()).toFile();
					i++;
				}
				while (f.exists());
			}
			saveImage(image, f, format);
		});
		buttonPanel.add(saveBtn);
		getRootPane().setDefaultButton(saveBtn);
		if (modeFlag == 0)
			Bootstrap.init(new String[1]);
	}
	
	/**
	 * Returning true marks every key event handed to this handler as consumed.
	 */
	@Override
	public boolean handleKey(KeyEvent e)
	{
		// trap and swallow all events
		return true;
	}

	public void saveImage(BufferedImage image, File file, ImageFormat format)
	{
		// If the write fails, the failure is logged and the method returns, leaving the dialog
		// open and the owner unchanged.
		if (!ImageWriter.write(image, file.toPath(), format))
		{
			Log.logger.error(strings[18]);
			return;
		}
		// The path is recorded on the owner before the owner closes, and only then is this dialog
		// hidden.
		owner.setLastPath(file.toPath());
		owner.closeDialog();
		setVisible(false);
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		int mask = AnnotationDialog.getModifierMask();
		if (visible)
		{
			setLocationRelativeTo(owner);
			// With a non-zero modifier mask, the dialog is registered and then unregistered
			// straight away, so it is not tracked while shown.
			modalTracker.register(this);
			if (mask != 0)
				modalTracker.unregister(this);
		}
		else
			modalTracker.unregister(this);
		// Runs after the tracker update because a modal super.setVisible(true) blocks until the
		// dialog is hidden.
		super.setVisible(visible);
	}

	private void close()
	{
		setVisible(false);
	}
	
	//**************************************************************************
	// static initialization
	//**************************************************************************

	private static final char[] KEY_TABLE = { 0x54,0x26,0x25,0x1a,0x04,0x26,0x06 };

	private static final String[] strings;
	static {
		// Splits each data block into chunks and decodes each one into the next slot, then moves
		// to a second block with its own key. Once a block's data is empty, every slot not yet
		// filled is set to an empty string.
		String[] decoded = new String[20];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 20;
		int key = 97;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			if (data.isEmpty()) {
				Arrays.fill(decoded, count, decoded.length, "");
				break;
			}
			pos++;
			// pos was just advanced past the length character, so the chunk starts right after it.
			String chunk = data.substring(pos, pos + chunkLength);
			decoded[count++] = decode(chunk, key);
			if ((pos += chunkLength) < length) {
				// each following chunk is prefixed by its length
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			length = data.length();
			chunkLength = '3';
			key = 76;
			// lastBlock makes the loop stop once this second block is used up.
			lastBlock = true;
			pos = -1;
		}
		strings = decoded;
		sourceTag = strings[12];
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with the key combined with a KEY_TABLE entry cycling every 7
			// positions. The do-while reads chars[0], so chunk must not be empty.
			chars[index] = (char) (chars[index] ^ (key ^ KEY_TABLE[index % 7]));
		} while (++index < chars.length);
		return new String(chars).intern();
	}

}
