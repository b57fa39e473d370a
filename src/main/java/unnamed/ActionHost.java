package unnamed;

/**
 * The component or frame that owns a placeholder action (NoOpAction, NoOpLinkAction).
 */
interface ActionHost
{
}
