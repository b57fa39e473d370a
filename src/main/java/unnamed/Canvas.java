package unnamed;

import javax.swing.JComponent;

/**
 * A canvas that draws a document; its display options are the document's view settings.
 */
public class Canvas extends EditorModel {
	private static final long serialVersionUID = 1L;

	private Document2 document;
	private int redrawCount;

	public Canvas(Document2 document) {
		this.document = document;
	}

	public Document2 getDocument() {
		return document;
	}

	public void setDocument(Document2 document) {
		// The document is replaced before the redraw, so the repaint uses the new document's view
		// settings.
		this.document = document;
		redraw();
	}

	/** The options the canvas draws with, or null without a document. */
	public ViewSettings getDisplayOptions() {
		// Callers must allow null here: a canvas may have no document.
		return document != null ? document.getViewSettings() : null;
	}

	/** Draws the document again. */
	public void redraw() {
		// Counted before the repaint is asked for, so every setDocument also adds one to the
		// count.
		redrawCount++;
		repaint();
	}

	/** How many times the canvas was asked to draw again. */
	public int getRedrawCount() {
		return redrawCount;
	}
}
