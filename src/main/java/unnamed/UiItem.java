package unnamed;

/**
 * An element that shows one property of an item (a label with a value, a button, a field).
 */
public interface UiItem extends UiElement {
}
