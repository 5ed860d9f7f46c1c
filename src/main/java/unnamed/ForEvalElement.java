package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import belvitor.SequenceElement;

import util.JpsgError;

/**
 * Evaluates a for loop (start value, test, and a step expression that yields the next value) into
 * a loop variable and a counter. It then adds an index variable as their first dimension.
 */
public
class ForEvalElement extends VariableAssigner {

    /** Initial value of loop variable. */
    public Expression initExpr;
    /** Loop condition expression. */
    public Expression testExpr;
    /** Step expression. */
    public Expression stepExpr;
    /** Counter variable. */
    public SeqVariable counter;
    /** Index variable*/
    public SeqVariable indexVar;
    /** Receives the last loop index of each run. */
    public SeqVariable resultVar;
    /** Processed variables. */
    public ArrayList outputs;
    /** Cached error class used for error messages. */
    public static Class errorClass;

    /**
    * Create ForEval element to evaluate into specified variable.
    * Loop variable is initialized from the value of @var fallbackVar
    */
    public ForEvalElement(SequenceElement se, SeqVariable forvar,
                        Vector cache, SeqVariable fallbackVar, SeqVariable counter,
                        Expression test, Expression step, ExpressionEvaluator context,
                        SeqVariable indexVar, SeqVariable resultVar) {
        super(se, forvar, fallbackVar);
        super.cache        = cache;
        this.counter        = counter;
        this.initExpr    = null;
        this.testExpr    = test;
        this.stepExpr    = step;
        this.context    = context;
        this.indexVar    = indexVar;
        this.resultVar    = resultVar;
        this.outputs    = null;
    }

    /**
    * Create ForEval element to evaluate into specified variable.
    * @param init value is evaluated and stored in loop variable
    */
    public ForEvalElement(SequenceElement se, SeqVariable forvar,
                            Vector cache, Expression init, SeqVariable counter,
                            Expression test, Expression step, ExpressionEvaluator context,
                            SeqVariable indexVar, SeqVariable resultVar) {
        super(se, forvar);
        super.cache        = cache;
        this.counter    = counter;
        this.initExpr    = init;
        this.testExpr    = test;
        this.stepExpr    = step;
        this.context    = context;
        this.indexVar     = indexVar;
        this.resultVar    = resultVar;
        this.outputs    = null;    // this is set in applyAssignment() method
    }

    /**
     * Turns a missing class into NoClassDefFoundError; callers cache the result in errorClass.
     */
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Runs the loop once per index combination of sv, storing the loop values in sv and the test
     * results in counterVar. Each run is padded to the longest one, whose length is returned.
     */
    public int evaluate(SeqVariable sv, SeqVariable counterVar) {
        int     loopIndex   = 0;
        Vector  resultIndxRows,
                resultValRows;
        Vector  valRow, indxRow;

        /*
        * The return value is the maximum number of loop cycles over
        * all runs; shorter rows are padded with their last value.
        */
        int maxIndexCount = 1;

        // For an indexed loop variable the loop is run once for every
        // combination of its index values.
        if ((sumElements(sv) >= 1) && (sv.getChildCount() > 0)) {
        // we do it for the all index values
            int                 numCombs = 1;
            int[]             ignore;
            int[]             indxOffsets;
            boolean[]         booleanAdded;

            indxOffsets= new int[(sv.getDimensionCount())];
            ignore= new int[(sv.getDimensionCount())];
            booleanAdded= new boolean[(sv.getDimensionCount())];
            for(int i=0;i<sv.getDimensionCount(); i++) {
                indxOffsets[i]=0;
                ignore[i]=0;
                booleanAdded[i]=false;

                // An int index contributes its length and is reset to position 0.
                if(sv.getChild(i) instanceof IntVariable) {
                    ignore[i]=sv.getDimension(i);
                    ((IntVariable)sv.getChild(i)).intValue=0;
                } else if(sv.getChild(i) instanceof BooleanVariable) {
                    // A boolean index always contributes two positions. One with state -1 is given
                    // state 0 for the runs and set back to -1 afterwards.
                    if(((BooleanVariable)sv.getChild(i)).state==-1){
                        ignore[i]=2;
                        booleanAdded[i]=true;
                        ((BooleanVariable)sv.getChild(i)).state=0;
                    } else {
                        ignore[i]=2;
                    }
                } else {
                    // Any other index type is logged as INVALIDINDEX and aborts evaluation.
                    Object[] logArgs = {((SeqVariable)sv.getChild(i)).getName(),
                            new Double(((SeqVariable)sv.getChild(i)).getType()),
                            new Date()};
                    MessageLog.addMessage(JpsgError.makeError((errorClass!=null?errorClass:(errorClass=loadClass("belvitor.SequenceElementError"))),
                            sequenceElement, "INVALIDINDEX", logArgs));
                    throw new ProcessingException();
                }
            }

            /* calculate the overall number of combinations */
            for(int i=0; i<sv.getDimensionCount(); i++) {
                // Product of the index lengths, used only as a capacity.
                numCombs= numCombs*ignore[i];
            }

            resultIndxRows = new Vector(numCombs);
            resultValRows  = new Vector(numCombs);

            try {
            loopIndex= runNestedLoop(sv, counterVar, 0, resultIndxRows,
                                        resultValRows, indxOffsets, ignore, booleanAdded,(sv.getDimensionCount()-1));
            } finally {
        /* switch back the boolean values */
            for(int i=0; i<sv.getDimensionCount(); i++) {
                if(booleanAdded[i]) {
                    ((BooleanVariable)sv.getChild(i)).state=-1;
                }
            }
            }
        } else {
            resultIndxRows = new Vector(1);
            resultValRows  = new Vector(1);

            loopIndex= runLoop(sv, counterVar, 0, resultIndxRows,
                                        resultValRows, 0, 0);
        }
        maxIndexCount = loopIndex;

        //we filled our result data structure.
        sv.clearValues();
        for(int i=0; i<resultIndxRows.size();i++) {
            indxRow=(Vector)resultIndxRows.elementAt(i);
            // Rows are written one after another, each maxIndexCount long, so the loop position
            // varies fastest. Runs of 2 and 4 values give [a,b,b,b] followed by the 4-value row, 8
            // values in all.
            for(int j=0;j<maxIndexCount;j++) {
                if (j<indxRow.size()) {
                    sv.addValue(indxRow.elementAt(j));
                } else { // shorter rows are filled up with their last value
                    sv.addValue(indxRow.elementAt((indxRow.size()-1)));
                }
            }
        }
        // The counter is padded the same way. Its rows also hold one entry per value, the last
        // entry being the false test.
        counterVar.clearValues();
        for(int i=0; i<resultValRows.size();i++) {
            valRow=(Vector)resultValRows.elementAt(i);
            for(int j=0;j<maxIndexCount;j++) {
                if (j<valRow.size()) {
                    counterVar.addValue(valRow.elementAt(j));
                } else {
                    counterVar.addValue(valRow.elementAt((valRow.size()-1)));
                }
            }
        }
        return maxIndexCount;
    }

