/*
 * Emits a "DataOffset" command for a receiver channel from a data offset variable and a
 * filters-to-offset variable, both bound to the context's write encoder. The constructor registers
 * DATAOFFSET_DELAY from item 0's minimum power, which getDRT also returns for each target. Each
 * variable reuses its matching update task or gets a new one. One of four command builders is then
 * chosen, depending on whether each value is a runtime variable or a table.
 */
package unnamed;

import java.util.Vector;

public class DataOffsetCommand extends BaseConsoleInterface {
	public ControlContext	context;

	public DataOffsetCommand (ControlContext context) {
		this.context = context;
		RcvrChannel	rc = (RcvrChannel) this.context.getItemAt(0);
		context.defineVariable ("DATAOFFSET_DELAY",  rc.getMinPower()); }


	public Double getDRT (Object target, Object args) { 
		RcvrChannel	rc = (RcvrChannel) target;
		if(rc==null) 
			return new Double(0);
		return rc.getMinPower ();
	}

	/**
	 * args is a Vector of one or two NumericVariables, and the method returns false for a null
	 * target or a failed encoder check. With one argument both roles use the same variable, so the
	 * second lookup sees the task the first lookup may just have added.
	 */
	public boolean genAcqCodes (Object target, Object args)  {
		RcvrChannel	rc;
		Vector	dofsArgList;
		SeqVariable dov;  /* data offset */
		SeqVariable filv2;  /* filters to offset */
		ValueParamHandler	doc;
		int tblOffset; 
		int variableOffset;
		int data_offset;
		int tbl_data_offset_ref_num;
		int[] tblDimensions;
		int[] filterDimensions;
		int filters_to_offset;
		int tbl_filters_to_offset_ref_num;
		CmdStream	dofs_cmd;

		rc = (RcvrChannel) target;
		if (rc == null) return false;
		dofsArgList = (Vector) args;
		dov = (NumericVariable) dofsArgList.elementAt (0);
		// a single argument serves as both data offset and filters to offset
		if (dofsArgList.size () == 2)
			filv2 = (NumericVariable) dofsArgList.elementAt (1);
		else
			filv2 = dov;

		doc = (ValueParamHandler) ((CommandEmitter) context).writeEncoder;

		variableOffset = -1;

		// A failed checkEncoder returns false before any update task is added.
		if (dov.hasDefaults() ){
			if (! context.checkEncoder(dov,doc)) 
				return false;

			variableOffset = context.indexOfEncoder(dov, doc);
		}

		// A new task is appended and its index is the last one, so with 1 existing default
		// variableOffset becomes 1.
		if (variableOffset < 0){
			RtVarUpdater uTask = new RtVarUpdater(dov, doc);
			uTask.apply();
			dov.addInitialValue( uTask );
			variableOffset = dov.getDefaultCount () - 1;
		}

		tblOffset = -1;
		if (filv2.hasDefaults ()) {
			if (! context.checkEncoder (filv2, doc)) return false;
			tblOffset = context.indexOfEncoder (filv2, doc);
		}
		if (tblOffset < 0) { 
			/* no existing offset context */
			RtVarUpdater	uTask =	new RtVarUpdater	(filv2, doc);
			uTask.apply	(); filv2.addInitialValue (uTask);
			tblOffset = filv2.getDefaultCount () - 1;
		}

		// A data_offset of -1 marks the table case below; a variable offset replaces it, and the
		// branches test data_offset >= 0 to tell the two apart.
		data_offset = -1;
		tbl_data_offset_ref_num = -1;
		tblDimensions=null;

		if (dov.getDefaultAt(variableOffset) instanceof RuntimeVariable)
			data_offset = ((RuntimeVariable) dov.getDefaultAt(variableOffset)).getOffset ();
		else
		{
			tbl_data_offset_ref_num = ((RtTable) dov.getDefaultAt(variableOffset)).getRefNumber();
			tblDimensions = context.toIndexArray (dov.getChildren());   
		}


		// Example: a data offset variable at offset 7 with a filters table of reference 3 selects
		// buildDataDestCmd(7, 3, filterDimensions).
		if (filv2.getDefaultAt(tblOffset) instanceof RuntimeVariable)  //if variable
		{
			filters_to_offset= ((RuntimeVariable) filv2.getDefaultAt(tblOffset)).getOffset();
			if(data_offset >= 0) //data offset is a variable
			{
				dofs_cmd = rc.buildGateCmd(data_offset,filters_to_offset);
			}
			else  //data offset is a table 
			{
				dofs_cmd = rc.buildDataSourceCmd(tbl_data_offset_ref_num
						, tblDimensions
						, filters_to_offset); 
			}
		}
		else  // filters to offset is a table
		{
			tbl_filters_to_offset_ref_num= ((RtTable) filv2.getDefaultAt(tblOffset)).getRefNumber();
			filterDimensions = context.toIndexArray (filv2.getChildren());   
			if(data_offset >= 0) //data offset is a variable
			{
				dofs_cmd = rc.buildDataDestCmd(data_offset
						, tbl_filters_to_offset_ref_num
						, filterDimensions);
			}
			else  //data offset is a table 
			{
				dofs_cmd = rc.buildDataCopyCmd(tbl_data_offset_ref_num
						, tblDimensions
						, tbl_filters_to_offset_ref_num
						, filterDimensions);
			}
		}
		((CommandEmitter) context).codeGenerator.emit ("DataOffset", dofs_cmd);
	return true; 
	}
}
