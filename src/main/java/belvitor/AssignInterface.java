/*
 * Lets callers give an assignment a target variable and values.
 */
package belvitor;

import unnamed.SeqVariable;

public interface AssignInterface {
    public void setTarget(SeqVariable target);

    public void addValue(Object value);
}
