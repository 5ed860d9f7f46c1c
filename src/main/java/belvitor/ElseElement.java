package belvitor;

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

   public void print() {
      System.out.println(name + ": ");
      super.print();
   }
}
