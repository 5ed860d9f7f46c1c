/*
 * Emits an else block as its prologue followed by its children. It has no branch command and no
 * epilogue, and flags is fixed at 0. popNode writes the distance to elseOffset into prologue words
 * 2 and 3 as high and low 16-bit halves.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public class ElseElement2 extends AcodeBlock implements AcodeSource {
    public ElseElement2(String name) {
        super(name);
        children = new Vector();
        flags = 0;
    }

    public int getPopSize() {
        return 0;
    }

    public int getLength() {
        return flags + prologue.getCount();
    }

    public void write(RandomAccessFile output) throws IOException {
        prologue.write(output);

        if (hasChildren()) {
            for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
                ((AcodeElem) e.nextElement()).write(output);
            }
        }
    }

    public void popNode() {
        // Example: startOffset 50 and elseOffset 80 give val 80-50-0-2 = 28.
        int val = elseOffset - startOffset - flags - 2;
        prologue.setValue((val >> 16) & 0xFFFF, 2);
        prologue.setValue((val & 0xFFFF), 3);
    }

    public void dump() {
        log.log(1, "ElseElem:  " + name.toString());
        log.log(1, "   Values:  ");
        prologue.dump(1);
        log.log(1, " ");

        if (hasChildren()) {
            for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
                ((AcodeElem) e.nextElement()).dump();
            }
        }
    }
}
