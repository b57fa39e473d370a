package unnamed;

/**
 * The kinds of input events that the on-canvas widgets (package widget) react to. A widget
 * says which ones it takes as a bit mask ({@link #mask}).
 */
public enum EventType
{
    EVT_TYPE_MOUSE_PRESSED,
    EVT_TYPE_MOUSE_RELEASED;

    /** The bit of this kind. */
    public int bit()
    {
        // One bit per ordinal: pressed is 1 and released is 2. Reordering the constants changes
        // every mask.
        return 1 << ordinal();
    }

    /** The bit mask of this kind and the others. */
    public int mask(EventType[] others)
    {
        int mask = bit();
        for (EventType other : others) mask |= other.bit();
        return mask;
    }
}
