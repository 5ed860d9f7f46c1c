/*
 * Emits a loop block as an optional value-assignment stream, a branch command built from code 224
 * and the zero symbol, the prologue, the children and an epilogue. flags is the total size of the
 * assignment and branch streams. popNode writes into the prologue the forward distance past the
 * epilogue. It writes into the epilogue the distance back to endOffset, or to startOffset when
 * endOffset is 0.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public class WhileElement2 extends AcodeBlock implements AcodeSource {
    /**
     * Offset of the one-slot while symbol; only the constructor that takes values sets it,
     * otherwise it stays 0.
     */
    public int loopStart;
    public int valueIndex;
    public CmdStream values;
    public CommandEmitter sequence;

    public WhileElement2(String name, int anchor, CommandEmitter sequence) {
        super(name);
        this.sequence = sequence;
        children = new Vector();

        values = null;
        valueIndex = this.sequence.symbolTable.indexOf("zero");
        cmd = AcodeBlock.makeBranchCode(224, anchor, valueIndex);
        flags = cmd.getCount();
    }

    public WhileElement2(String name, int anchor, int[] values, CommandEmitter sequence) {
        super(name);
        this.sequence = sequence;
        children = new Vector();

        // Declares a fresh symbol named while to receive the assigned values; the branch then
        // reads it together with the zero symbol.
        loopStart = this.sequence.symbolTable.declare("while", 1).getOffset();
        valueIndex = this.sequence.symbolTable.indexOf("zero");
        this.values = AcodeBlock.makeAssignCode(anchor, values, loopStart);
        flags = this.values.getCount();

        cmd = AcodeBlock.makeBranchCode(224, loopStart, valueIndex);
        flags += cmd.getCount();
    }

    public int getPopSize() {
        return epilogue.getCount();
    }

    public int getLength() {
        return flags + prologue.getCount();
    }

    public void write(RandomAccessFile output) throws IOException {
        if (values != null) {
            values.write(output);
        }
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
        // The forward value counts the epilogue: startOffset 20, elseOffset 60, flags 8 and a
        // four-word epilogue give 60+4-20-8-2 = 34.
        int val = elseOffset + getPopSize() - startOffset - flags - 2;
        int back;

        // A nonzero endOffset replaces startOffset as the back target; with startOffset 20 and
        // elseOffset 60, back is 20-60-2 = -42, stored as 0xFFFF and 0xFFD6.
        if (endOffset != 0) {
            back = endOffset - elseOffset - 2;
        } else {
            back = startOffset - elseOffset - 2;
        }
        prologue.setValue((val >> 16) & 0xFFFF, 2);
        prologue.setValue((val & 0xFFFF), 3);

        epilogue.setValue((back >> 16) & 0xFFFF, 2);
        epilogue.setValue((back & 0xFFFF), 3);
    }

    public void dump() {
        log.log(1, "IfElem:  " + name.toString());
        log.log(1, "WhileElem:  " + name.toString());

        log.log(1, "   Values:  ");

        if (values != null) {
            values.dump(1);
        }
        log.log(1, " ");

        log.log(1, "            ");
        cmd.dump(1);
        log.log(1, " ");

        log.log(1, "            ");
        prologue.dump(1);

        log.log(1, " ");

        if (hasChildren()) {
            for (Enumeration e = getChildren(); e.hasMoreElements(); ) {
                ((AcodeElem) e.nextElement()).dump();
            }
        }
        log.log(1, "WhileElem:  " + name.toString());
        log.log(1, "   endValues:  ");
        epilogue.dump(1);
        log.log(1, " ");
    }
}
