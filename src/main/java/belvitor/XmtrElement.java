package belvitor;

import unnamed.PsgVisitor;

/**
 * Sequence element named "Xmtr": the DRT, an optional channel, the on/off state in slot 0 and
 * the on flag in slot 1.
 */
public class XmtrElement extends GateElement
{
  /**
   * 0 for the plain transmitter gate, 1 for the waveform generator gate (XmtrWfgElement).
   */
  public int mode;

  public XmtrElement()
  {
    super("Xmtr", "xmtrgate");
    mode = 0;
  }

  public XmtrElement(String label)
  {
    super(label, "xmtrgate");
    mode = 0;
  }

  public void accept(PsgVisitor v)
  { v.visitXmtrElement(this); }

  public int getMode()
  { return mode; }
}
