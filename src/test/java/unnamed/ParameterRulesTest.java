/*
 * Checks ParameterLoader against an in-memory ParamStore. A reload replaces a parameter's values
 * but keeps the same SeqVariable object, and an update resizes existing arrays, converts units,
 * reports changed variables through the observer and skips unknown names. Records are built with
 * rec and read through a ParameterReader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.Test;

import static unnamed.ServerHarness.rec;

/** The rules NewParms and UpdateParm rest on: ParameterLoader reloads and updates a parameter in place. */
public class ParameterRulesTest {

    /**
     * JUnit makes a new instance for each test, so each test starts from an empty store and
     * observer.
     */
    ParamStore vars = new ParamStore();
    ParmUpdateObserver observer = new ParmUpdateObserver();

    static ParameterReader reader(String records) {
        return new ParameterReader(new ByteArrayInputStream((records + "\n").getBytes()));
    }

    @Test
    public void reloadKeepsTheVariableAndResizesIt() throws Exception {
        ParameterLoader.loadParameters(vars, reader(rec("d1", "sec", 1, "1")), observer);
        SeqVariable d1 = (SeqVariable) vars.get("d1");
        // The usec values 5, 6 and 7 are stored in seconds, so index 2 holds 7e-6.
        ParameterLoader.loadParameters(vars, reader(rec("d1", "usec", 1, "5", "6", "7")), observer);
        assertSame(d1, vars.get("d1"));
        assertEquals(3, d1.getDimension(0));
        assertEquals(7e-6, d1.doubleValueAt(2), 1e-15);
    }

    @Test
    public void updateResizesAnArrayNotifiesAndSkipsUnknownNames() throws Exception {
        // d2 is loaded with no values, and the update later gives it two.
        ParameterLoader.loadParameters(vars, reader(rec("d1", "sec", 1, "1") + rec("d2", "sec", 1)), observer);
        Hashtable changed = new Hashtable();
        // The registry is set only after the first load, so changed can hold only what the update
        // touched.
        observer.setRegistry(changed);
        // No observer is passed here; the test expects the observer given to the earlier load to
        // fill changed.
        ParameterLoader.updateParameters(vars, reader(rec("d1", "sec", 1, "1", "2", "3")
            + rec("d2", "usec", 1, "4", "8") + rec("nope", "sec", 1, "1")));
        SeqVariable d1 = (SeqVariable) vars.get("d1");
        assertEquals(3, d1.getDimension(0));
        assertEquals(3.0, d1.doubleValueAt(2), 0);
        SeqVariable d2 = (SeqVariable) vars.get("d2");
        assertEquals(2, d2.getDimension(0));
        // The usec values 4 and 8 are stored as 4e-6 and 8e-6 seconds.
        assertEquals(8e-6, d2.doubleValueAt(1), 1e-15);
        assertSame(d1, changed.get("d1"));
        assertSame(d2, changed.get("d2"));
        // An update for an unknown name adds no entry to the store.
        assertFalse(vars.containsKey("nope"));
    }
}
