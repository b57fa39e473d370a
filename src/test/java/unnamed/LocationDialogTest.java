package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * LocationDialog: its window stops at the hidden icon path (LocationDialog.java:197 through ResourceLocator);
 * the project it offers is read from a folder's descriptor, and a folder's page is kept once.
 */
class LocationDialogTest {
	@TempDir
	Path dir;

	@Test
	void projectIsReadFromItsFolderAndItsPageKeptOnce() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("site"));
		// The descriptor is key=value lines in the folder the project is read from.
		Files.write(folder.resolve(LaunchInfo.FILE_NAME), Arrays.asList("name=Site One", "version=2.1"));
		LaunchInfo launch = LaunchInfo.load(Paths2.resolveFile(folder.toFile(), false).toPath(), true);
		assertEquals("Site One", launch.getName());
		assertEquals("2.1", launch.getVersion());
		// The root path is the folder that holds the descriptor, made absolute.
		assertEquals(folder.toAbsolutePath(), launch.getRootPath());
		assertEquals("Site One", ClassInfo.find(folder.resolve(LaunchInfo.FILE_NAME), LaunchInfo.class, LaunchInfo.DEFAULT_KEY));
		// A file that does not exist gives null, not an exception.
		assertNull(ClassInfo.find(dir.resolve("none"), LaunchInfo.class, LaunchInfo.DEFAULT_KEY));

		AppContext settings = new AppContext(dir);
		Project2 store = new Project2("", 0, false, null);
		assertNull(store.findPage(settings.getProjectLocation(), launch));
		Page2 page = store.getOrCreatePage(settings, launch);
		// A second call with the same launch returns the same page, so the store keeps one page.
		assertSame(page, store.getOrCreatePage(settings, launch));
		assertEquals(1, store.listPages().size());
		assertTrue(settings.isDefaultPath(launch));
		// a chosen location gets a folder of the entered name
		settings.setLocation("other");
		// A relative location is resolved under the base folder passed in.
		assertEquals(dir.resolve("other"), settings.resolveLocation(launch, false, dir.toString()));
		assertEquals(folder.toAbsolutePath(), settings.resolveLocation(launch, false, launch.getRootPath().toString()));
	}
}
