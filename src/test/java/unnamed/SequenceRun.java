package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import belvitor.ListElement;

/**
 * A run of the program's own steps in this JVM: the parameter records loaded as NewParms loads
 * them (ServerHarness.baseParams, then the extra records), the console built by InitCmd, and the
 * sequence file "seq.<ext>" built, bound, checked and compiled as Command and GoCmdStep do.
 */
public class SequenceRun {

    public File dir;
    public Experiment exp;
    public Command cmd;

    public SequenceRun(String ext, String source, String extraRecords) throws Exception {
        dir = Files.createTempDirectory("rules2").toFile();
        new File(dir, "seqlib").mkdirs();
        new File(dir, "shapelib").mkdirs();
        new File(dir, "curexp").mkdirs();
        FileWriter w = new FileWriter(new File(dir, "seqlib/seq." + ext));
        w.write(source);
        w.close();
        MessageLog.setLogLocation(dir.getPath(), "psg.error");
        exp = new Experiment("rules2", new MessageWriter());
        String records = ServerHarness.baseParams(dir, "seq") + extraRecords + "\n";
        ParameterLoader.loadParameters(exp.variables,
                new ParameterReader(new ByteArrayInputStream(records.getBytes())), exp.observer);
        cmd = new Command("Go", null, exp);
        new InitCmdStep("Go", null, exp).run();
    }

    /** The tree, built and bound (link and evaluate passes). */
    public ListElement bind() {
        ListElement root = cmd.buildSequence();
        cmd.bindSequence(root);
        return root;
    }

    /** The bound tree after the delay and rf power checks. */
    public ListElement check() {
        ListElement root = bind();
        cmd.checkSequence(root);
        return root;
    }

    /** Compiles as GoCmdStep does and returns the code builder. */
    public AcodeBuilder compile() {
        new GoCmdStep("Go", null, exp).compile();
        return exp.console.codeGenerator;
    }

    /** The messages logged so far (errors, then warnings), as one string. */
    public static String messages() {
        return MessageLog.errors + " " + MessageLog.warnings;
    }

    /** The message keys of the logged errors (or warnings), e.g. "[ERRORLOC, MINDELAYERR]". */
    public static String keys(java.util.List messages) {
        java.util.Vector keys = new java.util.Vector();
        for (int i = 0; i < messages.size(); i++)
            keys.addAll(((util.JpsgError) messages.get(i)).MsgeKeyList);
        return keys.toString();
    }
}
