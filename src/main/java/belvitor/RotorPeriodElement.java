package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Sequence element named "RotorPeriod": the delay in slot 0 and rddata in slot 1.
 */
public class RotorPeriodElement extends SequenceElement
{
  public static Class sequenceElementErrorClass;

  public RotorPeriodElement()
  { super("RotorPeriod"); }

  public void accept(PsgVisitor v)
  { v.visitRotorPeriodElement(this); }

  public static java.lang.Class classForName(java.lang.String name)
  {
    java.lang.Class result;
    try
    { result = java.lang.Class.forName(name); }
    catch(java.lang.ClassNotFoundException e)
    { throw new java.lang.NoClassDefFoundError( e.getMessage() ); }
    return result;
  }

  /**
   * Slot 0 holds the delay. setArgs checks it as "delay", but setDRT stores it as "delaytime"
   * without checking the result.
   */
  public Object getDRT()
  { return getArg(0); }

  /**
   * Returns null unless slot 1 exists.
   */
  public Object getRddata()
  {
    if( nArgs() > 1)
    { return getArg(1); }
    else
    { return null; }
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

    boolean ok;
    switch( args.size() )
    {
      // The delay is checked with base 1 and rddata with base 0. Each argError index matches its
      // base.
      case 2:
        ok = setArg("delay", (Argument )args.elementAt(0), 0, 1/*base 1*/);
        if( !ok )
	{ argError("delay", (Argument )args.elementAt(0), 1); }
        ok = setArg("rddata", (Argument )args.elementAt(1), 1, 0/*base 0*/);
        if( !ok )
	{ argError("rddata", (Argument )args.elementAt(1), 0); }
        break;
      // Any count other than two is logged, and no slot is set.
      default:
	Object msg;
	Object ary[] = new Object[4];
    
	ary[0] = name; 
	ary[1] = new Double(2.0);
	ary[2] = new Double(args.size());
	ary[3] = new java.util.Date();
	msg = JpsgError.makeError( (sequenceElementErrorClass != null)?
			    sequenceElementErrorClass :
			    (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")),
			    this, "INVALIDNUMARGS", ary);    
        unnamed.MessageLog.addMessage(msg); 
    }
  }

/**
 * Sets the duration time of the SequenceElement.
 */

  public void setDRT(Object newDRT)
  { setArg("delaytime", (Argument )newDRT, 0); }


/**
 * Sets the rddata argument of the SequenceElement.
 */

  public void setRddata(Object newRddata)
  {
    // Uses base 0, as in setArgs, for slot 1.
    boolean ok = setArg("rddata", (Argument )newRddata, 1, 0/*base 0*/);
    if( !ok )
    { argError("rddata", (Argument )newRddata, 0); }
  }



}
