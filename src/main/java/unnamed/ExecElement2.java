/*
 * Runs an external command once for each row of argument values and stores each run's standard
 * output in the target variable at that row's index. For each row, applyAssignment builds the
 * command line, drains standard error on a background thread while it reads standard output, waits
 * for exit and reports the status through the shared errorReporter. After all rows it rebuilds the
 * variable's children, dimension sizes and step values from the same ValueTable.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

import belvitor.SequenceElement;

import util.JpsgError;

/**
 * 表示Exec语句生成的编译单元。 <br>
 *
 * Exec语句允许通过Java运行时环境调用外部程序。
 * 外部程序的输出可用于复制到变量。
 * 本类执行这个过程。
 *
 * 如果外部程序返回负的退出码，则报告一个错误；返回正的退出码，则报告一个警告。
 */
public class ExecElement2 extends VariableAssigner {
    /**
     * Argument expressions handed to ValueTable; each of its results supplies the arguments for
     * one run.
     */
    public Vector args;
    public StringVariable commandName; ///< Name of the command to run

    /**
     * The target variable is assigned after the super call, which receives null for it.
     */
    public ExecElement2(SequenceElement bse, SeqVariable l, StringVariable r, Vector in) {
        super(bse, null);
        super.variable = l;
        commandName = r;
        args = in;
    }

