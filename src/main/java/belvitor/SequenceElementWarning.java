/*
 * Subclass of SequenceElementError whose only constructor, the no-argument one, forwards to it.
 */
package belvitor;

public class SequenceElementWarning extends SequenceElementError {

  public SequenceElementWarning() {
    super();
  }
}
