package belvitor;

import unnamed.PsgVisitor;

/**
 * Sequence element named "WriteHwByte": a WriteHw element that writes one byte.
 */
public class WriteHwByteElement extends WriteHwElement
{
  public WriteHwByteElement()
  {
    super("WriteHwByte");
  }

  public void accept(PsgVisitor v)
  { v.visitWriteHwByteElement(this); }
}
