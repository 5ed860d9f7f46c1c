package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class CompositeNode extends Expression {
  
  /**
   * Constructor: CompositeNode
   * Usage: CompositeNode ()
   * ----------------------------------
   * Creates a composite syntax tree node with no children.
   */
  public CompositeNode() {
  }
  

public void accept(NodeVisitor v)
{
v.visit(this);
}
  
  /**
   * Method: addChild (add a child to this composite)
   * Usage: instance.addChild(pchild)
   * ---------------------------------
   * Adds the single Node onto the stored vector of child nodes.
   */
  public void addChild(Node pChild) {
    // Insertion order is kept; duplicates and null are accepted as given.
    children.addElement(pChild);
  }
  
  /**
   * Method: children
   * Usage: instance.children()
   * ---------------------------------
   * Returns an Enumeration of the stored child nodes. 
   */
  public Enumeration children() {
    // The Enumeration is backed by the live vector, not a copy, so later additions show through.
    return children.elements();
  }
  
  /**
   * Method: hasChildren
   * Usage: instance.hasChildren ()
   * ----------------------------------
   * Returns true if there is at least one child stored in the node,
   * otherwise returns false.
   */
  public boolean hasChildren() {
    return children.size() != 0;
  }
  
  /**
   * Method: childCount
   * Usage: instance.childCount ()
   * ----------------------------------
   * Returns the number of stored child nodes.
   */
  public int childCount() {
    return children.size();
  }
  
  
  /**
   * The vector is created with each instance, so hasChildren and childCount work before any child
   * is added.
   */
  public Vector children = new Vector ();
  

}
