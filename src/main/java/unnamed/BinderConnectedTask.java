/*
 * Attaches a service to a registry once its binder arrives: the registry's converter turns the
 * binder into the interface, which is stored, then the attach and finish-connecting hooks run and
 * the registry's pending tasks are drained.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public final class BinderConnectedTask extends SafeRunnable {
    public final RegistryConnection connection;
    public final IBinder binder;

    public BinderConnectedTask(RegistryConnection connection, IBinder binder) {
      this.connection = connection;
      this.binder = binder;
    }

    @Override
    public final void execute() {
      ServiceRegistry registry = connection.registry;
      ServiceRegistry.setService(
          registry,
          (IInterface) ServiceRegistry.getBinderConverter(registry).asInterface(binder));
      ServiceRegistry.onServiceAttached(connection.registry);
      ServiceRegistry.finishConnecting(connection.registry);
      // Tasks run after the service is stored, in list order; the list is cleared only after every
      // task returns normally.
      for (Runnable task : (List<Runnable>) ServiceRegistry.getPendingTasks(connection.registry)) {
        task.run();
      }
      ServiceRegistry.getPendingTasks(connection.registry).clear();
    }
  }
