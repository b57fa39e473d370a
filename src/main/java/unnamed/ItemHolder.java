package unnamed;

/**
 * An item that stands for another item (a link), as AbstractEditorPanel unwraps it: the
 * editor panels edit its target. (Property's Holder is a different thing, a wrapper item.)
 */
public interface ItemHolder extends Item4
{
    /** The item this one stands for. */
    ItemHolder getTarget();
}
