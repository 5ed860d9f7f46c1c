/*
 * Stores a receiver phase argument for a sequence element and reports bad input through the
 * message log. setArgs takes either a duration and a phase, or a duration, a channel and a phase;
 * the channel is set to 0 when it is left out. setPhase replaces only the phase. A rejected phase
 * is logged as WRNGARGTYPE with the argument's type, and a wrong argument count as INVALIDNUMARGS,
 * both using the cached error class.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

import util.JpsgError;

public class RcvrPhaseElement extends SequenceElement
{
  /**
   * Error class cached on the first error logged by any instance.
   */
  public static Class sequenceElementErrorClass;

  public RcvrPhaseElement()
  { super("RcvrPhase"); }

  public void accept(PsgVisitor v)
  { v.visitRcvrPhaseElement(this); }

  /**
   * Turns a failed class lookup into the unchecked NoClassDefFoundError, so the ternary
   * expressions that call this need no checked-exception handling.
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
    if(args == null)
    {  return; }

    boolean ok;
    Argument arg;

    switch( args.size() )
    {
      case 2:
	setDRT(args.elementAt(0));
	setChannel(new Integer(0));
    	arg = (Argument )args.elementAt(1);
    	// The phase goes into slot 0 with base 1, as in setPhase; a false result means setArg did
    	// not accept the argument.
    	ok = setArg("rcvrphase", arg, 0, 1/*base 1*/);
    	if( !ok )    // argument accepted?
        {
	  Object msg;
	   Object ary[] = new Object[6];
    
	  ary[0] = name; 
	  ary[1] = new Double(0); 
	  ary[2] = "phase";
	  ary[3] = new Double(1);
	  // The rejected argument's own type is included so the message can show what was supplied.
	  ary[4] = new Double(arg.getType());
	  ary[5] = new java.util.Date();
	  msg = JpsgError.makeError( (sequenceElementErrorClass != null) ? 
                               sequenceElementErrorClass : 
                               (sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
                               this, "WRNGARGTYPE", ary);
	  unnamed.MessageLog.addMessage(msg); 
	}
	break;
      case 3:
        setDRT(args.elementAt(0));
        setChannel(args.elementAt(1));
    	arg = (Argument )args.elementAt(2);
    	ok = setArg("rcvrphase", arg, 0, 1/*base 1*/);
    	if( !ok )    // argument accepted?
        {
	  Object msg;
	  Object ary[] = new Object[6];
    
	  ary[0] = name; 
	  ary[1] = new Double(0); 
	  ary[2] = "phase";
	  ary[3] = new Double(1);
	  ary[4] = new Double(arg.getType());
	  ary[5] = new java.util.Date();
	  msg = JpsgError.makeError( (sequenceElementErrorClass != null)?
                               sequenceElementErrorClass :
                               (sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
                               this, "WRNGARGTYPE", ary);
	  unnamed.MessageLog.addMessage(msg); 
	}
        break;
      default:
	Object msg;
	Object ary[] = new Object[4];
	  
	ary[0] = name;  
	// The expected count logged is 2.0 beside the actual size, so four arguments give 2 and 4. The
	// error is also printed to standard output.
	ary[1] = new Double(2.0);
	ary[2] = new Double(args.size());
	ary[3] = new java.util.Date();
	msg = JpsgError.makeError(sequenceElementErrorClass != null ? 
                              sequenceElementErrorClass :
                              (sequenceElementErrorClass = classForName("belvitor.SequenceElementError")),
                              this, "INVALIDNUMARGS", ary);
	unnamed.MessageLog.addMessage(msg); 
	System.out.println("RcvrPhase Element: Invalid number of arguments: "+args.size());
    }
  }


/**
 * Sets the receiver phase of the SequenceElement.
 */

  public void setPhase(Object newphase)
  {
    // The cast is unchecked, so a value that is not an Argument throws ClassCastException before
    // anything is logged.
    Argument tArg = (Argument )(newphase);
    boolean ok = setArg("phase", tArg, 0, 1);
    if( !ok )    // argument accepted?
    {
      Object msg;
      Object ary[] = new Object[6];
    
      ary[0] = name;
      ary[1] = new Double(0);
      ary[2] = "phase";
      ary[3] = new Double(1);
      ary[4] = new Double(tArg.getType());
      ary[5] = new java.util.Date();
      msg = JpsgError.makeError( (sequenceElementErrorClass != null)? 
				sequenceElementErrorClass :
				 (sequenceElementErrorClass = classForName("belvitor.SequenceElementError") ),
				 this, "WRNGARGTYPE", ary);
      unnamed.MessageLog.addMessage(msg); 
    }
  }



}
