/*
 * Serializable node type whose accept method hands the node to a NodeVisitor2.
 */
package unnamed;

import java.io.Serializable;

public
interface SyntaxNode extends Serializable
{

    public abstract void accept(NodeVisitor2 v);
}
