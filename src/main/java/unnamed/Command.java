package unnamed;

import java.net.Socket;
import java.util.Vector;

import belvitor.ListElement;
import belvitor.ParseArrayElement;
import belvitor.PulseSequenceElement;

/**
 * One step of a request. RequestParser builds the steps of a command word in order, each with
 * the word's socket and the shared context, and CommandExecutor runs them. The step's name is
 * the word or a fixed label, and it is what tells a step its mode (Go or Acqi). handler is the
 * context, whose getPayload is the element being processed, for error reports.
 */
public class Command {

    /**
     * Delays below this many seconds are warned about by the delay check; a delay below the hard
     * minimum is an error.
     */
    public static double delayThreshold = 2e-7;

    public String name;
    public Socket inSock;
    public Experiment handler;

    public Command(String name) {
        this.name = name;
    }

    public Command(String name, Socket inSock, Experiment h) {
        this.name = name;
        this.inSock = inSock;
        this.handler = h;
    }

    public void run() throws ResultException {
    }

    /**
     * Sends one host command, such as "cat('file')\n", to the host program. Returns false when
     * there is no channel to it.
     */
    public boolean runCommand(String cmd) {
        MessageWriter writer = (handler == null) ? null : handler.messageWriter;
        if (writer == null || !writer.isConnected())
            return false;
        return writer.send(cmd);
    }

    /**
     * Builds the tree of this run: a plain list holding the pulse sequence that the parameters
     * name (seqfil), parsed from the user's then the system's sequence folder (userdir,
     * systemdir). The sequence stands in the array loops that the array parameter gives (none
     * when it is empty).
     */
    public ListElement buildSequence() {
        ListElement root = new ListElement();
        ListElement parent = root;
        if (handler.variables.get("array") instanceof StringVariable) {
            ParseArrayElement arrays = new ParseArrayElement();
            Vector arrayArgs = new Vector(1);
            arrayArgs.addElement(new Argument("arraystring", handler.variables.get("array")));
            arrays.setArgs(arrayArgs);
            arrays.setParent(root);
            parent = arrays.expandArray(handler.variables, root);
        }
        PulseSequenceElement seq = new PulseSequenceElement();
        Vector args = new Vector(3);
        args.addElement(new Argument("sequence_name", handler.getString("seqfil", "s2pul")));
        args.addElement(new Argument("systemdir", handler.getString("systemdir", "/vnmr")));
        if (handler.getString("userdir", null) != null)
            args.addElement(new Argument("userdir", handler.getString("userdir", null)));
        seq.setArgs(args);
        seq.setConsoleInterface(handler.console);
        seq.setParent(parent);
        parent.addChild(seq);
        seq.execute(handler.factory, handler);
        return root;
    }

    /** Links the tree and binds and evaluates the arguments of its elements. */
    public void bindSequence(ListElement root) {
        PulseSequenceConsole console = handler.console;
        root.accept(new SequenceTreeVisitor(handler.variables, console));
        root.accept(new SequenceVisitor(handler.variables, console.registry,
                                        handler.phaseTableManager, console,
                                        handler.channelMap));
    }

    /** Checks the delays and the rf power of the bound tree. */
    public void checkSequence(ListElement root) {
        PulseSequenceConsole console = handler.console;
        root.accept(new DelayChecker(handler.variables, console, delayThreshold, true, true));
        root.accept(new RfPowerTracker(handler.variables, console, console.registry,
                                       handler.channelMap));
    }

    /**
     * Sets a flag of the run (goflag, implicitAcq), making it a boolean variable when it is not
     * one yet.
     */
    public void setFlag(String flag, boolean value) {
        Object v = handler.variables.get(flag);
        if (!(v instanceof BooleanVariable)) {
            v = new BooleanVariable(flag);
            handler.variables.put(flag, v);
        }
        ((BooleanVariable) v).setValue(new Boolean(value), 0);
    }
}
