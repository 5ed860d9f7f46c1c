package unnamed;

import java.util.Enumeration;

/**
 * Walks the tree of an array parameter string into a ScopeStack: one scope per top-level group,
 * and a declare for every name inside it, parenthesized names included.
 */
public class ArrayBuilder implements ArrayVisitor
{
    public ScopeStack scopes;

    public ArrayBuilder(ScopeStack scopes)
    {
        this.scopes = scopes;
    }

    public void visit(RootNode node)
    {
        // Alternative 1 is the newline alone: no dimensions.
        if (node.choice.count == 0)
            ((BodyNode) ((Pair) node.choice.node).get(0)).accept(this);
    }

    public void visit(BodyNode node)
    {
        scopes.pushScope();
        node.first.accept(this);
        for (Enumeration e = node.rest.elements(); e.hasMoreElements(); )
        {
            scopes.pushScope();
            ((GroupNode) ((Pair) e.nextElement()).get(1)).accept(this);
        }
    }

    public void visit(TailNode node)
    {
        node.first.accept(this);
        for (Enumeration e = node.rest.elements(); e.hasMoreElements(); )
            ((GroupNode) ((Pair) e.nextElement()).get(1)).accept(this);
    }

    public void visit(GroupNode node)
    {
        if (node.choice.count == 0)
            scopes.declare(((TokenRef) node.choice.node).name);
        else
            ((TailNode) ((Pair) node.choice.node).get(1)).accept(this);
    }
}
