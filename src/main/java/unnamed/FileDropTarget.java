/*
 * Takes files dragged onto ScanImportDialog and passes the first one's path to the dialog's
 * loadImageFile, reporting that call's result to the drag source as the drop's outcome.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Lets an image file be dropped on ScanImportDialog: the first dropped file is loaded.
 */
public class FileDropTarget extends DropTarget {
    private static final long serialVersionUID = 1L;

    private final ScanImportDialog dialog;

    public FileDropTarget(ScanImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        try {
            event.acceptDrop(DnDConstants.ACTION_COPY);
            @SuppressWarnings("unchecked")
            List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // An empty list gives false without calling the dialog; files after the first are
            // ignored.
            boolean loaded = !files.isEmpty() && dialog.loadImageFile(files.get(0).toPath());
            event.dropComplete(loaded);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            // Any failure, such as data that is not a file list, still ends the drop, marked as
            // failed.
            event.dropComplete(false);
        }
    }
}
