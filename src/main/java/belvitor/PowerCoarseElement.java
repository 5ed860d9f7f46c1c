package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Sequence element named "PowerCoarse": the DRT, an optional channel, then the coarse power in
 * slot 0.
 */
public class PowerCoarseElement extends SequenceElement
{
  public static Class sequenceElementErrorClass;

  public PowerCoarseElement()
  { super("PowerCoarse"); }

  public void accept(PsgVisitor v)
  { v.visitPowerCoarseElement(this); }

  public static java.lang.Class classForName(java.lang.String name)
  {
    java.lang.Class result;
    try
    { result = Class.forName(name); }
    catch(java.lang.ClassNotFoundException e)
    { throw new NoClassDefFoundError( e.getMessage() ); }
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
    { return; }

    boolean ok;

    Argument arg;

    switch( args.size() )
    {
      // With two arguments the channel defaults to 0.
      case 2:
	setDRT(args.elementAt(0));
	setChannel(new Integer(0));

        arg = (Argument )args.elementAt(1);
        ok = setArg("powercoarse", arg, 0, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("powercoarse", (Argument )args.elementAt(1), 1); }

	break;
      // With three arguments entry 1 is the channel and the power moves to entry 2.
      case 3:
	setDRT(args.elementAt(0));
	setChannel(args.elementAt(1));

	arg = (Argument )args.elementAt(2);
        ok = setArg("powercoarse", arg, 0, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("powercoarse", (Argument )args.elementAt(2), 1); }

	break;
      // A wrong count is logged as INVALIDNUMARGS, and nothing is set.
      default:
	Object msg;
	Object ary[] = new Object[4];

	ary[0] = name;
	ary[1] = new Double(2.0);
	ary[2] = new Double(args.size());
	ary[3] = new java.util.Date();
	msg = JpsgError.makeError(sequenceElementErrorClass != null ?
	  sequenceElementErrorClass :
	  ( sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
	  this, "INVALIDNUMARGS", ary);
	unnamed.MessageLog.addMessage( msg );
    }
  }

/**
 * Sets the coarse power of the SequenceElement.
 */

  public void setPowerCoarse(Object newPowerCoarse)
  {
    // Writes slot 0, the same slot setArgs fills, so it replaces that value. A non-Argument object
    // throws ClassCastException.
    boolean ok = setArg("powercoarse",(Argument )newPowerCoarse, 0, 1);
    if( !ok )    // argument accepted?
    { argError("powercoarse", (Argument )newPowerCoarse, 1); }
  }
}
