package unnamed;

/**
 * Single-child wrapper around an AtomNode; visiting it does not descend automatically.
 */
public class AtomHolder implements SyntaxNode
{
       public AtomNode child;

       public AtomHolder(AtomNode a)
       {
          child = a;
       }
 public void accept(NodeVisitor2 v) {
             v.visit(this);
       }
};
