/*
 * Builds a named block whose command is a four-word header: 251, 2, the count and the maximum
 * count. It writes or dumps that header and then each child in order. getLength reports the
 * header's word count.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

public class ParallelElement extends AcodeBlock implements AcodeSource {

    public ParallelElement(String prefix, int count, int maxCount) {
        // The name is the prefix followed by the count; for example, "par" and 3 give "par3".
        super(new String(prefix + Integer.toString(count)));
        children = new Vector(count);
        cmd = buildHeader(count, maxCount);
        // flags holds the header's word count, and getLength returns it.
        flags = cmd.getCount();
    }

    public CmdStream buildHeader(int count, int maxCount) {
        CmdStream buf = new CmdStream(4);
        buf.addCmd(251);
        buf.addCmd(2);
        buf.addCmd(count);
        buf.addCmd(maxCount);
        return buf;
    }

    public int getPopSize() {
        return 0;
    }

    public int getLength() {
        return flags;
    }

    public void write(RandomAccessFile raf) throws IOException {
        // The header must come before the children, because they are written in sequence after it.
        cmd.write(raf);          // insure the command is written to the file.
        if (hasChildren()) {
            Enumeration iter = getChildren();
            while (iter.hasMoreElements()) {
                ((AcodeElem) iter.nextElement()).write(raf);
            }
        }
    }

    public void popNode() {
        return;
    }

    public void dump() {
        Logger.log(1, "ParallelElem:  " + name.toString());
        Logger.log(1, "   Values:  ");
        cmd.dump(1);
        Logger.log(1, " ");
        if (hasChildren()) {
            Enumeration iter = getChildren();
            while (iter.hasMoreElements()) {
                ((AcodeElem) iter.nextElement()).dump();
            }
        }
        Logger.log(1, " ");
    }

}
