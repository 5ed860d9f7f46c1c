package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Sequence element named "PositionOffset". setArgs takes the DRT, an optional channel, then three
 * values in argument slots 0 to 2.
 */
public class PositionOffsetElement extends SequenceElement
{
  public static Class sequenceElementErrorClass;

  public PositionOffsetElement()
  { super("PositionOffset"); }

  public void accept(PsgVisitor v)
  { v.visitPositionOffsetElement(this); }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no throws
   * clause.
   */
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

    switch(args.size())
    {
      // With four arguments the channel defaults to 0, and list entries 1 to 3 fill slots 0 to 2.
      case 4:
      {
        setDRT(args.elementAt(0));
        setChannel(new Integer(0));

        arg = (Argument )args.elementAt(1);
        ok = setArg("position", arg, 0, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("position", (Argument )args.elementAt(1), 1); }

        arg = (Argument )args.elementAt(2);
        ok = setArg("pos grad", arg, 1, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("pos grad", (Argument )args.elementAt(2), 1); }

        arg = (Argument )args.elementAt(3);
        ok = setArg("resto", arg, 2, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("resto", (Argument )args.elementAt(3), 1); }

        break;
      }
      // With five arguments entry 1 is the channel, so the three values shift to entries 2 to 4.
      // Slot 1 is labelled "selectpos grad" here, so error text differs from the four-argument
      // form.
      case 5:
	setDRT(args.elementAt(0));
	setChannel(args.elementAt(1));
	arg = (Argument )args.elementAt(2);
        ok = setArg("position", arg, 0, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("position", (Argument )args.elementAt(2), 1); }

        arg = (Argument )args.elementAt(3);
        ok = setArg("selectpos grad", arg, 1, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("selectpos grad", (Argument )args.elementAt(3), 1); }

        arg = (Argument )args.elementAt(4);
        ok = setArg("resto", arg, 2, 1/*base 1*/);
        if( !ok )    // argument accepted?
	{ argError("resto", (Argument )args.elementAt(4), 1); }

	break;
      // Any other count is logged through MessageLog, not thrown, and no argument is set.
      default:
	Object msg;
	Object ary[] = new Object[4];

	ary[0] = name;
	ary[1] = new Double(4.0);
	ary[2] = new Double(args.size());
	ary[3] = new Date();
	// The error class is looked up once and cached in the static field. Concurrent first calls may
	// both look it up, but both store the same class.
	msg = JpsgError.makeError(sequenceElementErrorClass != null ?
	  sequenceElementErrorClass :
	  ( sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
	  this, "INVALIDNUMARGS", ary);
	unnamed.MessageLog.addMessage(msg);

    }

  }

}
