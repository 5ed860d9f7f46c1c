package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "Receiver": the DRT, an optional channel, then the gate state in slot 0.
 */
public class ReceiverElement extends SequenceElement
{

  public ReceiverElement()
  { super("Receiver"); }

  public void accept(PsgVisitor v)
  { v.visitReceiverElement(this); }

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
      case 2:
        setDRT(args.elementAt(0));
        setChannel(new Integer(0));
        // The result of setArg is ignored, so a rejected gate is not reported.
        setArg("rcvrgate", (Argument )args.elementAt(1), 0/*basearg*/);
        break;
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
        setArg("rcvrgate", (Argument )args.elementAt(2), 0/*basearg*/);
        break;
      default:
        System.out.println("Receiver Element: Invalid number of arguments: "+args.size());
      }
      return;
  }

/**
 * Sets the flag of the SequenceElement.
 */

  public void setFlag(Object newFlag)
  {
    // Writes slot 1 under "onflag", a slot setArgs never fills.
    setArg("onflag", (Argument )newFlag, 1/*baseargnum*/);
  }

/**
 * Sets the state of the SequenceElement.
 */

  public void setState(Object newState)
  {
    // Replaces the same slot 0 that setArgs fills as "rcvrgate".
    setArg("rcvrgate", (Argument )newState, 0/*baseargnum*/);
  }
}
