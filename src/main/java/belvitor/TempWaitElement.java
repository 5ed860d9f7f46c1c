/*
 * Defines the TempWait element. Slot 0 holds the temperature, slot 1 holds tin, and tin defaults
 * to "n" when omitted.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class TempWaitElement extends SequenceElement {
  public TempWaitElement(){
    super("TempWait");
  }

  public void accept(PsgVisitor visitor) {
    visitor.visitTempWaitElement(this);
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {
      case 1 :  // TempWait(temp), default tin
          setArg("temp", (Argument)varArgs.elementAt(0), 0);
          // The default fills slot 1 so both accepted counts leave the same two slots set.
          setArg(new Argument("tin",new String("n")), 1);
          break;
      case 2 :  // TempWait(temp, tin)
          setArg("temp", (Argument)varArgs.elementAt(0), 0);
          setArg("tin", (Argument)varArgs.elementAt(1), 1);
          break;
      default:
          // Other counts are only printed, leaving the slots as they were.
          System.out.println("TempWait Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
