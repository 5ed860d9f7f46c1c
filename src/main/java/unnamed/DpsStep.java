/*
 * Builds the sequence tree, binds it, then walks it with a DpsWriter, which runs in arrayed mode
 * when arraydim is above one.
 */
package unnamed;

import java.net.Socket;

import belvitor.ListElement;

/**
 * Dps: writes the display of the bound sequence to dpsdata in curexp.
 */
public class DpsStep extends Command {

    public DpsStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        ListElement root = buildSequence();
        bindSequence(root);
        // For example, arraydim 1 gives false and arraydim 4 gives true.
        boolean arrayed = ((SeqVariable) handler.variables.get("arraydim")).intValueAt(0) > 1;
        DpsWriter writer = new DpsWriter(handler.variables, handler.channelMap, handler,
                                         arrayed, false);
        // The writer is closed even if the walk throws.
        try {
            root.accept(writer);
        } finally {
            writer.close();
        }
    }
}
