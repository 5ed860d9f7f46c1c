/*
 * Represents a while loop in the sequence tree: the condition sits in slot 0, set by setArgs from
 * a one-entry vector or by setConditional, and the loop body is the element's children. Callers
 * may fill in a loop variable and output variables; print writes the name, any arguments, then
 * each child in order.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;

/**
 * Loop element that repeats its children while the condition in slot 0 holds.
 */
public class WhileElement extends ListElement {

   /**
    * Optional loop variable, set through the loop variable attribute; may stay null.
    */
   public SeqVariable loopVar = null;

   /**
    * Condition variables that the body assigns.
    */
   public Vector outputVariables = new Vector();

   public WhileElement() {
      super("While");
   }

   public void accept(PsgVisitor vis) {
      vis.visitWhileElement(this);
   }

	public void setArgs(Vector vec) {
		if (vec == null) return;
		switch(vec.size()) {
			case 1:
				setArg("conditional", (Argument)vec.elementAt(0), 0);
				break;
			default:
				System.out.println("While Element: Invalid number of arguments: " + vec.size());
				break;
		}
	}

	public void setConditional(Object obj) {
		setArg("conditional", (Argument)obj, 0);
	}

   public SeqVariable getLoopVar() {
      return loopVar;
   }

   public void setLoopVar(Argument arg) {
      // Keeps only the argument's variable, not the Argument itself; a null argument throws.
      loopVar = arg.getVariable();
   }

   public void addOutputVariable(SeqVariable var) {
      // A duplicate variable is appended again, since the Vector does not check.
      outputVariables.addElement(var);
   }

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
}
