/*
 * Emits a block as a branch command, a prologue, its children and an epilogue, written in that
 * order. The constructor builds the branch from code 223, the anchor and the index. popNode later
 * writes 32-bit offsets into words 2 and 3 of the prologue and the epilogue, split into high and
 * low 16-bit halves, so it needs startOffset and elseOffset set first.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public class ArrayElement2 extends AcodeBlock implements AcodeSource {
    public int index;

    public ArrayElement2(String name, int variable, int anchor) {
        super(name);
        children = new Vector();

        index = variable;
        cmd = AcodeBlock.makeBranchCode(223, anchor, index);
        // flags records the size of the branch command, so getLength and popNode can skip over it.
        flags = cmd.getCount();
    }

    public int getPopSize() {
        return epilogue.getCount();
    }

    public int getLength() {
        return flags + prologue.getCount();
    }

    public void write(RandomAccessFile output) throws IOException {
        cmd.write(output);
        prologue.write(output);

        if (hasChildren()) {
            for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
                ((AcodeElem) e.nextElement()).write(output);
            }
        }
        epilogue.write(output);
    }

    public void popNode() {
        // Example: startOffset 10, elseOffset 30, flags 5 and a four-word epilogue give val
        // 30+4-10-5-2 = 17 and back 10-30-2 = -22, stored as halves 0xFFFF and 0xFFEA.
        int val = elseOffset + getPopSize() - startOffset - flags - 2;
        int back = startOffset - elseOffset - 2;

        prologue.setValue((val >> 16) & 0xFFFF, 2);
        prologue.setValue((val & 0xFFFF), 3);

        epilogue.setValue((back >> 16) & 0xFFFF, 2);
        epilogue.setValue((back & 0xFFFF), 3);
    }

    public void dump() {
        log.log(1, "ArrayElem:  " + name.toString());
        log.log(1, "            ");
        cmd.dump(1);
        log.log(1, "            ");
        prologue.dump(1);

        log.log(1, " ");

        if (hasChildren()) {
            for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
                ((AcodeElem) e.nextElement()).dump();
            }
        }
        log.log(1, "ArrayElem:  " + name.toString());
        log.log(1, "   endValues:  ");
        epilogue.dump(1);
        log.log(1, " ");
    }
}
