package unnamed;

/**
 * The kinds of message views: a plain message (MessagePanel), a message with an action button
 * (MessagePanel2) and a subscription notification (SubscriptionNotificationPanel).
 */
public enum MessageType implements Category2
{
    /**
     * MessageView.getType returns one of these only when the notification type is a MessageType.
     */
    MESSAGE,
    MESSAGEWITHACTION,
    SUBSCRIPTIONNOTIFICATION;
}
