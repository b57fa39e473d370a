package unnamed;

import imaging.Buffer;

/**
 * A scan's data as rendered or published (ScanSession): its placement (camera to scene) and its
 * preview image. Its file has the suffix of {@link #EXTENSION}.
 */
public class ScanData {

    /** The kind of a scan's data file: its suffix. */
    public static class Extension {
        private final String suffix;

        /**
         * Package-private, so only this package defines data kinds such as EXTENSION.
         */
        Extension(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }
    }

    /**
     * The suffix includes the dot, so it is added to a base name as it is.
     */
    public static final Extension EXTENSION = new Extension(".scan");

    private final Geometry2.Transform transform;
    private final Buffer preview;

    public ScanData(Geometry2.Transform transform, Buffer preview) {
        this.transform = transform;
        this.preview = preview;
    }

    public Geometry2.Transform getTransform() {
        return transform;
    }

    public Buffer getPreview() {
        return preview;
    }

    /** Whether the data is usable: placed, with a preview. */
    public boolean isOk() {
        // Either part being null makes the data unusable.
        return transform != null && preview != null;
    }
}
