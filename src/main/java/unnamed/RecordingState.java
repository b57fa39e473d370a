package unnamed;

/**
 * The steps of RecordDialog's recording: ready to record, recording, paused, writing the file
 * after the stop, and getting ready again.
 */
public enum RecordingState {
	READY,
	RECORDING,
	PAUSED,
	FINALIZING,
	REINITIALIZING
}
