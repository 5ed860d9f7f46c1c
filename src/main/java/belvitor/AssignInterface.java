package belvitor;

import unnamed.SequenceVariable;

/**
 * Implemented by elements that take a target variable plus a list of values.
 */
public interface AssignInterface {
    public void setTarget(SequenceVariable target);

    public void addValue(Object value);
}
