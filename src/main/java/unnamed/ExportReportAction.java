/*
 * Swing action that writes a text report of the owner's document flags to a file the user picks,
 * then offers to open the folder that holds it. actionPerformed asks for a target path, writes a
 * header row built from a fixed table, then writes one row per flag with its label, three ratios
 * scaled to percent and a description. It logs either the written file or the IO failure. Every
 * literal it uses comes from STRINGS, which the static initializer fills once when the class
 * loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ExportReportAction extends AbstractAction
{
    final OptionsOwner owner;

    ExportReportAction(OptionsOwner owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String[] names = OptionsOwner.loadNames();
        // Without a document there is nothing to export, and returning here means no file dialog
        // is shown.
        if (owner.document == null) return;
        String message = Messages.getMessage(STRINGS[7]);
        Path toFile = FileChooser.chooseFile(
                message, null, STRINGS[13],
                AppHost.current().getDirectory(),
                0, null, true
        );
        // A chosen file whose parent directory is not writable is handled exactly like a cancelled
        // choice.
        if (toFile != null && !FileUtils2.isWritable(toFile.getParent())) toFile = null;
        if (toFile == null) return;
        String pathname = toFile.toFile().getAbsolutePath();
        // Removes a trailing STRINGS[3] suffix so that the suffix appended below is not doubled.
        if (pathname.endsWith(STRINGS[3])) pathname = pathname.substring(0, pathname.length() - STRINGS[3].length());
        // LinkedHashMap keeps insertion order, so the header cells are written in the order they
        // are put here; only the values are written, never the keys.
        Map<String, String> table = new LinkedHashMap<>();
        table.put(STRINGS[10], STRINGS[2]);
        table.put(STRINGS[0], STRINGS[6]);
        table.put(STRINGS[8], STRINGS[14]);
        table.put(STRINGS[5], STRINGS[18]);
        table.put(STRINGS[12], STRINGS[15]);
        File file = new File(pathname + STRINGS[3]);
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file)))
        {
            // Cells are joined with no separator, so any delimiter has to be part of the table
            // strings themselves.
            writer.write(String.join("", table.values()) + "\n");
            List<Flags> flags = owner.document.getFlags();
            // When CollectionUtil reports the list empty, the file holds only the header line.
            if (!CollectionUtil.isEmpty(flags))
            {
                for (Flags flag : flags)
                {
                    List<String> values = new ArrayList<>();
                    String label = flag.getLabel();
                    values.add(label != null ? label : "");
                    // Ratios are multiplied by 100 before formatting, so a ratio of 0.25 reaches
                    // the format pattern as 25.0.
                    String first = String.format(STRINGS[16], 100.0 * flag.getRatioA());
                    values.add(first != null ? first : "");
                    String second = String.format(STRINGS[17], 100.0 * flag.getRatioB());
                    values.add(second != null ? second : "");
                    String third = String.format(STRINGS[17], 100.0 * flag.getRatioC());
                    values.add(third != null ? third : "");
                    // A null label or description becomes an empty cell, so every row keeps the
                    // same number of cells.
                    String description = flag.getDescription(false);
                    values.add(description != null ? description : "");
                    writer.write(String.join("", values) + "\n");
                }
            }
        }
        catch (IOException ex)
        {
            Log.logger.error(STRINGS[19] + Log.describe(ex));
            return;
        }
        Log.logger.info(STRINGS[1] + file);
        Path report = file.toPath();
        Path path = report.getParent();
        // The prompt names the directory holding the report, and that same directory is what
        // DesktopLauncher opens on Yes.
        String question = Messages.getMessage(STRINGS[11]) + path + "\n" + Messages.getMessage(STRINGS[9]);
        int option = JOptionPane.showConfirmDialog(owner, question, STRINGS[4], JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION)
        {
            DesktopLauncher.open(path);
        }
    }

    /**
     * Table of every message key, header cell, suffix and format pattern used above; it is
     * assigned once, at the end of the static initializer.
     */
    private static final String[] STRINGS;

    // Decodes the string table from two encoded blocks, each split into length-prefixed chunks
    static
    {
        // Room for twenty entries; when a block is empty, every slot from count onward is filled
        // with an empty string.
        String[] table = new String[20];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Length of the first chunk; each later chunk length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\'';
        int index = -1;
        int xorBase = 111;
        boolean secondPart = false;
        while (true)
        {
            if (encoded.isEmpty())
            {
                Arrays.fill(table, count, table.length, "");
                break;
            }
            index++;
            // index was incremented past the length character, so the chunk starts right after it.
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            do
            {
                int key;
                // Each character is XORed with xorBase combined with a key that cycles every seven
                // positions, and the cycle restarts with each chunk.
                switch (position % 7)
                {
                    case 0:
                        key = 36;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 109;
                        break;
                    case 4:
                        key = 39;
                        break;
                    case 5:
                        key = 95;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (xorBase ^ key));
                position++;
            }
            while (position < chars.length);
            // Interning makes equal decoded entries share a single instance.
            table[count++] = new String(chars).intern();
            // If characters remain, the next length character is read and the loop decodes another
            // chunk into the next slot.
            if ((index += chunkLength) < encodedLength)
            {
                chunkLength = encoded.charAt(index);
                continue;
            }
            // Once the second block is used up, decoding stops.
            if (secondPart)
            {
                break;
            }
            // the remaining entries come from a second block with another key
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\n';
            index = -1;
            xorBase = 29;
            secondPart = true;
        }
        STRINGS = table;
    }
}
