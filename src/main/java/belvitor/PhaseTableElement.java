/*
 * Describes a phase table with seven argument slots: name, base, index, cycle, dim, fad and
 * length. It registers a new DefaultDoubleVariable under the table's name in a static ParamStore
 * that all instances share. setTable must be called before setArgs or setName, because both read
 * that table. Re-registering a name logs OVERRIDEPARAM when the Logger level is above 0 and the
 * existing entry is not a DefaultDoubleVariable or holds no values. In every case the new variable
 * replaces the old one. Type mismatches log WRNGARGTYPE and processing continues.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.DefaultDoubleVariable;
import unnamed.IntVariable;
import unnamed.StringVariable;
import unnamed.Logger;
import unnamed.ParamStore;
import unnamed.MessageLog;
import unnamed.SeqVariable;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * PhaseTableElement
 */
public class PhaseTableElement extends SequenceElement {
	/**
	 * Static, so every instance reads and writes the same store; it is null until setTable is
	 * called.
	 */
	public static ParamStore table = null;
	public IntVariable baseVar = null;
	public IntVariable phaseVar;
	public static Class seqErrorClass;
	public static Class warningClass;

	public PhaseTableElement() {
		super("PhaseTable");
	}

	public void accept(PsgVisitor visitor) {
		visitor.visitPhaseTableElement(this);
	}

