/*
 * Tests PluginLoader with a plug-in class found on the class path. Loading it by canonical name
 * creates and initializes it once, handing it the host, the loader and a class loader, and
 * collectFrom gathers the menu entries of each registered plug-in. Names that don't resolve, or
 * classes that don't implement Plugin, are refused.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Plug-ins: loading, registering and collecting their menu entries.
 */
class PluginLoaderTest
{
    /** A plug-in of the test: one menu entry per parent. */
    public static class SamplePlugin implements Plugin
    {
        /**
         * Every instance adds itself here, so the test can count how often the loader constructs
         * the plug-in; the test clears the list before loading.
         */
        static final List<SamplePlugin> created = new ArrayList<>();
        AppHost host;
        PluginLoader loader;
        ClassLoader classLoader;
        boolean loaded;

        public SamplePlugin()
        {
            created.add(this);
        }

        public String getPluginName()
        {
            // For this nested class the canonical name separates the outer and inner class with
            // '.', whereas the binary name that Class.forName needs uses '$'.
            return SamplePlugin.class.getCanonicalName();
        }

        public boolean isLoaded()
        {
            return loaded;
        }

        public boolean isSupported()
        {
            return true;
        }

        public void setClassLoader(ClassLoader classLoader)
        {
            this.classLoader = classLoader;
        }

        /**
         * Records what the loader passes in; the test compares them by identity.
         */
        public void initialize(AppHost host, PluginLoader loader)
        {
            this.host = host;
            this.loader = loader;
            loaded = true;
        }

        public void populate(Object parent, List<MenuEntry> entries)
        {
            // One MenuBuilder for any parent, so a single loaded plug-in yields exactly one entry.
            entries.add(new MenuBuilder());
        }
    }

    @Test
    void classPathPluginIsRegisteredOnceAndGivesItsMenuEntries()
    {
        AppHost host = AppHost.ensureInitialized();
        PluginLoader loader = new PluginLoader(host, new File[0], new File[0]);
        SamplePlugin.created.clear();
        String name = SamplePlugin.class.getCanonicalName();
        assertEquals(SamplePlugin.class.getName(), ClassNames.toBinaryName(name));
        assertTrue(loader.tryLoadPlugin(name));
        assertEquals(1, SamplePlugin.created.size());
        SamplePlugin plugin = SamplePlugin.created.get(0);
        assertSame(host, plugin.host);
        assertSame(loader, plugin.loader);
        assertNotNull(plugin.classLoader);
        // A second load of a registered name still reports success but constructs no new instance.
        assertTrue(loader.tryLoadPlugin(name));
        assertEquals(1, SamplePlugin.created.size(), "a registered plug-in is not made again");
        List<MenuEntry> entries = loader.collectFrom("menu");
        assertEquals(1, entries.size());
        assertTrue(entries.get(0) instanceof MenuBuilder);
    }

    @Test
    void classesThatAreNoPluginsAreRefused()
    {
        PluginLoader loader = PluginLoader.create(null);
        // An unknown class name and a class that is not a Plugin are both refused, and a loader
        // with nothing registered collects an empty list.
        assertFalse(loader.tryLoadPlugin("unnamed.NoSuchPlugin"));
        assertFalse(loader.tryLoadPlugin(MenuBuilder.class.getName()));
        assertTrue(loader.collectFrom(null).isEmpty());
    }
}
