package belvitor;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Shaped pulse for the sequence display only. The slots are those of DpsPulseElement, except:
 * 9 shape name, 10 table name (set by the evaluation pass), 11 phase index as given.
 */
public class DpsShapedPulseElement extends DpsPulseElement {

  public DpsShapedPulseElement() {
    super("DpsShapedPulse");
  }

  public void accept(PsgVisitor visitor) {
    visitor.visitDpsShapedPulseElement(this);
  }

  public void setPhaseIndex(Object arg) {
    setArg("phaseindex", (Argument)arg, 11);
  }

  public void setShapeName(Object arg) {
    setArg("shape", (Argument)arg, 9);
  }
}
