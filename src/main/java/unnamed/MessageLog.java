/*
 * Process-wide static store for error and warning objects. addMessage sorts each object by its
 * class name and stops processing when too many errors build up. The display and write methods
 * print or append both lists, with optional banners. Stored objects must be JpsgError instances,
 * because both output paths cast to that type.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import util.JpsgError;

public class MessageLog {

    /**
     * Error limit: the error that brings the count to this value is still stored, then
     * ProcessingException is thrown.
     */
    public static int maxErrors = 20;
    public static int errorCount = 0;
    public static ArrayList errors = new ArrayList(30);
    public static ArrayList warnings = new ArrayList(30);
    /**
     * Stays null until setLogLocation is called; writeLogs uses logDirectory and logFileName
     * directly.
     */
    public static String logFile = null;
    public static String logFileName = "psg.error";
    public static String logDirectory = "/vnmr/tmp";

/** Add a new error/warning to the MessageLog. If its class type contains
 * "Error", it is an error, otherwise it becomes a warning.
 */
    static public void addMessage(Object obj) {
        // Sorting depends only on the fully qualified class name, so a ConsoleError counts as an
        // error and a class without "Error" in its name counts as a warning.
        if (obj.getClass().getName().indexOf("Error") >= 0) {
            errors.add(obj);
            errorCount++;
            // With the default limit, the count goes from 19 to 20, 20 >= 20 is true, and the
            // throw happens after the error is added.
            if (errorCount >= maxErrors)
                throw new ProcessingException("Fix these, we'll check for more later");
        } else
            warnings.add(obj);
    }

/** Clears the lists of all warnings and errors */

    static public void clearMessages() {
        warnings.clear();
        errors.clear();
        // Resetting the count gives a fresh error limit after clearing.
        errorCount = 0;
    }

    static public void displayAll() {
        if (warnings.size() > 0)
            displayList(warnings.iterator(), 0);
        if (errors.size() > 0)
            displayList(errors.iterator(), 1);
    }

    static public void displayErrors() {
        if (errors.size() > 0)
            displayList(errors.iterator(), 1);
    }

    static public void displayWarnings() {
        if (warnings.size() > 0)
            displayList(warnings.iterator(), 0);
    }

    /**
     * doing 1 prints the errors banner and any other value prints the warnings banner. Each item
     * is cast to JpsgError, so other types throw ClassCastException.
     */
    private static void displayList(Iterator iter, int doing) {
        if (doing == 1)
            System.out.println(" \n  \n \n -------------------  E R R O R S  -------------------------\n \n");
        else
            System.out.println(" \n  \n \n -----------------  W A R N I N G S  -----------------------\n \n");
        while (iter.hasNext()) {
            ((JpsgError) iter.next()).display();
        }
        System.out.println(" \n  \n  \n \n \n");
    }

    public static String getLogFile() {
        return logFile;
    }

    public static boolean hasNoMessages() {
        return warnings.isEmpty() && errors.isEmpty();
    }

    public static boolean hasNoErrors() {
        return errors.isEmpty();
    }

    public static boolean hasNoWarnings() {
        return warnings.isEmpty();
    }

    /**
     * Also builds logFile as directory + "/" + name.
     */
    public static void setLogLocation(String loc, String fileName) {
        logDirectory = loc;
        logFileName = fileName;
        logFile = new String(logDirectory + "/" + logFileName);
    }

/** Writes all warnings and errors to the log file */
    static public void writeLogs(boolean banners) {
        if (!warnings.isEmpty())
            writeList(warnings.iterator(), logDirectory, logFileName, 0,
                      banners);
        if (!errors.isEmpty())
            writeList(errors.iterator(), logDirectory, logFileName, 1,
                      banners);
    }

    /**
     * Opens the file in append mode, so repeated writes add to it. Only opening the file can raise
     * the IOException reported here, because PrintWriter does not throw on print. The finally
     * block closes the writer once it exists.
     */
    private static void writeList(Iterator iter, String loc, String fileName,
                                  int doing, boolean banners) {
        PrintWriter pw = null;
        try {
            String fullPath = loc + '/' + fileName;
            // in append mode, create new if not already in place
            pw = new PrintWriter(new BufferedWriter(new FileWriter(fullPath,
                    true)));
            if (banners) {
                if (doing == 1) {
                    pw.println(
                            " \n  \n \n -------------------  E R R O R S  -------------------------\n \n");
                } else
                    pw.println(
                     " \n  \n \n -----------------  W A R N I N G S  -----------------------\n \n");
            }
            // Writes one line per entry, using its toString.
            for (; iter.hasNext(); pw.println(((JpsgError) iter.next()).toString())) ;
            if (banners) {
                pw.println(" \n  \n  \n \n \n");
            }
        } catch (IOException ex) {
            System.err.println("Could not write log file " + loc + '/' + fileName
                               + ": " + ex.getMessage());
        } finally {
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
    }
}
