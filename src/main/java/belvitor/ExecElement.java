/*
 * Models the Exec sequence step, whose arguments form a list of variable length. setArgs, or the
 * setReturn and setProgram setters, fill slots 0 and 1, and setParg then appends more entries
 * after them. A wrong argument count is logged as INVALIDNUMARGS through MessageLog rather than
 * thrown.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;

import util.JpsgError;

public class ExecElement extends SequenceElement {

   public ExecElement() {
      super("Exec");
   }

   public void accept(PsgVisitor vis) {
      vis.visitExecElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		// A vector with fewer than two entries logs an expected count of 2 against the actual
		// count and sets nothing.
		if (vec.size() < 2) {
		   Object[] errorInfo = {name, new Double(2), new Double(vec.size()), new Date()};
         MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")), this,
		                                             "INVALIDNUMARGS", errorInfo));
		   return;
      }
      setArg("name", (Argument)vec.elementAt(0), 0);
      setArg("name", (Argument)vec.elementAt(1), 1);
      // Entries past the first two are appended in order, so a four-entry vector fills slots 0 and
      // 1 and then adds two more.
      for (int x=2;x<vec.size();x++) {
         addArg("name", (Argument)vec.elementAt(x));
      }
	}

   public void setParg(Object obj) {
      // A parg is appended only once slots 0 and 1 exist, so it must come after setArgs or after
      // both setters.
      if (nArgs() < 2) {
		   Object[] errorInfo = {name, new Double(2), new Double(nArgs()), new Date()};
         MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")), this,
		                                             "INVALIDNUMARGS", errorInfo));
		   return;
      }
      addArg("parg", (Argument)obj);
   }

   public void setProgram(Object obj) {
      if (setArg("program", (Argument)obj, 1, 2) == false)
			argError("program", (Argument)obj, 2);
   }

   public void setReturn(Object obj) {
      if (setArg("return", (Argument)obj, 0, 2) == false)
			argError("return", (Argument)obj, 2);
   }

   /**
    * The error class is loaded on the first logged error and reused after that; loadClass turns a
    * missing class into NoClassDefFoundError.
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
