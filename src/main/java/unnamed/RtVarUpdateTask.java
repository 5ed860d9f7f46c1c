/*
 * Builds and refreshes the real-time form of a sequence variable using any EncodeMultControl.
 * apply encodes a single-valued variable into one named runtime variable per command. It encodes a
 * multi-valued variable into one real-time table per command, shaped by the variable's dimensions
 * and steps. Either list becomes the variable's default. updateTable re-encodes the current values
 * into that stored list, so apply must run first.
 */
package unnamed;

import java.util.Vector;

public class RtVarUpdateTask extends RtVarUpdater {

    public EncodeMultControl target;

    /**
     * Creates real-time variables or tables for a sequence variable from the
     * commands encoded by the target control, and updates them later.
     */

    public RtVarUpdateTask(SeqVariable rtVar, EncodeMultControl target) {
        // The base class gets no control here; this class keeps its own target and calls it
        // directly.
        super(rtVar, null);
        this.target = target;
    }


    public void apply() {
        int i;

        if( rtVar.getValueCount() == 1 ) {
            Vector commands = target.encodeValue( rtVar.getValue(0));
            if( commands == null) { return; }

            Vector rtVarEntries = new Vector(2,2); // vector of created rt vars

            for( i = 0; i < commands.size(); i++ ) {
                // Each runtime variable is named after the sequence variable plus the command's
                // position, such as x_0 and x_1 for a variable x.
                String name = new String( new StringBuffer(String.valueOf(rtVar.getName())).append("_").append(i) );
                ScaledIntArray command = (ScaledIntArray)commands.elementAt(i);
                rtVarEntries.addElement( target.request(name,command) );
            }
            rtVar.addDefault( (Object) rtVarEntries );
        }
        else {

        Vector commands;
            int[] sizes;
            int[] incs;
            commands = target.encodeVectors( rtVar.getValues());
            if( commands == null) {return;}

            Vector rtTables = new Vector(2,2); // vector of created rt tables
            rtVar.getDimensionCount();
            rtVar.getChildCount();
            sizes = toIntArray( rtVar.getDimensions() );
            incs = toIntArray( rtVar.getSteps() );

            for( i = 0; i < commands.size(); i++ ) {
                ScaledIntArray command = (ScaledIntArray)commands.elementAt(i);
                rtTables.addElement( target.sendCommand(command,sizes,incs));
            }

            rtVar.addDefault( (Object) rtTables );
        }
    }


    public void updateTable() {
        int i;
        Vector commands;
        Vector rtTables = (Vector)rtVar.getDefault();

    // The type of the first stored entry shows which form apply created, so the update follows the
    // same path.
    if( !(rtTables.elementAt(0) instanceof RuntimeVariable) ) {
        commands = target.encodeVectors(rtVar.getValues());
        if( commands == null ) { return; }

        rtVar.getDimensionCount(); // table definition
        rtVar.getChildCount();
        int[] sizes = toIntArray( rtVar.getDimensions() );
        int[] incs = toIntArray( rtVar.getSteps() );

        ScaledIntArray smartCommand;
        RtTable rtTable;
        for( i = 0; i < commands.size(); i++) {
            smartCommand = (ScaledIntArray)commands.elementAt(i);
            rtTable = (RtTable)rtTables.elementAt(i);
            target.execute( rtTable, smartCommand, sizes, incs);
        }
    }
    else { // this assumes the encoding returns a set of rtvars = to the number of vector elements
        // Runtime variables hold one value each, so a variable that now has several values is not
        // written and only a console note is printed.
        if( rtVar.getValueCount() == 1 ) {
            commands = target.encodeValue(rtVar.getValue(0));
        } else {
            System.out.println(new StringBuffer("Invalid Update rtvar > 1 value: var = ").append(rtVar.getName()).toString());
            return;
        }
        if( commands == null) { return; }

        RuntimeVariable var;
        for( i = 0; i < commands.size(); i++) {
            ScaledIntArray smartCommand = (ScaledIntArray)commands.elementAt(i);
            var = (RuntimeVariable)rtTables.elementAt(i);
            target.respond( var, smartCommand );
        }
    }
  }
}
