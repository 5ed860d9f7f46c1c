/*
 * Defines the Temp element. Slot 0 holds the temperature and slots 1 and 2 hold vtc and tin, and
 * defaults are supplied for omitted trailing arguments. accept dispatches the element to
 * visitTempElement.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class TempElement extends SequenceElement {
  public TempElement(){
    super("Temp");
  }

  public void accept(PsgVisitor visitor) {
    visitor.visitTempElement(this);
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {
      // With one value, vtc defaults to 0.0 and tin to "n", so each accepted count fills all three
      // slots.
      case 1 :  // Temp(temp), default vtc and tin
          setArg("temp", (Argument)varArgs.elementAt(0), 0);
          setArg(new Argument("vtc",new Double(0.0)), 1);
          setArg(new Argument("tin",new String("n")), 2);
          break;
      case 2 :  // Temp(temp, vtc)+ default tin
          setArg("temp", (Argument)varArgs.elementAt(0), 0);
          setArg("vtc", (Argument)varArgs.elementAt(1), 1);
          setArg(new Argument("tin",new String("n")), 2);
          break;
      case 3 :  // Temp(temp, vtc, tin)
          setArg("temp", (Argument)varArgs.elementAt(0), 0);
          setArg("vtc", (Argument)varArgs.elementAt(1), 1);
          setArg("tin", (Argument)varArgs.elementAt(2), 2);
          break;
      default:
          // Other counts are only printed, and no slot is changed.
          System.out.println("Temp Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
