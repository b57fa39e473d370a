package unnamed;

import cadex.ModelData_Model;
import cadex.ModelData_Part;

/**
 * Counts the parts of a CAD model, so the conversion can report its progress.
 */
public class ModelVisitor extends ModelData_Model.ElementVisitor {

    private final ModelWriter writer;
    /**
     * Starts at 0 for each visitor and grows by one for each part visited.
     */
    public int count;

    public ModelVisitor(ModelWriter writer) {
        this.writer = writer;
    }

    @Override
    public void Visit(ModelData_Part part) {
        // Only parts are counted; other element kinds are left to the base visitor.
        count++;
    }
}
