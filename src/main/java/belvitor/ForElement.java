/*
 * Models a For loop block that holds child elements through ListElement. The initialization,
 * conditional and increment arguments sit in slots 0 to 2, whether setArgs sets them or their own
 * setters do. Naming the loop variable through setLoopVar runs setTarget, which records the
 * variable and creates the integer step and end variables that getStepValue and getEndValue
 * return. items collects the values passed to addValue.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Argument;
import unnamed.DefaultIntVariable;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;

public class ForElement extends ListElement implements AssignInterface {

   public SeqVariable stepValue = null;
   public SeqVariable loopVar = null;
   public SeqVariable endValue = null;
   public Vector items;
   /**
    * Stays null until setLoopCount boxes a count.
    */
   public Integer loopCount = null;

	public ForElement() {
		super("For");
      items = new Vector(3);
	}

   public void accept(PsgVisitor vis) {
      vis.visitForElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 3:
				setArg("initialization", (Argument)vec.elementAt(0), 0);
				setArg("conditional", (Argument)vec.elementAt(1), 1);
				setArg("increment", (Argument)vec.elementAt(2), 2);
				break;
			default:
				System.out.println("For Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}

   public void setInitialization(Object obj) {
      setArg("initialization", (Argument)obj, 0);
   }

   public void setConditional(Object obj) {
      setArg("conditional", (Argument)obj, 1);
   }

   public void setIncrement(Object obj) {
      setArg("increment", (Argument)obj, 2);
   }

   /**
    * The loop variable attribute names the target of the loop.
    */
   public void setLoopVar(Argument arg) {
      // The argument's variable must be a SeqVariable, or this cast throws ClassCastException.
      setTarget((SeqVariable)arg.getVariable());
   }
   public SeqVariable getLoopVar() {
      return loopVar;
   }

   public void setLoopCount(int loops) {
      loopCount = new Integer(loops);
   }
   public SeqVariable getEndValue() {
      return endValue;
   }
   public void setEndValue(SeqVariable value) {
      endValue = value;
   }

   public void addValue(Object obj) {
      items.addElement(obj);
   }

   public Vector getItems() {
      return items;
   }

   public SeqVariable getStepValue() {
      return stepValue;
   }

   public void setStepValue(SeqVariable value) {
      stepValue = value;
   }

   /**
    * Prints the element name and each of its arguments before recursing into the children, whereas
    * ListElement prints only a fixed header.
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
	}

   /**
    * For a loop variable named i, the step variable is iIndex and the end variable is iLoops; each
    * call replaces any earlier step and end variables.
    */
   public void setTarget(SeqVariable var) {
      loopVar = var;
      String name = var.getName();
      // derived "<name>Index" and "<name>Loops" integer variables
      String newName = new String(name + "Index");
      setStepValue(new DefaultIntVariable(newName));
      newName = new String(name + "Loops");
      setEndValue(new DefaultIntVariable(newName));

   }
}
