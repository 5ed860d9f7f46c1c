package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "Xmtr": the DRT, an optional channel, the on/off state in slot 0 and
 * the on flag in slot 1.
 */
public class XmtrElement extends SequenceElement
{
  /**
   * 0 for the plain transmitter gate, 1 for the waveform generator gate (XmtrWfgElement).
   */
  public int mode;

  public XmtrElement()
  {
    super("Xmtr");
    mode = 0;
  }

  public XmtrElement(String label)
  {
    super(label);
    mode = 0;
  }

  public void accept(PsgVisitor v)
  { v.visitXmtrElement(this); }

  public int getMode()
  { return mode; }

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
        setArg("xmtrgate", (Argument )args.elementAt(1), 0/*basearg*/);
        break;
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
        setArg("xmtrgate", (Argument )args.elementAt(2), 0/*basearg*/);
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
    setArg("xmtrgate", (Argument )newState, 0/*baseargnum*/);
  }
}
