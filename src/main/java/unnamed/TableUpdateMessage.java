/*
 * Turns an enumeration of SeqVariable entries into a text update message and sends it along with
 * the table objects. The constructor fixes the header from source, table name and version.
 * buildUpdate turns each RuntimeVariable into a row-operation record and each RtTable into a table
 * record and info line, filling the counters, vectors and lines that transmit reads. transmit must
 * follow a build that returned true, and both methods lock the instance, so the two never overlap
 * on one object.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class TableUpdateMessage {

  /**
   * new String(configFile) and new String(dest) throw NullPointerException on null, so both paths
   * are required.
   */
  public TableUpdateMessage(String sourceId, String tableName, Integer version, String label, String configFile, String dest, CommandEmitter owner) {
    this.owner = owner;
    this.tableName = tableName;
    this.sourceId = sourceId;
    this.version = version;
    this.label = label;
    this.configPath = new String(configFile);
    this.tablePrefix = new String(dest);
    
    headerTag = "jupdt \n";
    lineEnd = " \n";

    // With sourceId "s", table "tb" and version 4, headerLine is "s,tb,4\n", and headerBlock
    // becomes "jupdt \n \n" followed by it.
    headerLine = new StringBuffer(String.valueOf(sourceId)).append(",").append(tableName).append(",").append(version).append("\n").toString();

    headerBlock = new StringBuffer(String.valueOf(headerTag)).append(lineEnd).append(headerLine).toString();
  }

  /**
   * Resets every counter and buffer so each call rebuilds the message from scratch. Returns false
   * if an element of unknown type is met, otherwise true.
   */
  public synchronized boolean buildUpdate(Enumeration opsEnum) {
    String tableInfo2;

    rowOpCount = 0;
    tableCount = 0;
    totalBytes = 0;
    skippedCount = 0;
    tables = new Vector(5);
    tableInfos = new Vector(5);
    opsBuffer = new StringBuffer(1024);
    tablesBuffer = new StringBuffer(1024);

    while (opsEnum.hasMoreElements()) {
      // Every element must be a SeqVariable, or a ClassCastException is thrown.
      SeqVariable varop = (SeqVariable) opsEnum.nextElement();
      Object op = varop.getDefault();
      if (op instanceof RuntimeVariable) {
        rowOpCount++;
        RuntimeVariable rt = (RuntimeVariable) op;
        int offset = rt.getOffset();
        int[] rtvals = rt.getValues();
        int ivalues = rt.getSize();
        // A variable at offset 12 with size 2 holding 5 and 7 appends "36,12,2,5,7;"; getSize sets
        // how many entries of the values array are read.
        opsBuffer.append(new StringBuffer("36,").append(offset).append(",").toString());
        opsBuffer.append(ivalues);
        for (int i = 0; i < ivalues; i++) {
          opsBuffer.append(",");
          opsBuffer.append(rtvals[i]);
        }

        opsBuffer.append(";");
        continue;
      }

      if (op instanceof RtTable) {
        RtTable t = (RtTable) op;
        int tnum = t.getRefNumber();
        int tbytes = t.getSize();
        int tsiz = t.getSize();
        tableInfo2 = new String(new StringBuffer(String.valueOf(tablePrefix)).append("t").append(tnum).append("updt ").append(tbytes).append(" ").append(tnum).toString());
        // With prefix "p", reference 3 and size 100, the info line is "pt3updt 100 3" (13 chars),
        // which adds 100 + 13 + 4 = 117 to totalBytes and "37,3;" to tablesBuffer.
        totalBytes += tsiz + tableInfo2.length() + 4;
        tableInfos.addElement(tableInfo2);
        tables.addElement(t);
        tablesBuffer.append(new StringBuffer("37,").append(tnum).append(";").toString());
        tableCount++;
        // The level check skips building the log string when logging is off.
        if (Logger.getLevel() > 0) {
          Logger.log(0, new StringBuffer("Table: ").append(t.getRefNumber()).append(" Bytes: ").append(tsiz).append("  Total of: ").append(totalBytes).toString());
        }
        continue;
      }

      Logger.error("Unknown Object Type, build Failed.");
      // A failure leaves the counters and vectors holding what was handled before the bad element,
      // and leaves the message lines from any earlier build unchanged.
      tablesBuffer = null;
      opsBuffer = null;
      return false;
    }

    runtimeLine = new String(new StringBuffer("updtRT Dynamic ").append(tablePrefix).append(" ").append(tableCount).append(" ").append(skippedCount).append("\n").toString());
    countsLine = new StringBuffer(String.valueOf(tableCount)).append(" ").append(totalBytes).append("\n").toString();
    // Continuing the examples, one row op and one table give "2; 36,12,2,5,7;37,3;\n": the total
    // count, then all row records, then all table records.
    int nOps = rowOpCount + tableCount;
    messageBody = new StringBuffer(String.valueOf(nOps)).append("; ").append(opsBuffer.toString()).append(tablesBuffer.toString()).append("\n").toString();

    if (Logger.getLevel() > 0) {
      Logger.log(0, new StringBuffer("Msge to Expproc: '").append(headerBlock).append("'").toString());
      Logger.log(0, new StringBuffer("Msge to Expproc: '").append(countsLine).append("'").toString());
      Logger.log(0, new StringBuffer("Msge to Expproc: '").append(messageBody).append("'").toString());
    }

    return true;
  }

  public synchronized void transmit() {
    // The size estimate adds totalBytes, which already includes each table's size and info line,
    // to the lengths of the text lines, plus 64.
    int msgSize = headerBlock.length() + runtimeLine.length() + countsLine.length() + totalBytes + messageBody.length() + 64;
    MessageWriter msg = new MessageWriter();

    if (msg.begin(msgSize)) {
      msg.write(headerBlock);
      msg.write(runtimeLine);
      msg.write(countsLine);
      msg.write(messageBody);

      if (tableCount > 0) {
        // Tables go out in the order they were met, each as the info line's length, the info line,
        // then the RtTable object; tables and tableInfos stay index-aligned because buildUpdate
        // adds to both together.
        for (int i = 0; i < tableCount; i++) {
          String tabData = (String) tableInfos.elementAt(i);
          RtTable t = (RtTable) tables.elementAt(i);
          if (Logger.getLevel() > 0) {
            Logger.log(0, new StringBuffer("Table: ").append(i).append("  TableInfo: '").append(tabData).append("' ").toString());
          }
          msg.write(tabData.length());
          msg.write(tabData);
          msg.write(t);
        }
      }

      msg.finish();
    }

    // The save runs whenever tables were built, even if begin returned false and nothing was sent.
    if (tableCount > 0) {
      owner.tableManager.saveToFile(configPath);
    }
  }

  public String messageBody;
  public String headerLine;
  public String headerBlock;
  public String runtimeLine;
  public String countsLine;
  public String headerTag;
  public String lineEnd;
  public Vector tables;
  public Vector tableInfos;
  public String tablePrefix;
  public int rowOpCount;
  public int tableCount;
  public int skippedCount;
  public int totalBytes;
  public String tableName;
  public String sourceId;
  public Integer version;
  public String label;
  public StringBuffer opsBuffer;
  public StringBuffer tablesBuffer;
  public CommandEmitter owner;
  public String configPath;
}
