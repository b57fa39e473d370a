package unnamed;

import java.util.Arrays;
import java.util.Iterator;

class TextSummary implements SummaryProvider {
    final TimeMapper owner;
    private static final String[] texts;

    // Decodes the obfuscated string table.
    static {
        String[] result = new String[3];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char step = '\u0007';
        int pos = -1;

        label36:
        while (true) {
            if (encoded.isEmpty()) {
                Arrays.fill(result, index, result.length, "");
                texts = result;
                break;
            }
            pos++;
            char[] chars = encoded.substring(pos, pos + step).toCharArray();
            int chunkLength = chars.length;
            int k = 0;
            int n = chunkLength;
            char[] buf = chars;
            int seed = 'C';
            int more;
            if (chunkLength <= 1) {
                more = 0;
            } else {
                more = 1;
            }

            while (true) {
                if (more == 0) {
                    int base = seed;
                    char[] buf2 = buf;
                    int idx = k;

                    while (true) {
                        char[] buf3 = buf2;
                        int idx2 = idx;
                        int seed2 = base;
                        char ch = buf2[idx];
                        int mask;
                        switch (k % 7) {
                            case 0:
                                mask = 48;
                                break;
                            case 1:
                                mask = 97;
                                break;
                            case 2:
                                mask = 65;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 44;
                                break;
                            case 5:
                                mask = 30;
                                break;
                            default:
                                mask = 11;
                        }

                        buf3[idx2] = (char) (ch ^ (seed2 ^ mask));
                        ++k;
                        if (seed == 0) {
                            base = seed;
                            buf2 = buf;
                            idx = seed;
                            continue;
                        }
                        more = 1;
                        break;
                    }
                } else {
                    int base = n;
                    char[] buf2 = buf;
                    int idx = seed;
                    n = base;
                    if (base <= k) {
                        String decoded = (new String(buf)).intern();
                        int idx2 = n;
                        result[index++] = decoded;
                        if ((pos += step) >= length) {
                            texts = result;
                            break label36;
                        }

                        step = encoded.charAt(pos);
                        break;
                    }

                    more = 0;
                }
            }
        }

    }

    TextSummary(TimeMapper owner) {
        this.owner = owner;
    }

    @Override
    public String buildSummary() {
        String path = AppContext4.getPath();
        String summary = new StringBuilder(String.valueOf(texts[1])).append(texts[2]).toString();
        Iterator iterator = this.owner.summary.items.iterator();
        int flag;
        if (path == null) {
            flag = 0;
        } else {
            flag = 1;
        }

        // Appends each item's label followed by a separator.
        while (true) {
            if (flag != 0) {
                if (!iterator.hasNext()) {
                    return summary;
                }

                flag = 0;
                continue;
            }

            SummaryItem item = (SummaryItem) iterator.next();
            String next = new StringBuilder(String.valueOf(summary)).append(item.getLabel()).toString();
            summary = new StringBuilder(String.valueOf(next)).append(texts[0]).toString();
            flag = 1;
        }
    }
}
