/*
 * Expands phase axes into one flat list of values. It also builds a fallback variable whose
 * dimensions, steps and children describe how that list is indexed, then syncs it with the target
 * variable and assigns it. applyAssignment works in stages: the primary values, optionally summed
 * with each secondary value, then rotation copies, then an optional offset doubling. Each stage
 * that repeats the list appends a dimension to the fallback variable. Boolean variables in extras
 * are connected to the target before assignIndexed. A NullPointerException or
 * IndexOutOfBoundsException there is logged as INVALIDVAR and rethrown as ProcessingException.
 */
package belvitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import unnamed.VariableAssigner;
import unnamed.DefaultDoubleVariable;
import unnamed.NumericVariable;
import unnamed.IntVariable;
import unnamed.BooleanVariable;
import unnamed.MessageLog;
import unnamed.ProcessingException;
import unnamed.SeqVariable;

import util.JpsgError;

public class PhaseTableEval extends VariableAssigner {
	public NumericVariable primaryAxis;
	public NumericVariable secondaryAxis;
	public IntVariable primaryIndex;
	public NumericVariable rotationAxis;
	public NumericVariable extraAxis;
	public IntVariable rotationVar;
	public SeqVariable loopCount;
	public boolean ready1, ready2, ready3, ready4;
	public IntVariable offsetVar;
	/**
	 * Added to the second copy of the list when positive. The single-code-3 rotation branch resets
	 * it to 0, which skips the offset stage.
	 */
	public double offset;
	public Vector cache1;
	public Vector cache2;
	public Vector cache3;
	/**
	 * The flat list, replaced by a new Vector at each stage of applyAssignment.
	 */
	public Vector values;
	public ArrayList extras;
	public static Class seqErrorClass;

	/**
	 * Only stores the axes and variables; nothing is computed until applyAssignment runs.
	 */
	public PhaseTableEval(SequenceElement e, 
                        SeqVariable var, 
                        NumericVariable axis1,
                        NumericVariable axis2,
                        IntVariable index1,
                        NumericVariable axis3,
		          			IntVariable rot_var,
                        SeqVariable loops,
                        NumericVariable axis4,
                        double offs,
												IntVariable offs_var,
                        ArrayList bools) {
		super(e, var);
		primaryAxis = axis1;
		secondaryAxis = axis2;
		primaryIndex = index1;
		rotationAxis = axis3;
		rotationVar = rot_var;
		loopCount = loops;
		extraAxis = axis4;
		ready1 = true;
		ready2 = true;
		ready3 = true;
		ready4 = true;
		offset = offs;
		offsetVar = offs_var;
		cache1 = new Vector(3);
		cache2 = new Vector(3);
		cache3 = new Vector(3);
		extras = bools;
	}

