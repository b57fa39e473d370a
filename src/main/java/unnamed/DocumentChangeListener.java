package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Any change of a notification's body text refreshes the notification list.
 */
class DocumentChangeListener implements DocumentListener
{
    private final SubscriptionNotificationPanel owner;

    DocumentChangeListener(SubscriptionNotificationPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        owner.refresh();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        owner.refresh();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        owner.refresh();
    }
}
