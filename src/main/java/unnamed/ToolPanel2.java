package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ToolPanel2 extends AbstractDockable {
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] result = new String[8];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char step = '\u0006';
        int pos = -1;
        l1:
        while (true) {
            if (encoded.isEmpty()) {
                Arrays.fill(result, index, result.length, "");
                strings = result;
                break;
            }
            int seed = 1;
            pos++;
            String chunk = encoded.substring(pos, pos + step);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int chunkLength = chars.length;
                int k = 0;
                int n = chunkLength;
                char[] buf = chars;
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
                                    mask = 96;
                                    break;
                                case 1:
                                    mask = 120;
                                    break;
                                case 2:
                                    mask = 3;
                                    break;
                                case 3:
                                    mask = 75;
                                    break;
                                case 4:
                                    mask = 101;
                                    break;
                                case 5:
                                    mask = 32;
                                    break;
                                default:
                                    mask = 47;
                            }
                            buf3[idx2] = (char) (ch ^ (seed2 ^ mask));
                            ++k;
                            if (seed != 0) {
                                break;
                            }
                            base = seed;
                            buf2 = buf;
                            idx = seed;
                        }
                        more = 1;
                    } else {
                        if (n <= k) {
                            String decoded = new String(buf).intern();
                            switch (mode) {
                                case 0:
                                    result[index++] = decoded;
                                    if ((pos += step) < length) {
                                        step = encoded.charAt(pos);
                                        break;
                                    }
                                    strings = result;
                                    break l1;
                                default:
                                    result[index++] = decoded;
                                    if ((pos += step) < length) {
                                        step = encoded.charAt(pos);
                                        continue l1;
                                    }
                                    encoded = "";
                                    length = "".length();
                                    step = '\u0005';
                                    pos = -1;
                                    break;
                            }
                            seed = 106;
                            pos++;
                            chunk = encoded.substring(pos, pos + step);
                            mode = 0;
                            break;
                        }
                        more = 0;
                    }
                }
            }
        }
    }

    @NotNull
    public FilterB getContent() {
        return getOwner().getFilterB();
    }

    @NotNull
    public FilterB getView() {
        return getContent();
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(new LocationHint(LocationHint.DOCKABLE, LocationHint.LEFT));
    }

    public ToolPanel2(@NotNull ParentWindow parent, Path path) {
        super(parent, path);
        setLayout(new BorderLayout());
        initialize();
        buildLayout();
        DefaultDockActionSource source = createActionSource();
        if (!Feature.TOUCH_SCREEN.isEnabled()) addButtonAction(source);
        setActionOffers(source);
    }

    private void buildLayout() {
        JPanel panel = new JPanel(new BorderLayout());
        if (!Feature.TOUCH_SCREEN.isEnabled()) {
            SearchPanel searchPanel = new SearchPanel(getOwner(), getOwner().getModel());
            searchPanel.setTarget(getOwner().getFilterB());
            panel.add(searchPanel, strings[6]);
        }
        JScrollPane scrollPane = new JScrollPane(getView());
        getView().setHorizontalScrollEnabled(true);
        panel.add(scrollPane, strings[0]);
        add(panel);
        setTitleText(Messages2.getText(strings[2]));
    }

    private void addButtonAction(DefaultDockActionSource source) {
        var action = new SimpleButtonAction();
        action.setText(Messages2.getText(strings[4]));
        action.setIcon(IconLoader.loadIcon(strings[5], strings[3], 14));
        action.addActionListener(e -> {
            Scene scene = getContent().getScene();
            if (scene != null) scene.execute(ActionRegistry.getInstance().getTarget(), null, null, true);
        });
        source.add(action);
    }

    @Override
    protected java.nio.file.Path getFilePath() {
        return Paths.get(strings[1], strings[7]);
    }

    @Override
    public Component getDisplayComponent() {
        return getContent();
    }
}
