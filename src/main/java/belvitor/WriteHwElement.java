package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "WriteHw": the DRT, then addr and data in slots 0 and 1.
 */
public class WriteHwElement extends SequenceElement
{

  public WriteHwElement()
  {
    super("WriteHw");
  }

  public WriteHwElement(String label)
  {
    super(label);
  }

  public void accept(PsgVisitor v)
  { v.visitWriteHwElement(this); }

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
      case 3:
	setDRT(args.elementAt(0));
	setArg("addr", (Argument )args.elementAt(1), 0);
	setArg("data", (Argument )args.elementAt(2), 1);
        break;
      default:
        System.out.println(name+" Element: Invalid number of arguments: "+args.size());
    }
  }
}
