package unnamed;

/**
 * The link from the controls to the console's code output: the runtime tables, the runtime
 * symbol table, the acode builder and the registry of console functions. CommandEmitter is the
 * one implementation.
 */
public abstract class HardwareConnection {

    public RtTableManager tableManager;
    public RuntimeVariables symbolTable;
    public AcodeBuilder codeGenerator;
    public MethodRegistry registry;
}
