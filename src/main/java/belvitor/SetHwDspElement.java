/*
 * Element labeled SetHwDsp that holds only a response time and a channel; it keeps no positional
 * arguments.
 */
package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

public class SetHwDspElement extends SequenceElement {

    public SetHwDspElement() {   super("SetHwDsp");
  // Channel 0 is set here, so the element has a channel even if setArgs is never called.
  setChannel(new Integer(0));
    }

    public void accept(PsgVisitor v) { v.visitSetHwDspElement(this); }

    public void setArgs(Vector args) {
	if (args == null)   return;
	switch (args.size()) {
	  case 1:
	     setDRT(args.elementAt(0));
	     setChannel(new Integer(0));
	     break;
	  case 2:
	     setDRT(args.elementAt(0));
	     setChannel(args.elementAt(1));
	     break;
	  default:
	     // Other counts only print a notice, and the DRT and channel keep their values.
	     System.out.println("SetHwDsp Element: Invalid number of arguments: " + 
	    		 args.size());
	}
    }


}
