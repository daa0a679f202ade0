/*
 * Contract for reacting to activity results, with a nested Factory whose create method returns a
 * new DefaultActivityResultListener on each call.
 */
package unnamed;

import android.content.Intent;

/**
 * 一个用于监听 {@link Activity#onActivityResult(int, int, Intent)} 事件的接口
 */
public interface ActivityResultListener {
    class Factory {
        public static ActivityResultListener create() {
            return new DefaultActivityResultListener();
        }
    }

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
