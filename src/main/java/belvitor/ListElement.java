/*
 * Base class for elements that contain other elements. Children are kept in insertion order in a
 * Vector, which getChildren and childIterator both walk and which print recurses into. It also
 * carries an expanded flag and a parent argument for callers, plus a setLoopVar that only loop
 * subclasses give meaning to.
 */
package belvitor;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class ListElement extends SequenceElement {

   public Vector children = new Vector();
   public boolean expanded = false;
   public Argument parentArg;

	public ListElement() {
		super();
	}

	public ListElement(String name) {
		super(name);
	}

   public void accept(PsgVisitor vis) {
      vis.visitListElement(this);
   }

   public void addChild(SequenceElement child) {
      children.addElement(child);
   }

   public Enumeration getChildren() {
      return children.elements();
   }
   public void setParentArg(Argument arg) {
      parentArg = arg;
   }
   public Argument getParentArg() {
      return parentArg;
   }

   /**
    * Loop variable attribute. Only loop elements use it; they override this.
    */
   public void setLoopVar(Argument arg) {
      // The base version only prints a message and stores nothing.
      System.out.println("ListElement: setLoopVar is invalid call.");
   }

   public Iterator childIterator() {
      return children.iterator();
   }

   public boolean hasChildren() {
      return (children.size() == 0) ? false : true;
   }

   /**
    * Prints a fixed header and then each child's own print output, depth first.
    */
   public void print() {
      System.out.println("ListElement ");
      if (hasChildren()) {
         Iterator childIt = childIterator();
         while (childIt.hasNext()) {
            ( (SequenceElement) childIt.next()).print();
         }
      }
   }

}
