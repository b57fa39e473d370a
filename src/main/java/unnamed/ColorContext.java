package unnamed;

/**
 * The context a model node's items are made in (see {@link ClassInfo}), as a {@link ModelSource} holds it.
 */
public class ColorContext extends ClassInfo
{
}
