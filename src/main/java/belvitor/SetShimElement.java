/*
 * Element labeled SetShim that takes a response time, a shim name at index 0 and a shim value at
 * index 1.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class SetShimElement extends SequenceElement {

    public SetShimElement() {   super("SetShim");  }

    public SetShimElement(Argument drt, Argument name, Argument refn) {   super("SetShim");
	// Appends name and then refn without naming them, after the DRT check; setArgs is not used
	// here.
	setDRT(drt);
	addArg(name);
	addArg(refn);
    }

    public void accept(PsgVisitor v) { v.visitSetShimElement(this); }

    public void setArgs(Vector args) {
	if (args == null)   return;
	switch (args.size()) {
	  case 3:
	     setDRT(args.elementAt(0));
	     setArg("shimname", (Argument) args.elementAt(1), 0);
	     // shimval must accept variable type 1. If it does not, argError logs it and index 1 stays
	     // unset, so the list may hold only shimname.
	     if (!setArg("shimval", (Argument) args.elementAt(2), 1, 1))
		 argError("shimval", (Argument)args.elementAt(2), 1);
	     break;
	  default:
	     System.out.println("SetShim Element: Invalid number of arguments: " + 
	    		 args.size());
	}
    }


}
