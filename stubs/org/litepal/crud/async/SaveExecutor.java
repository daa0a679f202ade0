// Stand-in for LitePal's SaveExecutor, written for this project (see AsyncExecutor).
package org.litepal.crud.async;

import java.util.concurrent.Callable;
import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean> {
    public SaveExecutor(Callable<Boolean> job) {
        super(job);
    }

    public void listen(SaveCallback callback) {
        onResult(callback::onFinish);
    }
}
