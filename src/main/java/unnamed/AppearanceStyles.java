/*
 * Builds and caches Java 3D Appearance objects and converts colors between AWT Color and vector
 * form for scene elements, keyed by a name string and a selection state. The static state (named
 * color maps, line thicknesses, scale factors, alpha-test settings and axis colors) is filled by
 * loadSettings from the application's attribute store. The constructor reads those statics, so
 * loadSettings should run before an instance is created; otherwise the defaults stay in effect and
 * the three axis highlight entries are registered as null. The constructor fills per-name
 * attribute caches with deep copies, and getAppearance combines them through TextureLoader into
 * complete Appearances memoized by key string. appearanceFor layers per-call transparency and
 * wireframe copies on top of those cached Appearances.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Each instance keeps its own attribute and appearance caches, while the color maps and settings
 * below are static and shared by every instance; each constructor call re-registers its names into
 * those static maps, overwriting earlier entries.
 */
public class AppearanceStyles {
	/**
	 * Must stay declared above the static block and the other initializers, because static
	 * initializers run in textual order; placed lower, stringTable[91] would be read while the
	 * array is still null.
	 */
	private static final String[] stringTable = decodeStrings();
	/**
	 * Each named color is kept both as an AWT Color and as a vector for Java 3D, both taken from
	 * the same NamedColor constant so the two forms match.
	 */
	public static final Color whiteColor = NamedColor.COLOR_WHITE.toColor();
	public static final Geometry2.Vector3 whiteVector = NamedColor.COLOR_WHITE.toVector();
	public static final Color redColor = NamedColor.COLOR_RED.toColor();
	public static final Geometry2.Vector3 redVector = NamedColor.COLOR_RED.toVector();
	public static final Color greenColor = NamedColor.COLOR_GREEN.toColor();
	public static final Geometry2.Vector3 greenVector = NamedColor.COLOR_GREEN.toVector();
	public static final Color blueColor = NamedColor.COLOR_BLUE.toColor();
	public static final Geometry2.Vector3 blueVector = NamedColor.COLOR_BLUE.toVector();
	public static final Color yellowColor = NamedColor.COLOR_YELLOW.toColor();
	public static final Geometry2.Vector3 yellowVector = NamedColor.COLOR_YELLOW.toVector();
	public static final Color lightGrayColor = NamedColor.COLOR_LIGHT_GRAY.toColor();
	public static final Geometry2.Vector3 lightGrayVector = NamedColor.COLOR_LIGHT_GRAY.toVector();
	public static final Color darkGrayColor = NamedColor.COLOR_DARK_GRAY.toColor();
	public static final Geometry2.Vector3 darkGrayVector = NamedColor.COLOR_DARK_GRAY.toVector();
	public static final Color blackColor = NamedColor.COLOR_BLACK.toColor();
	public static final Geometry2.Vector3 blackVector = NamedColor.COLOR_BLACK.toVector();
	// Common attribute instances for reuse
	private LineAttributes lineAttributes = null;
	private Material material = null;
	private ColoringAttributes coloringAttributes = null;
	private RenderingAttributes renderingAttributes = null;
	private TextureAttributes textureAttributes = null;

	/**
	 * Built at the end of the constructor but not placed in appearanceCache.
	 */
	public Appearance defaultAppearance;
	public static final Hashtable<java.awt.font.TextAttribute, Object> textAttributes;

