package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Lets files be dropped onto a component (a button): the dropped files go to the consumer.
 */
public class ButtonBinder extends TransferHandler {
	private static final long serialVersionUID = 1L;

	private final transient Consumer<File[]> consumer;

	public ButtonBinder(JComponent component, Consumer<File[]> consumer) {
		this.consumer = consumer;
		// Installing itself replaces any transfer handler the component had before.
		component.setTransferHandler(this);
	}

	/** Hands on the path of the first dropped file as text (LocationDialog's path field). */
	public ButtonBinder(JComponent component, PathReceiver receiver) {
		// An empty drop passes null to the receiver. When several files are dropped, only the
		// first is used.
		this(component, (File[] files) -> receiver.accept(files.length == 0 ? null : files[0].getPath()));
	}

	/** Takes a dropped file's path as text. */
	public interface PathReceiver {
		void accept(String path);
	}

	@Override
	public boolean canImport(TransferSupport support) {
		// Only file lists are accepted; dropped text or images are refused.
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			consumer.accept(files.toArray(new File[0]));
			return true;
		} catch (Exception e) {
			// A failed transfer is logged and reported as not imported, and the consumer is not
			// called.
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
