package unnamed;

/**
 * The program's project manager (one instance): the projects and the current selection.
 */
public class ProjectManager
{
    private static final ProjectManager instance = new ProjectManager();

    /**
     * -1 stands for nothing selected.
     */
    int selectedIndex = -1;
    Object selectedItem;

    public static ProjectManager getInstance()
    {
        return instance;
    }

    /** Selects the item at the index; -1 and null select nothing. */
    public void setSelection(int index, Object item)
    {
        selectedIndex = index;
        selectedItem = item;
    }

    // Patch and publish dialogs: the projects to publish, their build and the patch settings.

    /** Whether the projects may not be changed. */
    public static boolean readOnly;

    /**
     * A linked set: no duplicates, and it iterates in the order the projects were added.
     */
    private final java.util.Set<Project> projects = new java.util.LinkedHashSet<>();
    private Project currentProject;
    private boolean locked;
    private volatile boolean building;
    private volatile boolean cancelRequested;
    private java.util.concurrent.CompletableFuture<PublishResult> buildJob;
    private java.nio.file.Path outputDirectory;
    private java.nio.file.Path publishDirectory;

    /** Adds the projects to the list (add true) or takes them off it. */
    public void refreshProjects(java.util.List<Project> list, boolean add)
    {
        // On add, projects already in the list are not added twice.
        if (add) projects.addAll(list);
        else projects.removeAll(list);
    }

    public java.util.Set<Project> getProjects()
    {
        return projects;
    }

    /** The project being worked on, or null. */
    public Project getCurrentProject()
    {
        return currentProject;
    }

    public void setCurrentProject(Project project)
    {
        currentProject = project;
        // The current project always joins the list as well.
        if (project != null) projects.add(project);
    }

    /** The demo mode of the current project (DISABLED without one). */
    public DemoMode getMode()
    {
        return currentProject != null ? currentProject.getDemoMode() : DemoMode.DISABLED;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    /** Whether patch settings are saved for the current project too (there is one). */
    public boolean getSavePath()
    {
        return currentProject != null;
    }

    /** The projection of the current project's values, or null without a project. */
    public Projection getProjection()
    {
        return currentProject != null ? currentProject.getProjection() : null;
    }

    /** The projection in words, or null for none. */
    public static String describeProjection(Projection projection)
    {
        return projection != null ? Messages.get(projection.name()) : null;
    }

    /**
     * The current project's put-out images (its patches) that are at least pixelSize pixels on
     * both sides. The area asked for is not narrowed down: null stands for the whole project.
     */
    public java.util.List<java.nio.file.Path> findPatches(Object area, float pixelSize)
    {
        java.util.List<java.nio.file.Path> found = new java.util.ArrayList<>();
        if (currentProject == null) return found;
        for (java.nio.file.Path output : currentProject.getOutputs())
        {
            try
            {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(output.toFile());
                // ImageIO gives null for a format it can't read, so such files are skipped.
                // Example: pixelSize 64 keeps a 64x100 image and drops a 63x100 one.
                if (image != null && image.getWidth() >= pixelSize && image.getHeight() >= pixelSize) found.add(output);
            }
            catch (java.io.IOException e)
            {
                // A file that can't be read is logged at debug level and skipped.
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        return found;
    }

    /**
     * Saves the patch settings of their demo mode; saved for the current project, they also make
     * its build out of date.
     */
    public void savePatch(PatchConfig config, boolean forProject)
    {
        java.util.prefs.Preferences node = AppPaths.getInstance().getSettings(config.getDemoMode());
        config.store(node);
        AppPaths.flush();
        // Without a current project only the stored settings change, and the build stays valid.
        if (forProject && currentProject != null)
        {
            currentProject.beginEdit();
            invalidateBuild();
        }
    }

    /** Reads the saved settings again, dropping what was not saved. */
    public void reload()
    {
        try
        {
            AppPaths.preferences.sync();
        }
        catch (java.util.prefs.BackingStoreException e)
        {
            // A store error is only logged at debug level; the settings stay as they were.
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    /** Drops the changes not saved. */
    public void discardChanges()
    {
        reload();
    }

    /** The same as {@link #reload()}. */
    public void refresh()
    {
        reload();
    }

    /** Forgets the last build; the next publish builds again. */
    public void invalidateBuild()
    {
        // Only the reference is forgotten; the folder's files stay on disk.
        outputDirectory = null;
    }

    public boolean isBuilding()
    {
        return building;
    }

    public boolean isCancelRequested()
    {
        return cancelRequested;
    }

    /** Asks the running build to stop. */
    public void cancelBuild()
    {
        // No effect unless a build is running. build clears the flag when it starts.
        if (building) cancelRequested = true;
    }

    /** Stops the running build; with wait, waits until it has stopped. */
    public void stopBuild(boolean wait, boolean quiet, java.awt.Component parent)
    {
        cancelBuild();
        // Read once into a local, so a build reset meanwhile doesn't change which job is waited
        // on.
        java.util.concurrent.CompletableFuture<PublishResult> job = buildJob;
        if (wait && job != null)
        {
            try
            {
                // join wraps a failed build in CompletionException, a RuntimeException, so it is
                // caught here.
                job.join();
            }
            catch (RuntimeException e)
            {
                // With quiet set, the failure is dropped without logging.
                if (!quiet) Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /** Clears what a stopped build left. */
    public void resetBuild()
    {
        building = false;
        cancelRequested = false;
        buildJob = null;
    }

    /**
     * Builds the current project in the background: copies the files it puts out into a new
     * output folder. Gives SKIPPED when there is no project or the build was cancelled.
     */
    public java.util.concurrent.CompletableFuture<PublishResult> build(Object options)
    {
        // The project is taken now; a later change of the current project doesn't affect this
        // build.
        Project project = currentProject;
        // Set before the job starts, so isBuilding is true at once. The job clears it in finally,
        // also on failure or cancel.
        building = true;
        cancelRequested = false;
        buildJob = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            try
            {
                if (project == null) return PublishResult.SKIPPED;
                // Every build gets a new temporary folder; earlier ones are left in place.
                java.nio.file.Path dir = java.nio.file.Files.createTempDirectory(ProjectManager.class.getSimpleName());
                for (java.nio.file.Path output : project.getOutputs())
                {
                    // Cancel is checked between files, so a copy already running finishes first.
                    if (cancelRequested) return PublishResult.SKIPPED;
                    // Without a replace option, two outputs with the same file name make this
                    // throw FileAlreadyExistsException.
                    java.nio.file.Files.copy(output, dir.resolve(output.getFileName().toString()));
                }
                // Only a build that copied every file sets the output folder.
                outputDirectory = dir;
                return PublishResult.SUCCESS;
            }
            catch (java.io.IOException e)
            {
                // An IO error completes the future exceptionally.
                throw new java.io.UncheckedIOException(e);
            }
            finally
            {
                building = false;
            }
        });
        // This is the same future that stopBuild waits on.
        return buildJob;
    }

    /** The folder of the last build's output, or null. */
    public java.nio.file.Path getOutputDirectory()
    {
        return outputDirectory;
    }

    /** The folder the last publish went to, or null. */
    public java.nio.file.Path getPublishDirectory()
    {
        return publishDirectory;
    }

    public void setPublishDirectory(java.nio.file.Path publishDirectory)
    {
        this.publishDirectory = publishDirectory;
    }
}
