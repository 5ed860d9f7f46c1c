package unnamed;

public class LiteralNode extends Expression {
  
  /**
   * Constructor: LiteralNode
   * Usage: LiteralNode (pLiteral)
   * ----------------------------------
   * Creates a node for a String literal constant from the
   * given input string.
   */
  public LiteralNode(String pLiteral) {
    // Each constructor sets one value field and nulls the rest, so exactly one matches kind.
    intValue=null;
    doubleValue=null;
    boolValue=null;
    stringValue = pLiteral;
    charValue=null;
    kind=3;
  }

  /**
   * Constructor: LiteralNode
   * Usage: LiteralNode (pBoolean)
   * ----------------------------------
   * Creates a node for a boolean literal constant from the
   * given input value.
   */
  public LiteralNode(Boolean pBoolean) {
    intValue=null;
    doubleValue=null;
    boolValue = pBoolean;
    stringValue = null;
    charValue=null;
    kind=2;
  }

  /**
   * Constructor: LiteralNode
   * Usage: LiteralNode (pDouble)
   * ----------------------------------
   * Creates a node for a double literal constant from the
   * given double value.
   */
  public LiteralNode(Double pDouble) {
    intValue=null;
    doubleValue=pDouble;
    boolValue=null;
    stringValue = null;
    charValue=null;
    kind=1;
  }

  /**
   * Constructor: LiteralNode
   * Usage: LiteralNode (pInteger)
   * ----------------------------------
   * Creates a node for an integer literal constant from the
   * given integer value.
   */
  public LiteralNode(Integer pInteger) {
    intValue = pInteger;
    doubleValue=null;
    boolValue=null;
    stringValue = null;
    charValue=null;
    kind=0;
  }
  

public void accept(NodeVisitor v)
{
v.visit(this);
}
  public Integer intValue;
  public Double doubleValue;
  public Boolean boolValue;
  public String stringValue;
  public Character charValue;
  /**
   * kind tells which field holds the value: 0 int, 1 double, 2 boolean, 3 string. No constructor
   * sets charValue.
   */
  public int kind;
}
