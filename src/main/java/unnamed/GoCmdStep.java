package unnamed;

import java.net.Socket;

import belvitor.ListElement;

/**
 * The compile of Go ("Go") and Acqi ("GoCmd"): parses the sequence, binds it, times it, checks
 * it, and compiles it into codes that the console holds for WriteCodes.
 */
public class GoCmdStep extends Command {

    public GoCmdStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        setFlag("goflag", true);
        compile();
    }

    public void compile() {
        PulseSequenceConsole console = handler.console;
        console.setRunning(true);
        ListElement root = buildSequence();
        bindSequence(root);
        root.accept(new ExpTimeCalculator(handler.variables, false));
        checkSequence(root);
        root.accept(new ElementCompiler(handler.variables, console.registry,
                                        handler.phaseTableManager, console,
                                        handler.channelMap));
        console.finish();
        console.flushCode();
    }
}