    public void applyAssignment() {
        StringBuffer baseCommand;
        StringBuffer sbout = null;
        Runtime cat = Runtime.getRuntime();
        java.lang.Process build;
        Integer retval;
        ValueTable vt = new ValueTable(args);
        for (int x = 0; x < vt.getResultCount(); x++) {
            // The command is the first string value of commandName, then each argument's toString,
            // each piece followed by a space: ls with args -l and /tmp becomes "ls -l /tmp ".
            // Runtime.exec splits this on whitespace, so an argument containing spaces becomes
            // several.
            baseCommand = new StringBuffer(commandName.stringValueAt(0));
            baseCommand.append(" ");
            Vector val = vt.getResult(x);
            for (int y = 0; y < val.size(); y++) {
                baseCommand.append(val.elementAt(y).toString());
                baseCommand.append(" ");
            }
            // Output is only collected when a variable will receive it; otherwise lines are just
            // logged.
            if (variable != null) {
                sbout = new StringBuffer();
            }
            build = null;
            try {
                build = cat.exec(baseCommand.toString());
                // Standard error is consumed on its own thread so the child cannot stall on a full
                // error pipe while this thread reads standard output.
                drain(build.getErrorStream());
                InputStream stdout = build.getInputStream();
                BufferedReader read = new BufferedReader(new InputStreamReader(stdout));
                String line = read.readLine();
                while (line != null) {
                    if (sbout != null) {
                        // Every line gets a trailing newline, so output 42 is collected as 42 plus
                        // a newline.
                        sbout.append(line);
                        sbout.append("\n");
                    }
                    log.log(1, line);
                    line = read.readLine();
                }
            } catch (IOException e) {
                Object[] params = {baseCommand, new Date()};
                errorReporter.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass = classForName("belvitor.SequenceElementError")), sequenceElement, "INVALIDEXEC", params));
                // The exception stops the remaining rows and skips the variable rebuild below.
                throw new ProcessingException("ExecEval");
            } finally {
                if (build != null) {
                    closeQuietly(build.getOutputStream());
                    closeQuietly(build.getInputStream());
                }
            }
            try {
                // waitFor is reached only after standard output reached end of stream.
                build.waitFor();
            } catch (InterruptedException e2) {
                Object[] params = {baseCommand, new Date()};
                errorReporter.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass = classForName("belvitor.SequenceElementError")), sequenceElement, "EXECINTRPT", params));
                throw new ProcessingException("ExecEval");
            }
            retval = new Integer(build.exitValue());
            // Exit code zero adds no message; any other code adds one, and processing continues.
            if (retval.intValue() != 0) {
                if (retval.intValue() < 0) {
                    Object[] params = {baseCommand, retval, new Date()};
                    errorReporter.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass = classForName("belvitor.SequenceElementError")), sequenceElement, "EXECFAIL", params));
                } else {
                    Object[] params = {baseCommand, retval, new Date()};
                    errorReporter.addMessage(JpsgError.makeWarning(warningClass != null ? warningClass : (warningClass = classForName("belvitor.SequenceElementWarning")), sequenceElement, "EXECFAIL", params));
                }
            }
            if (variable != null) {
                if (variable instanceof StringVariable) {
                    variable.setValue(sbout.toString(), x);
                } else if (variable instanceof DoubleVariable) {
                    try {
                        // Double.valueOf ignores surrounding whitespace, so the untrimmed text is
                        // accepted; text such as abc becomes a CONVERSIONERR error.
                        variable.setValue(Double.valueOf(sbout.toString()), x);
                    } catch (NumberFormatException e) {
                        Object[] params = {"String", "Double", variable.getName(), new Date()};
                        errorReporter.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass = classForName("belvitor.SequenceElementError")), sequenceElement, "CONVERSIONERR", params));
                        throw new ProcessingException("ExecEval");
                    }
                } else if (variable instanceof IntVariable) {
                    try {
                        // Integer.valueOf rejects whitespace, so the text is trimmed first: 42
                        // plus a newline becomes 42.
                        variable.setValue(Integer.valueOf(sbout.toString().trim()), x);
                    } catch (NumberFormatException e) {
                        Object[] params = {"String", "Integer", variable.getName(), new Date()};
                        errorReporter.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass = classForName("belvitor.SequenceElementError")), sequenceElement, "CONVERSIONERR", params));
                        throw new ProcessingException("ExecEval");
                    }
                } else if (variable instanceof BooleanVariable) {
                    try {
                        // Boolean.valueOf gives true only for the text true in any letter case;
                        // anything else gives false.
                        variable.setValue(Boolean.valueOf(sbout.toString().trim()), x);
                    } catch (NumberFormatException e) {
                        Object[] params = {"String", "Boolean", variable.getName(), new Date()};
                        errorReporter.addMessage(JpsgError.makeError(errorClass != null ? errorClass : (errorClass = classForName("belvitor.SequenceElementError")), sequenceElement, "CONVERSIONERR", params));
                        throw new ProcessingException("ExecEval");
                    }
                }
            }
        }
        // Replaces any previous children, dimension sizes and step values with those of the
        // ValueTable.
        if (variable != null) {
            variable.clearDimensions();
            variable.clearSteps();
            variable.clearChildren();

            Vector values = vt.getElements();
            for (int i = 0; i < values.size(); i++) {
                variable.addChild((SeqVariable) values.elementAt(i));
            }
            values = vt.getLabels();
            for (int i = 0; i < values.size(); i++) {
                variable.addDimensionSize(((Integer) values.elementAt(i)).intValue());
            }
            values = vt.getOffsets();
            for (int i = 0; i < values.size(); i++) {
                variable.addStepValue(((Integer) values.elementAt(i)).intValue());
            }
        }
    }

    /**
     * Discards the stream in 4096-byte chunks on a daemon thread, which does not keep the JVM
     * alive, and closes it at end of stream or on error.
     */
    private static void drain(final InputStream in) {
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    while (in.read(buf) != -1) {
                    }
                } catch (IOException e) {
                } finally {
                    closeQuietly(in);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy lookups in
     * applyAssignment need no try block.
     */
    public static Class classForName(String n) {
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException E) {
            throw new NoClassDefFoundError(E.getMessage());
        }
    }

    /**
     * Message classes resolved on first use and shared by all instances.
     */
    public static Class errorClass, warningClass;
    public static MessageLog errorReporter = new MessageLog();
    public static Logger log = new Logger();
}
