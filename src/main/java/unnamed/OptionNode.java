/*
 * Tree node that holds one child in body; accept calls the visitor's visit overload for this type,
 * which leaves any walk into body to the visitor.
 */
package unnamed;

public class OptionNode extends CompositeNode
{
  // * Constructors ********************************************************

  public OptionNode(Node newBody)
  {
    body = newBody;
  }


  // * Properties **********************************************************

  public Node body;


  // * Public Methods ******************************************************

  public void accept(NodeVisitor visitor)
  {
    visitor.visit(this);
  }

} // OptionNode
