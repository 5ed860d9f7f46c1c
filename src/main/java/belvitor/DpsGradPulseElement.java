package belvitor;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Gradient pulse for the sequence display only. Slots: 0 duration (the DRT), 1 post-delay,
 * 3 gradient value, 5 phase dimension (the label written with the value).
 */
public class DpsGradPulseElement extends SequenceElement {

  public DpsGradPulseElement() {
    super("DpsGradPulse");
  }

  public void accept(PsgVisitor visitor) {
    visitor.visitDpsGradPulseElement(this);
  }

  /**
   * Returns slot 0, the duration, not a separate DRT field.
   */
  public Object getDRT() {
    return getArg(0);
  }

  public void setDRT(Object width) {
    if (!setArg("width", (Argument)width, 0, 1)) {
      argError("width", (Argument)width, 1);
    }
  }

  public void setPostDelay(Object arg) {
    if (!setArg("postdelay", (Argument)arg, 1, 1)) {
      argError("postdelay", (Argument)arg, 1);
    }
  }

  public void setGradValue(Object arg) {
    if (!setArg("gradvalue", (Argument)arg, 3, 1)) {
      argError("gradvalue", (Argument)arg, 1);
    }
  }

  public void setPhaseDim(Object arg) {
    setArg("phasedim", (Argument)arg, 5);
  }
}
