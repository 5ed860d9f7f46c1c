/*
 * Emits a conditional block as an optional value-assignment stream, a branch command built from
 * code 224 and the zero symbol, the prologue, then the children, with no epilogue. Each
 * constructor adds the sizes of the streams it builds into flags. popNode writes the distance to
 * elseOffset into prologue words 2 and 3, and setElseOffset keeps only the first offset it is
 * given.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public class IfElement2 extends AcodeBlock implements AcodeSource {
    public CmdStream values;
    /**
     * Set once the first else offset is recorded; later setElseOffset calls are ignored.
     */
    public boolean endSet = false;
    public CommandEmitter sequence;

    public IfElement2(String name, int anchor, CommandEmitter sequence) {
        super(name);
        this.sequence = sequence;
        children = new Vector();

        values = null;
        // With no value stream, the anchor goes straight into the branch command.
        cmd = AcodeBlock.makeBranchCode(224, anchor, this.sequence.symbolTable.indexOf("zero"));
        flags = cmd.getCount();
    }

    public IfElement2(String name, int anchor, int[] values, int index, CommandEmitter sequence) {
        super(name);
        this.sequence = sequence;
        children = new Vector();

        int zero = this.sequence.symbolTable.indexOf("zero");
        // The assignment stream targets the caller's index, and the branch then reads that same
        // index.
        this.values = AcodeBlock.makeAssignCode(anchor, values, index);
        flags = this.values.getCount();

        cmd = AcodeBlock.makeBranchCode(224, index, zero);
        flags += cmd.getCount();
    }

    public IfElement2(String name, int anchor, int[] values, CommandEmitter sequence) {
        super(name);
        this.sequence = sequence;
        children = new Vector();

        // Declares a fresh one-slot symbol named if and uses its offset as both the assignment
        // target and the branch operand.
        int ifvar = this.sequence.symbolTable.declare("if", 1).getOffset();
        int zero = this.sequence.symbolTable.indexOf("zero");
        this.values = AcodeBlock.makeAssignCode(anchor, values, ifvar);
        flags = this.values.getCount();

        cmd = AcodeBlock.makeBranchCode(224, ifvar, zero);
        flags += cmd.getCount();
    }

    public int getPopSize() {
        return 0;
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
    }

    public void popNode() {
        // Example: startOffset 100, flags 6 and elseOffset 140 give val 32, written as high half 0
        // into word 2 and low half 32 into word 3.
        int val = elseOffset - startOffset - flags - 2;
        prologue.setValue((val >> 16) & 0xFFFF, 2);
        prologue.setValue((val & 0xFFFF), 3);
    }

    public void dump() {
        log.log(1, "IfElem:  " + name.toString());

        if (values != null) {
            log.log(1, "   Values:  ");
            values.dump(1);
        }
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
    }

    public void setElseOffset(int loc) {
        if (endSet == false) {
            elseOffset = loc;
            endSet = true;
        }
    }
}
