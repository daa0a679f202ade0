/*
 * Supplies a new ObjectPool on every get call; no instance is cached.
 */
package unnamed;

public final class PoolFactory implements InstanceProvider {
    public static ObjectPool createInstance() {
        return new ObjectPool();
    }

    @Override
    public final Object get() {
        return createInstance();
    }
}
