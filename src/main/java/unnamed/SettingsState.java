package unnamed;

/**
 * The state of the settings a panel works with (a panel keeps it as its handler).
 */
public class SettingsState {
}
