/*
 * Builds HTML text for a tooltip that shows details of a LaunchInfo. A static block fills a
 * 64-slot string table once, when the class loads. The builders then join fixed table entries with
 * values taken from LaunchInfo and Messages. buildHtml calls kv once for each fixed field and once
 * for each attribute, so every row has the same shape. The tooltip itself only binds to a
 * component and sets a yellow background.
 */
package unnamed;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class DetailToolTip extends JToolTip
{
    private static final long serialVersionUID = 1L;
    /**
     * Looked up only by fixed index, and index 63 is the highest one read, so the table must hold
     * at least 64 slots.
     */
    private static final String[] strings;

    // Decodes the string table: each chunk is XOR-ed with a key and a rolling 7-step mask
    static {
        final String[] decoded = new String[64];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u001c';
        int position = -1;
        outer:
        while (true) {
            // On this exit path, the slots from count to the end are set to "" so that lookups
            // there do not return null.
            if (data.isEmpty()) { Arrays.fill(decoded, count, decoded.length, ""); strings = decoded; break; }
            int key = 16;
            position++;
            // position is incremented before the substring, so each chunk starts just after the
            // character that gives its length.
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 25;
                            break;
                        case 1:
                            mask = 102;
                            break;
                        case 2:
                            mask = 30;
                            break;
                        case 3:
                            mask = 127;
                            break;
                        case 4:
                            mask = 114;
                            break;
                        case 5:
                            mask = 75;
                            break;
                        default:
                            mask = 42;
                            break;
                    }
                    // The key is XORed with a mask chosen by index % 7, and that result is XORed
                    // into the character. For example, index 8 gives 8 % 7 = 1, so mask 102 is
                    // used.
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                final String value = new String(chars).intern();
                // mode is -1 while the first segment is read and becomes 0 for the second segment.
                // The second segment is read with key 91 instead of 16.
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        // The character after each chunk holds the length of the next chunk, so
                        // parsing goes on until position reaches dataLength.
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        // The table is stored only when the second segment runs out, and then both
                        // loops exit.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        // When the first segment is used up, parsing moves to the second segment
                        // and starts with a chunk length of '9' (57).
                        data = "";
                        dataLength = "".length();
                        chunkLength = '9';
                        position = -1;
                        break;
                }
                key = 91;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
    }
    
    public DetailToolTip(final JComponent component) {
        this.setComponent(component);
        this.setBackground(Color.yellow);
    }
    
    /**
     * Builds one row from table fragments. The s3 argument is placed before the label, so callers
     * pick the leading fragment by passing different entries such as 25, 26, 40 or 13.
     */
    private static String kv(final String label, final String value, final String s3) {
        return new StringBuilder(strings[59]).append(s3).append(strings[60]).append(label).append(strings[3]).append(value)
                .append(strings[0]).append(strings[14]).toString();
    }
    
    public static String buildHtml(final LaunchInfo launchInfo) {
        final StringBuilder sb = new StringBuilder();
        sb.append(strings[49]);
        sb.append(strings[30]);
        sb.append(strings[15]);
        sb.append(strings[31]);
        sb.append(strings[19]);
        sb.append(strings[44]);
        sb.append(strings[21]);
        sb.append(strings[45]);
        sb.append(strings[22]);
        sb.append(strings[17]);
        sb.append(strings[63]);
        sb.append(strings[54]);
        sb.append(strings[53]);
        sb.append(strings[58]);
        // Joins name and type with a separator fragment to form a single value. The next rows do
        // the same for parent name and type and for owner name and id.
        sb.append(kv(Messages.get(strings[41]), launchInfo.getName() + strings[52] + launchInfo.getType(), strings[25]));
        sb.append(kv(Messages.get(strings[50]), launchInfo.getLocation(), strings[26]));
        sb.append(kv(Messages.get(strings[42]), launchInfo.getParentName() + strings[16] + launchInfo.getParentType(), strings[25]));
        sb.append(kv(Messages.get(strings[47]), String.valueOf(launchInfo.getLevel()), strings[40]));
        sb.append(kv(strings[8], launchInfo.getOwnerName() + strings[51] + launchInfo.getOwnerId() + strings[10], strings[25]));
        sb.append(kv(strings[56], launchInfo.describe(true), strings[40]));
        // Adds one row per attribute in the map's iteration order. Each key is prefixed with entry
        // 18 and each row is followed by entry 39.
        launchInfo.getAttributes().forEach((key, value) -> {
            sb.append(kv(strings[18] + key, value, strings[13]));
            sb.append(strings[39]);
        });
        sb.append(strings[29]);
        sb.append(strings[5]);
        sb.append(strings[38]);
        sb.append(strings[7]);
        sb.append(strings[48]);
        return sb.toString();
    }
    
    public static String buildHeader(final String s) {
        // The text read here is only checked for null. The header returned is the same
        // concatenation whatever it contains.
        final String b = FileUtils2.readText();
        final String header = strings[32] + strings[11] + strings[4] + strings[55] + strings[62] + strings[23]
                + strings[24] + strings[57] + strings[36] + strings[28] + strings[27] + strings[43] + strings[6]
                + strings[12] + strings[46] + strings[33] + strings[34] + strings[2] + strings[61] + strings[1]
                + strings[35] + strings[37] + strings[20] + strings[9];
        // Settings.apply gets a new five-slot array of nulls, and only when readText returned a
        // non-null value.
        if (b != null) {
            Settings.apply(new String[5]);
        }
        return header;
    }
}
