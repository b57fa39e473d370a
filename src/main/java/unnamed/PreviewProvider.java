package unnamed;

/**
 * Shows what a picked entry holds. FilePickerDialog offers its accept button only when it is given one.
 */
public interface PreviewProvider {
}
