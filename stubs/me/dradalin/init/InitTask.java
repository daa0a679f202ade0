// Stand-in for the start-up task library me.dradalin.init (not served by any registry): the
// interface each task class that a generated InitLoader_<module> registers implements.
package me.dradalin.init;

import android.app.Application;

public interface InitTask {
    void execute(Application application);
}
