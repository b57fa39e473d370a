package unnamed;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Builds the Java3D appearances of the styles ({@link AppearanceStyles}): a style is named by a key
 * made of its selection state, its style name, its kind and its colour; the appearance is put
 * together from the attributes cached under the style name.
 */
public class TextureLoader {
	/**
	 * A control character, so it is unlikely inside names. A name, kind or sub-kind that contains
	 * it shifts the parts that createAppearance reads back by position.
	 */
	private static final char SEPARATOR = '\u001f';

	/**
	 * The key of a style. Parts: selection state, name, kind, sub-kind, colour, whether a selection
	 * exists. The caches are passed so that a name without cached attributes gets the plain ones.
	 */
	public static String buildKey(SelectionState state, String name, String kind, String subKind, Color color,
			Colorizer colorizer, boolean hasSelection, Map<String, TransparencyAttributes> transparencyCache,
			Map<String, PolygonAttributes> polygonCache, Map<String, LineAttributes> lineCache,
			Map<String, PointAttributes> pointCache, Map<String, Material> materialCache) {
		StringBuilder key = new StringBuilder();
		// A missing state is stored as UNSELECTED, so SelectionState.valueOf in createAppearance
		// always finds a constant.
		key.append(state == null ? SelectionState.UNSELECTED.name() : state.name()).append(SEPARATOR);
		key.append(name == null ? "" : name).append(SEPARATOR);
		key.append(kind == null ? "" : kind).append(SEPARATOR);
		key.append(subKind == null ? "" : subKind).append(SEPARATOR);
		// The ARGB value in hex, with alpha; for example, opaque red gives "ffff0000". No colour
		// gives an empty part.
		key.append(color == null ? "" : Integer.toHexString(color.getRGB())).append(SEPARATOR);
		key.append(hasSelection);
		return key.toString();
	}

	/**
	 * The appearance of a style key: the style name's cached material, polygon, line, point and
	 * transparency attributes (copies), and a colour picked by the selection state.
	 * Selected styles draw their lines with the wide thickness.
	 */
	public static Appearance createAppearance(String key, Map<String, TransparencyAttributes> transparencyCache,
			Map<String, PolygonAttributes> polygonCache, Map<String, LineAttributes> lineCache,
			Map<String, PointAttributes> pointCache, Map<String, Material> materialCache,
			LineAttributes lineAttributes, RenderingAttributes renderingAttributes,
			float baseThickness, float thickness, float wideThickness, float shininess) {
		// The -1 limit keeps empty parts, so the six positions written by buildKey stay fixed.
		String[] parts = key.split(String.valueOf(SEPARATOR), -1);
		SelectionState state = SelectionState.valueOf(parts[0]);
		String name = parts[1];
		// Parsed as a long and then cast, since "ffff0000" is above Integer.MAX_VALUE and
		// Integer.parseInt would throw. The cast restores the negative ARGB int, and true keeps
		// its alpha.
		Color color = parts[4].isEmpty() ? null : new Color((int) Long.parseLong(parts[4], 16), true);
		boolean hasSelection = Boolean.parseBoolean(parts[5]);

		Geometry2.Vector3 colorVector;
		switch (state) {
		case SELECTED:
		case SELECTED_VERTEX:
			// Selected and hovered styles fall back to white when the key has no colour.
			colorVector = AppearanceStyles.selectedVectorFor(state, name, color == null ? Color.white : color, null);
			break;
		case HOVERED:
			colorVector = AppearanceStyles.outlineVectorFor(state, name, color == null ? Color.white : color, null);
			break;
		default:
			colorVector = AppearanceStyles.defaultVectorFor(state, name, color);
			break;
		}
		// While a selection exists, unselected styles are dimmed to half; for example, (1, 0.5, 0)
		// becomes (0.5, 0.25, 0).
		if (hasSelection && state == SelectionState.UNSELECTED) {
			colorVector = new Geometry2.Vector3(colorVector.x * 0.5F, colorVector.y * 0.5F, colorVector.z * 0.5F);
		}

		Appearance appearance = new Appearance();
		Material material = materialCache.get(name);
		if (material != null) {
			// Copied so that setting shininess and colour below leaves the cached material
			// unchanged.
			material = (Material) material.cloneNodeComponent(true);
		} else {
			material = new Material();
			material.setLightingEnable(true);
		}
		material.setShininess(shininess);
		material.setDiffuseColor(colorVector);
		appearance.setMaterial(material);

		ColoringAttributes coloring = new ColoringAttributes(colorVector, ColoringAttributes.NICEST);
		appearance.setColoringAttributes(coloring);

		LineAttributes line = lineCache.get(name);
		if (line == null) {
			line = lineAttributes;
		}
		// Copied in both cases, so the width set below never changes the cached or the passed-in
		// attributes.
		line = (LineAttributes) line.cloneNodeComponent(true);
		// A width cached under the name is kept. Otherwise unselected styles get the base width,
		// hovered ones the normal width, and every other state the wide one.
		if (!lineCache.containsKey(name)) {
			line.setLineWidth(state == SelectionState.UNSELECTED ? baseThickness : state == SelectionState.HOVERED ? thickness : wideThickness);
		}
		appearance.setLineAttributes(line);

		PolygonAttributes polygon = polygonCache.get(name);
		if (polygon != null) {
			appearance.setPolygonAttributes((PolygonAttributes) polygon.cloneNodeComponent(true));
		}
		PointAttributes point = pointCache.get(name);
		if (point != null) {
			appearance.setPointAttributes((PointAttributes) point.cloneNodeComponent(true));
		}
		TransparencyAttributes transparency = transparencyCache.get(name);
		if (transparency != null) {
			appearance.setTransparencyAttributes((TransparencyAttributes) transparency.cloneNodeComponent(true));
		}
		// The rendering attributes are shared by all appearances, not copied.
		appearance.setRenderingAttributes(renderingAttributes);
		return appearance;
	}

	// A texture image loaded from a file, as a mesh material uses it.
	private String textureId;
	private String texturePath;
	private java.awt.image.BufferedImage image;

	/**
	 * Loads the texture image of a material from a file; with flip the image is turned upside down
	 * (texture rows run from the bottom). A file that can't be read gives a texture without image.
	 */
	public static TextureLoader load(String id, boolean flip, String path) {
		TextureLoader texture = new TextureLoader();
		texture.textureId = id;
		texture.texturePath = path;
		try {
			java.awt.image.BufferedImage read = javax.imageio.ImageIO.read(new java.io.File(path));
			if (read != null && flip) {
				java.awt.image.BufferedImage flipped = new java.awt.image.BufferedImage(read.getWidth(), read.getHeight(),
						java.awt.image.BufferedImage.TYPE_INT_ARGB);
				java.awt.Graphics2D g = flipped.createGraphics();
				g.drawImage(read, 0, read.getHeight(), read.getWidth(), -read.getHeight(), null);
				g.dispose();
				read = flipped;
			}
			texture.image = read;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return texture;
	}

	public String getTextureId() {
		return textureId;
	}

	public String getTexturePath() {
		return texturePath;
	}

	/** The image, or null when the file could not be read. */
	public java.awt.image.BufferedImage getImage() {
		return image;
	}
}
