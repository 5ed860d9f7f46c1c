/*
 * Supplies four ordered handler modules and finds a handler from a command object.
 */
package unnamed;

public interface ModuleProvider {
    AbstractParamHandler getPrimaryModule();

    AbstractParamHandler getSecondaryModule();

    AbstractParamHandler getTertiaryModule();

    AbstractParamHandler getQuaternaryModule();

    AbstractParamHandler resolveModule(Object cmd);
}
