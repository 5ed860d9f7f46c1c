package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Sequence element named "Power": the DRT, an optional channel, then the power in slot 0.
 */
public class PowerElement extends SequenceElement
{

  public PowerElement()
  { super("Power"); }

  public void accept(PsgVisitor v)
  { v.visitPowerElement(this); }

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

    Argument arg;
    switch( args.size() )
    {
      // With two arguments the channel defaults to 0.
      case 2:
        setDRT(args.elementAt(0));
        setChannel(new Integer(0));
        arg = (Argument )args.elementAt(1);
        if ( !(setArg("power", arg, 0, 1/*base 1*/)) )    // argument accepted?
	{ argError("power", arg, 1); }
        break;
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
        arg = (Argument )args.elementAt(2);
        if ( !(setArg("power", arg, 0, 1/*base 1*/)) )    // argument accepted?
        {argError("power",arg, 1); }
	break;
      default:
        // A wrong count is only printed to standard output; unlike PowerCoarse, nothing reaches
        // MessageLog.
        System.out.println("Power Element: Invalid number of arguments: "+args.size());
    }
  }


/**
 * Sets the power of the SequenceElement.
 */

  public void setPower(Object newPower)
  {
    // Replaces slot 0. The cast throws ClassCastException for a non-Argument.
    boolean ok = setArg("power", (Argument )newPower, 0, 1);
    if( !ok )    // argument accepted?
    { argError("power", (Argument )newPower, 1); }
  }
}
