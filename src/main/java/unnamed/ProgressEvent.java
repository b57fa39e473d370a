package unnamed;

/**
 * A step of a long job (a region detection): its stage, status, a value (an area) and a payload.
 */
public class ProgressEvent {
    private ProgressStage stage;
    private ProgressStatus status;
    private Object payload;
    /**
     * NaN stands for no value, and toString leaves it out.
     */
    private double value = Double.NaN;

    public ProgressStage getStage() {
        return stage;
    }

    public void setStage(ProgressStage stage) {
        this.stage = stage;
    }

    public ProgressStatus getStatus() {
        return status;
    }

    public void setStatus(ProgressStatus status) {
        this.status = status;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /** The value, NaN when none was set. */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Example: "PROPAG ONGOING 12.5", or "DETECT DONE_SUCCESS" without a value. An unset stage
        // or status prints as null.
        return stage + " " + status + (Double.isNaN(value) ? "" : " " + value);
    }
}
