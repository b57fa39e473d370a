package unnamed;

/**
 * Makes the progress listeners of jobs.
 */
public class ProgressFactory {

    public static ProgressListener create(String title) {
        // A new listener on each call; none is kept or shared.
        return new ProgressListener(title);
    }
}
