/*
 * Callback receiving an activity's request code, result code and optional Intent.
 */
package unnamed;

import android.content.Intent;

import org.jetbrains.annotations.Nullable;

public interface ActivityResultListener2 {
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
