/*
 * Holds an acquisition's point count and acquisition time as sequence arguments and reports any
 * argument that setArg rejects. setArgs, setNumPoints, setDRT and setDwell each pass an Argument
 * to setArg. When setArg returns false, they build a WRNGARGTYPE error through JpsgError.makeError
 * and add it to MessageLog. Errors use the SequenceElementError class, which is loaded by name on
 * first use and cached in errorClass. A PsgVisitor reaches the element through accept.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class AcquireElement extends SequenceElement {

    /**
     * Cached class for built errors. It is null until the first error is made, and after that
     * classForName is skipped.
     */
    public static Class errorClass;

	public AcquireElement() {
		super("Acquire");
	}

	public void accept(PsgVisitor visitor) {
		visitor.visitAcquireElement(this);
	}

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
     * block for ClassNotFoundException.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

	/**
	 * Reads position 1, which setArgs fills with the acquisition time and which setDRT and
	 * setDwell also write.
	 */
	public Object getDRT() {
		return getArg(1);
	}

	public void setArgs(Vector theArgs) {
        if (theArgs == null) {
            return;
        }
        Argument arg;
        Object     errorArgs[];
        Object     e = null;
        int argCount = theArgs.size();
        // Two arguments set the channel to 0, and three take the channel from the third. In both
        // cases the point count goes to position 0 and the acquisition time to position 1. A
        // rejected argument is logged without stopping the rest.
        switch (argCount) {
            case (2):
                if ( (!setArg("np", (Argument) theArgs.elementAt(0), 0, 1))) {
                    arg = (Argument) theArgs.elementAt(0);
                    // The error arguments are the element name, 1.0 here (2.0 for the time), a
                    // label, a constant 1.0, the type the Argument reports and the current date.
                    errorArgs = new Object[]{name, new Double(1.0),  "number of points(np)", new Double(1.0), new Double(arg.getType()), new Date()};
                    e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
                    MessageLog.addMessage(e);
                }
                if ( (!setArg("acqtime", (Argument) theArgs.elementAt(1), 1, 1))) {
                    arg = (Argument) theArgs.elementAt(1);
                    errorArgs = new Object[]{name, new Double(2.0),  "acquisition time(at)", new Double(1.0), new Double(arg.getType()), new Date()};
                    e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
                    MessageLog.addMessage(e);
                }
                setChannel(new Integer(0));
                break;
            case (3):
                if ( (!setArg("np", (Argument) theArgs.elementAt(0), 0, 1))) {
                    arg = (Argument) theArgs.elementAt(0);
                    errorArgs = new Object[]{name, new Double(1.0),  "number of points(np)", new Double(1.0), new Double(arg.getType()), new Date()};
                    e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
                    MessageLog.addMessage(e);
                }
                if ( (!setArg("acqtime", (Argument) theArgs.elementAt(1), 1, 1))) {
                    arg = (Argument) theArgs.elementAt(1);
                    errorArgs = new Object[]{name, new Double(2.0),  "acquisition time(at)", new Double(1.0), new Double(arg.getType()), new Date()};
                    e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
                    MessageLog.addMessage(e);
                }
                setChannel(theArgs.elementAt(2));
                break;
            default:
                // Any other count, zero included, is logged as INVALIDNUMARGS with a constant 3.0
                // and the actual count, and is also printed. Nothing is stored.
                errorArgs = new Object[]{name, new Double(3.0),  new Double(argCount), new Date()};
                e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "INVALIDNUMARGS", errorArgs);
                MessageLog.addMessage(e);
                System.out.println("Acquire Element: Invalid number of arguments: " + argCount);
                break;
        }
	}

	/**
	 * Writes the same position 1 as the acquisition time in setArgs, so a later call replaces it.
	 * The logged error carries 0.0 where setArgs uses 2.0.
	 */
	public void setDRT(Object dwellArg) {
        Object e = null;
        Object errorArgs[];
		if ( (!setArg("acqtime", (Argument) dwellArg, 1, 1))) {
            Argument arg = (Argument) dwellArg;
            errorArgs = new Object[] {name, new Double(0.0),  "acquisition DRT", new Double(1.0), new Double(arg.getType()), new Date()
			};
            e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
            MessageLog.addMessage(e);
		}
	}

	/**
	 * Also writes position 1, but under the name "dwell", so it replaces whatever setDRT or
	 * setArgs put there.
	 */
	public void setDwell(Object dwellArg) {
        Object e = null;
        Object errorArgs[];
		if ( (!setArg("dwell", (Argument) dwellArg, 1, 1))) {
            Argument arg = (Argument) dwellArg;
            errorArgs = new Object[] {name, new Double(0.0),  "acquisition time(at)", new Double(1.0), new Double(arg.getType()), new Date()
			};
            e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
            MessageLog.addMessage(e);
		}
	}

	/**
	 * Makes the same check as the first setArgs argument at position 0, but the logged error
	 * carries 0.0 instead of 1.0.
	 */
	public void setNumPoints(Object p) {
		Object e = null;
        Object errorArgs[];
		if ( (!setArg("np", (Argument) p, 0, 1))) {
            Argument arg1 = (Argument) p;
            errorArgs = new Object[] {name, new Double(0.0),  "number of points(np)", new Double(1.0), new Double(arg1.getType()), new Date()
			};
            e = JpsgError.makeError(errorClass != null ? errorClass :  (errorClass = classForName("belvitor.SequenceElementError")), this, "WRNGARGTYPE", errorArgs);
            MessageLog.addMessage(e);
		}
	}
}
