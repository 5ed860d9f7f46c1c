/*
 * Abstract base that combines AmpChannel with ModuleProvider, leaving the four module getters and
 * command-based module lookup to subclasses.
 */
package unnamed;

public abstract class AbstractModuleProvider implements AmpChannel,
        ModuleProvider {

    abstract public AbstractParamHandler getPrimaryModule();

    abstract public AbstractParamHandler getSecondaryModule();

    abstract public AbstractParamHandler getTertiaryModule();

    abstract public AbstractParamHandler getQuaternaryModule();

    abstract public AbstractParamHandler resolveModule(Object cmd);
}