    /**
    * Evaluate the for and push values into both variables.
    * Returns the larger of loopIndex and the number of values of this run.
    */
    public int runLoop(SeqVariable forvar, SeqVariable counterVar,
                   int loopIndex, Vector resultIndxRows,
                   Vector resultValRows, int indxOffset,
                   int counterOffset) {

        // cycleCount always equals the number of entries in indxRow and in valRow.
        int cycleCount = 1;
        double initValue;
        boolean testValue;
        // index and value vector of the for and counter variables.
        Vector indxRow = new Vector(10,10);
        Vector valRow  = new Vector(10,10);

            //set initialization values (type 1: double values)
        if(super.fallbackVariable == null) {
            // Without a fallback variable the start value comes from initExpr. Type 1 is evaluated
            // as double; other types are evaluated as int and widened.
            if(forvar.getType() == 1) {
                initValue = evaluateDouble(initExpr);
            } else {
                initValue = (double)evaluateInt(initExpr);
            }
        }else {
            // Otherwise the start value is read from the fallback variable at its current offset.
            int fallbackOffset = computeOffset(fallbackVariable);
            if (forvar.getType() == 1)
                initValue = fallbackVariable.doubleValueAt(fallbackOffset);
            else
                initValue = (double)fallbackVariable.intValueAt(fallbackOffset);
        }

            //push the initial value into the loop variable
        if(forvar.getType() == 1) {
            forvar.setValue(new Double(initValue),
                                    indxOffset);
            indxRow.addElement(new Double(initValue));
        } else {
            forvar.setValue(new Integer((int)initValue),
                                    indxOffset);
            indxRow.addElement(new Integer((int)initValue));
        }
        testValue = evaluateBoolean(testExpr);
        valRow.addElement(new Boolean(testValue));

        // run through the loop; stop after 16384 cycles.
        do {
            // A false test ends the run. resultVar gets the index of the last value, one less than
            // the value count.
            if(!testValue) {
                // this is the input for the resultIndex variable
                resultVar.setValue(new Integer(cycleCount-1), indxOffset);
                if(loopIndex < cycleCount) {
                    loopIndex = cycleCount;
                }
                // add a vector for each different run.
                resultIndxRows.addElement(indxRow);
                resultValRows.addElement(valRow);
                return loopIndex;
            }
            // stepExpr yields the next value itself, not an increment, and it is stored at the
            // same offset as the start value.
            if(forvar.getType() == 1) {
                //we expect that we use a double in stepExpr
                double stepValue = evaluateDouble(stepExpr);
                forvar.setValue(new Double(stepValue), indxOffset);
                indxRow.addElement(new Double(stepValue));
            } else {
                //we expect that we use an int in stepExpr
                double stepValue = evaluateInt(stepExpr);
                forvar.setValue(new Integer((int)stepValue), indxOffset);
                indxRow.addElement(new Integer((int)stepValue));
            }
            testValue = evaluateBoolean(testExpr);
            valRow.addElement(new Boolean(testValue));
        } while(++cycleCount<=16384);
        // A run may hold at most 16384 values; a test that is still true at that point throws.
        throw new ProcessingException("ForEval.execute(): Infinite loop ? loopindex > 16384");
    }
    /**
     * Only double (type 1) and int (type 0) loop variables are accepted. A non-empty cache throws
     * before anything is evaluated.
     */
    public void applyAssignment() {
        int     loopIndex   = 0;
        boolean forError    = false;

        // the present version doesn't support indexed counters.
        if ((cache != null) && (cache.size() != 0)) {
            throw new ProcessingException("ForEval: Indexed counter variable not implemented.");
        }

        try {
            // types 1 (double) and 0 (integer) are supported
            if((super.variable.getType() == 1) ||
                            (super.variable.getType() == 0)) {
                    loopIndex= evaluate(super.variable, counter);
            } else {
                forError= true;
            }
        } catch (NullPointerException npe) {
            // Report the loop expressions in the message.
            StringBuffer expr=null;
            // Null and index errors are both reported as INVALIDVAR with "init , test , step",
            // where the fallback variable's name stands in for init.
            ExpressionStringBuilder sb= new ExpressionStringBuilder();

            if(super.fallbackVariable != null) {
                expr=new StringBuffer(super.fallbackVariable.getName());
            } else {
                initExpr.accept(sb);
                expr = new StringBuffer(sb.toString());
            }
            expr.append(" , ");
            testExpr.accept(sb);
            expr.append(sb.toString());
            expr.append(" , ");
            stepExpr.accept(sb);
            expr.append(sb.toString());

            Object[] logArgs = {expr.toString(),
                            new Date()};

            MessageLog.addMessage(JpsgError.makeError((errorClass!=null?errorClass:(errorClass=loadClass("belvitor.SequenceElementError"))),
                            sequenceElement, "INVALIDVAR", logArgs));
            throw new ProcessingException();
        } catch (IndexOutOfBoundsException ioobe) {
            // Report the loop expressions in the message.
            StringBuffer expr=null;
            ExpressionStringBuilder sb= new ExpressionStringBuilder();

            if(super.fallbackVariable != null) {
                expr=new StringBuffer(super.fallbackVariable.getName());
            } else {
                initExpr.accept(sb);
                expr = new StringBuffer(sb.toString());
            }
            expr.append(" , ");
            testExpr.accept(sb);
            expr.append(sb.toString());
            expr.append(" , ");
            stepExpr.accept(sb);
            expr.append(sb.toString());

            Object[] logArgs = {expr.toString(),
                            new Date()};

            MessageLog.addMessage(JpsgError.makeError((errorClass!=null?errorClass:(errorClass=loadClass("belvitor.SequenceElementError"))),
                            sequenceElement, "INVALIDVAR", logArgs));
            throw new ProcessingException();
        } catch (EvalException ee) {
            // An EvalException marks the variable complete. loopIndex stays 0, so no index
            // dimension is added, but outputs are still set.
            super.variable.setComplete(true);
        }

        if (forError) {
            StringBuffer expr=null;
            ExpressionStringBuilder sb= new ExpressionStringBuilder();

            if(super.fallbackVariable != null) {
                expr=new StringBuffer(super.fallbackVariable.getName());
            } else {
                initExpr.accept(sb);
                expr = new StringBuffer(sb.toString());
            }
            expr.append(" , ");
            testExpr.accept(sb);
            expr.append(sb.toString());
            expr.append(" , ");
            stepExpr.accept(sb);
            expr.append(sb.toString());

            Object[] logArgs = {expr.toString(),
                            new Date()};

            MessageLog.addMessage(JpsgError.makeError((errorClass!=null?errorClass:(errorClass=loadClass("belvitor.SequenceElementError"))),
                            sequenceElement, "INVALIDVAR", logArgs));
            throw new ProcessingException("ForEval");
        }

        // the new index variable is also added to the tree
        if(loopIndex > 0) {
            // we initialize the index variable
            this.indexVar.clearValues();
            // The index variable gets the values 0..loopIndex-1 in one dimension of that length
            // and has no children.
            for(int i=0;i<loopIndex;i++) {
                this.indexVar.addValue(new Integer(i));
            }
            this.indexVar.setDimension(0, loopIndex);
            this.indexVar.setStep(0, loopIndex);
            // we don't have any children
            this.indexVar.clearChildren();
            // the index variable becomes the first dimension of the counter
            // and of the loop variable.
            if (counter.getDimensionCount() == 0) {
                // evaluate writes the loop position fastest, so the index variable becomes
                // dimension 0.
                counter.setDimension(0, loopIndex);
                counter.setStep(0, loopIndex);
                counter.setChild(0,this.indexVar);
            } else {
            // overwrite the first dimension if it already is the index variable.
                if(this.indexVar==counter.getChild(0)) {
                    // If dimension 0 is already the index variable, it is overwritten in place, so
                    // a repeated evaluation adds no second loop dimension.
                    counter.setDimension(0, loopIndex);
                    counter.setStep(0, loopIndex);
                    counter.setChild(0,this.indexVar);
                } else {
                    // Otherwise the index is inserted before the existing dimensions: a counter of
                    // lengths [3] with loopIndex 5 becomes [5,3].
                    counter.insertDimension(0, loopIndex);
                    counter.insertStep(0, loopIndex);
                    counter.insertChild(0,this.indexVar);
                }
            }
            // The loop variable receives the same first dimension under the same rules.
            if (super.variable.getDimensionCount() == 0) {
                super.variable.setDimension(0,loopIndex);
                super.variable.setStep(0,loopIndex);
                super.variable.setChild(0, this.indexVar);
            } else {
                /* insert this variable before all others */
                if(this.indexVar==super.variable.getChild(0)) {
                    super.variable.setDimension(0,loopIndex);
                    super.variable.setStep(0,loopIndex);
                    super.variable.setChild(0, this.indexVar);
                } else {
                    super.variable.insertDimension(0,loopIndex);
                    super.variable.insertStep(0,loopIndex);
                    super.variable.insertChild(0, this.indexVar);
                }
            }
        }
        // Counter first, then the loop variable; getVariable returns null until this has run.
        outputs= new ArrayList(2);
        outputs.add(counter);
        outputs.add(super.variable);
        Logger.log(1, "ForEval finished");
    }

