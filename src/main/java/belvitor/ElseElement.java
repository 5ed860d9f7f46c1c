package belvitor;

import java.util.Enumeration;

import unnamed.PsgVisitor;

/**
 * The else body of an IfElement. It is attached through IfElement.setElseElement, not as a
 * child, and holds no arguments of its own.
 */
public class ElseElement extends ListElement {

   public ElseElement() {
      super("Else");
   }

   public void accept(PsgVisitor vis) {
      vis.visitElseElement(this);
   }

   /**
    * IfElement.print calls this after its own children.
    */
   public void print() {
		System.out.println(name + ": ");
		if (hasChildren()) {
			Enumeration enm = getChildren();
			while (enm.hasMoreElements()) {
				((SequenceElement)enm.nextElement()).print();
			}
		}
	}
}
