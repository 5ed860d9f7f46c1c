/*
 * Writes the string form of a table of values to a destination named by the first value of
 * outputName. The destination is "vnmr" (the console's message writer, used only while goflag is
 * true), "stdout", "stderr", or otherwise a file path. applyAssignment first picks a PrintWriter,
 * then builds each result row of a ValueTable over items and prints it, then flushes. It closes
 * the console and file writers but leaves the standard streams open. When the console is not
 * connected, a warning is logged and nothing is written; a file that cannot be opened aborts the
 * element.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

import belvitor.SequenceElement;

import util.JpsgError;

public class OutputElement2 extends VariableAssigner
{
    public Vector items;
    public ConsoleInterface console;
    public StringVariable outputName;
    /**
     * Cached Class of the warning type, looked up by name the first time a connection warning is
     * logged and reused afterwards.
     */
    public static Class sequenceElementWarningClass;
    
    public OutputElement2(final SequenceElement sequenceElement, final ConsoleInterface console, final StringVariable outputName, final Vector items) {
        super(sequenceElement, null);
        this.console = console;
        this.outputName = outputName;
        this.items = items;
    }
    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the lookup can sit
     * inline inside the lazy-cache expression.
     */
    public static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    @Override
    public void applyAssignment() {
        PrintWriter out = null;
        boolean shouldClose = false;
        // Keywords match case-insensitively, so "STDOUT" selects standard output; any other string
        // is taken as a file path.
        final String target = this.outputName.stringValueAt(0);
        if (target.equalsIgnoreCase("vnmr")) {
            // The goflag variable is cast to SeqVariable; when its first value is false the method
            // returns before any writer is chosen, so no output is produced.
            final SeqVariable seqVariable = (SeqVariable)this.console.getExperiment().getVariables().get("goflag");
            if (!seqVariable.booleanValueAt(0)) {
                return;
            }
            final MessageWriter messageWriter = this.console.getOutput();
            if (messageWriter == null || !messageWriter.isConnected()) {
                // The warning's arguments are the label and the current time, reported under the
                // CONNECTERR key.
                final Object[] array = { "Vnmr", new Date() };
                MessageLog.addMessage(JpsgError.makeWarning((OutputElement2.sequenceElementWarningClass == null) ? (OutputElement2.sequenceElementWarningClass = classForName("belvitor.SequenceElementWarning")) : OutputElement2.sequenceElementWarningClass, this.sequenceElement, "CONNECTERR", array));
                return;
            }
            out = messageWriter.getWriter();
            shouldClose = true;
        }
        else if (target.equalsIgnoreCase("stdout")) {
            // shouldClose stays false for both standard streams, so flushing pushes the text out
            // without closing System.out or System.err.
            out = new PrintWriter(System.out);
        }
        else if (target.equalsIgnoreCase("stderr")) {
            out = new PrintWriter(System.err);
        }
        else {
            try {
                final FileWriter out2 = new FileWriter(target);
                out = new PrintWriter(out2);
                shouldClose = true;
            }
            catch (IOException ex) {
                // A file that cannot be created or opened ends the element with an AbortException
                // tagged "OutputEval"; nothing is written.
                throw new AbortException("OutputEval");
            }
        }
        // Each result is a Vector whose elements are joined by toString with no separator, and
        // print adds no line break; a row holding "a" and 3 prints "a3" directly after the
        // previous row.
        final ValueTable valueTable = new ValueTable(this.items, true);
        for (int i = 0; i < valueTable.getResultCount(); ++i) {
            final Vector result = valueTable.getResult(i);
            final StringBuffer sb = new StringBuffer();
            for (int j = 0; j < result.size(); ++j) {
                sb.append(result.elementAt(j).toString());
            }
            out.print(sb);
        }
        // PrintWriter buffers, so this flush is what delivers the text for the stream targets,
        // which are never closed.
        out.flush();
        if (shouldClose) {
            out.close();
        }
    }
}
