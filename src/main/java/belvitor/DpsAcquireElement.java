package belvitor;

import unnamed.Argument;
import unnamed.PsgVisitor;

/**
 * Acquisition for the sequence display only. Slots: 0 alfa, 1 at (the DRT), 3 dsp, 4 fsq,
 * 5 oversamp, 6 post-delay, 7 sw, 8 phase base, 9 phase cycle, 10 table name and 11 index (both
 * set by the evaluation pass).
 */
public class DpsAcquireElement extends SequenceElement {

  public DpsAcquireElement() {
    super("DpsAcquire");
  }

  public void accept(PsgVisitor visitor) {
    visitor.visitDpsAcquireElement(this);
  }

  /**
   * Returns slot 1, the acquisition time, not a separate DRT field.
   */
  public Object getDRT() {
    return getArg(1);
  }

  public void setAlfa(Object arg) {
    if (!setArg("alfa", (Argument)arg, 0, 1)) {
      argError("alfa", (Argument)arg, 1);
    }
  }

  /**
   * The duration is the acquisition time in slot 1.
   */
  public void setDRT(Object arg) {
    if (!setArg("at", (Argument)arg, 1, 1)) {
      argError("at", (Argument)arg, 1);
    }
  }

  public void setDsp(Object arg) {
    setArg("dsp", (Argument)arg, 3);
  }

  public void setFsq(Object arg) {
    setArg("fsq", (Argument)arg, 4);
  }

  public void setOversamp(Object arg) {
    if (!setArg("oversamp", (Argument)arg, 5, 1)) {
      argError("oversamp", (Argument)arg, 1);
    }
  }

  public void setPostDelay(Object arg) {
    if (!setArg("postdelay", (Argument)arg, 6, 1)) {
      argError("postdelay", (Argument)arg, 1);
    }
  }

  public void setSw(Object arg) {
    if (!setArg("sw", (Argument)arg, 7, 1)) {
      argError("sw", (Argument)arg, 1);
    }
  }

  public void setPhaseBase(Object arg) {
    setArg("phasebase", (Argument)arg, 8);
  }

  public void setPhaseCycle(Object arg) {
    setArg("phasecycle", (Argument)arg, 9);
  }
}
