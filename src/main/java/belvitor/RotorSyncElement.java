package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Sequence element named "RotorSync": the DRT, then syncnum in slot 0.
 */
public class RotorSyncElement extends SequenceElement
{
  public static Class sequenceElementErrorClass;

  public RotorSyncElement()
  { super("RotorSync"); }

  public void accept(PsgVisitor v)
  { v.visitRotorSyncElement(this); }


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
    switch( args.size() )
    {
      // Exactly two arguments are accepted, and no channel is set.
      case 2:
	setDRT(args.elementAt(0));
        ok = setArg("syncnum", (Argument )args.elementAt(1), 0, 1/*base 1*/);
        if( !ok )
	{ argError("syncnum", (Argument )args.elementAt(1), 1); }
	break;

      // A wrong count is logged as INVALIDNUMARGS and leaves the arguments unchanged.
      default:
	Object msg;
	Object ary[] = new Object[4];
    
	ary[0] = name; 
	ary[1] = new Double(2.0);
	ary[2] = new Double(args.size());
	ary[3] = new java.util.Date();
	msg = JpsgError.makeError( (sequenceElementErrorClass != null)?
                            sequenceElementErrorClass : 
                            (sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
                            this, "INVALIDNUMARGS", ary); 
	unnamed.MessageLog.addMessage(msg); 
    }
  }


/**
 * Sets the sync number of the SequenceElement.
 */

  public void setSyncnum(Object newSyncnum)
  {
    // Replaces slot 0, with the same base-1 check as setArgs.
    boolean ok = setArg("syncnum", (Argument )newSyncnum, 0, 1);
    if( !ok )
    { argError("syncnum", (Argument )newSyncnum, 1); }
  }

}
