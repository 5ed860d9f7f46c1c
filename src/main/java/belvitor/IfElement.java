package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class IfElement extends ListElement {

   /**
    * Optional else branch. print emits it after this element's own children.
    */
   public ElseElement elseElement = null;

   /**
    * Whether the if is live; an inactive if and its else branch are skipped by the delay check.
    */
   public boolean active = true;

   /**
    * Whether the condition is evaluated at run time; otherwise only the condition is copied when
    * code is generated.
    */
   public boolean realTime = true;

   public IfElement() {
      super("If");
   }

   public void accept(PsgVisitor vis) {
      vis.visitIfElement(this);
   }

   public void setElseElement(ElseElement elseElem) {
      elseElement = elseElem;
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("conditional", (Argument)vec.elementAt(0), 0);
				break;
			default:
				System.out.println("If Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}

	public void setConditional(Object obj) {
		setArg("conditional", (Argument)obj, 0);
	}

   /**
    * Output order is arguments, then children, then the else branch, so the else output always
    * follows the if body.
    */
   public void print() {
		System.out.println(name + ": ");
		if (argumentList != null) {
			if (argsPresent()) {
				Enumeration enm = args();
				while (enm.hasMoreElements())
					((Argument)enm.nextElement()).printArgument();
			}
		}
		if (hasChildren()) {
			Enumeration enm = getChildren();
			while (enm.hasMoreElements()) {
				((SequenceElement)enm.nextElement()).print();
			}
		}
      if (elseElement != null) {
         elseElement.print();
      }
	}
}
