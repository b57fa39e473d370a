/*
 * A modal Swing dialog edits a Project's name, notes, date, type and demo mode, and moves the
 * project through the DESIGN, COMPILED and PUBLISHED stages. syncFields copies values between the
 * form and the project in either direction. Field listeners mark the form dirty, and a dirty form
 * keeps the publish button disabled until the revert button saves it. The publish button
 * dispatches on the project's stage: it starts an asynchronous ProjectManager build whose result
 * is handled on the Swing thread, copies the build output to a chosen folder, or marks the project
 * compiled. The state field is 1 while a build runs and 2 after a build or copy; several methods
 * refuse to act or disable controls while it is 1.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;
	private transient Project project;
	private JTextField nameField;
	private JTextArea notesArea;
	private JXDatePicker datePicker;
	private JComboBox<String> typeCombo;
	private JButton closeButton;
	private JButton revertButton;
	private JButton publishButton;

	/**
	 * Returned by showAndWait. cancelPublish sets it and onPublishSuccess clears it.
	 */
	private boolean result = false;
	private PublishStage stage;
	private JComboBox<String> modeCombo;
	private DemoMode mode;
	/**
	 * 0 when idle, 1 while startPublishing's build runs, 2 after a successful build or a copy
	 * attempt. updateEnabled disables the whole form while it is 1.
	 */
	private int state = 0;

	private static final String defaultSuffix;

	private JLabel statusLabel;
	/**
	 * True once the form differs from the project; it disables publishing and enables revert.
	 * Every sync resets it to frozen.
	 */
	private boolean dirty = false;
	/**
	 * Set once the patch dialog is accepted. It keeps dirty true across syncs and keeps the close
	 * button disabled when no build is running.
	 */
	private boolean frozen = false;
	private JButton checkButton;

	/**
	 * Holds ProjectManager's lock flag from before a build; cleanupAfterPublish restores it.
	 */
	private boolean snapshot;

	public Project getProject() {
		return project;
	}

	/**
	 * Shared by every field listener. The check button follows the cached mode, which the mode
	 * combo's listener refreshes through readMode before calling this.
	 */
	private void updateButtons() {
		dirty = true;
		revertButton.setEnabled(true);
		publishButton.setEnabled(false);
		checkButton.setEnabled(mode != DemoMode.DISABLED);
	}

	/**
	 * Adds one label and control per row, then loads the project into the form. syncFields runs
	 * before bindListeners so that filling the fields does not fire updateButtons and mark the
	 * untouched form dirty.
	 */
	public PublishDialog(Window owner, Project project) {
		super(owner, Messages.get(strings[21]), ModalityType.APPLICATION_MODAL);
		boolean test = FeatureFlags.isTestMode();

		this.project = project;
		getContentPane().setLayout(new MigLayout("", strings[3], strings[19]));

		JLabel lblProjectName = new JLabel(Messages.get(strings[39]));
		getContentPane().add(lblProjectName, strings[25]);

		nameField = new JTextField();

		getContentPane().add(nameField, strings[51]);

		JLabel lblReleaseNotes = new JLabel(Messages.get(strings[67]));
		getContentPane().add(lblReleaseNotes, strings[5]);

		notesArea = new JTextArea();
		notesArea.setFont(lblReleaseNotes.getFont());
		notesArea.setLineWrap(true);
		notesArea.setWrapStyleWord(true);

		JScrollPane scrollPane = new JScrollPane(notesArea);
		getContentPane().add(scrollPane, strings[33]);

		JLabel lblDateAndTime = new JLabel(Messages.get(strings[4]));
		getContentPane().add(lblDateAndTime, strings[11]);

		datePicker = new JXDatePicker();
		getContentPane().add(datePicker, strings[68]);

		JLabel lblType = new JLabel(Messages.get(strings[17]));
		getContentPane().add(lblType, strings[66]);

		// NONE is left out, so each combo index is one less than the enum ordinal; getSelectedType
		// and setType rely on that offset.
		Vector<String> types = new Vector<>(ProjectType.values().length);
		for (ProjectType type : ProjectType.values()) {
			if (type == ProjectType.NONE) continue;
			types.add(type.getLabel());
		}
		typeCombo = new JComboBox<>(types);
		getContentPane().add(typeCombo, strings[0]);

		JLabel lblDemos = new JLabel(Messages.get(strings[18]));
		getContentPane().add(lblDemos, strings[52]);

		// The entry order must match the indexes 0, 1 and 2 used by readMode and setMode.
		Vector<String> modes = new Vector<>();
		modes.add(Messages.get(strings[16]));
		modes.add(Messages.get(strings[60]));
		modes.add(Messages.get(strings[10]));
		modeCombo = new JComboBox<>(modes);
		getContentPane().add(modeCombo, strings[64]);

		JLabel lblStatus = new JLabel(Messages.get(strings[28]));
		getContentPane().add(lblStatus, strings[30]);

		statusLabel = new JLabel(strings[61]);
		getContentPane().add(statusLabel, strings[12]);

		checkButton = new JButton(Messages.get(strings[50]));
		getContentPane().add(checkButton, strings[62]);
		checkButton.addActionListener(e -> confirmPublish());


		revertButton = new JButton();
		revertButton.setIcon(IconLoader.load(strings[27], strings[49], 12));
		getContentPane().add(revertButton, strings[20]);


		publishButton = new JButton(Messages.get(strings[54]));
		getContentPane().add(publishButton, strings[2]);

		closeButton = new JButton();
		closeButton.setIcon(IconLoader.load(strings[53], strings[41], 12));
		getContentPane().add(closeButton, strings[6]);

		pack();
		setLocationRelativeTo(owner);
		syncFields(false);
		bindListeners();
		if (Settings.getActive() == null) FeatureFlags.setTestMode(!test);
	}

	/**
	 * Shows the patch dialog for the current mode. On acceptance it refreshes the project, freezes
	 * the form, blocks window closing and returns to DESIGN. startPublishing uses the boolean
	 * result; the check button ignores it.
	 */
	private boolean confirmPublish() {
		DemoMode data = readMode();
		boolean accept = PatchDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), data, false);
		if (accept) {
			discardCurrent();
			frozen = true;
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			prepareDesign();
			updateLabels();
			updateEnabled();
		}

		return accept;
	}

	public static void removeProject(Project project) {
		ProjectManager.getInstance().refreshProjects(Arrays.asList(project), false);
	}

	private void discardCurrent() {
		removeProject(project);
	}

	/**
	 * Marking the form dirty keeps publish disabled until the form is saved again.
	 */
	private void prepareDesign() {
		dirty = true;
		project.beginEdit();
		setStage(PublishStage.DESIGN, 0);
	}

	private void bindListeners() {
		Layouts.addChangeListener(nameField, p -> updateButtons());
		Layouts.addChangeListener(notesArea, p -> updateButtons());
		datePicker.addActionListener(p -> updateButtons());
		typeCombo.addActionListener(p -> updateButtons());
		modeCombo.addActionListener(p -> {readMode(); updateButtons();});

		revertButton.addActionListener(l -> cancelPublish());

		publishButton.addActionListener(data -> advanceStage());


		closeButton.addActionListener(p -> closeDialog());
	}

	/**
	 * syncFields(true) writes the form into the project before it is refreshed and saved. Because
	 * that sync resets dirty to frozen, result ends up equal to frozen.
	 */
	private void cancelPublish() {
		project.beginEdit();
		frozen = false;

		syncFields(true);

		discardCurrent();
		project.save();
		result = dirty;
	}

	/**
	 * Outside test mode each stage runs one step: DESIGN builds, COMPILED copies and PUBLISHED
	 * goes back to COMPILED. In test mode the cases fall through, so DESIGN runs all three. The
	 * build future returned by startPublishing is not awaited.
	 */
	private void advanceStage() {
		boolean test = FeatureFlags.isTestMode();

		switch (project.getStage()) {
		case DESIGN:
			startPublishing();
			if (!test) break;
		case COMPILED:
			copyToTarget();
			if (!test) break;
		case PUBLISHED:
			markCompiled();
			break;
		}
		updateEnabled();
	}

	/**
	 * When no build runs it hides the dialog, which lets showAndWait return; in production it
	 * stops there. While a build runs it cancels the build and resets state to 0 without hiding
	 * the dialog.
	 */
	private void closeDialog() {
		boolean production = FeatureFlags.isProduction();

		if (state != 1) {
			setVisible(false);
			if (production) return;
		}
		ProjectManager.getInstance().cancelBuild();
		state = 0;
	}

	/**
	 * The close button's text depends only on whether a build runs. Outside test mode the publish
	 * button takes the state-1 text if a build is running, and otherwise the text for the stage;
	 * break labels skips the remaining cases.
	 */
	private void updateLabels() {
		boolean test = FeatureFlags.isTestMode();
		PublishStage stage = getStage();

		String pubLabel = Messages.get(strings[44]);
		String completeLabel = Messages.get(state != 1 ? strings[38] : strings[23]);
		String publishLabel;
		ImageIcon publishIcon;
		labels: {
			if (state == 1) {
				publishLabel = Messages.get(strings[15]);
				publishIcon = IconLoader.load(strings[29], strings[43], 16);
				if (!test) break labels;
			}
			// in test mode every stage falls through to the empty label
			switch (stage) {
			case DESIGN:
				publishLabel = Messages.get(strings[45]);
				publishIcon = IconLoader.load(strings[36], strings[63], 16);
				if (!test) break labels;
			case COMPILED:
				publishLabel = Messages.get(strings[34]);
				publishIcon = IconLoader.load(strings[53], strings[22], 16);
				if (!test) break labels;
			case PUBLISHED:
				publishLabel = Messages.get(strings[31]);
				publishIcon = IconLoader.load(strings[7], strings[37], 16);
				if (!test) break labels;
			default:
				publishLabel = "";
				publishIcon = IconLoader.load(strings[56], "", 16);
			}
		}

		publishButton.setText(publishLabel);
		publishButton.setIcon(publishIcon);
		revertButton.setText(pubLabel);
		closeButton.setText(completeLabel);
		checkButton.setIcon(IconLoader.load(strings[47], strings[65], 16));
	}

	/**
	 * Adds back the NONE offset. With no selection, index -1 yields values[0]. The mapping holds
	 * only while NONE is the first constant.
	 */
	private ProjectType getSelectedType() {
		ProjectType[] values = ProjectType.values();
		return values[typeCombo.getSelectedIndex() + 1];
	}

	private PublishStage getStage() {
		return stage;
	}

	/**
	 * Caches the result in mode. In production, index 1 gives DEMO_PATCH, index 2 gives
	 * DEMO_HQ_FLATTEN and any other index gives DISABLED. Outside production the fall-through ends
	 * every case at DISABLED.
	 */
	private DemoMode readMode() {
		boolean production = FeatureFlags.isProduction();

		switch (modeCombo.getSelectedIndex()) {
		default:
			mode = DemoMode.DISABLED;
			break;
		case 1:
			mode = DemoMode.DEMO_PATCH;
			if (production) break;
		case 2:
			mode = DemoMode.DEMO_HQ_FLATTEN;
			if (production) break;
			mode = DemoMode.DISABLED;
		}

		return mode;
	}

	/**
	 * A change of mode invalidates the current build. Once listeners are bound, a selection change
	 * fires the combo's listener, which rereads the mode and marks the form dirty.
	 */
	private void setMode(DemoMode mode) {
		boolean production = FeatureFlags.isProduction();

		if (this.mode != mode) {
			ProjectManager.getInstance().invalidateBuild();
		}
		this.mode = mode;
		int index;
		switch (mode) {
		case DEMO_PATCH:
			index = 1;
			if (production) break;
		case DEMO_HQ_FLATTEN:
			index = 2;
			if (production) break;
			index = 0;
			break;
		default:
			index = 0;
			break;
		}
		modeCombo.setSelectedIndex(index);

	}

	@Override
	public boolean acceptKey(KeyEvent event) {
		return true;
	}

	/**
	 * setVisible blocks on the modal dialog until it is hidden, so AppHost holds this dialog for
	 * exactly that time.
	 */
	public boolean showAndWait() {
		AppHost.getInstance().pushDialog(this);
		setVisible(true);
		AppHost.getInstance().popDialog(this);
		return result;
	}


	/**
	 * With save true it writes the form into the project and drops back to DESIGN if a rebuild is
	 * needed; outside test mode it then only refreshes the controls. With save false, or in test
	 * mode, it reloads the form from the project and keeps the current state.
	 */
	private void syncFields(boolean save) {
		boolean test = FeatureFlags.isTestMode();
		if (save) {
			project.setName(nameField.getText());			project.setNotes(notesArea.getText());			project.setDate(datePicker.getDate());			project.setType(getSelectedType());

			if (project.needsRebuild()) {
				setStage(PublishStage.DESIGN, 0);			}

			project.setDemoMode(readMode());
			if (!test) {
				dirty = frozen;

				updateLabels();
				updateEnabled();
				return;
			}
		}

		nameField.setText(project.getName());		notesArea.setText(project.getNotes());		datePicker.setDate(project.getDate());		setType(project.getType());
		mode = project.getDemoMode();		setMode(mode);
		setStage(project.getStage(), state);		dirty = frozen;
		updateLabels();
		updateEnabled();
	}

	/**
	 * Also writes the type into the project. NONE gives index -1, which clears the combo's
	 * selection.
	 */
	private void setType(ProjectType type) {
		project.setType(type);
		typeCombo.setSelectedIndex(type.ordinal() - 1);
	}

	/**
	 * The status label shows the stage's label only when this project is the current one. In
	 * production it stays; otherwise the fixed message overwrites it.
	 */
	private void setStage(PublishStage stage, int state) {
		this.state = state;
		this.stage = stage;
		boolean production = FeatureFlags.isProduction();

		project.setStage(stage);
		if (project == ProjectManager.getInstance().getCurrentProject()) {
			statusLabel.setText(this.stage.getLabel());
			if (production) return;
		}
		statusLabel.setText(Messages.get(strings[24]));
	}

	/**
	 * Publishing needs the current project, no running build and a clean form. Close stays enabled
	 * during a build until a cancel is requested, so the build can be cancelled; when idle it
	 * needs an unfrozen form.
	 */
	private void updateEnabled() {

		boolean enabled = state != 1;

		Layouts.setChildrenEnabled(this, enabled);

		revertButton.setEnabled(enabled && dirty);		checkButton.setEnabled(enabled && mode != DemoMode.DISABLED);		publishButton.setEnabled(project == ProjectManager.getInstance().getCurrentProject() && enabled && !dirty);		closeButton.setEnabled((state == 1 && !ProjectManager.getInstance().isCancelRequested()) || (enabled && !frozen));	}
	/**
	 * During a build it returns an already-completed SKIPPED future; a null return means the user
	 * declined. The demo mode is forced to DEMO_HQ_FLATTEN, and that requires accepting the patch
	 * dialog. Completion runs on the event thread through invokeLater: SUCCESS goes to
	 * onPublishSuccess, and outside test mode nothing more runs; other results reset to DESIGN.
	 */
	private CompletableFuture<PublishResult> startPublishing() {
		if (state == 1) {
			return CompletableFuture.supplyAsync(() -> PublishResult.SKIPPED);
		}
		ProjectManager projectManager = ProjectManager.getInstance();
		if (projectManager.isBuilding()) {

			Log.logger.error(strings[1]);			projectManager.stopBuild(true, true, this);			projectManager.cancelBuild();
			projectManager.resetBuild();
		}
		Set<?> projects = projectManager.getProjects();

		if (JOptionPane.showConfirmDialog(this, Messages.get(strings[9], projects.size()), Messages.get(strings[8], 3), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return null;
		}

		if (readMode() != DemoMode.DEMO_HQ_FLATTEN) {
			setMode(DemoMode.DEMO_HQ_FLATTEN);
			if (!confirmPublish())
				return null;
			cancelPublish();
		}

		snapshot = projectManager.isLocked();
		projectManager.setLocked(true);		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		state = 1;
		syncFields(true);

		CompletableFuture<PublishResult> result = projectManager.build(null);

		result = result.thenApplyAsync(r -> {
			boolean test = FeatureFlags.isTestMode();			if (r == PublishResult.SUCCESS) {				onPublishSuccess();				if (!test) return r;			}
			resetToDesign();			return r;
		}, SwingUtilities::invokeLater).exceptionallyAsync(e -> {
			// Failures are logged and reported as SKIPPED. state < 2 means onPublishSuccess has
			// not yet run, so only then is the stage rolled back.
			Log.logger.error(strings[58]);			Log.logger.error(Log.stackTrace(e));
			if (state < 2) {
				resetToDesign();			}
			return PublishResult.SKIPPED;
		}, SwingUtilities::invokeLater);
		return result;
	}


	private void resetToDesign() {
		setStage(PublishStage.DESIGN, 0);		cleanupAfterPublish();
	}

	/**
	 * Clearing frozen and dirty re-enables publish for the COMPILED stage. The copy is queued with
	 * invokeLater so that it runs after this completion handler returns.
	 */
	private void onPublishSuccess() {
		setStage(PublishStage.COMPILED, 2);		frozen = false;
		dirty = false;
		project.markBuilt();		cleanupAfterPublish();
		result = false;

		if (JOptionPane.showConfirmDialog(this, Messages.get(strings[40]), Messages.get(strings[57]), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			SwingUtilities.invokeLater(this::copyToTarget);		}
	}

	/**
	 * Restores the lock flag saved by startPublishing and lets the window close again.
	 */
	private void cleanupAfterPublish() {
		ProjectManager projects = ProjectManager.getInstance();
		projects.setLocked(snapshot);
		discardCurrent();
		setDefaultCloseOperation(HIDE_ON_CLOSE);		updateLabels();
		updateEnabled();
		projects.refresh();
	}

	/**
	 * Returns false during a build, when no folder is chosen or when the target cannot be
	 * prepared. The stage becomes PUBLISHED before copying so that a failed copy can fall back to
	 * COMPILED.
	 */
	private boolean copyToTarget() {
		if (state == 1) return false;
		syncFields(true);
		Path target = chooseTargetPath();
		if (target == null) return false;
		ProjectManager projectManager = ProjectManager.getInstance();
		Path output = projectManager.getOutputDirectory();
		try {
			if (!FileOps.prepareDirectory(target, true)) {				return false;
			}
			setStage(PublishStage.PUBLISHED, 2);
			FileUtils.copyDirectory(output.toFile(), target.toFile());
			projectManager.setPublishDirectory(target);
			project.setPublishPath(target);
		} catch (Exception e) {			setStage(PublishStage.COMPILED, 2);
			Log.logger.error(new StringBuilder(strings[48]).append(output).append(strings[35]).append(target).toString());			Log.logger.error(Log.stackTrace(e));			discardCurrent();
			JOptionPane.showMessageDialog(null, new StringBuilder(strings[14]).append(target).toString(), "", JOptionPane.ERROR_MESSAGE);			return false;
		}
		updateLabels();
		if (JOptionPane.showConfirmDialog(null, Messages.get(strings[59], strings[26], strings[32], target), "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION) {
			DesktopLauncher.open(target);		}
		return true;
	}

	/**
	 * Refused while a build runs; otherwise it sets COMPILED with state 2 and saves the form.
	 */
	private boolean markCompiled() {
		if (state == 1) return false;
		setStage(PublishStage.COMPILED, 2);
		syncFields(true);
		return true;
	}

	/**
	 * Returns null when the project has no outputs, no selection exists, the chooser is cancelled
	 * or the result is not a valid directory. The chooser starts at the selection's publish
	 * directory, or at its default directory when that is empty, and the project name is added to
	 * the chosen folder. A path equal to the default directory gets defaultSuffix appended.
	 */
	public Path chooseTargetPath() {
		List<?> plugins = project.getOutputs();
		if (plugins.isEmpty()) return null;
		Path startAt = null;
		ClassInfo sel = Settings2.getInstance().getSelection();
		if (sel == null) {
			Log.logger.error(strings[42]);			return null;
		}
		Path basicDir = sel.getPublishDirectory();
		Path defaultDir = sel.getDefaultDirectory();
		if (CollectionUtils.isEmpty(basicDir)) {
			basicDir = defaultDir;
		}
		startAt = basicDir;
		startAt = FileChooser.chooseDirectory(Messages.get(strings[13]), startAt, this);
		if (startAt == null) return null;

		try {
			startAt = startAt.resolve(project.getName());
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));			startAt = startAt.resolve(strings[46]);
		}
		if (startAt.equals(defaultDir)) {
			try {
				startAt = startAt.resolve(defaultSuffix);
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
				return null;
			}
		}
		Path resolved = AppPaths.normalize(startAt);
		if (!FileOps.isValidDirectory(resolved)) resolved = null;

		return resolved;
	}

// Encoded strings, decoded once when the class loads
private static final String[] strings;
static {
	// Each chunk is XORed character by character with key ^ mask, where the mask cycles through
	// seven values by position in the chunk; for example, index 8 uses case 1. A length character
	// precedes every chunk after the first. Two blocks are read, each with its own key and first
	// chunk length. An empty block fills every remaining slot and ends the loop.
	String[] decoded = new String[69];
	int count = 0;
	String data = "";
	int dataLength = data.length();
	char chunkLength = '\u0014';
	int position = -1;
	int key = 53;
	boolean secondBlock = false;
	while (true) {
		if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
		position++;
		char[] chars = data.substring(position, position + chunkLength).toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0: mask = 24; break;
			case 1: mask = 92; break;
			case 2: mask = 121; break;
			case 3: mask = 99; break;
			case 4: mask = 94; break;
			case 5: mask = 34; break;
			default: mask = 10; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		decoded[count++] = new String(chars).intern();
		position += chunkLength;
		if (position < dataLength) {
			// each chunk is preceded by its length
			chunkLength = data.charAt(position);
			continue;
		}
		if (secondBlock) {
			break;
		}
		data = "";
		dataLength = data.length();
		chunkLength = '\u001a';
		position = -1;
		key = 7;
		secondBlock = true;
	}
	strings = decoded;
	// Assigned only after the array is filled, because it reads slot 55.
	defaultSuffix = strings[55];
}

}
