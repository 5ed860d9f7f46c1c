/*
 * Updates the target variable in one of three ways. When the target has a child named like array,
 * a scratch copy drops that axis. It is zero-filled to the product of the remaining dimensions and
 * filled by assignRange from the target, and then replaces the target's values and shape.
 * Otherwise, when operand holds one value, the target's values are scaled in place. Otherwise the
 * target and operand are multiplied as expressions into a scratch variable synced from both, which
 * then replaces the target. Null pointer and index failures, and evaluation failures in the last
 * branch, are logged as INVALIDVAR errors and end the element with AbortException.
 */
package unnamed;

import java.util.Date;

import belvitor.SequenceElement;

import util.JpsgError;

public class VectorOpElement extends VariableAssigner
{
    /**
     * Only its name is used, to choose which child axis of the target is removed.
     */
    public SeqVariable array;
    /**
     * Either a single scaling factor or a whole variable multiplied as an expression.
     */
    public SeqVariable operand;
    /**
     * Filled on the first error report; classForName looks the class up by name.
     */
    public static Class sequenceElementErrorClass;
    
    public VectorOpElement(final SequenceElement sequenceElement, final SeqVariable seqVariable, final SeqVariable array, final SeqVariable operand, final ExpressionEvaluator expressionEvaluator) {
        super(sequenceElement, seqVariable, null, expressionEvaluator);
        this.array = array;
        this.operand = operand;
    }
    
