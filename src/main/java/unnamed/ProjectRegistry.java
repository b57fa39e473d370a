package unnamed;

/**
 * The projects' view registry: the colour settings that the views show images with.
 * DockableView holds one as its view: a viewer of an item's images (its frame or its area, in
 * colour or gray, with a grid, inverted), with the history of the items it showed.
 */
public class ProjectRegistry extends EditorModel {
	private static final long serialVersionUID = 1L;

	/** How images are coloured. */
	public static class ColorSettings {
		private ColorMode colorMode = ColorMode.COLOR;

		public ColorMode getColorMode() {
			return colorMode;
		}

		public void setColorMode(ColorMode colorMode) {
			this.colorMode = colorMode;
		}
	}

	/**
	 * The shared registry; the public constructors still allow further instances beside it.
	 */
	private static final ProjectRegistry instance = new ProjectRegistry();

	private final ColorSettings colorSettings = new ColorSettings();

	public static ProjectRegistry getInstance() {
		return instance;
	}

	public ColorSettings getColorSettings() {
		return colorSettings;
	}

	// DockableView: the viewer.
	private final java.util.List<DockableView> listeners = new java.util.ArrayList<>();
	private final java.util.Deque<Item> back = new java.util.ArrayDeque<>();
	private final java.util.Deque<Item> forward = new java.util.ArrayDeque<>();
	private Item target;
	private ViewType viewType = ViewType.DEFAULT;
	private boolean viewTypeLocked;
	private boolean flagged;
	private boolean inverted;
	private boolean linked = true;
	private boolean open;
	private java.awt.image.BufferedImage image;

	public ProjectRegistry() {
	}

	/** A viewer of the given name. */
	public ProjectRegistry(String name) {
		setName(name);
	}

	/**
	 * A listener is added once only; adding it again changes nothing.
	 */
	public void addListener(DockableView listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DockableView listener) {
		listeners.remove(listener);
	}

	private void fire(DockEvent.Type type) {
		DockEvent event = new DockEvent(this, type);
		// Going over a copy lets a listener add or remove listeners while the event goes out.
		for (DockableView listener : new java.util.ArrayList<>(listeners)) {
			listener.onEvent(event);
		}
	}

	public Item getTarget() {
		return target;
	}

	/** Shows another item; the one shown before goes to the history (primary), the way forward is dropped. */
	public void setTarget(Item item) {
		// The same item again, by identity, leaves the history alone and fires nothing.
		if (item == target) {
			return;
		}
		// ArrayDeque rejects null, so an empty view is never pushed to the history.
		if (target != null) {
			back.push(target);
		}
		// Showing a new item drops the way forward.
		forward.clear();
		show(item);
	}

	private void show(Item item) {
		target = item;
		// Settings2 hears only of non-null items, and only while linked.
		if (item != null && linked) {
			Settings2.getInstance().setTarget(item);
		}
		// The history event goes out before refresh, so listeners see the new target before the
		// image event.
		fire(DockEvent.Type.EVT_TYPE_HISTORY_CHANGE);
		refresh();
	}

	/** Back to the item shown before (the primary history). */
	public void runPrimaryAction() {
		// With no history this does nothing; otherwise the current item becomes the way forward.
		if (!back.isEmpty()) {
			if (target != null) {
				forward.push(target);
			}
			show(back.pop());
		}
	}

	/** Forward again to the item left by going back (the secondary history). */
	public void runSecondaryAction() {
		if (!forward.isEmpty()) {
			if (target != null) {
				back.push(target);
			}
			show(forward.pop());
		}
	}

	/** The names of the items shown before, the last first. */
	public String[] getPrimaryHistory() {
		// push adds at the head and the stream starts there, so the latest item comes first.
		return back.stream().map(Item::getName).toArray(String[]::new);
	}

	/** The names of the items going forward again leads to, the next first. */
	public String[] getSecondaryHistory() {
		return forward.stream().map(Item::getName).toArray(String[]::new);
	}

