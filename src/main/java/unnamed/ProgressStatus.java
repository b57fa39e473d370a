package unnamed;

/** Where a stage is: going on, or done with a failure or a success. */
public enum ProgressStatus {
    /**
     * ONGOING goes on; the two DONE values both end the stage.
     */
    ONGOING,
    DONE_FAIL,
    DONE_SUCCESS
}
