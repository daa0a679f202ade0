// Stand-in for LitePal's UpdateOrDeleteCallback, written for this project.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
