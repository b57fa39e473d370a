package unnamed;

/**
 * Helper of the dialogs the list-item actions open (SharingActions keeps a field of it; the
 * first commit gives it no member).
 */
public class DialogHelper {
}
