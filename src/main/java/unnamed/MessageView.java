package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A message in the program's message list (LogSink). The implementers (MessagePanel,
 * MessagePanel2, SubscriptionNotificationPanel) name the same things differently; each group
 * of names below is one thing, and each name is a default method that hands on to the next
 * name, so that calling the first name of a group reaches whichever name an implementer wrote:
 * <ul>
 * <li>index: setIndex/setPosition, getIndex/getPosition;</li>
 * <li>kind: getKind, getType, getNotificationType;</li>
 * <li>text: setText, setText2, setMessage;</li>
 * <li>panel for a display mode: buildPanel, updateForState, applyDisplayMode;</li>
 * <li>changed: notifyChanged, refresh;</li>
 * <li>button: getButton, getIconButton, getExpandButton;</li>
 * <li>payload: getPayload, getExtra, getAttachment;</li>
 * <li>name and value: handlePair, setSubtitle, onChange.</li>
 * </ul>
 */
public interface MessageView
{
    /**
     * Each chain ends in a no-op. An implementer that overrides no name of a group gets nothing
     * done, or the default value.
     */
    default void setIndex(int index)
    {
        setPosition(index);
    }

    default void setPosition(int index)
    {
    }

    default int getIndex()
    {
        return getPosition();
    }

    default int getPosition()
    {
        // -1 stands for no known position.
        return -1;
    }

    default MessageType getKind()
    {
        return getType();
    }

    default MessageType getType()
    {
        Category2 category = getNotificationType();
        // A Category2 that isn't a MessageType gives null.
        return category instanceof MessageType ? (MessageType) category : null;
    }

    default Category2 getNotificationType()
    {
        return null;
    }

    void setTitle(String title);

    default String getTitle()
    {
        return null;
    }

    /** The message text. */
    default String getText()
    {
        return null;
    }

    default void setText(String text)
    {
        setText2(text);
    }

    default void setText2(String text)
    {
        setMessage(text);
    }

    default void setMessage(String text)
    {
    }

    /** Shows the view (a Component's show). */
    void show();

    default JPanel buildPanel(DisplayMode mode)
    {
        return updateForState(mode);
    }

    default JPanel updateForState(DisplayMode mode)
    {
        Component component = applyDisplayMode(mode);
        // A Component that isn't a JPanel gives null, just as no component does.
        return component instanceof JPanel ? (JPanel) component : null;
    }

    default Component applyDisplayMode(DisplayMode mode)
    {
        return null;
    }

    default void notifyChanged()
    {
        refresh();
    }

    default void refresh()
    {
    }

    default AbstractButton getButton()
    {
        // The result is null unless an implementer overrides one of the three names.
        return getIconButton();
    }

    default AbstractButton getIconButton()
    {
        return getExpandButton();
    }

    default AbstractButton getExpandButton()
    {
        return null;
    }

    List<String> getItems();

    void addItem(String item);

    void addItems(String[] items);

    void removeItem(String item);

    void removeItems(String[] items);

    default Attachment getPayload()
    {
        return getExtra();
    }

    default Attachment getExtra()
    {
        return getAttachment();
    }

    default Attachment getAttachment()
    {
        return null;
    }

    /**
     * Overriding a middle name cuts off the later ones. For example, an override of setSubtitle
     * means onChange is never reached from handlePair.
     */
    default void handlePair(String name, String value)
    {
        setSubtitle(name, value);
    }

    default void setSubtitle(String name, String value)
    {
        onChange(name, value);
    }

    default void onChange(String name, String value)
    {
    }

    /** Takes the view out of the message list. */
    void dismiss();
}
