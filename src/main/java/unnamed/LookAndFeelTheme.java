package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * The looks the program can wear (LookAndFeelSwitcher): eight JTattoo themes and Swing's
 * Nimbus, in the order of their index.
 */
public enum LookAndFeelTheme {
	/**
	 * The index is the ordinal, so moving or inserting a constant changes which theme a stored
	 * index selects.
	 */
	AERO(AeroLookAndFeel.class),
	FAST(FastLookAndFeel.class),
	MCWIN(McWinLookAndFeel.class),
	ALUMINIUM(AluminiumLookAndFeel.class),
	GRAPHITE(GraphiteLookAndFeel.class),
	HIFI(HiFiLookAndFeel.class),
	NOIRE(NoireLookAndFeel.class),
	TEXTURE(TextureLookAndFeel.class),
	NIMBUS(NimbusLookAndFeel.class);

	private final String className;

	LookAndFeelTheme(Class<?> lookAndFeel) {
		// Only the class name is kept, as a string.
		this.className = lookAndFeel.getName();
	}

	/** The theme's name, as the settings store it. */
	public String getName() {
		return name();
	}

	/** The look and feel class of the theme. */
	public String getClassName() {
		return className;
	}

	public int getIndex() {
		return ordinal();
	}

	/** The theme at the index; an index out of range gives the first theme. */
	public static LookAndFeelTheme fromIndex(int index) {
		LookAndFeelTheme[] themes = values();
		// For example -1 or 9 gives AERO.
		return index >= 0 && index < themes.length ? themes[index] : themes[0];
	}
}
