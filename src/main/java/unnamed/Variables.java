package unnamed;

/**
 * The same symbol table as ParamStore, under the name the builders and ParameterLoader use.
 */
public class Variables extends ParamStore
{
}
