// Stand-in for the start-up task library me.dradalin.init (not served by any registry): loads the
// generated me.dradalin.init.generated.InitLoader_<module> classes and runs their tasks by priority
// (lowest first), each after the tasks its "group:SimpleName" dependencies name; async tasks run on
// a background pool, the others on the calling (main) thread, idle ones when the main queue is idle.
package me.dradalin.init;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppInit {
    private static final String TAG = "AppInit";
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private AppInit() {
    }

    public static void start(Application application, String... modules) {
        TaskList list = new TaskList();
        for (int i = 0; i < modules.length; i++) {
            Class<?> loaderClass;
            try {
                loaderClass = Class.forName("me.dradalin.init.generated.InitLoader_" + modules[i]);
            } catch (ClassNotFoundException e) {
                // a module without tasks has no generated loader
                Log.w(TAG, "no start-up tasks in module " + modules[i]);
                continue;
            }
            try {
                Object loader = loaderClass.getDeclaredConstructor().newInstance();
                loaderClass.getMethod("load", TaskList.class, int.class).invoke(loader, list, i);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load the start-up tasks of module " + modules[i], e);
            }
        }
        run(application, list, currentProcess(application));
    }

    private static String currentProcess(Application application) {
        return android.os.Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : application.getPackageName();
    }

    static void run(Application application, TaskList list, String process) {
        List<TaskList.Entry> entries = new ArrayList<>();
        for (TaskList.Entry e : list.entries) {
            if ("all".equals(e.process) || e.process.equals(process)
                    || (application.getPackageName() + e.process).equals(process)) {
                entries.add(e);
            }
        }
        // stable: equal priorities keep the module order, then the order they were added in
        entries.sort(Comparator.<TaskList.Entry>comparingInt(e -> e.priority).thenComparingInt(e -> e.order));
        Map<String, CountDownLatch> done = new HashMap<>();
        for (TaskList.Entry e : entries) {
            done.put(e.key(), new CountDownLatch(1));
        }
        for (TaskList.Entry e : entries) {
            List<CountDownLatch> waits = new ArrayList<>();
            for (String dependency : e.dependencies) {
                CountDownLatch latch = done.get(dependency);
                if (latch != null) {
                    waits.add(latch);
                } else {
                    Log.w(TAG, e.key() + " depends on unknown task " + dependency);
                }
            }
            Runnable body = () -> {
                try {
                    for (CountDownLatch latch : waits) {
                        latch.await();
                    }
                    InitTask task = (InitTask) e.taskClass.getDeclaredConstructor().newInstance();
                    task.execute(application);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                } catch (ReflectiveOperationException re) {
                    throw new IllegalStateException("cannot create " + e.taskClass, re);
                } finally {
                    done.get(e.key()).countDown();
                }
            };
            if (e.async) {
                POOL.execute(body);
            } else if (e.idle) {
                Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                    body.run();
                    return false;
                });
            } else {
                body.run();
            }
        }
    }
}
