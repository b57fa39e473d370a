package unnamed;

/**
 * The message that carries a ProgressEvent on the EventBus.
 */
public class ProgressMessage {
    private final ProgressEvent event;

    public ProgressMessage(ProgressEvent event) {
        // The event itself, not a copy: later changes to it show through.
        this.event = event;
    }

    public ProgressEvent getEvent() {
        return event;
    }
}
