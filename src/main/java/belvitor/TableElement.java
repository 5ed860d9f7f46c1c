/*
 * Defines the Table element, which records a table's name, base and index in argument slots 0, 1
 * and 2. It then enters a new DefaultDoubleVariable under that name in the static ParamStore
 * shared by all TableElement instances. setTable must supply that store before setArgs or setName
 * runs, because both read it without a null check. setArgs and setName register the table, while
 * setBase and setIndex only fill their slots. Bad types and counts are posted to MessageLog
 * instead of thrown.
 */
package belvitor;

import java.util.Date;
import java.util.Vector;

import unnamed.Argument;
import unnamed.DefaultDoubleVariable;
import unnamed.MessageLog;
import unnamed.ParamStore;
import unnamed.PsgVisitor;
import unnamed.SeqVariable;
import unnamed.StringVariable;

import util.JpsgError;

/**
 * TABLE ELEMENT
 * ============
 * Sets up a named table and registers it in the shared table store.
 *
 * usage::
 * table(name, base, index)
 */
public class TableElement extends SequenceElement {

  /**
  * store of all tables in use
  */
  public static ParamStore table = null;

/**
 * constructor
 */
  public TableElement () {
    super("Table");
  }

/**
 * body of visitor
 */
  public void accept (PsgVisitor visitor) {
    visitor.visitTableElement(this);
  }

  /**
  * "package class reference" call method
  */
  public static Class classForName (String arg) {
    try {
      return Class.forName(arg);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
/** create a table from name, base and index*/
  public void setArgs (Vector varArgs) {
    // A null vector returns before any slot is set or any table is registered.
    if(varArgs == null) {return;}
    switch (varArgs.size()) {
      case 3 :  {// Table(name, base, index)
          // table name
        setArg("name", (Argument)varArgs.elementAt(0), 0);
          // table base
        Argument base;
        base=(Argument)varArgs.elementAt(1);
        // The base is checked with 1 as setArg's last parameter. On failure the WRNGARGTYPE
        // message carries the element name, position 1, the name "base", that 1, the argument's
        // own getType() and a timestamp.
        if(!setArg("base", base, 1, 1)) {
          Object [] msgArgs=new Object[6];
          msgArgs[0]=name;
          msgArgs[1]=new Double(1.0);
          msgArgs[2]="base";
          msgArgs[3]=new Double(1.0);
          msgArgs[4]=new Double(base.getType());
          msgArgs[5]=new Date();
          MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"WRNGARGTYPE",msgArgs));
        }
          // index
        Argument index;
        index=(Argument)varArgs.elementAt(2);
        // The index is checked with 0 as the last parameter, and a failure reports position 2 in
        // the same message layout.
        if(!setArg("index", index, 2, 0)) {
          Object [] msgArgs=new Object[6];
          msgArgs[0]=name;
          msgArgs[1]=new Double(2.0);
          msgArgs[2]="index";
          msgArgs[3]=new Double(0.0);
          msgArgs[4]=new Double(index.getType());
          msgArgs[5]=new Date();
          MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"WRNGARGTYPE",msgArgs));
        }
      }
        break;
      default: 
          // Wrong counts are logged as INVALIDNUMARGS with 3 expected and are also printed.
          Object [] msgArgs=new Object[4];
          msgArgs[0]=name;
          msgArgs[1]=new Double(3);
          msgArgs[2]=new Double(varArgs.size());
          msgArgs[3]=new Date();
          MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"INVALIDNUMARGS",msgArgs));
        System.out.println("Table Element: Invalid number of arguments: "+varArgs.size());
        // Returns early so that a wrong count never reaches the registration below.
        return;
    }
    // Reached only from the three-argument case. The table name is the first string value of slot
    // 0, and the cast requires that slot to hold a StringVariable.
    SeqVariable nameVar=(StringVariable)(getArg(0).getVariable());
    DefaultDoubleVariable tableVar = new DefaultDoubleVariable(nameVar.stringValueAt(0));
    // Now check for duplication
    if(table.containsKey(tableVar.getName())) {
      SeqVariable old=(SeqVariable)(table.get(tableVar.getName()));
      // A warning is raised only when the existing entry is not a DefaultDoubleVariable or has no
      // values. For example, redeclaring a name whose stored DefaultDoubleVariable holds values
      // passes silently.
      if(! (old instanceof DefaultDoubleVariable) || old.getValueCount() == 0) {
        Object [] msgArgs=new Object[3];
        msgArgs[0]=name;
        msgArgs[1]=tableVar.getName();
        msgArgs[2]=new Date();
        MessageLog.addMessage(JpsgError.makeWarning((warningClass != null ? warningClass : (warningClass=classForName("belvitor.SequenceElementWarning"))),this,"OVERRIDEPARAM",msgArgs));
      }
    }
    // The put runs whether or not a warning was raised, so the latest declaration replaces any
    // earlier entry of the same name.
    table.put(tableVar.getName(),tableVar);
  }

