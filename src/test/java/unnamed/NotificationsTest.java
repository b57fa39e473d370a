/*
 * Tests the notification views and the LogSink that lists and removes them. Each view is added to
 * a sink, either the application-wide instance or a fresh one, and the tests check its kind,
 * title, text and buttons, and that the matching button takes it off the sink's list. Views added
 * to the shared instance are dismissed again, because that list outlives the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The notification views and the message manager that lists them.
 */
class NotificationsTest
{
    @Test
    void openedMessageIsListedAndItsButtonDismissesIt()
    {
        // This is the application-wide sink, the same one that AppContext3 hands out as its
        // message manager.
        LogSink sink = LogSink.getInstance();
        MessageView view = LogSink.open("export", "A rather long title that the row has to cut short", 0f);
        view.setText("exported to file.x");
        view.show();
        // show puts the view on the sink's list, and its index is its position in that list.
        assertTrue(sink.views.contains(view));
        assertEquals(MessageType.MESSAGE, view.getKind());
        assertEquals("exported to file.x", view.getText());
        assertEquals(sink.views.indexOf(view), view.getIndex());
        // The text appears in a text area somewhere inside the sink's component.
        assertTrue(TestWindows.findAll(sink.getComponent(), JTextArea.class).stream().anyMatch(a -> a.getText().equals("exported to file.x")));
        assertNotNull(view.getButton().getIcon(), "the list shows the row's icon button");
        // A click with no press delay on the row's button removes the view from the list.
        view.getButton().doClick(0);
        assertFalse(sink.views.contains(view));
    }

    @Test
    void messageWithActionForwardsItsButtonAsTheView()
    {
        // A fresh sink keeps this test apart from the shared instance.
        LogSink sink = new LogSink();
        MessagePanel2 view = new MessagePanel2(sink);
        sink.add(view);
        view.setTitle("a title longer than twenty-four characters");
        // The title is upper-cased and cut to 24 characters: "a title longer than twen" is exactly
        // 24.
        assertEquals("A TITLE LONGER THAN TWEN", view.getTitle());
        view.setText("body");
        assertEquals(MessageType.MESSAGEWITHACTION, view.getKind());
        List<Object> sources = new ArrayList<>();
        view.addActionListener(e -> sources.add(e.getSource()));
        view.getActionButton().doClick(0);
        // A click on the action button reaches the listener with the view itself as the source,
        // not the button.
        assertEquals(List.of(view), sources);
        assertSame(view.getIconButton(), view.getButton());
        // dismiss takes the view off its sink, leaving this fresh sink with no views.
        view.dismiss();
        assertTrue(sink.views.isEmpty());
    }

    @Test
    void messageWithActionGrowsWithALongerMessage() throws Exception
    {
        MessagePanel2 view = new MessagePanel2(new LogSink());
        int[] heights = new int[2];
        // The layout work runs on the event thread; the preferred height is taken once with one
        // line and again with four lines, and it must grow.
        TestWindows.onEdt(() -> {
            view.setMessage("one line");
            view.setSize(view.getPreferredSize());
            view.doLayout();
            heights[0] = view.getPreferredSize().height;
            view.setMessage("one\ntwo\nthree\nfour");
            heights[1] = view.getPreferredSize().height;
        });
        assertTrue(heights[1] > heights[0], heights[0] + " -> " + heights[1]);
    }

    @Test
    void subscriptionNotificationTakesItsMessageAndIsDismissed()
    {
        LogSink sink = new LogSink();
        SubscriptionNotificationPanel view = new SubscriptionNotificationPanel(sink);
        sink.add(view);
        assertEquals(MessageType.SUBSCRIPTIONNOTIFICATION, view.getKind());
        // Adding the view places it as the first child of the sink's component.
        assertSame(view, sink.getComponent().getComponent(0));
        view.setText2("renewal due");
        assertTrue(TestWindows.findAll(view, JTextArea.class).stream().anyMatch(a -> a.getText().equals("renewal due")));
        view.setTitle("plan");
        assertEquals("PLAN", view.getTitle());
        List<String> pressed = new ArrayList<>();
        view.addPrimaryListener(e -> pressed.add("primary"));
        ((javax.swing.JButton) view.getPrimaryButton()).doClick(0);
        assertEquals(List.of("primary"), pressed);
        assertSame(view.getExpandButton(), view.getButton());
        // In hover mode buildPanel returns the view itself.
        assertSame(view, view.buildPanel(DisplayMode.HOVER));
        // The expand button serves as the view's button, and clicking it dismisses the view.
        view.getButton().doClick(0);
        assertTrue(sink.views.isEmpty());
        assertNull(view.getPayload());
        view.handlePair("name", "value");
        view.addItems(new String[] { "a", "b" });
        view.removeItem("a");
        // After "a" and "b" are added and "a" is removed, "b" is still listed.
        assertTrue(view.getItems().contains("b"));
    }

    @Test
    void hoverUpdateGoesToTheApplicationsMessageManager()
    {
        AppContext3 context = new AppContext3(new AppContext());
        assertSame(LogSink.getInstance(), context.getMessageManager());
        LogSink sink = LogSink.getInstance();
        SubscriptionNotificationPanel view = new SubscriptionNotificationPanel(sink);
        sink.add(view);
        // The view is switched to hover mode, and clicking its first toggle leaves it on the
        // shared sink's list.
        view.applyDisplayMode(DisplayMode.HOVER);
        List<javax.swing.JToggleButton> toggles = TestWindows.findAll(view, javax.swing.JToggleButton.class);
        toggles.get(0).doClick(0);
        assertTrue(sink.views.contains(view));
        // The view is dismissed here because it was added to the shared sink, which would
        // otherwise still hold it in later tests.
        view.dismiss();
    }
}
