package unnamed;

import java.util.List;

/**
 * A plug-in that PluginLoader loads from a jar (the class named in the jar's manifest) or from
 * the class path, registers under its name, and asks for its menu entries.
 */
public interface Plugin
{
    /** The name the plug-in is registered under. */
    String getPluginName();

    /** Whether the plug-in is ready to use (after initialize). */
    boolean isLoaded();

    /** Whether the plug-in runs on this platform. */
    boolean isSupported();

    /** The class loader that loaded the plug-in's classes. */
    void setClassLoader(ClassLoader classLoader);

    /** Called once when the plug-in is registered. */
    void initialize(AppHost host, PluginLoader loader);

    /** Adds the plug-in's menu entries for the parent (a menu owner or a selection) to the list. */
    void populate(Object parent, List<MenuEntry> entries);
}
