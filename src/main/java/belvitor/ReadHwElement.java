package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.NumericVariable;
import unnamed.PsgVisitor;

/**
 * Sequence element named "ReadHw": delay, addr and data in slots 0 to 2.
 */
public class ReadHwElement extends SequenceElement
{

  public ReadHwElement()
  {
    super("ReadHw");
  }

  public void accept(PsgVisitor v)
  { v.visitReadHwElement(this); }

  /**
   * Returns slot 0, the delay, not a separate DRT field.
   */
  public Object getDRT()
  { return getArg(0); }

  /**
   * The variable of slot 0, the delay.
   */
  public NumericVariable getDRTVar()
  {
    Argument arg = getArg(0);
    if (arg == null)
      return null;
    return (NumericVariable)arg.getVariable();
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
      // Only the delay is checked. The results of setArg for addr and data are ignored.
      case 3:
 	if( !setArg("delay", (Argument )args.elementAt(0), 0, 1) )
	{ argError("delay", (Argument )args.elementAt(0), 1); }
	setArg("addr", (Argument )args.elementAt(1), 1);
	setArg("data", (Argument )args.elementAt(2), 2);
        break;
      default:
        System.out.println("ReadHw Element: Invalid number of arguments: "+args.size());
    }
  }


/**
 * Sets the duration time of the SequenceElement.
 */
  public void setDRT(Object newDRT)
  {
    // Writes slot 0 under "delaytime", but errors are reported as "delay".
    boolean ok = setArg("delaytime", (Argument )newDRT, 0, 1);
    if( !ok )    // argument accepted?
    { argError("delay", (Argument )newDRT, 1); }
  }
}
