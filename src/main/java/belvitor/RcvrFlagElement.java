package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

/**
 * Sequence element named "RcvrFlag": an optional channel, and no DRT.
 */
public class RcvrFlagElement extends SequenceElement
{

  public RcvrFlagElement()
  { super("RcvrFlag"); }

  /**
   * Hands back the visitor's result instead of returning void like accept.
   */
  public Object acceptReturn(PsgVisitor v)
  {
    Object result = null;
    result = v.visitRcvrFlagElement(this);
    return result;
  }

/**
 * Set the arguments of this sequence element. The argument
 * list is supplied as a Vector of objects or primitive
 * classes that may be cast to the appropriate object type.
 * @param args Vector of objects or primitive classes
 */

  public void setArgs(Vector args)
  {
    if(args == null)
    {  return; }
    switch( args.size() )
    {
      // With no arguments the channel defaults to 0.
      case 0:
	setChannel(new Integer(0));
       	 break;
      case 1:
	setChannel(args.elementAt(0));
        break;
      default:
        System.out.println("RcvrFlag Element: Invalid number of arguments: "+args.size());
    }
  }
}
