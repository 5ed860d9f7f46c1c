package belvitor;

import java.util.Vector;

import unnamed.Argument;

/**
 * Base of the gate elements XmtrElement and DecElement: the DRT, an optional channel, the on/off
 * state in slot 0 (stored under the gate name) and the on flag in slot 1.
 */
public abstract class GateElement extends SequenceElement
{
  /**
   * The name the on/off state is stored under ("xmtrgate", "decgate").
   */
  public String gate;

  public GateElement(String label, String gate)
  {
    super(label);
    this.gate = gate;
  }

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
        setArg(gate, (Argument )args.elementAt(1), 0/*basearg*/);
        break;
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
        setArg(gate, (Argument )args.elementAt(2), 0/*basearg*/);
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
    setArg(gate, (Argument )newState, 0/*baseargnum*/);
  }
}
