package belvitor;

import unnamed.PsgVisitor;

/**
 * Sequence element named "Dec": the DRT, an optional channel, the decoupler on/off state in
 * slot 0 and the on flag in slot 1.
 */
public class DecElement extends GateElement
{

  public DecElement()
  { super("Dec", "decgate"); }

  public DecElement(String label)
  { super(label, "decgate"); }

  public void accept(PsgVisitor v)
  { v.visitDecElement(this); }
}
