/*
 * Copies the values of a numeric variable into the target variable as Doubles and then gives the
 * target its shape. When the source has children, the target takes over its children, dimensions
 * and steps one for one. Otherwise the target becomes one-dimensional, indexed by indexVar and
 * sized to the value count. In that case indexVar is extended with the integers up to n - 1 when
 * it holds fewer than n values. Structure is cleared first and the values are set last.
 */
package unnamed;

import java.util.Vector;

import belvitor.SequenceElement;

public class VectorFillElement extends VariableAssigner
{
    public NumericVariable values;
    public IntVariable indexVar;
    public NumericVariable resultVar;
    public Vector countList;
    public Vector phaseList;
    public Vector widthList;
    public Vector results;
    
    public VectorFillElement(final SequenceElement sequenceElement, final SeqVariable seqVariable, final NumericVariable values, final IntVariable indexVar, final NumericVariable resultVar) {
        super(sequenceElement, seqVariable);
        this.values = values;
        this.indexVar = indexVar;
        this.resultVar = resultVar;
        this.countList = new Vector<>(1);
        this.phaseList = new Vector<>(1);
        this.widthList = new Vector<>(1);
    }
    
    @Override
    public void applyAssignment() {
        // Dimensions are cleared here; the branches below set them again.
        super.variable.clearChildren();
        super.variable.clearDimensions();
        super.variable.clearValues();
        super.variable.clearSteps();
        final int n = this.values.getValueCount();
        // Rebuilt on every call, one Double per source value; sources 2 and 4.5 give [2.0, 4.5].
        this.results = new Vector<Double>(n);
        for (int i = 0; i < this.values.getValueCount(); ++i) {
            final double d = this.values.doubleValueAt(i);
            this.results.addElement(new Double(d));
        }
        if (this.values.getChildCount() > 0) {
            for (int j = 0; j < this.values.getChildCount(); ++j) {
                super.variable.addChild((SeqVariable)this.values.getChild(j));
                super.variable.setDimension(j, this.values.getDimension(j));
                super.variable.setStep(j, this.values.getStep(j));
            }
        }
        else {
            // Without source children the target gets a single axis; with n = 4 that axis has
            // dimension 4 and step 4, both written at the last dimension index.
            super.variable.addChild(this.indexVar);
            super.variable.addDimension();
            super.variable.setDimension(super.variable.getDimensionCount() - 1, n);
            super.variable.addStep();
            super.variable.setStep(super.variable.getDimensionCount() - 1, n);
            // An indexVar holding [0, 1] with n = 4 gets 2 and 3 appended and its dimension and
            // step set to 4; an indexVar already holding n or more values is left as it is.
            if (this.indexVar.getValueCount() < n) {
                for (int k = this.indexVar.getValueCount(); k < n; ++k) {
                    this.indexVar.addValue(new Integer(k));
                }
                this.indexVar.setDimension(0, n);
                this.indexVar.setStep(0, n);
            }
        }
        // Values are stored only after the shape is rebuilt, replacing the list cleared at the
        // start.
        super.variable.setValues(this.results);
    }
}
