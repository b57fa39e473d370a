package Geometry2;

/**
 * A 4D vector (x, y, z, w doubles): a thin subclass of the vecmath
 * {@code Vector4d}.
 * Also named {@code geometry.Vector4}, {@code geom.Vector4}.
 */
public class Vector4 extends org.jogamp.vecmath.Vector4d
{
}
