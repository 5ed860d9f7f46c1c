/*
 * Models one element of a parsed sequence: a label, a positional argument list, a response time,
 * channel settings and child elements kept in front, middle and end lists. A parser passes
 * argument vectors to setArgs, which subclasses override to place arguments by name at fixed
 * indices; the base version ignores them. dockNode later attaches each element to the element
 * whose Id matches dockToId, using the dock and dockAt codes that setDockPos and setDockAtPos
 * parse from strings. Visitors reach each concrete type through accept, and invalid input is
 * logged to MessageLog as SequenceElementError entries.
 */
package belvitor;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Argument;
import unnamed.ConsoleInterface;
import unnamed.ConsoleInterface2;
import unnamed.Logger;
import unnamed.MessageLog;
import unnamed.NumericVariable;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;

import util.JpsgError;

public class SequenceElement implements Cloneable {

    /**
     * Position codes shared by dock and dockAt. setdockpt maps the strings start, front, mid and
     * end to the first four codes and anything else to UNKNOWN.
     */
    public static final int START   = 1;
    public static final int FRONT   = 2;
    public static final int MIDDLE  = 3;
    public static final int END     = 4;
    public static final int UNKNOWN = 5;

    // channel value used when the rf is turned "off"
    public static final int RFCHANNELOFF = 9999; 

    public SequenceElement parent;
    public String name;

    public Vector argumentList;
    /**
     * Holds the Argument accepted by setDRT; getDRTVar reads its variable back.
     */
    public Object digitalResponseTime;
    public Object analogResponseTime;

    /**
     * Physical channel, written by setRfChannel; vChannel keeps a channel name as text.
     */
    public Integer channel;
    public String vChannel;

    /**
     * Looked up per concrete class by setConsoleInterface.
     */
    public ConsoleInterface2 consoleInterface;
    public Integer Id;
    /**
     * Only compared with START in dockNode: START keeps the element from docking, and any other
     * code lets it dock.
     */
    public int dock;
    /**
     * Key used by dockNode to find the target element in its table.
     */
    public Integer dockToId;
    /**
     * Chooses the target list: FRONT, MIDDLE or END; nothing for START; the end list for any other
     * code.
     */
    public int dockAt;
    public Double minTestValue, maxTestValue;

    /**
     * A value of -1 and an empty file name mean no source position has been recorded.
     */
    public int parseLine, parseColumn;
    public String parseFileName;

    /**
     * Child elements docked into this one, grouped by the dockAt position each asked for.
     */
    public Vector frontNodes, midNodes, endNodes;

    /**
     * dock defaults to FRONT and dockAt to END, so an element given only a dockToId docks into the
     * end list of its target.
     */
    public SequenceElement() {
	name ="";
	parent = null;
	argumentList = new Vector();
	digitalResponseTime = null;
        channel = null;
        vChannel = null;
	consoleInterface = null;
	Id = null; 
	dockToId = null; 
	dock = FRONT; 
	dockAt = END;

	parseLine = -1;
	parseColumn = -1;
	parseFileName = "";

	frontNodes = new Vector();
	midNodes = new Vector();
	endNodes = new Vector();
    }

    public SequenceElement(String label) {
	this.name = label;
	parent = null;
	argumentList = new Vector();
	digitalResponseTime = null;
        channel = null;
        vChannel = null;
	Id = null; 
	dockToId = null; 
	dock = FRONT; 
	dockAt = END;
	parseLine = -1;
	parseColumn = -1;
	parseFileName = "";

	frontNodes = new Vector();
	midNodes = new Vector();
	endNodes = new Vector();
    }

    public void Draw() { System.out.println("SequenceElement Draw"); }

  public void accept(PsgVisitor v) { v.visitSequenceElement(this); }

  /**
   * The base version returns null and does not call the visitor.
   */
  public Object acceptReturn(PsgVisitor v) { return null; }

    /**
     * adds named argument at end of argument list
     */
    public void addArg(String name, Argument arg) {
      arg.setName(name);
      argumentList.addElement(arg);
    }

    /**
     * adds named argument at end of argument list and sets its variable type
     */
    public boolean addArg(String name, Argument arg, int varType) {
      // setVarType decides acceptance. On false the argument is neither named nor appended, and
      // the caller gets false so it can report the error.
      if (arg.setVarType(varType)) {
        arg.setName(name);
        argumentList.addElement(arg);
        return true;
      }
      return false;
    }

    /**
     * adds argument at end of argument list
     */
    public void addArg(Argument arg) {
      argumentList.addElement(arg);
    }

