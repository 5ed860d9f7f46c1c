/*
 * Models the Gradient step, which pairs an axis name in slot 0 with a gradient value in slot 1.
 * setChannel is overridden so that a channel value becomes the axis argument and is checked
 * against axisNames. getChannel reads the axis back as a string. Errors go to MessageLog as
 * INVALIDNUMARGS or ILLPHYCHAN rather than being thrown.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.MessageLog;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;
import unnamed.StringVariable;

import util.JpsgError;

public class GradientElement extends SequenceElement {

   /**
    * Axis names that setChannel accepts, compared without regard to case.
    */
   public static final String[] axisNames={"off","x","y","z","m","s","p","r"};

   public GradientElement() {
      super("Gradient");
   }

   public void accept(PsgVisitor vis) {
      vis.visitGradientElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
      Object[] errorInfo = null;
		switch(vec.size()) {
			case 3:
				setDRT(vec.elementAt(0));
				// setArgs stores the axis directly, so the axis is not checked against axisNames
				// on this path.
				setArg("axis", (Argument)vec.elementAt(1), 0);
				if (setArg("gradient", (Argument)vec.elementAt(2), 1, 1) == false)
					argError("gradient", (Argument)vec.elementAt(2), 1);
				break;
			default:
				errorInfo = new Object[4];
		      errorInfo[0]=name;
				errorInfo[1]=new Double(3);
				errorInfo[2]=new Double(vec.size());
				errorInfo[3]=new Date();
				MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")), this,
				                                             "INVALIDNUMARGS", errorInfo));
				break;
		}
	}

	public void setChannel(Object obj) {
      // A raw value is wrapped in an Argument named axis before it is stored.
      if (obj instanceof Argument)
         setArg("axis", (Argument)obj, 0);
      else
         setArg("axis", new Argument("axis", obj), 0);
      // The stored axis variable must be a StringVariable, and only its first string is checked.
      String axis = ((StringVariable)getArg(0).getVariable()).stringValueAt(0);

      boolean found=false;
      for (int x=0; x<axisNames.length;x++)
         if (axis.equalsIgnoreCase(axisNames[x]))
            found=true;
      if (found == false) {
         // The logged list of valid names starts with a space and ends with a separator, as " off,
         // x, y, z, m, s, p, r, ".
         StringBuffer list = new StringBuffer(" ");
         for (int x=0; x<axisNames.length;x++) {
            list.append(axisNames[x] + ", ");
         }
	   	Object[] errorInfo = {name, axis, list.toString(), new Date()};
         MessageLog.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass=loadClass("belvitor.SequenceElementError")),
			                                          this, "ILLPHYCHAN", errorInfo));
		   return;
      }
}

   public void setGradient(Object obj) {
      if (setArg("gradient", (Argument)obj, 1, 1) == false)
			argError("gradient", (Argument)obj, 1);
   }

   public Object getChannel() {
      Object retValue = null;
      Argument arg = getArg(0);

      if (arg != null) {
         SeqVariable var = (StringVariable)arg.getVariable();
         // Returns the axis only when it holds exactly one value; a missing argument, a null
         // variable or several values all give null.
         if (var != null && var.getValueCount() == 1) {
            retValue = ((StringVariable)var).stringValueAt(0);
         }
      }
      return retValue;
   }

   /**
    * Cached after the first error-class lookup.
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
