// Stand-in for the uCrop library (not on Maven Central): starts UCropActivity on an image with
// the ratio and size limit the app asks for; the result comes back to the caller's
// onActivityResult under REQUEST_CROP, or RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_WIDTH = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_HEIGHT = "com.yalantis.ucrop.MaxSizeY";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA_RATIO_X, x).putExtra(EXTRA_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_WIDTH, width).putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), requestCode);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(intent.setClass(context, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** The crop screen's look (colours, controls); this crop screen has none to set. */
    public static final class Options {
        boolean freeStyleCropEnabled;

        /** Whether the user may change the crop frame's ratio; this crop screen centres the frame itself. */
        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyleCropEnabled = enabled;
        }
    }
}
