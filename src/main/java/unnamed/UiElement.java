package unnamed;

/**
 * The elements as the list-item actions ({@link SharingActions}) build them: every element of the
 * property panels is one.
 */
public interface UiElement extends Element3 {
}
