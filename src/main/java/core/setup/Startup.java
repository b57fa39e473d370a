package core.setup;

import unnamed.Log;

/**
 * The start of a command-line tool (ScanRunner's main): its log.
 */
public class Startup {

    public static void init() {
        // The name "scan" is passed to Log.init for this tool's log.
        Log.init("scan");
    }
}