	/** Whether the viewer follows the item the program works on (and tells it its own). */
	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		// While locked, or for null, the view type stays and nothing fires.
		if (!viewTypeLocked && viewType != null) {
			this.viewType = viewType;
			refresh();
			fire(DockEvent.Type.EVT_TYPE_FINISHED);
		}
	}

	public boolean isViewTypeLocked() {
		return viewTypeLocked;
	}

	public void setViewTypeLocked(boolean viewTypeLocked) {
		this.viewTypeLocked = viewTypeLocked;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		// The flag only changes painting, so the image is not read again.
		this.flagged = flagged;
		repaint();
		fire(DockEvent.Type.EVT_TYPE_FINISHED);
	}

	public boolean isInverted() {
		return inverted;
	}

	/**
	 * The inversion is baked into the filtered image, so the image must be read again.
	 */
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
		refresh();
		fire(DockEvent.Type.EVT_TYPE_FINISHED);
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	/** The viewer was closed: it lets its image go. */
	public void onClosed() {
		// Only the image goes; the open flag stays as it is.
		image = null;
		repaint();
	}

	/** Reads the target's image of the view type again and draws it. */
	public void refresh() {
		image = null;
		// No target or no frames leaves the view blank, yet IMAGE_OK still fires.
		FrameSet frames = target == null ? null : target.getFrames();
		if (frames != null) {
			java.awt.image.BufferedImage read = frames.load(viewType.getBase(), null).getImage();
			image = read == null ? null : filter(read);
		}
		repaint();
		fire(DockEvent.Type.EVT_TYPE_IMAGE_OK);
	}

	/** The image as the view type and the inversion want it: in gray, inverted. */
	private java.awt.image.BufferedImage filter(java.awt.image.BufferedImage read) {
		java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(read.getWidth(), read.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < read.getHeight(); y++) {
			for (int x = 0; x < read.getWidth(); x++) {
				int rgb = read.getRGB(x, y);
				int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
				if (viewType.getColorMode() == ColorMode.GRAY) {
					// The weights sum to 100, so gray stays in 0..255; pure red 255 gives
					// 255*30/100 = 76.
					r = g = b = (r * 30 + g * 59 + b * 11) / 100;
				}
				// Inversion comes after gray, so an inverted gray stays gray.
				if (inverted) {
					r = 255 - r;
					g = 255 - g;
					b = 255 - b;
				}
				out.setRGB(x, y, (r << 16) | (g << 8) | b);
			}
		}
		return out;
	}

	/** The image shown now, or null. */
	public java.awt.image.BufferedImage getShownImage() {
		return image;
	}

	@Override
	protected void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		// The image is fitted whole with its aspect kept and centred; 400x300 in 200x200 gives
		// scale 0.5, 200x150 at y 25.
		double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
		int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
		int x = (getWidth() - w) / 2, y = (getHeight() - h) / 2;
		g.drawImage(image, x, y, w, h, null);
		if (viewType.isGrid()) {
			g.setColor(java.awt.Color.LIGHT_GRAY);
			// Three lines each way cut the drawn image into 4x4 cells.
			for (int i = 1; i < 4; i++) {
				g.drawLine(x + i * w / 4, y, x + i * w / 4, y + h);
				g.drawLine(x, y + i * h / 4, x + w, y + i * h / 4);
			}
		}
		if (flagged) {
			g.setColor(java.awt.Color.RED);
			// drawRect covers width+1 pixels, so w-1 and h-1 keep the frame on the image.
			g.drawRect(x, y, w - 1, h - 1);
		}
	}

	/** Takes back the viewer's state from a saved layout: the attributes open, inverted, flagged and viewType. */
	public void loadState(org.w3c.dom.Element element, EventContext context) {
		// A missing or unknown viewType keeps the current one; this ignores the lock and fires no
		// event.
		if (element.hasAttribute("viewType")) {
			try {
				viewType = ViewType.valueOf(element.getAttribute("viewType"));
			} catch (IllegalArgumentException e) {
				Log.logger.warn(Log.describe(e));
			}
		}
		// Absent attributes, and any value other than "true" in any case, read as false.
		open = Boolean.parseBoolean(element.getAttribute("open"));
		inverted = Boolean.parseBoolean(element.getAttribute("inverted"));
		flagged = Boolean.parseBoolean(element.getAttribute("flagged"));
		// Reading again makes the image match the restored view type and inversion.
		refresh();
	}
}
