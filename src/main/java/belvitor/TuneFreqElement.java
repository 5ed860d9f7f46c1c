/*
 * Defines the TuneFreq element. It takes a tune frequency and an optional leading channel, and is
 * dispatched to visitTuneFreqElement.
 */
package belvitor;

import java.util.Vector;

import unnamed.Argument;
import unnamed.PsgVisitor;

public class TuneFreqElement extends SequenceElement {
  public TuneFreqElement(){
    super("TuneFreq");
  }
/**
 *body of visitor
 */
  public void accept(PsgVisitor visitor) {
    visitor.visitTuneFreqElement(this);
  }

  public void setArgs (Vector varArgs) {
    if(varArgs == null) {return;}

    switch (varArgs.size()) {
      case 1 :  // TuneFreq(tuneFreq), default channel 0
          // Without an explicit channel, channel 0 is used.
          setChannel(new Integer(0));
          setArg("tuneFreq", (Argument)varArgs.elementAt(0), 0);
          break;

      case 2 :  // TuneFreq(channel, tuneFreq)
          setChannel(varArgs.elementAt(0));
          setArg("tuneFreq", (Argument)varArgs.elementAt(1), 0);
          break;
      default:
          // Other counts are only printed, and neither the channel nor the slot is set.
          System.out.println("TuneFreq Element: Invalid number of arguments: "+varArgs.size());
    }
  }
}
