package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Runs one action on any change of a document (text inserted or removed, attributes changed): any change of a
 * notification's body text refreshes the notification list. DocumentWatcher, FieldTextListener and the fields
 * of ValueGroup, PathChooserPanel and EntryForm listen with it too.
 */
class DocumentChangeListener implements DocumentListener
{
    private final Runnable change;

    DocumentChangeListener(SubscriptionNotificationPanel owner)
    {
        // The owner is captured by the lambda and refreshed on every event.
        this(() -> owner.refresh());
    }

    DocumentChangeListener(Runnable change)
    {
        this.change = change;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // All three kinds of change run the same action. A replace fires a remove and then an
        // insert, so one edit may run it twice, and it must bear repeated calls.
        change.run();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        change.run();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        change.run();
    }
}
