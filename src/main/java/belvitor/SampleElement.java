/*
 * Element labeled Sample that records an integer mode and a location, optionally followed by a
 * zone and a rack, at fixed argument indices 0 to 2.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class SampleElement extends SequenceElement {

    /**
     * Fixed per subclass: SampleGetElement uses 0 and SampleLoadElement uses 1.
     */
    public int mode;

    public SampleElement() {
	super("Sample");
	mode = 0;
    }

    public SampleElement(int sample_mode, Vector method) {
	super("Sample");
	mode = sample_mode;
	setArgs(method);
    }

    public void accept(PsgVisitor v) {
	v.visitSampleElement(this);
    }

    public int getMode() {
      return mode;
    }

    public void setArgs(Vector args) {
	if (args == null)   return;
	// Only one or three arguments are accepted. A null vector is ignored, and any other count
	// prints a notice and stores nothing.
	switch (args.size()) {
	  case 1:
	     setArg("location", (Argument) args.elementAt(0), 0);
	     break;
	  case 3:
	     setArg("location", (Argument) args.elementAt(0), 0);
	     setArg("zone", (Argument) args.elementAt(1), 1);
	     setArg("rack", (Argument) args.elementAt(2), 2);
	     break;
	  default:
	     System.out.println("Sample Element: Invalid number of arguments: " + 
	    		 args.size());
	}
    }


}
