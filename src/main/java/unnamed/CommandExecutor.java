/*
 * Runs batches of Command objects on a worker thread that the constructor starts. Each pass of the
 * loop takes a List from the MessageQueue, runs its commands in order, and logs each command's
 * time and the batch total at level 1. A RuntimeException or ResultException shows any pending
 * MessageLog messages through the failing command, clears them, deletes a fixed file and exits the
 * JVM with status 1. An AbortException instead runs the batch's last two commands, and exits only
 * when its message is not UserAbortPSG (case ignored).
 */
package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import util.JpsgError;

public
class CommandExecutor implements Runnable  {

    public Thread worker;
    public MessageQueue commandSource;

    public
    CommandExecutor(MessageQueue source)  {
        this.commandSource = source;
        // The thread starts inside the constructor, so run may already be taking batches before
        // the constructor returns to its caller.
        this.worker = new Thread(this);
        this.worker.start();
    }


    private
    void reportException(Command command, Exception t) {
        StringBuffer msge = new StringBuffer(50);

        JpsgError error = null;
        // Above log level zero the report carries the full stack trace under RUNTIMESTACK;
        // otherwise it carries only the exception's string and message under RUNTIMEERROR, each
        // with the current date.
        if (Logger.getLevel()>0) {
            StringWriter stack = new StringWriter(1024);
            PrintWriter hPrinter = new PrintWriter(stack);
            hPrinter.write("ExceptionStackTrace:\n");
            t.printStackTrace(hPrinter);
            hPrinter.write("End of Exception Stack Trace\n");
            hPrinter.flush();
            hPrinter.close();
            String s = stack.toString();

            error = buildErrorReport(command, "RUNTIMESTACK",
                              new Object[]{ s, new Date() });

        } else {

            msge.append(t.toString());
            msge.append(", Msge: '");
            msge.append(t.getMessage());
            msge.append("'");
            error = buildErrorReport(command, "RUNTIMEERROR",
                              new Object[]{ msge.toString(), new Date() });
        }
        MessageLog.addMessage(error);
    }

    public
    JpsgError buildErrorReport(Command command, String keyWord,
                               Object[] params)
    {
        // Keywords and messages are paired by position: RUNTIMEERRORLOC with the location built
        // from the command handler's payload, then the given keyword with params turned into a
        // list.
        List keyWords = new ArrayList(2);
        List messages = new ArrayList(2);

        keyWords.add("RUNTIMEERRORLOC");
        keyWords.add(keyWord);

        messages.add(JpsgError.genERRORLOCArgs(command.handler.getPayload()));
        messages.add(JpsgError.buildList(params));

        return new JpsgError(keyWords, messages);
    }


    public
    void run() {
        Command current = null;
        List commands = null;

        while (true) {
        try {
            Logger.log(1, " ");
            Logger.log(1,
                 ">>>>>>>>>>>>>>>  New Cmd <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
            // take blocks until a batch arrives; the element is cast to a List whose items are
            // cast to Command.
            commands = (List) commandSource.take();

            Iterator it = null;
            long postTime, preTime, startTime, delta;
            // postTime starts equal to startTime, so an empty batch logs a total duration of 0 ms.
            postTime = startTime = System.currentTimeMillis();
            delta = 0;
            it = commands.iterator();
            while (it.hasNext()) {
                current = (Command) it.next();

                preTime = System.currentTimeMillis();
                current.run();

                postTime = System.currentTimeMillis();
                // For example, a command started at 1000 ms and finished at 1250 ms logs a
                // duration of 250.
                delta    = postTime-preTime;

                Logger.log(1, " ");
                Logger.log(1, new StringBuffer(
                     ">>>>>>>>>>>>>> -- Cmd Duration (ms): ")
                           .append(delta).append("   <<<<<<<<<<<")
                           .toString());
                Logger.log(1, " ");
            }

            Logger.log(1,
                new StringBuffer("++++++++ ").append(commands.size())
                    .append(" Cmds, Total Duration (ms): ")
                    .append(postTime-startTime).append("   <<<<<<<<<")
                    .toString());

            commands = null;
        }
        catch (AbortException t) {

            // after an abort, the second-to-last and the last commands of the batch are still run
            int size = commands.size();
            // The batch must hold at least two commands here. The second-to-last runs only if it
            // is a LogMsgStep; otherwise pending messages are shown through it and then cleared.
            Command commandFileLog = (Command) commands.get(size - 2);
            if (commandFileLog instanceof LogMsgStep) {
               try {
                 commandFileLog.run();
               } catch (ResultException e) { }
            } else {
              abortCommands(commandFileLog);
              MessageLog.clearMessages();
            }

            // The last command runs even after an abort; a ResultException from it is ignored.
            current = (Command) commands.get(size-1);
            try {
              current.run();
            } catch (ResultException e) { }

            // A user abort returns to the loop to wait for the next batch; any other abort message
            // ends the process.
            if (t.getMessage().compareToIgnoreCase("UserAbortPSG") != 0)  {
                new File("/vnmr/acqqueue/jinfo1").delete();
                System.exit(1);
            }

        }
        catch(RuntimeException t) {
            // The error is added to MessageLog before abortCommands, so the log it shows includes
            // this exception.
            reportException(current, t);
            abortCommands(current);
            MessageLog.clearMessages();
            new File("/vnmr/acqqueue/jinfo1").delete();
            System.exit(1);
        }
        catch (ResultException e) {
           abortCommands(current);
           MessageLog.clearMessages();
           System.out.println(e);
           new File("/vnmr/acqqueue/jinfo1").delete();
           System.exit(1);
        }
        }
    }


    /**
     *    show log file (if there are messages)...cat log command
     */
    private
    void abortCommands(Command command) {
        // Does nothing when there are no messages. Otherwise it writes the logs and asks the
        // command to run a cat of the log file, for example cat('x.log') followed by a newline for
        // a log file x.log. If runCommand returns false, all messages are displayed instead.
        if (! MessageLog.hasNoMessages()) {
            MessageLog.writeLogs(true);
            String logFile = MessageLog.getLogFile();
            String cmds = new String(new StringBuffer("cat('")
                                    .append(logFile) .append("')\n")
                                    .toString());

            boolean ok = command.runCommand(cmds);
            if (! ok)  {
                 MessageLog.displayAll();
            }
        }
    }



}
