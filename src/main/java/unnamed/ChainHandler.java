/*
 * Builds nodes through an injected factory and keeps at most one attached root node. create
 * applies the factory and registers this handler on the new node. attach succeeds only once, and
 * only for a Node2; that node is then detached from any parent, given state 0 and initialized.
 * measure passes the current node through Handler.valueOf and then convert. The context is a plain
 * slot that callers set and read.
 */
package unnamed;

import annotations.NotNull;

import java.util.function.Function;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;

public class ChainHandler
    implements Handler
{
    /**
     * The factory decides which Node2 create returns; the no-argument constructor passes
     * Node2.defaultFactory() here.
     */
    protected ChainHandler(Function<Tool, Node2> factory)
    {
        this.factory = factory;
    }

    @Override
    public Node2 getCurrent()
    {
        return current;
    }

    @Override
    public Node2 create(Tool tool)
    {
        Node2 node = factory.apply(tool);
        node.setHandler(this);
        return node;
    }

    @Override
    public NodeBase attach(NodeBase counts)
    {
        // A second attach, or an argument that is not a Node2, throws InvalidOperationException
        // with the decoded message, and the node attached first stays current.
        if (current != null || !(counts instanceof Node2))
            throw wrap(new InvalidOperationException(errorMessage));
        current = (Node2)counts;
        current.setParent((NodeBase)null);
        current.setState((byte)0);
        current.initialize();
        return current;
    }

    @Override
    public double measure()
    {
        return convert(Handler.valueOf(current));
    }

    @Override
    public void setContext(ClassInfo context)
    {
        this.context = context;
    }

    @Override
    public ClassInfo getContext()
    {
        return context;
    }

    private static InvalidOperationException wrap(InvalidOperationException exception)
    {
        return exception;
    }

    private static final String errorMessage;
    @NotNull
    private final Function<Tool, Node2> factory;
    private Node2 current;
    protected ClassInfo context;

    public ChainHandler()
    {
        this(Node2.defaultFactory());
    }

    // Decodes the encoded error message.
    static 
    {
        char chars[] = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do
        {
            int mask;
            switch (index % 7)
            {
            case 0:
                mask = 49;
                break;

            case 1:
                mask = 86;
                break;

            case 2:
                mask = 73;
                break;

            case 3:
                mask = 95;
                break;

            case 4:
                mask = 118;
                break;

            case 5:
                mask = 22;
                break;

            default:
                mask = 62;
                break;
            }
            chars[index] = (char)(chars[index] ^ (43 ^ mask));
            index++;
        }
        while (index < chars.length);
        errorMessage = (new String(chars)).intern();
    }
}