    /**
     * adds argument at end of argument list and sets its variable type
     */
    public boolean addArg(Argument arg, int varType) {
      if (arg.setVarType(varType)) {
        argumentList.addElement(arg);
        return true;
      }
      return false;
    }

    /**
     * adds a SequenceElement to the list of EndNodes
     */
    public void addEndNode(SequenceElement seqElem) {
      endNodes.addElement(seqElem);
    }

    /**
     * adds a SequenceElement to the list of FrontNodes
     */
    public void addFrontNode(SequenceElement seqElem) {
      frontNodes.addElement(seqElem);
    }

    /**
     * adds a SequenceElement to the list of MidNodes
     */
    public void addMidNode(SequenceElement seqElem) {
      midNodes.addElement(seqElem);
    }

    public void argError(Object arg) {
	String id_string = " ";
	// Falls back to a single space when no Id is assigned.
	if (Id != null) id_string = Id.toString();
      Logger.error(name+": Element Id = "+id_string+", Invalid Argument"+arg);
    }

    public void argError(String mess, Argument arg, int varType) {
	String id_string = " ";
	if (Id != null) id_string = Id.toString();
	// arg must carry a variable; its name and its first value as text go into the message.
	SeqVariable svar = arg.getVariable();
	String varName = svar.getName();
	String argval = svar.stringValueAt(0);
      // The expected type is passed as a Double, together with the element label, the context text
      // and the time of the report.
      Object[] errArgs = {name, mess, varName, argval, new Double(varType), new Date()};
      MessageLog.addMessage(
          JpsgError.makeError(SequenceElementError.class, this, "INVALIDARGTYPE", errArgs)
      );
    }

    public Enumeration args() {  return argumentList.elements(); }

    public boolean argsPresent() {
      if (argumentList.size() == 0) return false;
      return true;
    }

