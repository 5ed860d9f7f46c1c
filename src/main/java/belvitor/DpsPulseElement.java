package belvitor;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Pulse for the sequence display only. Slots: 0 pre-delay, 1 width (the DRT), 2 phase base,
 * 3 phase index (replaced by the evaluation pass), 4 phase dimension, 5 phase cycle, 6 offset,
 * 7 amplitude, 8 power, 9 table name (set by the evaluation pass), 10 phase index as given.
 */
public class DpsPulseElement extends SequenceElement {

  public DpsPulseElement() {
    super("DpsPulse");
  }

  /**
   * For DpsShapedPulseElement, which shares the slots.
   */
  protected DpsPulseElement(String label) {
    super(label);
  }

  public void accept(PsgVisitor visitor) {
    visitor.visitDpsPulseElement(this);
  }

  /**
   * Returns slot 1, the width, not a separate DRT field.
   */
  public Object getDRT() {
    return getArg(1);
  }

  /**
   * The duration is the pulse width in slot 1.
   */
  public void setDRT(Object width) {
    if (!setArg("width", (Argument)width, 1, 1)) {
      argError("width", (Argument)width, 1);
    }
  }

  public void setPreDelay(Object arg) {
    if (!setArg("predelay", (Argument)arg, 0, 1)) {
      argError("predelay", (Argument)arg, 1);
    }
  }

  public void setPhaseBase(Object arg) {
    setArg("phasebase", (Argument)arg, 2);
  }

  public void setPhaseIndex(Object arg) {
    setArg("phaseindex", (Argument)arg, 10);
  }

  public void setPhaseDim(Object arg) {
    setArg("phasedim", (Argument)arg, 4);
  }

  public void setPhaseCycle(Object arg) {
    setArg("phasecycle", (Argument)arg, 5);
  }

  public void setOffset(Object arg) {
    if (!setArg("offset", (Argument)arg, 6, 1)) {
      argError("offset", (Argument)arg, 1);
    }
  }

  public void setAmp(Object arg) {
    if (!setArg("amp", (Argument)arg, 7, 1)) {
      argError("amp", (Argument)arg, 1);
    }
  }

  public void setPower(Object arg) {
    if (!setArg("power", (Argument)arg, 8, 1)) {
      argError("power", (Argument)arg, 1);
    }
  }
}
