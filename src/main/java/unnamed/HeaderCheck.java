/*
 * Validates a file's header row against the HeaderField enum. isSuppressed accepts the row only
 * when every cell names an enum constant whose ordinal equals its column position. Before that
 * per-column test, the row must either have exactly as many cells as there are constants or pass
 * headerMatches, which requires every constant name except path to appear somewhere in the row's
 * text. A cell that is not a constant name is logged with errorFormat and rejects the row. The
 * other methods return the constructor values and a fixed category.
 */
package unnamed;

import java.util.Arrays;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

public class HeaderCheck implements Finding {
    private Category state = Category.FILECHECK_HEADER;
    private String name;
    private int position;
    private String[] headers = null;
    /**
     * Set once by the static block below and used as the log4j message pattern, with the rejected
     * header cell passed as its parameter.
     */
    private static final String errorFormat;

    static {
        // the message text is stored obfuscated and decoded here
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 9;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 5;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (74 ^ key));
            i++;
        } while (i < chars.length);
        errorFormat = new String(chars).intern();
    }

    public HeaderCheck(String name, int line, String[] headers) {
        this.name = name;
        this.position = line;
        this.headers = headers;
    }

    @Override
    public Category getCategory() {
        return state;
    }

    @Override
    public boolean isSuppressed() {
        try {
            // A null headers array throws NullPointerException here, and the outer catch rethrows
            // it unchanged, so the caller must supply an array.
            if (headers.length == HeaderField.values().length 
                    //is true	if same number of headers
                    || headerMatches(headers)) {	//is true	if all headers are somewhat in place
                final int headerLen = headers.length;
                //headers are always ordered in that sequence
                for (int i = 0; i < headerLen; i++) {
                    try {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // constant, since names are case-sensitive, and NullPointerException for a
                        // null cell. Both cases go to the catch below.
                        HeaderField headerField = HeaderField.valueOf(headers[i]);
                        if (headerField == null) return false;
                        // Column order must follow declaration order. For that reason a row that
                        // omits path passes only when path is the last declared constant, because
                        // otherwise every later column's ordinal is one higher than its index.
                        if (headerField.ordinal() != i) return false;
                    } catch (Exception e) {
                        // Scanning stops at the first cell that is not a constant name, so only
                        // that cell is logged.
                        Log.logger.error(errorFormat, headers[i]);
                        return false;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            throw e;
        }
        return true;
    }

    /**
     * fault tolerant header matching (the path field may be missing)
     */
    private boolean headerMatches(String[] headers) {
        // Arrays.toString joins the cells as "[a, b]" and contains is a substring test. A constant
        // name inside a longer cell, such as id within idx, therefore counts as present.
        String joinedHeadersStr = Arrays.toString(headers);
        for (HeaderField headerField : HeaderField.values()) {
            if (!joinedHeadersStr.contains(headerField.name())) {
                // path is the only name whose absence is tolerated. Any other absent constant
                // fails this looser test, and then isSuppressed returns false.
                if (!HeaderField.path.name().equals(headerField.name()))
                return false;
            }
        }
        return true;
    }

    @Override
    public Map<String, EventListener> getAttributes() {
        return new HashMap<String, EventListener>();
    }

    @Override
    public String getKey() {
        return this.name;
    }

    @Override
    public int getLine() {
        return position;
    }

}
