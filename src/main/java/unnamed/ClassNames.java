package unnamed;

/**
 * Class name helpers.
 */
public final class ClassNames
{
    private ClassNames()
    {
    }

    /**
     * The binary name (what a class loader takes) of a canonical class name: the names of
     * nested classes, after the first class name (the first part that starts with an upper-case
     * letter), are joined with '$'. A binary name stays as it is.
     */
    public static String toBinaryName(String canonicalName)
    {
        // Parts are split on dots, so an empty name gives an empty result, and a name that is
        // already binary has no dots after its class to change.
        String[] parts = canonicalName.split("\\.");
        StringBuilder sb = new StringBuilder();
        boolean inClass = false;
        for (int i = 0; i < parts.length; i++)
        {
            if (i > 0) sb.append(inClass ? '$' : '.');
            sb.append(parts[i]);
            // This is set only after the part is appended, so the first class name still follows a
            // '.' and only later parts get '$'. For example, a.b.Outer.Inner gives
            // a.b.Outer$Inner.
            if (!parts[i].isEmpty() && Character.isUpperCase(parts[i].charAt(0))) inClass = true;
        }
        return sb.toString();
    }
}
