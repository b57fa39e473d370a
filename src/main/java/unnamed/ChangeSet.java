package unnamed;

/**
 * {@link ValueEvent} under the name the sequence editor (SequenceEditDialog) gives it:
 * the values an edit changed.
 */
public class ChangeSet extends ValueEvent {
}
