package unnamed;

/**
 * The base of the one-term fit models (PlaneModel, SphereModel, CylinderModel): a model with its
 * type id and level whose one term is the point's misfit (residual).
 */
public abstract class SingleTermModel extends ModelBase {

    private final int typeId;
    private final int level;

    protected SingleTermModel(int typeId, int level) {
        this.typeId = typeId;
        this.level = level;
        // One term, so term 0 is the only one evaluate computes.
        setTermCount(1);
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public double evaluate(int term, double x, double y, double z, double[] p1, double[] p2, double target) {
        // Any other term number gives 0, not an error.
        return term == 0 ? residual(x, y, z, p1, p2, target) : 0.0;
    }
}
