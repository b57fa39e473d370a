package unnamed;

/**
 * The renderer of the 3D view: it draws the scene and the overlays (see {@link ActionRegistry#getSource()}).
 */
public class BackupSource {
}
