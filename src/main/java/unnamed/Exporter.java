package unnamed;

import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

// Exports tree node to a file
public class Exporter {

	private static Environment progressDialog;	// Shared progress dialog, created on the first export
	private static final String[] strings;

	static {
		final String[] decoded = new String[27];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int index = -1;
		int key = 70;
		boolean lastPart = false;
		// Decode the string table: chunks are length-prefixed and XOR-masked, in two parts with different keys
		while (true) {
			if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); break; }
			index++;
			final char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				final int mask;
				switch (pos % 7) {
					case 0:
						mask = 21;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 110;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 111;
						break;
					default:
						mask = 65;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0016';
			index = -1;
			key = 48;
			lastPart = true;
		}
		strings = decoded;
	}

	private Exporter() { /* No instances allowed */ }

	// Exports to the path stored with the item if there is one, else to the default directory
	public static String exportWithDialog(Window displaying, final ListItem item, final AppPaths appPaths, final AppHost host) {
		Path exportDirectory = appPaths.getExportDirectory();
		final String rootFileName = appPaths.getRootFileName();
		final String storedPath = item.getAttribute(ItemKey.EXPORT_PATH);
		String exportFileName = "";
		if (storedPath != null && !storedPath.equals("")) {
			exportDirectory = Paths.get(storedPath).getParent();
			exportFileName = FilenameUtils.getBaseName(storedPath);
		}
		return exportWithDialog(displaying, item, appPaths, host, exportFileName, exportDirectory, rootFileName, "", "", null, false, null);
	}

	// Interactive exporting for a single tree item - starts the progress dialog & handles the result
	public static String exportWithDialog(Window displaying, final ListItem item, final AppPaths appPaths, final AppHost host,
			final String exportFileName, final Path exportDirectory, final String rootFileName, final String exportUrl, final String exportIdentity,
			@Nullable final FileNameInfo fileNameInfo, final boolean silentExport, String method) {
		final String check = SecurityCheck.token();
		
		String result = "";
		final FileNamer f = item.getNamer();
		final ModelSource source = item.getSource();
		final Path path = exportDirectory.resolve(Sanitizer.DEFAULT.sanitize(exportFileName.trim(), true));
		final File fileToOpen = path.toFile();
		if (!FileOps.isValidFile(fileToOpen)) {
			Log.logger.error(strings[25] + fileToOpen);
			return result;
		}
		final long lastModified = new Date().getTime(); // Exported date
		
		final long started = Log.now();
		Log.logger.info(strings[4] + item.getName() + strings[22] + exportFileName + strings[14] + exportDirectory + "");
		
		final String dialogTitle = strings[11] + exportFileName + strings[13] + exportDirectory + strings[15];
		if (progressDialog == null) {
			progressDialog = new Environment(displaying, Dialog.ModalityType.APPLICATION_MODAL, dialogTitle, true, true, "");
		}
		progressDialog.setTitle(dialogTitle); // In case of repeated export in the same session
		final BiConsumer<Float, String> progressCallback = (f2, d) -> {
			progressDialog.setProgress(f2);
			progressDialog.setMessage(d);
		};

		CompletableFuture<Attributes2> exportFuture;
		try {
			checkSync(item, exportFileName, fileNameInfo, silentExport, f, source);

			// Serialize through a temporary directory
			final Path unpacked = java.nio.file.Files.createTempDirectory(strings[21]);
			exportFuture = ModelSerializer.serialize(fileToOpen, exportFileName, unpacked.toFile(), source,
					rootFileName, lastModified, appPaths, VersionInfo.getSummary(), VersionInfo.getBuildTime(), exportUrl, exportIdentity, progressCallback, method);
		} catch (IOException e) {
			final String error = strings[16];
			final Attributes2 failure = new Attributes2();
			failure.put(strings[18], error);
			exportFuture = CompletableFuture.completedFuture(failure);
			Log.logger.error(error);
		}
		if (!exportFuture.isDone()) { // Keep the dialog open until the export completes
			final Environment dialog = progressDialog;
			exportFuture.thenRun(() -> SwingUtilities.invokeLater(dialog::hide)); // after show, even when the export ends first
			progressDialog.show();
		}
		assert(exportFuture.isDone());
		
		Attributes2 attributes = null;
		try {
			attributes = exportFuture.get();
			result = attributes.get(strings[0], "");
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			result = Log.describe(e);
		}
		if (result.startsWith(strings[9])) {	// Exporting completed
			Log.timing(strings[5] + exportFileName + "", started);
			
			if (fileNameInfo != null) {
				final String exportedPath = result.substring(7); // Without the result prefix
					
				final ValidationState state = fileNameInfo.getState();
				final ProjectSettings projectSettings = fileNameInfo.getProject() != null
						? fileNameInfo.getProject().getSettings() : null;
				final FileSetKind kind = projectSettings != null
						? state != null
								? FileSetKind.ValidationProcess
								: FileSetKind.Subscriptions
							: null;
				final ListItem validationProcess = projectSettings != null
						? projectSettings.getItem(kind)
						: null;
				
				ListItem target = ListItem.lookup(validationProcess, exportedPath);
				if (target == null) {
					Log.logger.warn(strings[12]);
					target = item;
				}
				
				final String suffix;
				if (!method.contains(strings[6])) {
					suffix = strings[20];
				} else {
					suffix = null;
				}
				target.addFile(suffix, exportedPath, rootFileName, exportIdentity, exportUrl, lastModified);
			}
			if (fileNameInfo == null || check == null) {
				Log.logger.warn(strings[19]);
			}
			if (fileNameInfo != null && ProjectSettings.isShared(item)) {
				// Fill metadata fields
				final ExportMetadata xm = f.getMetadata().create(fileNameInfo.getId());
				xm.label = strings[23];
				xm.sizeBytes = (int) item.getDocument().getSize();
				xm.fill(item);
				xm.entryCount = (int) item.getSize();
				xm.partial = false;
				xm.locked = false;
				xm.payload = (byte[]) attributes.getValue(strings[2]);
				xm.checksum = attributes.get(strings[1], "");
				xm.digest = attributes.get(strings[7], "");
				fileNameInfo.addMetadata(xm);
			}
			final Attributes2 transfer = new Attributes2();
			transfer.put(strings[24], item);
			transfer.put(strings[17], fileToOpen);
			AppHost.getBus().post(Command.GROUP_SHARED, transfer);
			if (check != null) {
				return result;
			}
		}
		final MessageView msgView = LogSink.open("", strings[26], 0.0f);
		msgView.setText(strings[3] + exportFileName + strings[8] + result);
		msgView.show();
		return result;
	}
	
	// Looks up the article matching the export and synchronizes it when there is a state or the export is silent
	protected static void checkSync(final ListItem item, final String exportFileName, final FileNameInfo fileNameInfo, final boolean silentExport, final FileNamer f, final ModelSource source) {
		if (fileNameInfo == null) {
			return;
		}
		
		if (fileNameInfo.getState() != null || silentExport) {
			final ValidationState state = fileNameInfo.getState();
			final ProjectSettings projectSettings = fileNameInfo.getProject() != null
					? fileNameInfo.getProject().getSettings() : null;
			final FileSetKind kind = projectSettings != null
					? state != null
							? FileSetKind.ValidationProcess
							: FileSetKind.Subscriptions
						: null;
			final ListItem validationProcess = projectSettings != null
					? projectSettings.getItem(kind) : null;
			final ListItem article = ListItem.lookup(validationProcess, fileNameInfo.getVersion());
			syncIfNeeded(item, exportFileName, fileNameInfo, f, source, article);
		}
	}
	
	// Links the article's source to the validation process item, creating a separate source first when the article name differs from the export name
	protected static void syncIfNeeded(final ListItem item, final String exportFileName, final FileNameInfo fileNameInfo, final FileNamer f, final ModelSource source, ListItem article) {
		final String check = SecurityCheck.token();
		
		final FileSetKind fileSetKind = FileSetKind.ValidationProcess;
		if (article == null) {
			return;
		}
		
		if (article.getDocument().getKind() == fileSetKind.code()) {
			return;
		}
		
		final Limits limits = source.getLimits();
		final ProjectSettings projectSettings2 = f.getSettings();
		final ListItem product = projectSettings2.getItem(fileSetKind);
		if (!article.getName().equals(exportFileName)) { // Article name differs from the export name
			@Nullable final ListItem dbsItem = product;
			final ModelSource existingSource = limits.create(exportFileName, 0, dbsItem != null ? dbsItem.getSize() : 0, null);
			final ListItem existingItem = existingSource.getItem();
			existingItem.set(strings[10], fileNameInfo.getVersion(), true);
			existingItem.getAttributes().copyFrom(item.getAttributes());
			limits.link(item.getSource(), existingSource, true);
			if (check != null) {
				return;
			}
		}
		limits.link(article.getSource(), product.getSource(), true);
	}
}
