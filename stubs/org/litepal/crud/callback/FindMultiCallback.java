// Stand-in for LitePal's FindMultiCallback, written for this project.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
