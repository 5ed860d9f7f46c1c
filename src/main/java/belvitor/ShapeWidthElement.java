package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Run shaped pulse with changed width
 *   -- cf. shaped rf pulse
 *
 * Arguments and keyword arguments
 *   pattern  pulse pattern name
 *   width    changed pulse width
 */
public class ShapeWidthElement extends SequenceElement {

/**
 * constructor
 */
  public ShapeWidthElement(){
    super("ShapeWidth");
  }

/**
 * body of visitor
 */
  public Object acceptReturn(PsgVisitor visitor) {
    // Unlike the other elements here, this one hands back the visitor's result through
    // acceptReturn.
    return(visitor.visitShapeWidthElement(this));
  }
/**argument setting method
 */
  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    // There is no drt argument, and the optional channel comes first. setArg results are not
    // checked. A wrong count is only printed to standard output and never reaches MessageLog.
    switch (varArgs.size()) {
      case 2 :  // ShapeWidth(pattern, width), default channel 0
          setChannel(new Integer(0));
          setArg("pattern", (Argument)varArgs.elementAt(0), 0);
          setArg("width", (Argument)varArgs.elementAt(1), 1);
          break;

      case 3 :  // ShapeWidth(channel, pattern, width)
          setChannel(varArgs.elementAt(0));
          setArg("pattern", (Argument)varArgs.elementAt(1), 0);
          setArg("width", (Argument)varArgs.elementAt(2), 1);
          break;

      default:
          System.out.println("ShapeWidth Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
