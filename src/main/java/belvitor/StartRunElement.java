/*
 * Defines the StartRun element, which accepts no arguments; accept passes it to
 * visitStartRunElement.
 */
package belvitor;

import java.util.Vector;

import unnamed.PsgVisitor;

/**
 * Start run element
 */
public class StartRunElement extends SequenceElement {
/**
 *constructor
 */
  public StartRunElement(){
    super("StartRun");
  }

/**
 *body of visitor
 */
  public void accept(PsgVisitor visitor) {
    visitor.visitStartRunElement(this);
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {

      // Every non-null vector reaches this branch, even an empty one, which prints a size of 0.
      default:
          System.out.println("StartRun Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
