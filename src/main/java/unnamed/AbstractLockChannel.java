/*
 * Declares four fixed module accessors and a key-based lookup, each returning an
 * AbstractParamHandler, for lock channel implementations to supply.
 */
package unnamed;

//*************************class AbstractLockChannel******************
public abstract class AbstractLockChannel implements Constant, ModuleProvider {
   public abstract AbstractParamHandler getPrimaryModule();
   public abstract AbstractParamHandler getSecondaryModule();
   public abstract AbstractParamHandler getTertiaryModule();
   public abstract AbstractParamHandler getQuaternaryModule();
   public abstract AbstractParamHandler resolveModule(Object key);
}
