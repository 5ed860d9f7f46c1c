package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "Dec": the DRT, an optional channel, the decoupler on/off state in
 * slot 0 and the on flag in slot 1.
 */
public class DecElement extends SequenceElement
{

  public DecElement()
  { super("Dec"); }

  public DecElement(String label)
  { super(label); }

  public void accept(PsgVisitor v)
  { v.visitDecElement(this); }

  /**
   * The on flag in slot 1 as an int; 0 when it was never set.
   */
  public int getFlag()
  {
    Argument arg = getArg(1);
    if (arg == null || arg.getVariable() == null)
      return 0;
    return arg.getVariable().intValueAt(0);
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
      case 2:
        setDRT(args.elementAt(0));
        setChannel(new Integer(0));
        setArg("decgate", (Argument )args.elementAt(1), 0/*basearg*/);
        break;
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
        setArg("decgate", (Argument )args.elementAt(2), 0/*basearg*/);
        break;
      default:
        System.out.println(name+" Element: Invalid number of arguments: "+args.size());
      }
      return;
  }

/**
 * Sets the flag of the SequenceElement.
 */
  public void setFlag(Object newFlag)
  {
    setArg("onflag", (Argument )newFlag, 1/*baseargnum*/);
  }

/**
 * Sets the state of the SequenceElement.
 */
  public void setState(Object newState)
  {
    setArg("decgate", (Argument )newState, 0/*baseargnum*/);
  }
}
