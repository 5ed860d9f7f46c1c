package belvitor;

/**
 * Sequence element named "XmtrWfg": an Xmtr element that gates the waveform generator
 * (mode 1). It is visited as an XmtrElement.
 */
public class XmtrWfgElement extends XmtrElement
{
  public XmtrWfgElement()
  {
    super("XmtrWfg");
    mode = 1;
  }
}