    /**
     * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so
     * callers need no try block.
     */
    static public Class classForName(String name) {
       try {
         return Class.forName(name);
       } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
       }
  }

  /**
   * super.clone copies fields shallowly, so frontNodes, midNodes, endNodes and the DRT argument
   * stay shared with the original.
   */
  public Object clone() {
      Object o = null;
      try {
        o = super.clone();
      } catch (CloneNotSupportedException e) {
        System.out.println("Object can't clone" +this);
      }
      // the clone gets its own copy of the argument list
      ((SequenceElement)o).cloneArgList();
      return o;
  }

  public void cloneArgList() {
    // Vector.clone copies only the vector, so the Argument objects stay shared; adding or
    // replacing slots afterwards affects only one of the two lists.
    Vector listClone =  (Vector) argumentList.clone();
    argumentList = listClone;
  }

    public void dockNode(Hashtable ht) {
      // Elements docked at START are roots and are never attached. Otherwise dockToId must be
      // non-null, because a Hashtable lookup with a null key throws NullPointerException.
      if (dock != START) {
	// Example: dockToId 3 with dockAt END appends this element to the endNodes of the element
	// stored under 3. An absent key only prints a notice.
	SequenceElement test = (SequenceElement)ht.get(dockToId);
	if (test == null) {
	  System.out.println("dockId: "+dockToId+" is not present, docking skipped.");
	  return;
	}

	switch (dockAt) {
	  case START: break;
	  case FRONT:
	    test.addFrontNode(this); break;
	  case MIDDLE:
	    test.addMidNode(this); break;
	  case END:
	    test.addEndNode(this); break;
	  default:
	    test.addEndNode(this);
	}
      }
    }

    public Enumeration endElements() {  return endNodes.elements(); }

    public boolean endPresent() {
      if (endNodes.size() == 0) return false;
      return true;
    }

    public int endSize() {  return endNodes.size(); }

    public Enumeration frontElements() {  return frontNodes.elements(); }

    public boolean frontPresent() {
      if (frontNodes.size() ==0) return false;
      return true;
    }

    public int frontSize() {  return frontNodes.size(); }

    public Argument getArg(int index) {
      // Out-of-range indices return null instead of throwing; a slot padded by setArg also returns
      // null.
      if (index < 0 || argumentList.size() <= index) return null;
      return (Argument) argumentList.elementAt(index);
    }

    public Object getChannel() { return channel; }

    public Object getDRT() { return digitalResponseTime; }

    public NumericVariable getDRTVar() { 
	if (digitalResponseTime != null) {
	    // The cast assumes the stored argument's variable is a NumericVariable.
	    return (NumericVariable)(((Argument)digitalResponseTime).getVariable());
	} else {
	    return null;
	}
    }
    public int getDockAt() {
	return dockAt;
    }
    public Integer getId() { 
	return Id;
    }

    public String getLabel() { 
      return name; 
    }

    public Double getMaxTestValue() {
        return maxTestValue;
    }

    public Double getMinTestValue() {
        return minTestValue;
    } 

    public SequenceElement getParent() {
      return parent;
    }

    public int getParseColumn() {
	return parseColumn;
    }

    public String getParseFileName() {
        return parseFileName;
    }

    public int getParseLine() {
        return parseLine;
    }

    public String getVChannel() {  return vChannel; }

    public Enumeration midElements() {  return midNodes.elements(); }

    public boolean midPresent() {
      if (midNodes.size() == 0) return false;
      return true;
    }

    public int midSize() {  return midNodes.size(); }

    public int nArgs() {  return argumentList.size(); }


    public void print() {
      System.out.println(name+": ");

      if (argumentList != null) {
	if (argsPresent()) {
	  Argument a;
	  Enumeration e = args();
	  while (e.hasMoreElements()) {
            a = (Argument) e.nextElement();
	    // Padding slots left by setArg print as "null".
	    if (a != null) a.printArgument();
	    else System.out.println("null");
          }
        }
      }
    }

    public void setArg(String name, Argument arg, int index) {
      arg.setName(name);
      // Grows the list with null slots until index exists, then overwrites that slot. Example: on
      // an empty list, index 2 appends three nulls and then puts arg at 2, leaving slots 0 and 1
      // null.
      while (argumentList.size() <= index)
        argumentList.addElement(null);
      argumentList.setElementAt(arg,index);
    }

    public boolean setArg(String name, Argument arg, int index, int varType) {
      // When setVarType rejects the type, nothing is stored and the list is not padded, so the
      // caller sees false and can report the argument.
      if (arg.setVarType(varType)) {
        arg.setName(name);
        while (argumentList.size() <= index)
          argumentList.addElement(null);
        argumentList.setElementAt(arg,index);
        return true;
      }
      return false;
    }
    public void setArg(Argument arg, int index) {
      while (argumentList.size() <= index)
        argumentList.addElement(null);
      argumentList.setElementAt(arg,index);
    }

    public boolean setArg(Argument arg, int index, int varType) {
      if (arg.setVarType(varType)) {
        while (argumentList.size() <= index)
          argumentList.addElement(null);
        argumentList.setElementAt(arg,index);
        return true;
      }
      return false;
    }

    /**
     * The base version ignores the arguments; element types that take arguments override it to
     * place them by position.
     */
    public void setArgs(Vector args) {  return; }

    public void setChannel(Object aSequence) { setRfChannel(aSequence); }

    public void setConsoleInterface(ConsoleInterface ci) { 
	// Looks up by the runtime class name, so each subclass gets the interface registered under its
	// own name. A null ci leaves the field unchanged.
	if (ci != null) consoleInterface = ci.lookupInterface(this.getClass().getName()); 
    }

    public void setDRT(Object t) {
      // Only an Argument whose variable type can be set to 1 is kept. A rejected type is reported
      // through argError with the label DRT, and the previous value stays.
      if (t instanceof Argument) {
      	Argument arg = (Argument)t;
        if (arg.setVarType(1))
	  digitalResponseTime = arg;
	else
          argError("DRT", arg, 1);
      } else {
        // t must be non-null here, because its class name is read for the INVALIDARG message.
        Object[] errArgs = {name,"Argument", t.getClass().getName(), new Date()};
        MessageLog.addMessage(
            JpsgError.makeError(SequenceElementError.class, this, "INVALIDARG", errArgs)
        );
      }
    }

  public void setDockAtPos(String dockptstr) {
    // An unrecognized string stores UNKNOWN after logging, and dockNode treats that like END.
    dockAt = setdockpt(dockptstr);
  }

    public void setDockId(int lineage) {
	dockToId = new Integer(lineage); 
    }

    public void setDockId(Integer lineage) {
	dockToId = lineage; 
    }

  public void setDockPos(String dockptstr) {
    // An unrecognized string stores UNKNOWN; because that differs from START, the element still
    // docks.
    dock = setdockpt(dockptstr);
  }

    public void setFlag(Object s) {
      // The base version stores nothing and only prints a notice; setState below does the same.
      System.out.println("SequenceElement: setFlag is invalid call.");
    }

    public void setId(int theId) {  Id = new Integer(theId); }

    public void setId(Integer theId) {  Id = theId; }

    public void setLabel(String s) {  name = s; }

    public void setMaxTestValue(Double theMax) {
      maxTestValue = theMax;
    }

    public void setMinTestValue(Double theMin) {
      minTestValue = theMin;
    }

    public void setParent(SequenceElement p) {
      parent = p;
    }

    public void setParseColumn(int col) {
	parseColumn = col;
    }

    public void setParseFileName(String s) {
        parseFileName = s;
    }

    public void setParseLine(int line) {
	parseLine = line;
    }

    /**
     * Sets the physical channel from an argument, a number or the string "off".
     */
    public void setRfChannel(Object aChannel) {
    // An Argument is unwrapped to the first value of its SeqVariable, which then goes through the
    // same type checks as a raw value.
    if (aChannel instanceof Argument) {
	aChannel = ((SeqVariable)(((Argument) aChannel).getValue())).getValue(0);
    }
    if (aChannel instanceof String) {
	  // The comparison ignores case, so "OFF" and "Off" both select RFCHANNELOFF.
	  if (((String)aChannel).equalsIgnoreCase("off")) {
	      channel = new Integer(RFCHANNELOFF);
	  } else {
	  try {
	      // Numeric text such as "12" becomes channel 12. Text such as "abc" is logged as
	      // ILLPHYCHAN, and the channel is then switched off.
	      channel = new Integer(aChannel.toString());
	  } catch (NumberFormatException nfe) {
	      Object[] errArgs = {name, aChannel.toString(), "0 - maxchannels or \"off\"", new Date()};
	      MessageLog.addMessage(
		      JpsgError.makeError(SequenceElementError.class, this, "ILLPHYCHAN", errArgs)
	      );
	      channel = new Integer(RFCHANNELOFF);
	  }
	  }
    } else if (aChannel instanceof Double) {
	  // intValue truncates toward zero, so 3.7 gives channel 3.
	  channel = new Integer(((Double)aChannel).intValue());
    } else if (aChannel instanceof Integer) {
	  channel = (Integer)(aChannel);
    } else {
      // Any other type, including null, gives channel 0.
      channel = new Integer(0);
    }
    }

    public void setState(Object s) {
      System.out.println("SequenceElement: setState is invalid call.");
    }

    public void setVChannel(Object t) {
      // Unlike setRfChannel, this keeps the channel as text: an Argument gives the first value of
      // its variable as a string, and an Integer 5 gives "5".
      if (t instanceof Argument) {
        Object v = ((Argument)t).getValue();
        vChannel = ((SeqVariable)v).stringValueAt(0);
      } else if (t instanceof String) {
        vChannel = (String)t;
      } else if (t instanceof Integer) {
        vChannel = ((Integer)t).toString();
      } else if (t != null) {
        Object[] errArgs = {name, t.toString(), new Date()};
        MessageLog.addMessage(
            JpsgError.makeError(SequenceElementError.class, this, "ILLVCHAN", errArgs)
        );
      }
    }

    private int setdockpt(String dockptstr) {
      // Matching ignores case, so "Mid" gives MIDDLE while "middle" is unknown; dockptstr must be
      // non-null.
      int dockpt = UNKNOWN;

      if (dockptstr.compareToIgnoreCase("start") == 0) {
        dockpt = START;
      } else
      if (dockptstr.compareToIgnoreCase("front") == 0) {
        dockpt = FRONT;
      } else
      if (dockptstr.compareToIgnoreCase("mid") == 0) {
        dockpt = MIDDLE;
      } else
      if (dockptstr.compareToIgnoreCase("end") == 0) {
        dockpt = END;
      } else {
        Object[] errArgs = {dockptstr, new Date()};
        MessageLog.addMessage(
            JpsgError.makeError(SequenceElementError.class, this, "INVALIDDOCKAT", errArgs)
        );
      }
    return dockpt;
    }

    public String toString() {
	// Builds the label line followed by one line per argument, writing "null" for padding slots.
	StringBuffer buf = new StringBuffer();

	buf.append(name +":\n");
      
	if (argumentList != null) {
	    if (argsPresent()) {
		Object a;
		Enumeration e = args();
		while (e.hasMoreElements()) {
		    a = e.nextElement();
		    if (a != null) buf.append(a.toString());
		    else buf.append("null");
		    buf.append("\n");
		}
	    }
	}
	return buf.toString();
    }
}
