package unnamed;

import java.util.Date;
import java.util.Vector;

import util.JpsgError;

/**
 * Base of the lock controls. Each encodes its values through the lock synthesizer control and loads
 * them into one lock register, named by its statement; a table row is read at run time from its
 * runtime variable. A subclass supplies the encoding and the two synthesizer commands.
 */
public abstract class LockControl extends AbstractParamHandler
{
   public LockSynthControl instrument;
   public String controlName;
   public String statement;
   public String variable;
   public static Class consoleErrorClass;

   public LockControl(LockSynthControl theController, CommandEmitter con, String name,
                      String statement, String variable)
   {
      super(con);
      controlName = name;
      instrument = theController;
      this.statement = statement;
      this.variable = variable;
   }

   public static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /** The command that loads the register from register arg. */
   public abstract CmdStream channelCommand(int arg);

   /** The command that loads the register from the table row held at offset. */
   public abstract CmdStream tableCommand(int tablei, int arg[], int offset);

   /**
    * For a synthesizer control that encodes one value at a time: each value is encoded on its own
    * and its word appended.
    */
   public ScaledIntArray fromEach(Vector val) {
      ScaledIntArray codes = new ScaledIntArray(statement, val.size(), 1);
      for (int i = 0; i < val.size(); i++)
         codes.addValue(fromObject(val.elementAt(i)).getValues()[0]);
      return(codes);
   }

   public void setChannel(int arg) {
      CmdStream cmd = channelCommand(arg);
      device.codeGenerator.emit(statement,cmd);
   }
   public void setParam(int arg, Object obj) {
      reportMisuse(getClass().getSimpleName() + ": setParam(int, Object) - shouldn't be in this method.");
   }
   public void setParams(int tablei, int arg[]) {
      // The table index is read at run time from the control's variable.
      RuntimeVariable var = device.symbolTable.declare(variable,1);
      CmdStream cmd = tableCommand(tablei,arg,var.getOffset());
      device.codeGenerator.emit(statement,cmd);
   }
   public void applyParams(int tablei, int arg[], Object obj) {
      reportMisuse(getClass().getSimpleName() + ": applyParams(int, int[], Object) - shouldn't be in this method.");
   }

   public void reportMisuse(String text) {
      Object[] msgObj = new Object[2];
      msgObj[0] = text;
      msgObj[1] = new Date();
      MessageLog.addMessage(
         JpsgError.makeError(consoleErrorClass != null ? consoleErrorClass :
                             (consoleErrorClass =
                              loadClass("galneLin.ConsoleError")),
                             device.currentValue(), "STRINGMSG", msgObj));
   }
}
