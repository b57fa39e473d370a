/*
 * Loads the documents in `getDocuments()` one after another on a worker thread, publishing each
 * file's name before loading it. `process` shows the latest name and progress on the event thread,
 * and `done` tells the dialog once the run ends, with the owner as the event source, or the worker
 * when there is none. Callers fill the list before `execute`.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Loads FileImportDialog's documents in the background, one after the other, showing each file's name and
 * the progress; when all are loaded the dialog is told (onProgressDone).
 */
public class ImportWorker extends SwingWorker<Void, String> {
	private final Object owner;
	private final FileImportDialog dialog;
	private final ProgressBarHandle progressBar;
	private final JLabel statusLabel;
	private final List<ImportDocument> documents = new ArrayList<>();

	public ImportWorker(Object owner, FileImportDialog dialog, ProgressBarHandle progressBar, JLabel statusLabel) {
		this.owner = owner;
		this.dialog = dialog;
		this.progressBar = progressBar;
		this.statusLabel = statusLabel;
	}

	public List<ImportDocument> getDocuments() {
		return documents;
	}

	@Override
	protected Void doInBackground() {
		int done = 0;
		for (ImportDocument document : documents) {
			publish(document.getFile().getName());
			document.load();
			done++;
			// Percent of documents done, e.g. the first of three gives 33. The size is nonzero
			// inside the loop.
			setProgress(done * 100 / documents.size());
		}
		return null;
	}

	@Override
	protected void process(List<String> names) {
		// `publish` may batch several names into one call, so only the newest is shown.
		if (statusLabel != null && !names.isEmpty()) {
			statusLabel.setText(names.get(names.size() - 1));
		}
		if (progressBar != null) {
			progressBar.setProgress(getProgress());
		}
	}

	@Override
	protected void done() {
		dialog.onProgressDone(new CompletionEvent(owner != null ? owner : this));
	}
}
