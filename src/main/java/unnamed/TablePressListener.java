package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

class TablePressListener implements MouseListener {
    final SecurityCheck owner;
    private static final String[] strings;

    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String data = "";
        final int dataLength = "".length();
        char chunkLength = '\u000b';
        int index = -1;
        // Decode the string table: chunks are length-prefixed and XOR-masked
        while (true) {
            if (data.isEmpty()) {
                Arrays.fill(decoded, count, decoded.length, "");
                break;
            }
            index++;
            final char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                final int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (107 ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(index);
        }
        strings = decoded;
    }

    TablePressListener(SecurityCheck caller) {
        owner = caller;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        final String token = SecurityCheck.token();
        e.getPoint().getLocation();
        final int row = owner.table.getSelectedRow();
        final int column = owner.table.getSelectedColumn();

        switch (e.getButton()) {
            case MouseEvent.BUTTON1:
                if (token != null) { return; }
                break;
            case MouseEvent.BUTTON3:
                break;
            default:
                return;
        }
        Log.logger.debug(strings[1] + row + strings[0] + column);
    }
}
