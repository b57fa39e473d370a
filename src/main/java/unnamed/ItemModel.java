package unnamed;

/**
 * An item as the list-item actions ({@link SharingActions}) take it: an {@link Item4}.
 */
public interface ItemModel extends Item4 {
}
