package unnamed;

/**
 * Opens the clip editor panel ({@link ItemEditPanel}) in its window ({@link ClipDialog}) on a
 * new clip of a new group of the planning frame's project.
 */
class PanelLauncher implements Runnable {

	@Override
	public void run() {
		CalendarFrame frame = CalendarFrame.getInstance();
		// Each run starts a new group, whose clip belongs to the frame's controller.
		ClipDialog dialog = new ClipDialog("", frame, new Clip(new ItemGroup(), frame.getController()));
		// The dialog is packed before being shown so that it opens at its contents' size.
		dialog.pack();
		dialog.setVisible(true);
	}
}
