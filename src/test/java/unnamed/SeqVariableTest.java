/*
 * Tests the variable model on its own classes and on an Experiment loaded from parameter records.
 * The loaded helper runs SequenceRun with an empty sequence only to get that Experiment, with its
 * variables and its console symbol table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The variable model: values converted to the variable's type, the index dimensions a condition
 * adds, and the runtime binding (RtVarUpdater.apply) that getDefault() then returns.
 */
public class SeqVariableTest {

    static Experiment loaded(String records) throws Exception {
        // The extra records follow baseParams, so they replace its entries of the same name.
        return new SequenceRun("psg", "", records).exp;
    }

    @Test
    public void initializerValuesTakeTheVariablesTypeAndAMismatchIsDropped() {
        IntVariable i = new DefaultIntVariable("i");
        i.addValueConverted("7");
        // The Double 2.9 is stored as 2, so conversion to int truncates.
        i.addValueConverted(new Double(2.9));
        DoubleVariable d = new DefaultDoubleVariable("d");
        d.addValueConverted(new Integer(3));
        d.addValueConverted("2.5");
        StringVariable s = new DefaultStringVariable("s");
        // An Integer offered to a string variable is not converted and adds nothing.
        s.addValueConverted(new Integer(1));
        assertEquals(Arrays.asList(new Integer(7), new Integer(2)), i.getValues());
        assertEquals(Arrays.asList(new Double(3.0), new Double(2.5)), d.getValues());
        assertEquals(0, s.getValueCount());
    }

    @Test
    public void connectingAConditionAddsATwoStateDimensionAndRepeatsTheValues() {
        DoubleVariable v = new DefaultDoubleVariable("v");
        v.addChild(new DefaultIntVariable("vIndex"));
        v.addDimensionSize(3);
        v.addStepValue(1);
        v.addValue(new Double(1));
        v.addValue(new Double(2));
        v.addValue(new Double(3));
        BooleanVariable cond = new DefaultBooleanVariable("cond");
        v.connect(cond);
        // Connecting the same condition twice adds it once: there are two children, and the three
        // values repeat as a block for each of the condition's two states.
        v.connect(cond);
        assertEquals(2, v.getChildCount());
        assertSame(cond, v.getChild(1));
        assertEquals(Arrays.asList(new Integer(3), new Integer(2)), v.getDimensions());
        assertEquals(Arrays.asList(new Integer(1), new Integer(2)), v.getSteps());
        assertEquals(Arrays.asList(new Double(1), new Double(2), new Double(3),
                                   new Double(1), new Double(2), new Double(3)), v.getValues());
    }

    @Test
    public void aSingleValueIsBoundToARuntimeSlotOfItsName() throws Exception {
        Experiment exp = loaded(ServerHarness.rec("nt", "none", 1, "8"));
        SeqVariable nt = (SeqVariable) exp.variables.get("nt");
        RtVarUpdater updater = new RtVarUpdater(nt, new ValueParamHandler(exp.console));
        // Two applies give two bindings: the first in the slot named nt, the second in a different
        // slot named nt__1.
        updater.apply();
        updater.apply();
        assertTrue(nt.hasDefaults());
        RuntimeVariable first = (RuntimeVariable) nt.getDefault();
        RuntimeVariable second = (RuntimeVariable) nt.getDefaultAt(1);
        assertEquals(first.getOffset(), exp.console.symbolTable.indexOf("nt"));
        // The first binding's slot holds the record's value 8 as its constant.
        assertEquals(8, exp.console.symbolTable.getConstant(first.getOffset()));
        assertEquals(second.getOffset(), exp.console.symbolTable.indexOf("nt__1"));
        assertNotEquals(first.getOffset(), second.getOffset());
    }

    @Test
    public void severalValuesAreBoundToATableShapedLikeTheVariable() throws Exception {
        Experiment exp = loaded(ServerHarness.rec("ph", "none", 1, "0", "3", "2"));
        SeqVariable ph = (SeqVariable) exp.variables.get("ph");
        // Three values bind to an RtTable of three int entries in one dimension of size 3.
        new RtVarUpdater(ph, new ValueParamHandler(exp.console)).apply();
        RtTable table = (RtTable) ph.getDefault();
        assertEquals(3, table.numEntries);
        assertTrue(Arrays.equals(new int[] {0, 3, 2}, table.values));
        assertTrue(Arrays.equals(new int[] {3}, table.dimEntries));
    }
}
