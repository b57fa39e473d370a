/*
 * Checks that each theme's index picks its name out of themeNames and its class name out of
 * themeLabels, that fromIndex maps the index back to the same theme, and that the preferred theme
 * is ALUMINIUM's name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Switching the look and feel.
 */
class LookAndFeelTest {

    @Test
    void lookAndFeelThemesFollowTheirIndex() {
        assertEquals(LookAndFeelTheme.values().length, LookAndFeelSwitcher.themeNames.length);
        for (LookAndFeelTheme theme : LookAndFeelTheme.values()) {
            assertEquals(theme.getName(), LookAndFeelSwitcher.themeNames[theme.getIndex()]);
            assertEquals(theme.getClassName(), LookAndFeelSwitcher.themeLabels[theme.getIndex()]);
            assertSame(theme, LookAndFeelTheme.fromIndex(theme.getIndex()));
        }
        assertEquals(LookAndFeelTheme.ALUMINIUM.getName(), LookAndFeelSwitcher.getPreferredTheme());
    }
}