	static {
		// One shared, mutable text-attribute table: font family from the string table, white
		// foreground and a size of 15.
		textAttributes = new Hashtable<java.awt.font.TextAttribute, Object>();
		textAttributes.put(java.awt.font.TextAttribute.FAMILY, stringTable[91]);
		textAttributes.put(java.awt.font.TextAttribute.FOREGROUND, Color.white);
		// Set default text size
		textAttributes.put(java.awt.font.TextAttribute.SIZE, new Float(15.0F));
	}
	public static final int textureModeValue = 5;
	public static final int noneMode = 0;
	// Alpha composite settings
	public static final Composite alphaComposite50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);
	public static final Composite alphaComposite20 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);

	public static Color toColor(org.jogamp.vecmath.Color3f color) {
		// Clamps each component to [0,1] before calling the float Color constructor, which rejects
		// values outside that range; e.g. (1.4, -0.2, 0.5) becomes (1.0, 0.0, 0.5).
		return new Color(Math.min(1.0F, Math.max(0.0F, color.x)), Math.min(1.0F, Math.max(0.0F, color.y)), Math.min(1.0F, Math.max(0.0F, color.z)));
	}
	public static final Composite alphaComposite10 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F);
	public static final int pointCount = 12;
	public static final int sideCount = 6;
	public static final int segmentCount = 4;
	public static final int arcSegments = 12;
	private static final boolean debugEnabled = false;
	/**
	 * selectedColor and selectedVertexVector hold one color in two forms; loadSettings updates
	 * them together, so change them as a pair.
	 */
	public static Color selectedColor = whiteColor;
	public static Geometry2.Vector3 selectedVertexVector = whiteVector;
	/**
	 * Returned by defaultVectorFor when no Color is given and Drawing.getChecks returns non-null.
	 */
	public static Geometry2.Vector3 fallbackVector = blueVector;
	private static float primaryScale = 1.0F;
	private static float secondaryScale = 1.0F;
	private static float tertiaryScale = 1.0F;
	private static float quaternaryScale = 1.0F;
	/**
	 * After loadSettings, wideThickness always ends as twice thickness; all three values are read
	 * when buildAppearance runs, not when an instance is created.
	 */
	private static float baseThickness = 1.0F;
	private static float thickness = 1.0F;
	private static float wideThickness = 1.0F;
	/**
	 * Copied into renderingAttributes by the constructor, so values loaded later reach only
	 * instances built afterwards.
	 */
	private static int alphaTestFunction = 2;
	private static float alphaTestValue = 1.0F;
	/**
	 * Read both by the constructor, for its material, and by every buildAppearance call.
	 */
	private static float shininess = 64.0F;
	public static float unitValue = 1.0F;
	public static float doubleValue = 2.0F;
	public static float largeValue = 5.0F;
	/**
	 * colorsByName feeds selectedVectorFor and colorFor, outlineColors feeds outlineVectorFor, and
	 * highlightColors feeds defaultVectorFor; in each lookup a name mapped to null counts as
	 * unregistered.
	 */
	public static Map<String, Geometry2.Vector3> colorsByName = new HashMap<>();
	public static Map<String, Geometry2.Vector3> outlineColors = new HashMap<>();
	public static Map<String, Geometry2.Vector3> highlightColors = new HashMap<>();
	/**
	 * Set by every loadSettings call, with pure red, green and blue as fallbacks; null before the
	 * first call.
	 */
	private static Geometry2.Vector3 xAxisColor;
	private static Geometry2.Vector3 yAxisColor;
	private static Geometry2.Vector3 zAxisColor;
	private Attributes2 attributes = new Attributes2();
	// Cache for transparency attributes
	private Map<String, TransparencyAttributes> transparencyCache;
	// Cache for polygon attributes (wireframe vs solid)
	private Map<String, PolygonAttributes> polygonCache;
	// Cache for line attributes
	private Map<String, LineAttributes> lineCache;
	// Cache for point attributes
	private Map<String, PointAttributes> pointCache;
	// Cache for materials
	private Map<String, Material> materialCache;
	// Complete appearance cache
	private Map<String, Appearance> appearanceCache;

	// Unpacks the string table: two blobs of length-prefixed, XOR-masked chunks
	private static String[] decodeStrings() {
		// The table has 105 slots; index carries on across both blobs, so the second blob's
		// strings follow the first's.
		String[] table = new String[105];
		int index = 0;
		String[] blobs = { "", "" };
		char[] firstChunkLengths = { '\n', '\u0011' };
		int[] keys = { 80, 120 };
		int[] mask = { 110, 4, 2, 50, 64, 31, 127 };
		for (int blob = 0; blob < blobs.length; blob++) {
			String packed = blobs[blob];
			int length = packed.length();
			// The first chunk's length comes from firstChunkLengths; each later chunk is preceded
			// inside the blob by one char holding its length.
			char chunkLength = firstChunkLengths[blob];
			// Starting at -1 makes the increment below land on 0 for the first chunk; on later
			// passes it skips the length char. Example: a first chunk of length L spans 0..L-1,
			// position becomes L where the next length is read, and the next chunk starts at L+1.
			int position = -1;
			while (true) {
				// For an empty blob, every slot from index onward is filled with empty strings and
				// the blob loop moves on without advancing index.
				if (packed.isEmpty()) { Arrays.fill(table, index, table.length, ""); break; }
				position++;
				char[] chars = packed.substring(position, position + chunkLength).toCharArray();
				int i = 0;
				do {
					// Each char is XORed with the blob's key combined with a seven-entry mask
					// cycled by the char's offset in its chunk, so the mask restarts at every
					// chunk.
					chars[i] = (char) (chars[i] ^ (keys[blob] ^ mask[i % 7]));
					i++;
				} while (i < chars.length);
				// Interned, so each decoded string is the same object as any equal interned
				// string.
				table[index++] = new String(chars).intern();
				// The char just past the chunk is the next chunk's length; reaching the blob's end
				// finishes that blob.
				if ((position += chunkLength) < length) {
					chunkLength = packed.charAt(position);
				} else {
					break;
				}
			}
		}
		return table;
	}

	public static Appearance createAppearance() {
		return new Appearance();
	}

	public static Color vectorToColor(Geometry2.Vector3 colorVector) {
		// An exact match with a NamedColor vector returns that constant's canonical Color.
		// Otherwise each component is scaled by 255 and truncated, e.g. (0.5, 0.25, 1.0) gives
		// (127, 63, 255); components outside [0,1] make the Color constructor throw
		// IllegalArgumentException.
		for (NamedColor c : NamedColor.values()) {
			if (c.toVector().equals(colorVector)) {
				return c.toColor();
			}
		}
		return new Color((int) (255.0F * colorVector.x), (int) (255.0F * colorVector.y), (int) (255.0F * colorVector.z));
	}

	private void cacheMaterial(Material material, String name) {
		// Stores a deep copy made with cloneNodeComponent(true), so the constructor can register
		// one attribute object under several names and each name gets an independent copy.
		materialCache.put(name, (Material) material.cloneNodeComponent(true));
	}

	private void cachePointAttributes(PointAttributes pointAttribs, String name) {
		pointCache.put(name, (PointAttributes) pointAttribs.cloneNodeComponent(true));
	}

	private void cacheLineAttributes(LineAttributes lineAttribs, String name) {
		lineCache.put(name, (LineAttributes) lineAttribs.cloneNodeComponent(true));
	}

	private void cacheTransparencyAttributes(TransparencyAttributes transAttribs, String name) {
		transparencyCache.put(name, (TransparencyAttributes) transAttribs.cloneNodeComponent(true));
	}

	private void cachePolygonAttributes(PolygonAttributes polyAttribs, String name) {
		polygonCache.put(name, (PolygonAttributes) polyAttribs.cloneNodeComponent(true));
	}

	private void setAllTransparency(float alpha) {
		// Changes every cached transparency entry in place, skipping null values; because entries
		// are separate copies, each is updated individually.
		Iterator<Map.Entry<String, TransparencyAttributes>> iterator = transparencyCache.entrySet().iterator();
		while (iterator.hasNext()) {
			TransparencyAttributes value = iterator.next().getValue();
			if (value != null) {
				value.setTransparency(alpha);
			}
		}
	}

	private static void registerSelectedColor(Geometry2.Vector3 colorVector, String name) {
		// Registering a name again replaces its earlier vector.
		colorsByName.put(name, colorVector);
	}

	public static void registerOutlineColor(Geometry2.Vector3 colorVector, String name) {
		outlineColors.put(name, colorVector);
	}

	/**
	 * The state argument is not read. A material on the appearance wins over any registered
	 * outline color, and its diffuse color is copied into a fresh vector; a registered vector is
	 * returned as the stored object itself.
	 */
	public static Geometry2.Vector3 outlineVectorFor(SelectionState state, String name, Color color, Appearance appearance) {
		if (appearance != null) {
			Material material = appearance.getMaterial();
			Geometry2.Vector3 diffuse;
			if (material != null) {
				diffuse = new Geometry2.Vector3();
				material.getDiffuseColor(diffuse);
				return diffuse;
			}
		}
		// Reaching the fallback requires a non-null color.
		Geometry2.Vector3 colorVector = null;
		if (outlineColors.containsKey(name)) {
			colorVector = outlineColors.get(name);
		}
		if (colorVector == null) {
			return new Geometry2.Vector3(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
		}
		return colorVector;
	}

	public static Geometry2.Vector3 selectedVectorFor(SelectionState state, String name, Color color, Appearance appearance) {
		// Same priority as outlineVectorFor, with vertex selection checked first and colorsByName
		// consulted in place of outlineColors.
		if (state == SelectionState.SELECTED_VERTEX) {
			return selectedVertexVector;
		}
		if (appearance != null) {
			Material material = appearance.getMaterial();
			Geometry2.Vector3 diffuse;
			if (material != null) {
				diffuse = new Geometry2.Vector3();
				material.getDiffuseColor(diffuse);
				return diffuse;
			}
		}
		Geometry2.Vector3 colorVector = null;
		if (colorsByName.containsKey(name)) {
			colorVector = colorsByName.get(name);
		}
		if (colorVector == null) {
			return new Geometry2.Vector3(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
		}
		return colorVector;
	}

	/**
	 * Color counterpart of selectedVectorFor. Diffuse and registered vectors pass through
	 * vectorToColor, so a vector equal to a NamedColor yields that constant's Color; with no
	 * match, the caller's color is returned unchanged.
	 */
	public static Color colorFor(SelectionState state, String name, Color color, Appearance appearance) {
		if (state == SelectionState.SELECTED_VERTEX) {
			return selectedColor;
		}
		if (appearance != null) {
			Material material = appearance.getMaterial();
			Geometry2.Vector3 diffuse;
			if (material != null) {
				diffuse = new Geometry2.Vector3();
				material.getDiffuseColor(diffuse);
				return vectorToColor(diffuse);
			}
		}
		Geometry2.Vector3 colorVector = null;
		if (colorsByName.containsKey(name)) {
			colorVector = colorsByName.get(name);
		}
		if (colorVector != null) {
			return vectorToColor(colorVector);
		}
		return color;
	}

	private static void registerHighlightColor(Geometry2.Vector3 colorVector, String name) {
		highlightColors.put(name, colorVector);
	}

	public static Color vectorToColorRaw(Geometry2.Vector3 colorVector) {
		// Same scaling as the fallback in vectorToColor, but without the NamedColor lookup.
		return new Color((int) (255.0F * colorVector.x), (int) (255.0F * colorVector.y), (int) (255.0F * colorVector.z));
	}

	public static Geometry2.Vector3 colorToVector(Color color) {
		// Divides each 0–255 channel by 255, e.g. (255, 128, 0) becomes (1.0, about 0.502, 0.0).
		return new Geometry2.Vector3(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}

	public static void loadSettings(AppHost app) {
		Attributes2 appSettings;
		// Without a host, a new Attributes2 is read. The checks below run from broad to specific,
		// so a specific key overrides the broader one applied just before it. Stored values must
		// be Double, with alphaTestFunction an Integer; any other type throws ClassCastException
		// at the cast.
		if (app == null) {
			appSettings = new Attributes2();
		} else {
			appSettings = app.getAttributes();
		}
		String[] strings = stringTable;
		if (appSettings.has(strings[45])) {
			shininess = (float) ((Double) appSettings.get(strings[28])).doubleValue();
		}
		String[] strings2 = stringTable;
		if (appSettings.has(strings2[11])) {
			selectedVertexVector = (Geometry2.Vector3) appSettings.get(strings2[100]);
			// Derived from the new vector so the Color and vector forms stay paired.
			selectedColor = vectorToColor(selectedVertexVector);
		}
		String[] strings3 = stringTable;
		if (appSettings.has(strings3[38])) {
			// Example: if only this key is set, to 1.5, then baseThickness and thickness become
			// 1.5, and the doubling below makes wideThickness 3.0.
			wideThickness = thickness = baseThickness = (float) ((Double) appSettings.get(strings3[58])).doubleValue();
		}
		String[] strings4 = stringTable;
		if (appSettings.has(strings4[10])) {
			thickness = wideThickness = (float) ((Double) appSettings.get(strings4[5])).doubleValue();
		}
		String[] strings5 = stringTable;
		if (appSettings.has(strings5[47])) {
			thickness = (float) ((Double) appSettings.get(strings5[81])).doubleValue();
		}
		// Runs unconditionally and overrides anything assigned to wideThickness above.
		wideThickness = 2.0F * thickness;
		String[] strings6 = stringTable;
		if (appSettings.has(strings6[31])) {
			// This key sets all four scales; the next resets secondary, tertiary and quaternary;
			// the last two adjust secondary and quaternary alone.
			quaternaryScale = secondaryScale = tertiaryScale = primaryScale = (float) ((Double) appSettings.get(strings6[66])).doubleValue();
		}
		String[] strings7 = stringTable;
		if (appSettings.has(strings7[102])) {
			secondaryScale = tertiaryScale = (float) ((Double) appSettings.get(strings7[35])).doubleValue();
			quaternaryScale = tertiaryScale;
		}
		String[] strings8 = stringTable;
		if (appSettings.has(strings8[95])) {
			secondaryScale = (float) ((Double) appSettings.get(strings8[74])).doubleValue();
		}
		String[] strings9 = stringTable;
		if (appSettings.has(strings9[14])) {
			quaternaryScale = (float) ((Double) appSettings.get(strings9[43])).doubleValue();
		}
		String[] strings10 = stringTable;
		if (appSettings.has(strings10[6])) {
			alphaTestFunction = (Integer) appSettings.get(strings10[63]);
		}
		String[] strings11 = stringTable;
		if (appSettings.has(strings11[26])) {
			alphaTestValue = (float) ((Double) appSettings.get(strings11[71])).doubleValue();
		}
		// Read on every call without a has check, so a missing entry resets that axis to its
		// fallback rather than keeping an earlier value.
		xAxisColor = (Geometry2.Vector3) appSettings.get(strings[8]);
		yAxisColor = (Geometry2.Vector3) appSettings.get(strings[54]);
		zAxisColor = (Geometry2.Vector3) appSettings.get(strings[51]);
		if (xAxisColor == null) {
			xAxisColor = new Geometry2.Vector3(Color.red);
		}
		if (yAxisColor == null) {
			yAxisColor = new Geometry2.Vector3(Color.green);
		}
		if (zAxisColor == null) {
			zAxisColor = new Geometry2.Vector3(Color.blue);
		}
	}

	public AppearanceStyles() {
		// Read once here; its value is used only at the end of the constructor.
		Settings[] checks = Drawing.getChecks();
		transparencyCache = new HashMap<>();
		polygonCache = new HashMap<>();
		lineCache = new HashMap<>();
		pointCache = new HashMap<>();
		materialCache = new HashMap<>();
		appearanceCache = new HashMap<>();
		lineAttributes = new LineAttributes(1.0F, 0, true);
		lineAttributes.setLineAntialiasingEnable(true);
		lineAttributes.setCapability(1);
		material = new Material();
		material.setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		coloringAttributes = new ColoringAttributes();
		coloringAttributes.setShadeModel(1);
		renderingAttributes = new RenderingAttributes();
		renderingAttributes.setCapability(3);
		renderingAttributes.setCapability(11);
		renderingAttributes.setCapability(1);
		renderingAttributes.setCapability(13);
		renderingAttributes.setCapability(10);
		// Copies the static alpha-test settings current at construction time.
		renderingAttributes.setAlphaTestFunction(alphaTestFunction);
		renderingAttributes.setAlphaTestValue(alphaTestValue);
		textureAttributes = new TextureAttributes();
		textureAttributes.setTextureMode(textureModeValue);  // Default texture mode
		PointAttributes largePoints = new PointAttributes();
		largePoints.setPointSize(20.0F);
		largePoints.setPointAntialiasingEnable(false);
		// Each attribute object below is registered under every name sharing that look, and the
		// cache methods copy it per name.
		String[] strings = stringTable;
		cachePointAttributes(largePoints, strings[49]);
		registerSelectedColor(redVector, strings[17]);
		LineAttributes dottedLineA = new LineAttributes();
		dottedLineA.setLineAntialiasingEnable(true);
		dottedLineA.setLineWidth(2.0F);
		dottedLineA.setLinePattern(2);
		cacheLineAttributes(dottedLineA, strings[67]);
		LineAttributes mediumThinLine = new LineAttributes();
		mediumThinLine.setLineAntialiasingEnable(true);
		mediumThinLine.setLineWidth(1.5F);
		cacheLineAttributes(mediumThinLine, strings[34]);
		// Three names share the 1.5-wide line, each holding its own copy.
		cacheLineAttributes(mediumThinLine, strings[72]);
		cacheLineAttributes(mediumThinLine, strings[13]);
		LineAttributes thinSolidLine = new LineAttributes();
		thinSolidLine.setLineAntialiasingEnable(true);
		thinSolidLine.setLineWidth(1.0F);
		thinSolidLine.setLinePattern(0);
		cacheLineAttributes(thinSolidLine, strings[60]);
		cacheLineAttributes(thinSolidLine, strings[37]);
		cacheLineAttributes(thinSolidLine, strings[41]);
		cacheLineAttributes(thinSolidLine, strings[4]);
		LineAttributes solidLine = new LineAttributes();
		solidLine.setLineAntialiasingEnable(true);
		solidLine.setLineWidth(2.0F);
		solidLine.setLinePattern(0);
		cacheLineAttributes(solidLine, strings[22]);
		LineAttributes dottedLineB = new LineAttributes();
		dottedLineB.setLineAntialiasingEnable(true);
		dottedLineB.setLineWidth(2.0F);
		dottedLineB.setLinePattern(2);
		cacheLineAttributes(dottedLineB, strings[0]);
		cacheLineAttributes(dottedLineB, strings[87]);
		LineAttributes thinDottedLine = new LineAttributes();
		thinDottedLine.setLineAntialiasingEnable(true);
		thinDottedLine.setLineWidth(1.0F);
		thinDottedLine.setLinePattern(2);
		cacheLineAttributes(thinDottedLine, strings[104]);
		cacheLineAttributes(thinDottedLine, strings[99]);
		LineAttributes thinLine = new LineAttributes();
		thinLine.setLineAntialiasingEnable(true);
		thinLine.setLineWidth(1.0F);
		cacheLineAttributes(thinLine, strings[16]);
		cacheLineAttributes(thinLine, strings[96]);
		cacheLineAttributes(thinLine, strings[89]);
		cacheLineAttributes(thinLine, strings[61]);
		LineAttributes thickLine = new LineAttributes();
		thickLine.setLineAntialiasingEnable(true);
		thickLine.setLineWidth(3.0F);
		cacheLineAttributes(thickLine, strings[1]);
		cacheLineAttributes(thickLine, strings[93]);
		cacheLineAttributes(thickLine, strings[15]);
		cacheLineAttributes(thickLine, strings[50]);
		LineAttributes mediumLineA = new LineAttributes();
		mediumLineA.setLineAntialiasingEnable(true);
		mediumLineA.setLineWidth(2.0F);
		cacheLineAttributes(mediumLineA, strings[103]);
		LineAttributes wideLine = new LineAttributes();
		wideLine.setLineAntialiasingEnable(true);
		wideLine.setLineWidth(6.0F);
		cacheLineAttributes(wideLine, strings[44]);
		LineAttributes mediumLineB = new LineAttributes();
		mediumLineB.setLineAntialiasingEnable(true);
		mediumLineB.setLineWidth(2.0F);
		cacheLineAttributes(mediumLineB, strings[90]);
		cacheLineAttributes(mediumLineB, strings[30]);
		// Also enables back-face normal flipping; registered under eight names.
		PolygonAttributes filledTwoSided = new PolygonAttributes();
		filledTwoSided.setPolygonMode(2);
		filledTwoSided.setCullFace(0);
		filledTwoSided.setBackFaceNormalFlip(true);
		cachePolygonAttributes(filledTwoSided, strings[78]);
		cachePolygonAttributes(filledTwoSided, strings[86]);
		cachePolygonAttributes(filledTwoSided, strings[79]);
		cachePolygonAttributes(filledTwoSided, strings[24]);
		cachePolygonAttributes(filledTwoSided, strings[12]);
		cachePolygonAttributes(filledTwoSided, strings[39]);
		cachePolygonAttributes(filledTwoSided, strings[57]);
		cachePolygonAttributes(filledTwoSided, strings[3]);
		PolygonAttributes filledCulled = new PolygonAttributes();
		filledCulled.setPolygonMode(2);
		filledCulled.setCullFace(1);
		cachePolygonAttributes(filledCulled, strings[25]);
		cachePolygonAttributes(filledCulled, strings[73]);
		cachePolygonAttributes(filledCulled, strings[68]);
		PolygonAttributes wireframeTwoSided = new PolygonAttributes();
		wireframeTwoSided.setPolygonMode(1);
		wireframeTwoSided.setCullFace(0);
		cachePolygonAttributes(wireframeTwoSided, strings[7]);
		// Four transparency levels are cached: 0.1, 0.3, 0.7 and 1.0; the 0.3 level is registered
		// under 22 names.
		TransparencyAttributes transparency10 = new TransparencyAttributes();
		transparency10.setTransparencyMode(noneMode);
		transparency10.setTransparency(0.1F);
		cacheTransparencyAttributes(transparency10, strings[65]);
		TransparencyAttributes transparency30 = new TransparencyAttributes();
		transparency30.setTransparencyMode(noneMode);
		transparency30.setTransparency(0.3F);
		cacheTransparencyAttributes(transparency30, strings[55]);
		cacheTransparencyAttributes(transparency30, strings[2]);
		cacheTransparencyAttributes(transparency30, strings[83]);
		cacheTransparencyAttributes(transparency30, strings[62]);
		cacheTransparencyAttributes(transparency30, strings[98]);
		cacheTransparencyAttributes(transparency30, strings[92]);
		cacheTransparencyAttributes(transparency30, strings[40]);
		cacheTransparencyAttributes(transparency30, strings[56]);
		cacheTransparencyAttributes(transparency30, strings[24]);
		cacheTransparencyAttributes(transparency30, strings[12]);
		cacheTransparencyAttributes(transparency30, strings[39]);
		cacheTransparencyAttributes(transparency30, strings[29]);
		cacheTransparencyAttributes(transparency30, strings[85]);
		cacheTransparencyAttributes(transparency30, strings[18]);
		cacheTransparencyAttributes(transparency30, strings[94]);
		cacheTransparencyAttributes(transparency30, strings[64]);
		cacheTransparencyAttributes(transparency30, strings[59]);
		cacheTransparencyAttributes(transparency30, strings[82]);
		cacheTransparencyAttributes(transparency30, strings[19]);
		cacheTransparencyAttributes(transparency30, strings[101]);
		cacheTransparencyAttributes(transparency30, strings[20]);
		cacheTransparencyAttributes(transparency30, strings[88]);
		TransparencyAttributes transparency70 = new TransparencyAttributes();
		transparency70.setTransparencyMode(noneMode);
		transparency70.setTransparency(0.7F);
		cacheTransparencyAttributes(transparency70, strings[21]);
		TransparencyAttributes transparency100 = new TransparencyAttributes();
		transparency100.setTransparencyMode(noneMode);
		transparency100.setTransparency(1.0F);
		cacheTransparencyAttributes(transparency100, strings[23]);
		cacheTransparencyAttributes(transparency100, strings[86]);
		cacheTransparencyAttributes(transparency100, strings[80]);
		cacheTransparencyAttributes(transparency100, strings[70]);
		// These go into the static highlight map. xAxisColor, yAxisColor and zAxisColor are still
		// null here unless loadSettings ran first, and defaultVectorFor then treats those three
		// names as unregistered.
		registerHighlightColor(whiteVector, strings[65]);
		registerHighlightColor(whiteVector, strings[27]);
		registerHighlightColor(whiteVector, strings[97]);
		registerHighlightColor(xAxisColor, strings[32]);
		registerHighlightColor(yAxisColor, strings[69]);
		registerHighlightColor(zAxisColor, strings[53]);
		registerHighlightColor(redVector, strings[46]);
		registerHighlightColor(blueVector, strings[75]);
		registerHighlightColor(greenVector, strings[84]);
		registerHighlightColor(redVector, strings[52]);
		registerHighlightColor(yellowVector, strings[76]);
		registerHighlightColor(yellowVector, strings[77]);
		registerHighlightColor(yellowVector, strings[86]);
		registerHighlightColor(greenVector, strings[24]);
		registerHighlightColor(greenVector, strings[12]);
		registerHighlightColor(redVector, strings[39]);
		registerHighlightColor(whiteVector, strings[36]);
		registerHighlightColor(redVector, strings[33]);
		// Built straight through buildAppearance, so a later getAppearance with the same arguments
		// builds and caches a separate Appearance.
		defaultAppearance = buildAppearance(appearanceKey(SelectionState.UNSELECTED, strings[9], "", "", yellowColor, null, false));
		if (checks == null) {
			Settings.validate(new String[4]);
		}
	}

	/**
	 * Priority: a registered highlight color, then selectedVertexVector for SELECTED_VERTEX when
	 * getChecks is non-null, then fallbackVector for a null color when getChecks is non-null, else
	 * the color scaled to [0,1].
	 */
	public static Geometry2.Vector3 defaultVectorFor(SelectionState state, String name, Color color) {
		Settings[] checks = Drawing.getChecks();
		Geometry2.Vector3 colorVector = null;
		if (highlightColors.containsKey(name)) {
			colorVector = highlightColors.get(name);
		}
		if (colorVector != null) {
			return colorVector;
		}
		switch (state) {
			case SELECTED_VERTEX:
				if (checks != null) {
					return selectedVertexVector;
				}
				break;
			default:
				break;
		}
		if (color == null && checks != null) {
			return fallbackVector;
		}
		return new Geometry2.Vector3(color.getRed() / 255.0F, color.getGreen() / 255.0F, color.getBlue() / 255.0F);
	}

	private String appearanceKey(SelectionState state, String name, String kind, String subKind, Color color, Colorizer colorizer, boolean hasSelection) {
		// Equal arguments must produce equal keys for getAppearance's memoization to reuse an
		// Appearance.
		return TextureLoader.buildKey(state, name, kind, subKind, color, colorizer, hasSelection, transparencyCache, polygonCache, lineCache, pointCache, materialCache);
	}

	private Appearance buildAppearance(String key) {
		// Uses this instance's caches plus the static thickness and shininess values current at
		// call time, so settings loaded later affect only Appearances built afterwards.
		return TextureLoader.createAppearance(key, transparencyCache, polygonCache, lineCache, pointCache, materialCache, lineAttributes, renderingAttributes, baseThickness, thickness, wideThickness, shininess);
	}

	public static Material createMaterial(int red, int green, int blue, float shininessValue) {
		// Diffuse comes from 0–255 channels, ambient is black and specular mid-gray; e.g. (255, 0,
		// 0, 32) gives diffuse (1, 0, 0) with shininess 32.
		Geometry2.Vector3 diffuse = new Geometry2.Vector3(red / 255.0F, green / 255.0F, blue / 255.0F);
		Material result = new Material();
		result.setCapability(0);
		result.setCapability(1);
		result.setLightingEnable(true);
		result.setShininess(shininessValue);
		result.setDiffuseColor(diffuse);
		result.setAmbientColor(new Geometry2.Vector3(0.0F, 0.0F, 0.0F));
		result.setSpecularColor(new Geometry2.Vector3(0.5F, 0.5F, 0.5F));
		return result;
	}

	/**
	 * Memoized by key, so every caller with the same key receives the same Appearance object;
	 * callers must copy it before modifying it, as appearanceFor does.
	 */
	public Appearance getAppearance(SelectionState state, String name, String kind, String subKind, Color color, Colorizer colorizer, boolean hasSelection) {
		String key = appearanceKey(state, name, kind, subKind, color, colorizer, hasSelection);
		Appearance appearance = appearanceCache.get(key);
		if (appearance == null) {
			appearance = buildAppearance(key);
			appearanceCache.put(key, appearance);
			// Logs when the cache size reaches a multiple of 10, i.e. after the 10th, 20th and
			// later insertions.
			if (appearanceCache.size() % 10 == 0) {
				Log.logger.debug(stringTable[42] + appearanceCache.size());
			}
		}
		return appearance;
	}

	public Appearance appearanceFor(String name, boolean selected, boolean hovered, float transparency, String kind, String subKind, Color color, Colorizer colorizer, boolean hasSelection) {
		Settings[] checks = Drawing.getChecks();
		SelectionState state = SelectionState.UNSELECTED;
		if (selected) {
			state = SelectionState.SELECTED;
		}
		// Hover replaces the unselected state, and replaces the selected state only when getChecks
		// returns null.
		if (hovered && (!selected || checks == null)) {
			state = SelectionState.HOVERED;
		}
		Appearance appearance = getAppearance(state, name, kind, subKind, color, colorizer, hasSelection);
		// A transparency of -1 keeps the cached Appearance's own transparency; the override is
		// also skipped for kind stringTable[48] and for selected or hovered elements.
		if (!stringTable[48].equals(kind) && !selected && !hovered && transparency != -1.0F) {
			// A deep copy is taken so the override never touches the shared cached Appearance; it
			// is built anew on each call and not cached.
			Appearance transparentCopy = (Appearance) appearance.cloneNodeComponent(true);
			TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
			transparencyAttributes.setTransparencyMode(noneMode);
			transparencyAttributes.setTransparency(transparency);
			transparentCopy.setTransparencyAttributes(transparencyAttributes);
			appearance = transparentCopy;
		}
		// Applied after the transparency step, to whichever Appearance resulted, so both overrides
		// can stack on one copy chain.
		if (AppHost.getInstance() != null && AppHost.getInstance().isWireframe()) {
			Appearance wireframeCopy = (Appearance) appearance.cloneNodeComponent(true);
			PolygonAttributes polygonAttributes = new PolygonAttributes();
			polygonAttributes.setPolygonMode(1);
			wireframeCopy.setPolygonAttributes(polygonAttributes);
			appearance = wireframeCopy;
		}
		return appearance;
	}
}
