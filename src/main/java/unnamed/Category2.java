package unnamed;

/**
 * The kind of a notification, as SubscriptionNotificationPanel names it; MessageType is one.
 */
public interface Category2
{
}
