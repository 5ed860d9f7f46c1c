package unnamed;

/**
 * Single-child wrapper around a ChainNode3; visiting it does not descend automatically.
 */
public class ChainNode4 implements SyntaxNode
{
       public ChainNode3 child;

       public ChainNode4(ChainNode3 a)
       {
          child = a;
       }
 public void accept(NodeVisitor2 v) {
             v.visit(this);
       }
};
