package unnamed;

/**
 * The environment the program runs in.
 */
public class Environment2 {

    /** Whether lengths are shown in metric units. */
    public static boolean isMetric = true;

    /** The name of the running environment (the operating system's name), recorded with exported models. */
    public static String getName() {
        return System.getProperty("os.name");
    }

    /** The attributes that the models of a file-set kind start with: the kind's id and label. */
    public static Attributes2 attributesFor(FileSetKind kind) {
        // A new attributes object is made on each call, so changing it affects no other model.
        Attributes2 attributes = new Attributes2();
        attributes.put("id", kind.getId());
        attributes.put("label", kind.getLabel());
        return attributes;
    }

    /** The running environment, as a saved document records it: its name. */
    public static String current() {
        // Same as getName.
        return getName();
    }
}
