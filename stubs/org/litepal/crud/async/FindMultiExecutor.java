// Stand-in for LitePal's FindMultiExecutor, written for this project (see AsyncExecutor).
package org.litepal.crud.async;

import java.util.List;
import java.util.concurrent.Callable;
import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>> {
    public FindMultiExecutor(Callable<List<T>> job) {
        super(job);
    }

    public void listen(FindMultiCallback<T> callback) {
        onResult(callback::onFinish);
    }
}
