package util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import belvitor.SequenceElementWarning;
import galneLin.ConsoleWarning;
import unnamed.ResultException;

/**
 * JpsgError finds each key in the bundle named after the error's class, then in those of its
 * superclasses up to util.JpsgError; msgout does the same with the exception's class names in
 * PSGerrors.
 */
public class JpsgErrorTest {

    static final String WARNLOC = "Warning in Unknown, line -1, column 0, element Unknown: ";

    static String warning(Class c, String key, Object[] args) {
        return JpsgError.makeWarning(c, null, key, args).toString();
    }

    @Test
    public void keysAreLookedUpByClassThenSuperclass() {
        // the warning's own bundle, and WARNLOC two classes up in util.JpsgError
        assertEquals(WARNLOC + "Real value of x truncated to integer 2",
                     warning(SequenceElementWarning.class, "RTVARTRUNC", new Object[] { "2", "x" }));
        // only in the bundle of its superclass belvitor.SequenceElementError
        assertEquals(WARNLOC + "Variable sw not found",
                     warning(SequenceElementWarning.class, "VARNOTFOUND", new Object[] { "sw" }));
        // three classes up, in console.ConsoleError
        assertEquals(WARNLOC + "Variable d1 is already bound to B, cannot bind it to A",
                     warning(ConsoleWarning.class, "ILLVARENCODER", new Object[] { "d1", "A", "B" }));
        assertEquals(WARNLOC + "Key: 'NOSUCHKEY' with Args: a, Null was not found in the any resource bundles.",
                     warning(ConsoleWarning.class, "NOSUCHKEY", new Object[] { "a", null }));
    }

    @Test
    public void displayLooksUpTheDetailThenTheSuperclassInPSGerrors() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            JpsgError.display(new ResultException("NewParms", "closed"));
            JpsgError.display(new IllegalStateException("odd"));
        } finally {
            System.setOut(old);
        }
        assertEquals("NewParms: cannot read the parameters: closed\nError: odd\n", out.toString());
    }
}
