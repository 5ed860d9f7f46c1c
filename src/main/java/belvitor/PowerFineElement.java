package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Sequence element named "PowerFine": the DRT, an optional channel, then the fine power in slot 0.
 */
public class PowerFineElement extends SequenceElement
{
  public static Class sequenceElementErrorClass;

  public PowerFineElement()
  { super("PowerFine"); }

  public void accept(PsgVisitor v)
  { v.visitPowerFineElement(this); }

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
    // A null list leaves the element unchanged and logs nothing.
    if(args == null)
    { return; }

    boolean ok;
    Argument arg;

    switch( args.size() )
    {
      // With two arguments the channel defaults to 0, and the value is entry 1.
      case 2:
        setDRT(args.elementAt(0));
        setChannel(new Integer(0));
    	arg =  (Argument)args.elementAt(1);
    	ok = (setArg("powerfine", arg, 0, 1/*base 1*/));
    	if( !ok )    // argument accepted?
    	{ argError("powerfine", (Argument)args.elementAt(1), 1); }
        break;
      // With three arguments entry 1 is the channel, and the value is entry 2.
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
    	arg =  (Argument )args.elementAt(2);
    	ok = (setArg("powerfine", arg, 0, 1/*base 1*/));
    	if( !ok )    // argument accepted?
       { argError("powerfine", (Argument )args.elementAt(2), 1); }
    	break;
      // A wrong count is logged through MessageLog as INVALIDNUMARGS, and no argument is set.
      default:
        Object msg;
        Object ary[] = new Object[4];
        ary[0] = name;
        ary[1] = new Double(2.0);
        ary[2] = new Double(args.size());
        ary[3] = new java.util.Date();
        // The error class is resolved on first use and kept in the static field.
        msg = JpsgError.makeError(sequenceElementErrorClass != null ?
                              sequenceElementErrorClass :
                              ( sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
                              this, "INVALIDNUMARGS", ary);
        unnamed.MessageLog.addMessage( msg );
    }
  }

/**
 * Sets the fine power of the SequenceElement.
 */

  public void setPowerFine(Object newPowerFine)
  {
    // Replaces slot 0, the slot setArgs fills. The cast throws ClassCastException for a
    // non-Argument.
    boolean ok = setArg("powerfine",(Argument )newPowerFine, 0, 1);
    if( !ok )    // argument accepted?
    { argError("powerfine", (Argument )newPowerFine, 1); }
  }
}