	/**
	* Resolves a class by name, as the error reporting needs it.
	*/
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void applyAssignment() {
		//build variable combining all axis parameters

		int i, j, k;
		double value, value1, value2;
		// count tracks the current length of values through every stage.
		int count = primaryAxis.getValueCount();
		// The inherited fallback variable is rebuilt from scratch on each call.
		fallbackVariable = new DefaultDoubleVariable();

		// Secondary values form the outer loop and primary values the inner one. For example,
		// primary {0,90} and secondary {0,180} give 0, 90, 180, 270, with count 4.
		if (secondaryAxis != null && secondaryAxis.getValueCount() > 0) {
			count = primaryAxis.getValueCount() * secondaryAxis.getValueCount();
			values = new Vector(count);
			for (i = 0; i < secondaryAxis.getValueCount(); i++) {
				for (j = 0; j < primaryAxis.getValueCount(); j++) {
					value1 = primaryAxis.doubleValueAt(j);
					value2 = secondaryAxis.doubleValueAt(i);
					value = value1 + value2;
					values.addElement(new Double(value));
				}
			}
		}
		else {
			values = new Vector(count);
			for (i = 0; i < primaryAxis.getValueCount(); i++) {
				value = primaryAxis.doubleValueAt(i);
				values.addElement(new Double(value));
			}
		}

		//build fallbackVariable
		if (primaryAxis.getChildCount() > 0) { //if there are children
			// Copies each of the primary axis's children, together with the dimension and step at
			// the same index.
			for (i = 0; i < primaryAxis.getChildCount(); i++) {
				fallbackVariable.addChild((SeqVariable)primaryAxis.getChild(i));
				fallbackVariable.setDimension(i, primaryAxis.getDimension(i));
				fallbackVariable.setStep(i, primaryAxis.getStep(i));
			}
		}
		else {
			// Without children, the primary index drives a single dimension whose size and step
			// both equal count.
			fallbackVariable.addChild(primaryIndex);
			fallbackVariable.addDimension();
			fallbackVariable.setDimension(fallbackVariable.getDimensionCount() - 1, count);
			fallbackVariable.addStep();
			fallbackVariable.setStep(fallbackVariable.getDimensionCount() - 1, count);
			// Pads the index with consecutive integers up to count minus 1. For example, one
			// existing value and a count of 4 adds 1, 2 and 3.
			if (primaryIndex.getValueCount() < count) {
				for (i = primaryIndex.getValueCount(); i < count; i++) {
					primaryIndex.addValue(new Integer(i));
				}
				primaryIndex.setDimension(0, count);
				primaryIndex.setStep(0, count);
			}
		}

		if (rotationAxis != null && rotationAxis.getValueCount() > 0) {
			Vector oldValues = values;
			count = count * rotationAxis.getValueCount();

			// With several rotation codes, the whole list is copied once per code: code 2 adds 90,
			// code 5 adds 180, and any other code adds nothing. For example, list {0,90} with
			// codes {0,2} gives 0, 90, 90, 180.
			if (rotationAxis.getValueCount() > 1) {
				values = new Vector(count);
				for (i = 0; i < rotationAxis.getValueCount(); i++) {
					for (j = 0; j < oldValues.size(); j++) {
						value = ((Double)oldValues.elementAt(j)).doubleValue();
						if (rotationAxis.intValueAt(i) == 2) {
							value = value + 90;
						}
						else if (rotationAxis.intValueAt(i) == 5) {
							value = value + 180;
						}
						values.addElement(new Double(value));
					}
				}

				fallbackVariable.addDimension();
				fallbackVariable.setDimension(fallbackVariable.getDimensionCount() - 1, rotationAxis.getValueCount());
				fallbackVariable.addStep();
				fallbackVariable.setStep(fallbackVariable.getDimensionCount() - 1, 
									rotationAxis.getValueCount());
				// The new dimension, sized by the number of codes, is indexed by the rotation
				// axis's first child.
				fallbackVariable.addChild((SeqVariable)rotationAxis.getChild(0));
			}
			else if (rotationAxis.intValueAt(0) == 3) {
				int r = 1;
				offset = 0.0;
				if (loopCount != null && loopCount.getValueCount() > 0) {
					r = loopCount.intValueAt(0);
				}
				count = count * r;
				values = new Vector(count);

				// rotate the phase by 90 degrees for each loop step
				for (k = 0; k < r; k++) {
					for (j = 0; j < oldValues.size(); j++) {
						value = ((Double)oldValues.elementAt(j)).doubleValue() + 90.0*k;
						values.addElement(new Double(value));
					}
				}

				// A dimension is added only when r is greater than 1; with r = 1 the list is
				// unchanged.
				if (r > 1) {
					fallbackVariable.addDimension();
					fallbackVariable.setDimension(fallbackVariable.getDimensionCount() - 1, r);
					fallbackVariable.addStep();
					fallbackVariable.setStep(fallbackVariable.getDimensionCount() - 1, r);
					fallbackVariable.addChild(rotationVar);
				}
			}
			else {
				// Any other single code shifts the list in place, by 90 for code 2 or 180 for code
				// 5, and leaves its length unchanged.
				values = new Vector(count);
				for (i = 0; i < oldValues.size(); i++) {
					value = ((Double)oldValues.elementAt(i)).doubleValue();
					if (rotationAxis.intValueAt(0) == 2) {
						value = value + 90;
					}
					else if (rotationAxis.intValueAt(0) == 5) {
						value = value + 180;
					}
					values.addElement(new Double(value));
				}
			}
		}
		// A positive offset makes two copies, with the second one shifted. For example, {0,90}
		// with an offset of 45 gives 0, 90, 45, 135.
		if (offset > 0.0) {
			Vector oldValues = values;
			values = new Vector(count*2);
			for (i = 0; i < 2; i++) {
				for (j = 0; j < oldValues.size(); j++) {
					value = ((Double)oldValues.elementAt(j)).doubleValue();
					if (i%2 == 1) {
						value += offset;
					}
					values.addElement(new Double(value));
				}
			}
			// The added dimension of size 2 is indexed by offsetVar.
			fallbackVariable.addDimension();
			fallbackVariable.setDimension(fallbackVariable.getDimensionCount() - 1, 2);
			fallbackVariable.addStep();
			fallbackVariable.setStep(fallbackVariable.getDimensionCount() - 1, 2);
			fallbackVariable.addChild(offsetVar);
		}

		fallbackVariable.setValues(values);

		// The fallback variable and the target are synced before the extras are connected and
		// before assignment.
		this.syncVariables(fallbackVariable, variable);

		if (extras != null && extras.size() > 0) {
			for (i = 0; i < extras.size(); i++) {
				BooleanVariable bvar = (BooleanVariable)extras.get(i);
				variable.connect(bvar);
			}
		}
		try {
			// Both exception types are reported the same way, as an invalid variable, and
			// processing is aborted.
			assignIndexed(variable, fallbackVariable);
		}
		catch (NullPointerException npe) {
			Object[] arg = {variable.getName(), new Date()};
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					sequenceElement, "INVALIDVAR", arg));
			throw new ProcessingException();
		}
		catch (IndexOutOfBoundsException iobe) {
			Object[] arg = {variable.getName(), new Date()};
			MessageLog.addMessage(JpsgError.makeError(
					seqErrorClass == null ? 
					(seqErrorClass = classForName("belvitor.SequenceElementError")) : 
					seqErrorClass, 
					sequenceElement, "INVALIDVAR", arg));
			throw new ProcessingException();
		}
	}
}
