/*
 * Models the Fsq step, whose setArgs accepts zero to two entries and fills in defaults for any
 * that are missing. setOslsFreq stores the oslsfreq value in slot 0. A larger vector is logged as
 * INVALIDNUMARGS with 2 as the expected count.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class FsqElement extends SequenceElement {

   public FsqElement() {
      super("Fsq");
   }

   public void accept(PsgVisitor vis) {
      vis.visitFsqElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		Object[] errorInfo = null;
		switch(vec.size()) {
			// An empty vector still sets channel Integer 0 and DRT Double 0, while a null vector
			// sets nothing.
			case 0:
				setChannel(new Integer(0));
				setDRT(new Double(0));
				break;
			case 1:
				setChannel(new Integer(0));
				setDRT(vec.elementAt(0));
				break;
			// With two entries the order is DRT first, then channel.
			case 2:
				setDRT(vec.elementAt(0));
				setChannel(vec.elementAt(1));
				break;
			default:
            errorInfo = new Object[4];
		      errorInfo[0]=name;
				errorInfo[1]=new Double(2);
				errorInfo[2]=new Double(vec.size());
				errorInfo[3]=new Date();
				MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")), this,
				                                            "INVALIDNUMARGS", errorInfo));
				break;
		}
	}

   public void setOslsFreq(Object h) {
      if (setArg("oslsfreq", (Argument)h, 0, 1) == false)
			argError("oslsfreq", (Argument)h, 1);
   }

   /**
    * The error class is resolved on the first logged error and cached for later ones.
    */
   public static Class errorClass;
   public static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
