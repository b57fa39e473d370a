package unnamed;

/**
 * How items are put into the scene: as the main representation, keeping the selection set, keeping
 * the order of a sequence.
 */
public class RenderOptions {
    /**
     * Final fields: another choice of options needs a new instance.
     */
    public final boolean main;
    public final boolean preserveSet;
    public final boolean preserveSequence;

    public RenderOptions(boolean main, boolean preserveSet, boolean preserveSequence) {
        this.main = main;
        this.preserveSet = preserveSet;
        this.preserveSequence = preserveSequence;
    }
}
