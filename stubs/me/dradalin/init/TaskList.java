// Stand-in for the start-up task library me.dradalin.init (not served by any registry): the list a
// generated InitLoader_<module>.load(TaskList, order) fills with one entry per task.
package me.dradalin.init;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TaskList {
    public static final class Entry {
        public final String group;
        public final int order;
        public final Class<?> taskClass;
        public final String process;
        public final boolean async;
        public final boolean idle;
        public final short priority;
        public final Set<String> dependencies;

        Entry(String group, int order, Class<?> taskClass, String process, boolean async, boolean idle,
              short priority, Set<String> dependencies) {
            this.group = group;
            this.order = order;
            this.taskClass = taskClass;
            this.process = process;
            this.async = async;
            this.idle = idle;
            this.priority = priority;
            this.dependencies = dependencies;
        }

        /** "group:SimpleName", the form the dependency strings use. */
        public String key() {
            return group + ":" + taskClass.getSimpleName();
        }
    }

    final List<Entry> entries = new ArrayList<>();

    public void add(String group, int order, Class<?> taskClass, String process, boolean async, boolean idle,
                    short priority, Set<String> dependencies) {
        entries.add(new Entry(group, order, taskClass, process, async, idle, priority, dependencies));
    }
}
