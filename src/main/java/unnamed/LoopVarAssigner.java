package unnamed;

import java.util.Vector;

import belvitor.SequenceElement;

/**
 * Evaluates the parent argument of a for loop: the value collected over the loop body, one value
 * per loop index, becomes the total over the passes of the loop. The loop dimension is summed up
 * to the number of passes and then removed from the variable. A value that does not vary over the
 * loop is multiplied by the number of passes.
 */
public class LoopVarAssigner extends VariableAssigner {

    /** Index variable of the loop; the dimension it indexes is summed. */
    public SeqVariable dimVar;
    /** Number of passes of the loop. */
    public SeqVariable endVar;

    public LoopVarAssigner(SequenceElement e, SeqVariable target, SeqVariable dimVar,
                           SeqVariable endVar, ExpressionEvaluator ctx) {
        super(e, target);
        this.dimVar = dimVar;
        this.endVar = endVar;
        this.context = ctx;
    }

    /**
     * The number of passes for the k-th combination of the other dimensions; the first value
     * serves for all when there are fewer values. Without a count variable the loop is taken as
     * one pass.
     */
    public int passes(int k) {
        if ((endVar == null) || (endVar.getValueCount() == 0))
            return 1;
        if (k < endVar.getValueCount())
            return endVar.intValueAt(k);
        return endVar.intValueAt(0);
    }

    public void applyAssignment() {
        int loopDim = -1;
        for (int i = 0; i < variable.getChildCount(); i++) {
            if (variable.getChild(i) == dimVar)
                loopDim = i;
        }

        if (loopDim < 0) {
            for (int i = 0; i < variable.getValueCount(); i++)
                variable.setValue(new Double(variable.doubleValueAt(i) * passes(0)), i);
            return;
        }

        // Dimension 0 varies fastest: the offset of (inner, j, outer) is
        // inner + lower * (j + size * outer).
        int lower = 1;
        for (int i = 0; i < loopDim; i++)
            lower *= variable.getDimension(i);
        int size = variable.getDimension(loopDim);
        int upper = variable.getValueCount() / (lower * size);

        Vector sums = new Vector(lower * upper);
        for (int o = 0; o < upper; o++) {
            int n = passes(o);
            if (n > size)
                n = size;
            for (int i = 0; i < lower; i++) {
                double sum = 0.0;
                for (int j = 0; j < n; j++)
                    sum += variable.doubleValueAt(i + lower * (j + size * o));
                sums.addElement(new Double(sum));
            }
        }

        variable.clearValues();
        for (int i = 0; i < sums.size(); i++)
            variable.addValue(sums.elementAt(i));
        variable.removeDimension(loopDim);
        if (loopDim < variable.getSteps().size())
            variable.getSteps().removeElementAt(loopDim);
        variable.removeChild(loopDim);
    }
}
