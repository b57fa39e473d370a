package unnamed;

/**
 * Makes texts safe as file names: characters that file systems refuse become '_'.
 */
public class Sanitizer {

    public static final Sanitizer DEFAULT = new Sanitizer();

    /**
     * The name with the characters that can't be in a file name ({@code \ / : * ? " < > |} and control
     * characters) replaced; with {@code trimDots} leading and trailing dots and spaces are dropped too.
     */
    public String sanitize(String name, boolean trimDots) {
        StringBuilder s = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            // Characters below 32 are the control characters; "a:b" becomes "a_b". name must not
            // be null.
            s.append(c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        String result = s.toString();
        if (trimDots) {
            // Only the ends are trimmed: " ..a.b. " becomes "a.b", and a name of only dots and
            // spaces becomes empty.
            result = result.replaceAll("^[. ]+|[. ]+$", "");
        }
        return result;
    }
}
