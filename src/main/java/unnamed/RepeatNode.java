/*
 * Expression node that pairs one child in body with an int count; accept calls the visitor's visit
 * overload for RepeatNode, which decides how body and count are used.
 */
package unnamed;

public class RepeatNode extends Expression
{
  // * Constructors ********************************************************

  public RepeatNode(Node newBody, int newCount)
  {
    body  = newBody;
    count = newCount;
  }


  // * Properties **********************************************************

  public Node body;
  public int count;


  // * Public Methods ******************************************************

  public void accept(NodeVisitor visitor)
  {
    visitor.visit(this);
  }


} // RepeatNode
