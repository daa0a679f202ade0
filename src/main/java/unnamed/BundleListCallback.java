/*
 * The base callback processes the bundles first, then RemoteService.toStringList converts them and
 * the converted list is offered to the task completion.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

//把返回的Bundle列表转换后作为任务结果
public final class BundleListCallback extends ServiceCallback<List<String>> {
    public final RemoteService parent;

    public BundleListCallback(RemoteService service, TaskCompletion taskCompletion) {
        super(service, taskCompletion);
        this.parent = service;
    }

    @Override
    public final void onResult(List<Bundle> collection) {
        super.onResult(collection);
        // The owning service is passed explicitly as the first argument.
        List items = RemoteService.toStringList(this.parent, collection);
        completion.trySetResult(items);
    }
}
