/*
 * Unbinds the owning ServiceBinder from its service when run, through the owner's accessor
 * methods. It acts only while the owner still has a connection. In order, it logs, unbinds the
 * service connection, clears the binding, sets the connection to null and calls notifyUnbound.
 * Because the connection is null afterwards, a second run does nothing.
 */
package unnamed;

public final class ServiceUnbindRunnable extends SafeRunnable {

    public final ServiceBinder owner;

    public ServiceUnbindRunnable(ServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (ServiceBinder.access$getConnection$p(owner) != null) {
            ServiceBinder.access$getLogger$p(owner).info("Unbind from service.");
            ServiceBinder.access$getContext$p(owner).unbindService(ServiceBinder.access$getServiceConnection$p(owner));
            ServiceBinder.access$clearBinding(owner);
            ServiceBinder.access$setConnection$p(owner, null);
            ServiceBinder.access$notifyUnbound(owner);
        }
    }
}
