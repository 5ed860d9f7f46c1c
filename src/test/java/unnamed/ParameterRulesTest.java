package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.Test;

import static unnamed.ServerHarness.rec;

/** The rules NewParms and UpdateParm rest on: ParameterLoader's types, units and array shapes. */
public class ParameterRulesTest {

    Variables vars = new Variables();
    ParmUpdateObserver observer = new ParmUpdateObserver();

    static ParameterReader reader(String records) {
        return new ParameterReader(new ByteArrayInputStream((records + "\n").getBytes()));
    }

    @Test
    public void loadMakesStringAndRealVariablesAndKeepsUsecInSeconds() throws Exception {
        ParameterLoader.loadParameters(vars, reader(rec("tn", "none", 2, "H1 probe")
            + rec("pw", "usec", 1, "10", "250") + rec("sfrq", "MHz", 1, "400.5")), observer);
        StringVariable tn = (StringVariable) vars.lookup("tn");
        assertEquals("H1 probe", tn.stringValueAt(0));
        DoubleVariable pw = (DoubleVariable) vars.lookup("pw");
        assertEquals(1e-5, pw.doubleValueAt(0), 1e-15);
        assertEquals(2.5e-4, pw.doubleValueAt(1), 1e-15);
        assertEquals("sec", pw.label);
        assertEquals(2, pw.getDimension(0));
        assertEquals(400.5, ((DoubleVariable) vars.lookup("sfrq")).doubleValueAt(0), 0);
        assertEquals("MHz", ((SeqVariable) vars.lookup("sfrq")).label);
    }

    @Test
    public void reloadKeepsTheVariableAndResizesIt() throws Exception {
        ParameterLoader.loadParameters(vars, reader(rec("d1", "sec", 1, "1")), observer);
        SeqVariable d1 = (SeqVariable) vars.lookup("d1");
        ParameterLoader.loadParameters(vars, reader(rec("d1", "usec", 1, "5", "6", "7")), observer);
        assertSame(d1, vars.lookup("d1"));
        assertEquals(3, d1.getDimension(0));
        assertEquals(7e-6, d1.doubleValueAt(2), 1e-15);
    }

    @Test
    public void updateResizesAnArrayNotifiesAndSkipsUnknownNames() throws Exception {
        ParameterLoader.loadParameters(vars, reader(rec("d1", "sec", 1, "1") + rec("d2", "sec", 1)), observer);
        Hashtable changed = new Hashtable();
        observer.setRegistry(changed);
        ParameterLoader.updateParameters(vars, reader(rec("d1", "sec", 1, "1", "2", "3")
            + rec("d2", "usec", 1, "4", "8") + rec("nope", "sec", 1, "1")));
        SeqVariable d1 = (SeqVariable) vars.lookup("d1");
        assertEquals(3, d1.getDimension(0));
        assertEquals(3.0, d1.doubleValueAt(2), 0);
        SeqVariable d2 = (SeqVariable) vars.lookup("d2");
        assertEquals(2, d2.getDimension(0));
        assertEquals(8e-6, d2.doubleValueAt(1), 1e-15);
        assertSame(d1, changed.get("d1"));
        assertSame(d2, changed.get("d2"));
        assertFalse(vars.contains("nope"));
    }
}
