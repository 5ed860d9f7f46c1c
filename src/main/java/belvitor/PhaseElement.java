/*
 * Holds a phase statement's DRT value, its channel and its phase argument in slot 0, plus an
 * enabled flag that visitors read. setArgs accepts two or three values and defaults the channel to
 * 0 when given two. A phase argument that setArg rejects is logged as WRNGARGTYPE, and a wrong
 * count is logged as INVALIDNUMARGS; neither throws, so the element remains with whatever
 * arguments were set.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

/**
 * Phase Element<br>
 * The <code>phase</code> statement sets the phase of the indicated channel.
 */
public class PhaseElement extends SequenceElement {

	/**
	 * Set only by the constructors: false for the no-argument form, and the given flag otherwise,
	 * which Phase90Element passes as true.
	 */
	public Boolean enabled;
	public static Class seqErrorClass;

	public PhaseElement() {
		super ("Phase");
		enabled = new Boolean(false);
	}

	/**
	 * A null args vector returns early from setArgs and leaves the phase unset.
	 */
	public PhaseElement(boolean en, Vector args) {
		super ("Phase");
		enabled = new Boolean(en);
		setArgs(args);
	}

	public void accept(PsgVisitor visitor) {
		visitor.visitPhaseElement(this);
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

	public Boolean getEnabled() {
		return enabled;
	}

	/**
	* Sets arguments
	*/
	public void setArgs(Vector args) {
		Argument arg;
		if (args == null) {
			return;
		}
		switch (args.size()) {
		// Two values mean DRT then phase, with the channel fixed at 0.
		case 2: {
			setDRT(args.elementAt(0));
			setChannel(new Integer(0));
			arg = (Argument)args.elementAt(1);
			// setArg returns false when it rejects the argument; the final 1 is also reported in
			// the message as the expected value next to the argument's actual type.
			if (setArg("phase", arg, 0, 1) == false) {
				// Message arguments are the element name, slot 0, the argument name, 1, the actual
				// type and the current time.
				Object[] arg_arr = {this.name, new Double(0), 
						"phase", new Double(1), new Double(arg.getType()), new Date()};
				MessageLog.addMessage(JpsgError.makeError(
						PhaseElement.seqErrorClass == null ? 
						(PhaseElement.seqErrorClass = classForName("belvitor.SequenceElementError")) : 
						PhaseElement.seqErrorClass, 
						this, "WRNGARGTYPE", arg_arr));
			}
			}
			break;
		// Three values mean DRT, channel, then phase.
		case 3: {
			setDRT(args.elementAt(0));
			setChannel(args.elementAt(1));
			arg = (Argument)args.elementAt(2);
			if (setArg("phase", arg, 0, 1) == false) {
				Object[] arg_arr = {this.name, new Double(0), 
						"phase", new Double(1), new Double(arg.getType()), new Date()};
				MessageLog.addMessage(JpsgError.makeError(
						PhaseElement.seqErrorClass == null ? 
						(PhaseElement.seqErrorClass = classForName("belvitor.SequenceElementError")) : 
						PhaseElement.seqErrorClass, 
						this, "WRNGARGTYPE", arg_arr));
			}
			}
			break;
		default: {
			// Reports 2 as the expected count, along with the count actually received and the
			// current time.
			Object[] errArgs = {name, new Double(2), 
					new Double(args.size()), 
					new Date()};
			MessageLog.addMessage(JpsgError.makeError(
					PhaseElement.seqErrorClass == null ? 
					(PhaseElement.seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					PhaseElement.seqErrorClass, 
					this, "INVALIDNUMARGS", errArgs));
			}
		}
	}

	/**
	 * Applies the same check as setArgs to a single phase argument; a value that is not an
	 * Argument fails with ClassCastException.
	 */
	public void setPhase(Object phase){	
		if (setArg("phase", (Argument)phase, 0, 1) == false) {
			Object[] arg = {name, new Double(0), 
					"phase", new Double(1), new Double(((Argument)phase).getType()), new Date()};
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					this, "WRNGARGTYPE", arg));
		}
	}
}
