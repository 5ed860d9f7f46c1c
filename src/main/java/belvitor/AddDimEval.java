/*
 * Fills a target variable with the integers 0 to n-1 when applyAssignment runs, where n is the
 * first value of a numeric source.
 */
package belvitor;

import unnamed.NumericVariable;
import unnamed.SeqVariable;
import unnamed.VariableAssigner;

public class AddDimEval extends VariableAssigner {	

    public NumericVariable source;
	
    public AddDimEval(SequenceElement element,SeqVariable target,NumericVariable sourceVar) {
	    super(element,target);
	    source = sourceVar;
    } //END of Constructor
	
    public void applyAssignment() {
        // the target given to the constructor, kept by VariableAssigner as variable
        SeqVariable target = variable;
        // An empty source, or a first value of zero or less, leaves the target unchanged. With 3,
        // the target becomes 0, 1, 2.
        if ( source.getValueCount() > 0 ) {
            int x = source.intValueAt(0);
	    
            if ( x > 0 ) {
	            target.clearValues();
                for (int i=0; i<x; i++) {
                    target.addValue(new Integer(i));
	            }
                target.setDimension(0,x);
                target.setStep(0,x);
                target.setChild(0,target);
            }
        }
    }
}
