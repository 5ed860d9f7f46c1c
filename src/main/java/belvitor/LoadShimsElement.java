/*
 * Models a LoadShims block whose setArgs appends every vector entry as an argument, in order and
 * with no count check; an empty or null vector adds nothing.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class LoadShimsElement extends ListElement {

   public LoadShimsElement() {
      super("LoadShims");
   }

   public void accept(PsgVisitor vis) {
      vis.visitLoadShimsElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		if (vec.size()>0) {
         for (Enumeration enm = vec.elements(); enm.hasMoreElements();) {
		      addArg((Argument)enm.nextElement());
         }
		} else {
         return;
      }
	}
}
