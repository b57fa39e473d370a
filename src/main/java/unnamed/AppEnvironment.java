package unnamed;

import java.io.File;

/**
 * Where the program keeps its data: a folder in the user's home (the log folder is in it too).
 */
public class AppEnvironment
{
    private static final AppEnvironment instance = new AppEnvironment();

    /**
     * The hidden folder ".unnamed" in the user's home.
     */
    private final File dataDirectory = new File(System.getProperty("user.home"), ".unnamed");

    public static AppEnvironment getInstance()
    {
        return instance;
    }

    /** The data folder, created on first use. */
    public String getDataDirectory()
    {
        // Called on every request. When mkdirs fails, the path is still returned.
        dataDirectory.mkdirs();
        return dataDirectory.getAbsolutePath();
    }
}