    /**
     * Same wrapping as in the output element: the checked ClassNotFoundException becomes a
     * NoClassDefFoundError for inline use.
     */
    public static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    @Override
    public void applyAssignment() {
        if (super.variable.hasChildNamed(this.array.getName())) {
            final DefaultDoubleVariable defaultDoubleVariable = new DefaultDoubleVariable();
            // The named child is looked up on the scratch variable after this sync, so the sync
            // must leave that child listed there.
            this.syncVariables(super.variable, defaultDoubleVariable);
            // The named child, its dimension and its step are taken off the scratch copy before the
            // values are sized.
            final int index = defaultDoubleVariable.indexOfChild(this.array.getName());
            defaultDoubleVariable.removeChild(index);
            defaultDoubleVariable.removeDimension(index);
            defaultDoubleVariable.getSteps().removeElementAt(index);
            // Remaining dimensions 3 and 4 give 12 zero values; with no dimension left the product
            // stays 1 and one zero is added.
            int n = 1;
            for (int i = 0; i < defaultDoubleVariable.getDimensionCount(); ++i) {
                n *= defaultDoubleVariable.getDimension(i);
            }
            for (int j = 0; j < n; ++j) {
                defaultDoubleVariable.addValue(new Double(0.0));
            }
            try {
                this.assignRange(defaultDoubleVariable, super.variable);
            }
            catch (NullPointerException ex) {
                // The superclass's fallbackVariable text and the current time form the message
                // arguments; both failure kinds log the same message.
                final Object[] array = { this.fallbackVariable.toString(), new Date() };
                MessageLog.addMessage(JpsgError.makeError((VectorOpElement.sequenceElementErrorClass == null) ? (VectorOpElement.sequenceElementErrorClass = classForName("belvitor.SequenceElementError")) : VectorOpElement.sequenceElementErrorClass, this.sequenceElement, "INVALIDVAR", array));
                throw new AbortException();
            }
            catch (IndexOutOfBoundsException ex2) {
                final Object[] array2 = { this.fallbackVariable.toString(), new Date() };
                MessageLog.addMessage(JpsgError.makeError((VectorOpElement.sequenceElementErrorClass == null) ? (VectorOpElement.sequenceElementErrorClass = classForName("belvitor.SequenceElementError")) : VectorOpElement.sequenceElementErrorClass, this.sequenceElement, "INVALIDVAR", array2));
                throw new AbortException();
            }
            // The target is cleared fully before rebuilding so no old axis survives; children,
            // dimensions and steps are then re-added together in the copy's order.
            super.variable.clearDimensions();
            super.variable.clearSteps();
            super.variable.clearChildren();
            super.variable.clearValues();
            super.variable.setValues(defaultDoubleVariable.getValues());
            for (int k = 0; k < defaultDoubleVariable.getChildCount(); ++k) {
                super.variable.addChild((SeqVariable)defaultDoubleVariable.getChild(k));
                super.variable.addDimensionSize(defaultDoubleVariable.getDimension(k));
                super.variable.addStepValue(defaultDoubleVariable.getStep(k));
            }
        }
        else if (this.operand.getValueCount() == 1) {
            // The factor is read as a double, and each stored value must be a Double or the cast
            // throws. Values 1.5 and 3.0 with factor 0.5 become 0.75 and 1.5.
            final double doubleValueAt = this.operand.doubleValueAt(0);
            // Only values change; children, dimensions and steps stay as they were, and an empty
            // target is left untouched.
            for (int l = 0; l < super.variable.getValueCount(); ++l) {
                super.variable.setValue(new Double(((Double)super.variable.getValue(l)) * doubleValueAt), l);
            }
        }
        else {
            final DefaultDoubleVariable defaultDoubleVariable2 = new DefaultDoubleVariable();
            // The scratch variable is synced with the target first and then with the operand, so
            // its structure draws on both before the product is assigned.
            this.syncVariables(super.variable, defaultDoubleVariable2);
            this.syncVariables(this.operand, defaultDoubleVariable2);
            // The same product expression is later rendered to text for any error message.
            final Expression multiplyExpressions = Argument.multiplyExpressions(Argument.toExpression((Object)super.variable), Argument.toExpression((Object)this.operand));
            try {
                this.assignExpression(defaultDoubleVariable2, multiplyExpressions);
            }
            catch (NullPointerException ex3) {
                // The expression is rendered by a visitor bound to this element, and the text and
                // the current time become the message arguments.
                final ExpressionStringBuilder expressionStringBuilder = new ExpressionStringBuilder(this.sequenceElement);
                multiplyExpressions.accept(expressionStringBuilder);
                final Object[] array3 = { expressionStringBuilder.toString(), new Date() };
                MessageLog.addMessage(JpsgError.makeError((VectorOpElement.sequenceElementErrorClass == null) ? (VectorOpElement.sequenceElementErrorClass = classForName("belvitor.SequenceElementError")) : VectorOpElement.sequenceElementErrorClass, this.sequenceElement, "INVALIDVAR", array3));
                throw new AbortException();
            }
            catch (IndexOutOfBoundsException ex4) {
                final ExpressionStringBuilder expressionStringBuilder2 = new ExpressionStringBuilder(this.sequenceElement);
                multiplyExpressions.accept(expressionStringBuilder2);
                final Object[] array4 = { expressionStringBuilder2.toString(), new Date() };
                MessageLog.addMessage(JpsgError.makeError((VectorOpElement.sequenceElementErrorClass == null) ? (VectorOpElement.sequenceElementErrorClass = classForName("belvitor.SequenceElementError")) : VectorOpElement.sequenceElementErrorClass, this.sequenceElement, "INVALIDVAR", array4));
                throw new AbortException();
            }
            catch (EvalException ex5) {
                final ExpressionStringBuilder expressionStringBuilder3 = new ExpressionStringBuilder(this.sequenceElement);
                multiplyExpressions.accept(expressionStringBuilder3);
                final Object[] array5 = { expressionStringBuilder3.toString(), new Date() };
                MessageLog.addMessage(JpsgError.makeError((VectorOpElement.sequenceElementErrorClass == null) ? (VectorOpElement.sequenceElementErrorClass = classForName("belvitor.SequenceElementError")) : VectorOpElement.sequenceElementErrorClass, this.sequenceElement, "INVALIDVAR", array5));
                throw new AbortException();
            }
            // Same rebuild as the first branch: the target's structure is cleared and replaced by
            // the scratch variable's values, children, dimensions and steps.
            super.variable.clearDimensions();
            super.variable.clearSteps();
            super.variable.clearChildren();
            super.variable.clearValues();
            super.variable.setValues(defaultDoubleVariable2.getValues());
            for (int n2 = 0; n2 < defaultDoubleVariable2.getChildCount(); ++n2) {
                super.variable.addChild((SeqVariable)defaultDoubleVariable2.getChild(n2));
                super.variable.addDimensionSize(defaultDoubleVariable2.getDimension(n2));
                super.variable.addStepValue(defaultDoubleVariable2.getStep(n2));
            }
        }
    }
}
