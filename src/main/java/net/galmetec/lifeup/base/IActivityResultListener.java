/*
 * Callback that receives an activity result's request code, result code and optional returned
 * Intent.
 */
package net.galmetec.lifeup.base;

import android.content.Intent;

import org.jetbrains.annotations.Nullable;

public interface IActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
