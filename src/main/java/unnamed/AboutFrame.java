package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class AboutFrame extends JFrame implements ProgressReporter, KeyHandler {
	private static final long serialVersionUID = 1L;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[50];
		int count = unpackStrings(strings, 0, "", '\u0018', 43);
		unpackStrings(strings, count, "", '\u000e', 64);
		STRINGS = strings;
	}

	// Decodes a block of length-prefixed chunks; the first chunk's length is passed in separately
	private static int unpackStrings(String[] target, int count, String data, int firstLength, int key) {
		int length = firstLength;
		int pos = -1;
		if (data.isEmpty()) { Arrays.fill(target, count, target.length, ""); return target.length; }
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 52;
						break;
					case 1:
						mask = 82;
						break;
					case 2:
						mask = 10;
						break;
					case 3:
						mask = 91;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 18;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
		}
	}

	public AboutFrame(AppContext context, String windowTitle, LaunchInfo li) {
		try {
			this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultIconUrl()));

			this.context = context;
			Container aboutContentPane = getContentPane();

			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.setTitle(windowTitle);
			this.setUndecorated(true);

			dragOrigin = null;
			this.addMouseListener(new MouseHandler(this));
			this.addMouseMotionListener(new MouseMotionHandler(this));

			aboutContentPane.setLayout(new MigLayout("", STRINGS[5], STRINGS[11]));
			JPanel infoPanel = new JPanel();
			infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
					null));
			infoPanel.setBackground(UIManager.getColor(STRINGS[35]));
			aboutContentPane.add(infoPanel, STRINGS[37]);
			infoPanel.setLayout(new MigLayout("", STRINGS[33], STRINGS[16]));

			try {
				JPanel appInfoPanel = new JPanel();

				infoPanel.add(appInfoPanel, STRINGS[47]);
				appInfoPanel.setLayout(new MigLayout("", STRINGS[39], STRINGS[3]));

				if (li == null) {
					Log.logger.error(STRINGS[41]);
					System.exit(1);
				}

				JLabel platformLabel1 = new JLabel(li.getPlatformName());
				appInfoPanel.add(platformLabel1, STRINGS[12]);
				platformLabel1.setHorizontalAlignment(SwingConstants.CENTER);
				platformLabel1.setFont(new Font(STRINGS[15], Font.BOLD, 14));

				JLabel appInstanceLabel = new JLabel(li.getApplicationName() + STRINGS[23]
						+ li.getInstanceName());
				appInfoPanel.add(appInstanceLabel, STRINGS[36]);
				appInstanceLabel.setHorizontalAlignment(SwingConstants.CENTER);
				appInstanceLabel.setFont(new Font(STRINGS[44], Font.BOLD, 14));

				JLabel lblLaunchedFrom = new JLabel(Messages.get(STRINGS[24]) + STRINGS[17] + li.getInstanceName());
				appInfoPanel.add(lblLaunchedFrom, STRINGS[14]);
				lblLaunchedFrom.setHorizontalAlignment(SwingConstants.CENTER);
				lblLaunchedFrom.setFont(new Font(STRINGS[44], Font.BOLD, 14));
			} catch (IllegalArgumentException e) {
				throw e;
			}

			JPanel lblCompanyText = new JPanel();
			infoPanel.add(lblCompanyText, STRINGS[46]);
			lblCompanyText.setLayout(new MigLayout("", STRINGS[45], STRINGS[0]));

			JLabel lblCompanyName = new JLabel(Messages.get(STRINGS[18]));
			lblCompanyText.add(lblCompanyName, STRINGS[20]);
			lblCompanyName.setFont(new Font(STRINGS[7], Font.PLAIN, 10));

			JLabel lblVersion = new JLabel(this.context.getVersion());
			lblCompanyText.add(lblVersion, STRINGS[48]);
			lblVersion.setFont(new Font(STRINGS[19], Font.PLAIN, 10));

			JLabel lblConfiguration = new JLabel(
					Messages.get(STRINGS[34]));
			lblCompanyText
					.add(lblConfiguration, STRINGS[49]);
			lblConfiguration.setFont(new Font(STRINGS[19], Font.PLAIN, 10));

			JLabel lblConfigurationPath = new JLabel(li.getConfigurationLocation());
			lblCompanyText.add(lblConfigurationPath, STRINGS[10]);
			lblConfigurationPath.setToolTipText(lblConfigurationPath.getText());
			lblConfigurationPath.setFont(new Font(STRINGS[19], Font.PLAIN, 10));
			lblConfigurationPath.setMaximumSize(new Dimension(430, 20));
			Layouts.linkToPath(this, lblConfigurationPath,
					li.getConfigurationPath());

			JLabel lblApplicationFile = new JLabel(
					Messages.get(STRINGS[26]));
			lblCompanyText
					.add(lblApplicationFile, STRINGS[43]);
			lblApplicationFile.setFont(new Font(STRINGS[19], Font.PLAIN, 10));

			Path jnlpAbsolutePath = this.context.getApplicationPath(li, false);
			JLabel lblJnlpPath = new JLabel(jnlpAbsolutePath.toString());
			lblCompanyText.add(lblJnlpPath, STRINGS[22]);
			lblJnlpPath.setToolTipText(lblJnlpPath.getText());
			lblJnlpPath.setFont(new Font(STRINGS[19], Font.PLAIN, 10));
			lblJnlpPath.setMaximumSize(new Dimension(430, 20));
			Layouts.linkToPath(this, lblJnlpPath, jnlpAbsolutePath);

			JPanel logoPanel = new JPanel();
			logoPanel.setBorder(null);
			getContentPane().add(logoPanel, STRINGS[1]);
			logoPanel.setLayout(new MigLayout("", STRINGS[40], STRINGS[42]));

			JLabel lblLogo = new JLabel("");
			lblLogo.setIcon(ResourceLocator.getIcon(false));
			logoPanel.add(lblLogo, STRINGS[29]);

			Locale def = Messages.getLocale();
			String defLang = def.getDisplayLanguage(def);
			JLabel lblLanguage = new JLabel();
			lblLanguage.setText(defLang);
			lblLanguage.setHorizontalAlignment(SwingConstants.LEFT);
			lblLanguage.setFont(new Font(STRINGS[44], Font.ITALIC, 9));
			logoPanel.add(lblLanguage, STRINGS[4]);

			JLabel lblFeatures = new JLabel();
			String txt = Messages.format(STRINGS[32], new Object[0])
					+ this.context.getSettings().getFeatureSet().getName()
					+ STRINGS[8]
					+ VersionInfo.getSummary()
					+ STRINGS[8]
					+ VersionInfo.getBuildTime();
			if (Feature.SafeMode.isEnabled()) {
				txt += STRINGS[27]
						+ Messages.format(STRINGS[30], new Object[0])
						+ "";
			}
			lblFeatures.setText(txt);

			lblFeatures.setHorizontalAlignment(SwingConstants.RIGHT);
			lblFeatures.setFont(new Font(STRINGS[44], Font.ITALIC, 9));
			logoPanel.add(lblFeatures, STRINGS[6]);

			JPanel statusPanel = new JPanel();
			getContentPane().add(statusPanel, STRINGS[21]);
			statusPanel.setLayout(new MigLayout(STRINGS[28], STRINGS[31],
					STRINGS[9]));

			statusLabel = new JLabel(STRINGS[13]);
			statusLabel.setFont(new Font(STRINGS[19], Font.ITALIC, 10));
			statusPanel.add(statusLabel, STRINGS[25]);

			progressPanel = new ProgressBarHandle();
			progressPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressPanel.getProgressBar().setBounds(10, 260, 348, 18);
			statusPanel.add(progressPanel.getProgressBar(), STRINGS[2]);

			this.setSize(508, 375);
			this.pack();
			this.setLocationRelativeTo(null);

			if (Feature.TOUCH_SCREEN.isEnabled()) {
				// Keep the window in front of other windows on touch screens
				this.setAlwaysOnTop(true);
				this.toFront();
			}
		} catch (SecurityException | IllegalArgumentException e) {
			Log.logger.error(e.getMessage());
			Log.logger.info(STRINGS[38]);
			System.exit(0);
		}
	}

	@Override
	public void setStatus(String status) {
		statusLabel.setText(status + " ");
	}

	@Override
	public void setProgress(double progress) {
		int maximum = progressPanel.getProgressBar().getMaximum();
		int minimum = progressPanel.getProgressBar().getMinimum();
		progressPanel.getProgressBar().setValue((int) (minimum + (maximum - minimum) * progress));
	}

	@Override
	public void hideWindow() {
		this.setVisible(false);
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	static ResourceLocator assets;
	static {
		assets = new ResourceLocator();
	}

	private AppContext context;
	static boolean ready;

	private ProgressBarHandle progressPanel;
	private JLabel statusLabel;

	// used for dragging the undecorated main window
	static Point dragOrigin;
}