/**set base*/
  public void setBase (Object arg) {
    Argument base;
    base=(Argument)arg;
    // Applies the same check as the positional base but only fills slot 1; nothing is registered.
    if(!setArg("base", base, 1, 1)) {
      Object [] msgArgs=new Object[6];
      msgArgs[0]=name;
      msgArgs[1]=new Double(0.0);
      msgArgs[2]="base";
      msgArgs[3]=new Double(1.0);
      msgArgs[4]=new Double(base.getType());
      msgArgs[5]=new Date();
      MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"WRNGARGTYPE",msgArgs));
      
    }
  }

/**set index*/
  public void setIndex (Object arg) {
    Argument index;
    index=(Argument)arg;
    // Fills slot 2 with the same check as the positional index, without touching the store.
    if(!setArg("index", index, 2, 0)) {
      Object [] msgArgs=new Object[6];
      msgArgs[0]=name;
      msgArgs[1]=new Double(0.0);
      msgArgs[2]="index";
      msgArgs[3]=new Double(0.0);
      msgArgs[4]=new Double(index.getType());
      msgArgs[5]=new Date();
      MessageLog.addMessage(JpsgError.makeError((errorClass != null ? errorClass : (errorClass=classForName("belvitor.SequenceElementError"))),this,"WRNGARGTYPE",msgArgs));
    }
  }

/**set name*/
  public void setName (Object arg) {
    // A plain String is wrapped in an Argument called "name". Anything else is cast to Argument.
    if(arg instanceof String) {
      setArg("name", new Argument("name",arg), 0);
    }
    else {
      setArg("name",(Argument)arg, 0);
    }
    // Repeats the registration from setArgs with the same duplicate rule and the same replacement.
    SeqVariable nameVar=(StringVariable)(getArg(0).getVariable());
    DefaultDoubleVariable tableVar = new DefaultDoubleVariable(nameVar.stringValueAt(0));
    // Now check for duplication
    if(table.containsKey(tableVar.getName())) {
      SeqVariable old=(SeqVariable)(table.get(tableVar.getName()));
      if(! (old instanceof DefaultDoubleVariable) || old.getValueCount() == 0) {
        Object [] msgArgs=new Object[3];
        msgArgs[0]=name;
        msgArgs[1]=tableVar.getName();
        msgArgs[2]=new Date();
        MessageLog.addMessage(JpsgError.makeWarning((warningClass != null ? warningClass : (warningClass=classForName("belvitor.SequenceElementWarning"))),this,"OVERRIDEPARAM",msgArgs));
      }
    }
    table.put(tableVar.getName(),tableVar);
  }
/**initialize table store
 *@param t ParamStore object containing existing tables
 */
  public static void setTable(ParamStore t) {
    // Replaces the store for every TableElement, so it must be called before any element registers
    // a table.
    table=t;
  }
  public static Class errorClass=null;
  /**
   * Resolved on the first OVERRIDEPARAM warning, then cached.
   */
  public static Class warningClass=null;
}
