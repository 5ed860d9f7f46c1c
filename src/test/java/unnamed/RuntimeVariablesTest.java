/*
 * Unit tests of RuntimeVariables, each on a fresh table: the slot offsets that declare, define and
 * createUnique hand out, lookup by name, constants read back by offset, and the word layout
 * saveToFile writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

/** The real-time variable slots that the codes address by offset, and the file they are saved to. */
public class RuntimeVariablesTest {

    @Test
    public void declarationsFollowTheConstantsBackToBackAndARepeatedNameKeepsItsSlots() {
        RuntimeVariables rt = new RuntimeVariables();
        assertEquals(4, rt.declare("a", 1).getOffset());
        RuntimeVariable b = rt.declare("b", 4);
        // a took slot 4, so b spans 5 to 8 and the next free offset is 9.
        assertEquals(5, b.getOffset());
        // Redeclaring b with another size returns the existing variable and allocates nothing,
        // which is why c lands at 9.
        assertSame(b, rt.declare("b", 2));
        assertEquals(9, rt.declare("c", 1).getOffset());
        assertEquals(5, rt.indexOf("b"));
        assertEquals(-1, rt.indexOf("zz"));
    }

    @Test
    public void uniqueDeclarationsOfOneNameGetTheirOwnNamesAndSlots() {
        RuntimeVariables rt = new RuntimeVariables();
        RuntimeVariable t1 = rt.createUnique("RTInt", 1, 7);
        RuntimeVariable t2 = rt.createUnique("RTInt", 1, 9);
        assertEquals("RTInt_4", t1.getName());
        assertEquals("RTInt_5", t2.getName());
        assertEquals(7, rt.getConstant(t1.getOffset()));
        assertEquals(9, rt.getConstant(t2.getOffset()));
    }

    @Test
    public void dataForAKnownNameReplacesItsValuesInPlace() {
        RuntimeVariables rt = new RuntimeVariables();
        RuntimeVariable nt = rt.declare("nt", new ScaledIntArray("value", new int[] {8}));
        rt.define("x", 1, 1);
        // Declaring nt again puts 16 into its slot 4; with x at 5, a nextOffset of 6 shows no slot
        // was added.
        assertSame(nt, rt.declare("nt", new ScaledIntArray("value", new int[] {16})));
        assertEquals(4, nt.getOffset());
        assertEquals(16, rt.getConstant(4));
        assertEquals(6, rt.nextOffset);
    }

    @Test
    public void savedFileHoldsTheHeaderThenEverySlotInOffsetOrder() throws Exception {
        RuntimeVariables rt = new RuntimeVariables();
        rt.define("pair", 2, -5);
        rt.declare("n", 1);
        rt.setValue("n", 300);
        File f = File.createTempFile("rtvars", ".bin");
        rt.saveToFile(f.getPath());
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        // The file holds two header words, then slots 0 to 3 holding 0 to 3, then pair's two slots
        // at -5 and n's slot at 300, each a big-endian int.
        int[] expected = {8, 0xAAAAAA, 0, 1, 2, 3, -5, -5, 300};
        for (int i = 0; i < expected.length; i++)
            assertEquals("word " + i, expected[i], in.readInt());
        assertEquals(-1, in.read());
        in.close();
        f.delete();
    }
}