	/**
	* Resolves a class by name, as the error reporting needs it.
	*/
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	* Sets arguments
	*/
	public void setArgs(Vector args) {
		if (args == null) {
			return;
		}

		// This message is built before the switch for use in the invalid-count branch: element
		// name, 6, the actual count and the current time.
		Object[] arg = {name, new Double(6), 
				new Double(args.size()), 
				new Date()};
		switch (args.size()) {
		// Exactly seven values are accepted: the DRT value first, then the six table arguments in
		// slot order.
		case 7:
			{
				setDRT(args.elementAt(0));
				setArg("name", (Argument)args.elementAt(1), 0);
				Argument base = (Argument)args.elementAt(2);
				// Base and cycle are checked against type code 1, and index against type code 0.
				if (setArg("base", base, 1, 1) == false) {
					Object[] arg2 = {name, new Double(1), 
							"base", new Double(1), new Double(base.getType()), new Date()};
					MessageLog.addMessage(JpsgError.makeError(
							seqErrorClass == null ? 
							(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
							seqErrorClass, 
							this, "WRNGARGTYPE", arg2));
				}
				Argument index = (Argument)args.elementAt(3);
				if (setArg("index", index, 2, 0) == false) {
					Object[] arg2 = {name, new Double(2), 
							"base", new Double(0), new Double(index.getType()), new Date()};
					MessageLog.addMessage(JpsgError.makeError(
							seqErrorClass == null ? 
							(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
							seqErrorClass, 
							this, "WRNGARGTYPE", arg2));
				}
				Argument cycle = (Argument)args.elementAt(4);
				if (setArg("cycle", cycle, 3, 1) == false) {
					Object[] arg2 = {name, new Double(3), 
							"base", new Double(1), new Double(cycle.getType()), new Date()};
					MessageLog.addMessage(JpsgError.makeError(
							seqErrorClass == null ? 
							(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
							seqErrorClass, 
							this, "WRNGARGTYPE", arg2));
				}
				setArg("dim", (Argument)args.elementAt(5), 4);
				setArg("fad", (Argument)args.elementAt(6), 5);
				//create 7th argument for the table length
				setArg("length", new Argument("length", new Integer(0)), 6);
				break;
			}
		default:
			// Any other count logs and prints a message, then returns before registration, so the
			// shared table is left untouched.
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					this, "INVALIDNUMARGS", arg));
			System.out.println("PhaseTable Element: Invalid number of arguments: " + 
				args.size());
			return;
		}

		//register the element's table variable in the shared table
		DefaultDoubleVariable var;
		StringVariable v;
		// The table name is the first value of slot 0's StringVariable.
		v = (StringVariable)this.getArg(0).getVariable();

		// A new, empty variable is created each time, so re-declaring a name discards the values
		// the previous entry held.
		var = new DefaultDoubleVariable(v.stringValueAt(0));

		if (table.containsKey(var.getName())) {
			SeqVariable dvar = 
				(SeqVariable)table.get(var.getName());

			// For example, an existing DefaultDoubleVariable holding 4 values is replaced
			// silently. An empty one, or an entry of another variable type, produces a warning
			// when the Logger level is positive.
			if ((!(dvar instanceof DefaultDoubleVariable) || dvar.getValueCount() == 0) &&
					Logger.getLevel() > 0) {
				Object[] arg2 = {name, var.getName(), new Date()};
				MessageLog.addMessage(JpsgError.makeWarning(
							warningClass == null ? 
							(warningClass = classForName("belvitor.SequenceElementWarning")) : 
							warningClass, this, "OVERRIDEPARAM", 
						arg2));
			}
		}

		// put overwrites any existing entry under the same name.
		table.put(var.getName(), (SeqVariable)var);
	}

	/**
	 * Applies the type check from setArgs to base alone, using slot 1 and type code 1.
	 */
	public void setBase(Object base) {
		if (setArg("base", (Argument)base, 1, 1) == false) {
			Object[] arg = {name, new Double(0), 
					"base", new Double(1), new Double(((Argument)base).getType()), new Date()}; 
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					this, "WRNGARGTYPE", arg));
		}
	}

	/**
	* Sets the number of cycles
	*/
	public void setCycle(Object cycle) {
		// Same check for cycle, using slot 3 and type code 1.
		if (setArg("cycle", (Argument)cycle, 3, 1) == false) {
			Object[] arg = {name, new Double(0), 
					"base", new Double(1), new Double(((Argument)cycle).getType()), new Date()}; 
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					this, "WRNGARGTYPE", arg));
		}
	}

	public void setDim(Object dim) {
		setArg("dim", (Argument)dim, 4);
	}

	public void setFad(Object fad) {
		setArg("fad", (Argument)fad, 5);
	}

	/**
	 * Checks index against type code 0 in slot 2.
	 */
	public void setIndex(Object index) {
		if (setArg("index", (Argument)index, 2, 0) == false) {
			Object[] arg = {name, new Double(0), 
					"index", new Double(0), new Double(((Argument)index).getType()), new Date()}; 
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					this, "WRNGARGTYPE", arg));
		}
	}

	/**
	 * Replaces the length placeholder of 0 that setArgs stores in slot 6, checked against type
	 * code 0.
	 */
	public void setLength(Object length) {
		if (setArg("length", (Argument)length, 6, 0) == false) {
			Object[] arg = {name, new Double(0), 
					"length", new Double(0), new Double(((Argument)length).getType()), new Date()}; 
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					this, "WRNGARGTYPE", arg));
		}
	}

	public void setStartVal(Object val) {}
	public void setStepVal(Object val) {}
	public void setEndVal(Object val) {}
	public void setCount(Object count) {}

	/**
	 * Accepts a plain String, which is wrapped in an Argument, or an Argument; any other type
	 * fails the cast. It then re-registers the name in the shared table exactly as setArgs does.
	 */
	public void setName(Object arg) {
		if (arg instanceof String) {
			setArg("name", new Argument("name", arg), 0);
		}
		else {
			setArg("name", (Argument)arg, 0);
		}
		DefaultDoubleVariable var;
		StringVariable v;
		v = (StringVariable)this.getArg(0).getVariable();

		var = new DefaultDoubleVariable(v.stringValueAt(0));

		if (table.containsKey(var.getName())) {
			SeqVariable dvar = 
				(SeqVariable)table.get(var.getName());

			if ((!(dvar instanceof DefaultDoubleVariable) || dvar.getValueCount() == 0) &&
					Logger.getLevel() > 0) {
				Object[] arg2 = {name, var.getName(), new Date()};
				MessageLog.addMessage(JpsgError.makeWarning(
						warningClass == null ? 
						(warningClass = classForName("belvitor.SequenceElementWarning")) : 
						warningClass, this, "OVERRIDEPARAM", 
						arg2));
			}
		}

		table.put(var.getName(), (SeqVariable)var);
	}

	public static void setTable(ParamStore vars) {
		table = vars;
	}
}
