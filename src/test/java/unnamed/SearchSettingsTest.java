/*
 * Checks that SettingsPanel's five spinners are written into Config's static search fields when
 * its plain JButton is clicked. Those fields are saved first and restored in the finally block,
 * because they are static and shared with other tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/**
 * The search parameters panel.
 */
class SearchSettingsTest {

    @Test
    void saveWritesTheSearchParametersIntoConfig() {
        int volume = Config.searchVolSize;
        double half = Config.halfThickDefault;
        double weight = Config.weightA;
        double step = Config.stepSize;
        int iterations = Config.iterationCount;
        try {
            SettingsPanel panel = new SettingsPanel();
            List<JSpinner> spinners = TestWindows.findAll(panel, JSpinner.class);
            assertEquals(5, spinners.size());
            assertEquals(Config.searchVolSize, spinners.get(0).getValue());
            spinners.get(0).setValue(7);
            spinners.get(1).setValue(0.5);
            spinners.get(2).setValue(0.75);
            // A value different from the current one, so the assertion shows a real write.
            spinners.get(3).setValue(iterations == 20 ? 21 : 20);
            spinners.get(4).setValue(2.5);
            // The exact class check skips JButton subclasses; the first plain button is the save
            // button.
            TestWindows.findAll(panel, JButton.class).stream().filter(b -> b.getClass() == JButton.class).findFirst().get().doClick();

            assertEquals(7, Config.searchVolSize);
            assertEquals(0.5, Config.halfThickDefault, 1e-6);
            assertEquals(0.75, Config.weightA, 1e-6);
            // The step spinner is in millimetres, so 2.5 mm is stored as 0.0025 m.
            assertEquals(0.0025, Config.stepSize, 1e-6, "millimetres to metres");
            assertEquals(iterations == 20 ? 21 : 20, Config.iterationCount);
        } finally {
            Config.searchVolSize = volume;
            Config.halfThickDefault = half;
            Config.weightA = weight;
            Config.stepSize = step;
            Config.iterationCount = iterations;
        }
    }
}
