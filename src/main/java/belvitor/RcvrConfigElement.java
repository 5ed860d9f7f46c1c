package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

/**
 * Sequence element named "RcvrConfig"; it takes only the DRT.
 */
public class RcvrConfigElement extends SequenceElement
{

  public RcvrConfigElement()
  { super("RcvrConfig"); }

  public void accept(PsgVisitor v)
  { v.visitRcvrConfigElement(this); }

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
      // No channel is set in any case.
      case 1:
        setDRT(args.elementAt(0));
        break;
      default:
        System.out.println("RcvrConfig Element: Invalid number of arguments: "+args.size());
    }
  }


}
