/*
 * On apply, asks the control for its encoded commands and stores them as a new default of the
 * sequence variable. When the first command holds a single value, it creates one runtime variable
 * per command. Otherwise it creates one real-time table per command, shaped by the control's
 * primary and secondary values. index records which default slot was used, and updateTable
 * re-encodes and writes into the entries of that slot, so apply or setIndex must run before
 * updateTable.
 */
package unnamed;

import java.util.Vector;

/**
 * Creates and updates the real-time variables or tables for the commands of an
 * AbstractDmfControl, remembering which default entry of the variable they occupy.
 */
public class DmfUpdateTask extends RtVarUpdater {

    public AbstractDmfControl control;
    public int index;

    public DmfUpdateTask(SeqVariable rtVar, AbstractDmfControl control) {
        super(rtVar, control);
        this.control = control;
    }


    public void apply() {
        int i, size;

        Vector commands = control.getResults(rtVar.getValues());
        if (commands == null) {
            return;
        }

        ScaledIntArray command = (ScaledIntArray) commands.elementAt(0);
        size = command.getDividedLength();
        if (size == 1) {
            Vector newAps = new Vector(3, 2);
            for (i = 0; i < commands.size(); i++) {
                // Each name is the variable's name with the command's position appended, such as
                // v_0 and v_1 for a variable v with two commands.
                String name = new String(new StringBuffer(String.valueOf(rtVar.getName())).append("_").append(i));
                command = (ScaledIntArray) commands.elementAt(i);
                newAps.addElement(control.getEntry(name, command));
            }
            rtVar.addDefault((Object) newAps);
            // The new default was appended, so its slot is the last one.
            index = rtVar.getDefaultCount() - 1;
        } else {
            Vector rtTables = new Vector(3, 2);
            control.getPrimaryCount();
            control.getSecondaryCount();
            // These are read after getResults because, for DmfControl, getResults runs compute,
            // which refreshes them.
            int[] sizes = toIntArray(control.getPrimaryValues());
            int[] incs = toIntArray(control.getSecondaryValues());
            for (i = 0; i < commands.size(); i++) {
                command = (ScaledIntArray) commands.elementAt(i);
                rtTables.addElement(control.sendCommand(command, sizes, incs));
            }
            rtVar.addDefault((Object) rtTables);
            index = rtVar.getDefaultCount() - 1;
        }
    }


    public void setIndex(int indApTab) {
        index = indApTab;
    }


    public void updateTable() {
        int i;

        Vector commands = control.getResults(rtVar.getValues());
        if (commands == null) {
            return;
        }

        ScaledIntArray smartCommand;
        RtTable table;
        smartCommand = (ScaledIntArray) commands.elementAt(0);

        Vector rtTables = (Vector) rtVar.getDefaultAt(index);
        // The type of the first stored entry shows which form apply created, so the update uses
        // the same form. The stored vector needs at least as many entries as there are commands.
        if (!(rtTables.elementAt(0) instanceof RuntimeVariable)) {
            control.getPrimaryCount();
            control.getSecondaryCount();
            int[] sizes = toIntArray(control.getPrimaryValues());
            int[] incs = toIntArray(control.getSecondaryValues());
            for (i = 0; i < commands.size(); i++) {
                smartCommand = (ScaledIntArray) commands.elementAt(i);
                table = (RtTable) rtTables.elementAt(i);
                control.execute(table, smartCommand, sizes, incs);
            }
        } else {
            if (smartCommand.getDividedLength() == 1) {
                RuntimeVariable var;
                for (i = 0; i < commands.size(); i++) {
                    smartCommand = (ScaledIntArray) commands.elementAt(i);
                    var = (RuntimeVariable) rtTables.elementAt(i);
                    control.respond(var, smartCommand);
                }
            } else {
                // A slot of runtime variables cannot take multi-value commands, so the update is
                // skipped with a console note.
                System.out.println(new StringBuffer("Invalid Update rtvar > 1 value: var = ").append(rtVar.getName()).toString());
                return;
            }
        }
    }


}
// end of DmfUpdateTask
