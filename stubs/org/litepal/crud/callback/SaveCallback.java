// Stand-in for LitePal's SaveCallback, written for this project.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
