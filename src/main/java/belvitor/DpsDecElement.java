package belvitor;

import unnamed.PsgVisitor;

/**
 * Sequence element named "DpsDec": a Dec element for the sequence display only.
 */
public class DpsDecElement extends DecElement
{
  public DpsDecElement()
  { super("DpsDec"); }

  public void accept(PsgVisitor v)
  { v.visitDpsDecElement(this); }
}
