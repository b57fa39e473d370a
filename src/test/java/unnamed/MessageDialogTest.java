package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * MessageDialog: its panels go into a BorderLayout under hidden constraint names, which are
 * empty while the strings are hidden, so the dialog can't be built (MessageDialog.java:150).
 */
class MessageDialogTest {
	@Test
	void hiddenLayoutNamesStopTheDialog() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new MessageDialog("title", "short", "details", null));
		assertTrue(e.getMessage().contains("constraint"));
	}

	@Test
	void detailsGoToAPlainTextFile() {
		assertEquals(".txt", ReportExporter.TEXT.getExtension());
		assertFalse(Environment.isDebugMode(), "no edition turns debug mode on, so details are blanked");
	}
}