    /**
    * Should return (possibly processed) variable.</br>
    * In this class - the counter and the iterating variable.
    */
    public Object getVariable() {
        return outputs;
    }
    /**
    * Runs the loop for every combination of the loop variable's
    * index values and returns the maximum number of loop cycles.
    */

    public int runNestedLoop(SeqVariable forvar, SeqVariable counterVar,
                             int loopIndex, Vector resultProfiles,
                             Vector resultIndxs, int[] avars,int[] max,
                             boolean[] booleanAdded, int alen) {
        // Recurses from index alen down to 0, so index 0 varies fastest, and runs the loop at
        // every combination. A length of 0 runs the level once without moving that child.
        if (alen > 0)  {
            int     vlen    = alen-1;
            if (max[alen] > 0) {
                /* just check if it is a boolean variable and that it is not already set */
                SeqVariable tempSv=((SeqVariable)forvar.getChild(alen));
                while (avars[alen] < max[alen]) {
                    // A boolean that already had a state is not repositioned, so all its runs use
                    // that state.
                    if(tempSv instanceof BooleanVariable) {
                        if(booleanAdded[alen])
                            tempSv.ignore(avars[alen]);
                    } else {
                        tempSv.ignore(avars[alen]);
                    }
                    loopIndex = runNestedLoop(forvar,counterVar, loopIndex,
                                          resultProfiles, resultIndxs,
                                          avars, max,booleanAdded, vlen);
                    avars[alen]++;
                }
            } else {
                loopIndex = runNestedLoop(forvar,counterVar, loopIndex,
                                          resultProfiles, resultIndxs,
                                          avars, max,booleanAdded, vlen);
            }
        } else {
            if (max[alen] > 0) {
                SeqVariable tempSv=((SeqVariable)forvar.getChild(alen));
                while (avars[alen] < max[alen]) {
                    if(tempSv instanceof BooleanVariable) {
                        if(booleanAdded[alen])
                            tempSv.ignore(avars[alen]);
                    } else {
                        tempSv.ignore(avars[alen]);
                    }
                    // Offsets are computed after the children are positioned, so they reflect the
                    // current index combination.
                    loopIndex = runLoop(forvar, counterVar, loopIndex,
                                            resultProfiles, resultIndxs,
                                            computeOffset(forvar),
                                            computeOffset(counterVar));
                    avars[alen]++;
                }
            } else {
                loopIndex = runLoop(forvar,counterVar, loopIndex,resultProfiles, resultIndxs,computeOffset(forvar),computeOffset(counterVar));
            }
        }
        /* reset the index */
        avars[alen]=0;
        // The reset just above lets the next pass of the enclosing level start this index from 0
        // again.
        return loopIndex;
    }

}
