/*
 * Tests the font picker (FontComboBox) and the project tooltip. The picker tests read the box's
 * entries as text through `names` and choose fonts from `plainFamilies`. They select fonts and
 * check that recent fonts are listed first, most recent on top, and end with a blank separator
 * that has no font. The tooltip test checks that every value of a launch appears in the built
 * HTML.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Settings, look and feel, the font picker and the project tooltip.
 */
class SettingsTest {

    /**
     * Reads every entry's toString in index order, so the separator shows up as an empty string
     * and list positions can be asserted directly.
     */
    private static List<String> names(FontComboBox box) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            names.add(box.getItemAt(i).toString());
        }
        return names;
    }

    /* The families after the selected one whose face name is the family name (the box keeps face names as recent). */
    private static List<String> plainFamilies(FontComboBox box) {
        List<String> plain = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            FontItem item = (FontItem) box.getItemAt(i);
            // The identity check skips the selected entry, and the name test keeps only families
            // whose face name matches the family name, so a selected family's recent entry reads
            // back under the same text.
            if (item != box.getSelectedItem() && item.font.getFontName().equals(item.name)) {
                plain.add(item.name);
            }
        }
        return plain;
    }

    @Test
    void fontPickerListsUsableFamiliesAndPutsTheChosenOnTop() {
        FontComboBox box = new FontComboBox();
        List<String> before = names(box);
        assertFalse(before.isEmpty());
        assertTrue(before.stream().allMatch(name -> FontLookup.find(name) != null));
        assertFalse(before.contains(""), "no separator while there are no recent fonts");

        // Needs at least one such family, otherwise get(0) throws.
        String chosen = plainFamilies(box).get(0);
        box.selectFont(chosen);
        List<String> after = names(box);
        assertEquals(chosen, after.get(0), "the chosen family leads the list");
        assertEquals("", after.get(1), "the recent fonts end with the separator");
        // The chosen family is added once as a recent entry and once as the separator, while the
        // full list stays below: for example 50 families become 52 entries.
        assertEquals(before.size() + 2, after.size());
        assertEquals(chosen, box.getSelectedFontName());
    }

    @Test
    void fontPickerKeepsAtMostMaxRecentFonts() {
        FontComboBox box = new FontComboBox();
        List<String> all = names(box);
        List<String> plain = plainFamilies(box);
        // Selecting a second family pushes the first down, so the newest recent font is always at
        // index 0.
        box.selectFont(plain.get(0));
        box.selectFont(plain.get(1));
        assertEquals(plain.get(1), names(box).get(0));
        assertEquals(plain.get(0), names(box).get(1));
        assertEquals("", names(box).get(2));

        // Lowering the limit to one drops the older recent entry, leaving one recent font, the
        // separator and the full list, which is all + 2 entries.
        box.setMaxRecent(1);
        List<String> trimmed = names(box);
        assertEquals(plain.get(1), trimmed.get(0));
        assertEquals("", trimmed.get(1));
        assertEquals(all.size() + 2, trimmed.size());
    }

    @Test
    void fontPickerTakesTheSeparatorForNoFont() {
        FontComboBox box = new FontComboBox();
        box.selectFont(plainFamilies(box).get(0));
        // the blank entry after the recent font
        box.setSelectedIndex(1);
        // Selecting the separator gives no font name rather than an empty one.
        assertNull(box.getSelectedFontName());
    }

    @Test
    void projectTooltipShowsTheLaunch() {
        LaunchInfo launch = new LaunchInfo("North Hall", "site", "/data/north", "Campus", "area", 2, "Ann", "7");
        launch.getAttributes().put("floor", "3");
        String html = DetailToolTip.buildHtml(launch);
        // Each of the eight constructor values and the added attribute pair must appear somewhere
        // in the HTML, with the number 2 as the text "2".
        for (String part : new String[] { "North Hall", "site", "/data/north", "Campus", "area", "2", "Ann", "7", "floor", "3" }) {
            assertTrue(html.contains(part), part);
        }
        // the header is made of hidden strings only
        assertEquals("", DetailToolTip.buildHeader("ignored"));
    }
}
