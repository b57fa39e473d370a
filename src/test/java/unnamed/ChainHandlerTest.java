package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.junit.jupiter.api.Test;

/**
 * The node-tree handler: it makes nodes for tools, takes one root, and measures what it holds.
 */
class ChainHandlerTest {

    @Test
    void attachesOneRootAndMeasuresIt() {
        ChainHandler handler = new ChainHandler();
        // An empty handler measures 0, and one with a root measures 1.
        assertEquals(0.0, handler.measure());
        Node2 node = handler.create(new Tool());
        assertSame(handler, ((Node2.Plain) node).getHandler());
        // create does not attach the node: nothing is current until attach.
        assertNull(handler.getCurrent());

        assertSame(node, handler.attach(node));
        assertSame(node, handler.getCurrent());
        assertEquals(0, ((Node2.Plain) node).getState());
        assertNull(((Node2.Plain) node).getParent());
        assertEquals(1.0, handler.measure());

        // only one root, and only nodes
        assertThrows(InvalidOperationException.class, () -> handler.attach(handler.create(new Tool())));
        // A NodeBase that create did not make is refused even by a fresh handler that has no root.
        assertThrows(InvalidOperationException.class, () -> new ChainHandler().attach(new NodeBase() { }));
    }
}
