package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.NumericVariable;
import unnamed.PsgVisitor;

/**
 * Sequence element named "Delay": the delay time in slot 0, which is also its DRT.
 */
public class DelayElement extends SequenceElement
{
  /**
   * The If or For elements whose parent argument the delay time reads. Null until the
   * evaluation pass parks the delay and records them; the compiler emits them before the delay.
   */
  public Vector dependents = null;

  public DelayElement()
  {
    super("Delay");
  }

  public void accept(PsgVisitor v)
  { v.visitDelayElement(this); }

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
      case 1:
        setDRT(args.elementAt(0));
        break;
      default:
        System.out.println("Delay Element: Invalid number of arguments: "+args.size());
    }
  }

/**
 * Sets the duration time of the SequenceElement.
 */
  public void setDRT(Object newDRT)
  {
    boolean ok = setArg("delay", (Argument )newDRT, 0, 1);
    if( !ok )    // argument accepted?
    { argError("delay", (Argument )newDRT, 1); }
  }
}
