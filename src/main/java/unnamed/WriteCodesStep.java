package unnamed;

import java.net.Socket;

/**
 * Writes what the console produced: the codes, the runtime variables, the runtime tables and the
 * waveforms, as <base>.Code, .RTV, .Tables and .Shapes. "WriteCodes" writes a new job in the
 * queue folder (/vnmr/acqqueue/<queue name>.<time>) for QueueStep; "Acqi" writes the interactive
 * job /vnmr/acqqueue/acqi, which is not queued.
 */
public class WriteCodesStep extends Command {

    public static String queueDir = "/vnmr/acqqueue/";

    public WriteCodesStep(String name, Socket inSock, Experiment h) {
        super(name, inSock, h);
    }

    public void run() throws ResultException {
        String base;
        if (name.equals("Acqi"))
            base = queueDir + "acqi";
        else
            base = queueDir + handler.queueName + "." + System.currentTimeMillis();
        PulseSequenceConsole console = handler.console;
        console.codeGenerator.saveToFile(base + ".Code");
        console.symbolTable.saveToFile(base + ".RTV");
        console.tableManager.saveToFile(base + ".Tables");
        WaveformManager.save(base + ".Shapes");
        handler.jobFile = base;
    }
}
