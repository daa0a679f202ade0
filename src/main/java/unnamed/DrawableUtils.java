/*
 * Small drawable and color helpers for Android views, including a tinted nine-patch background
 * built from the library's toast frame resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import es.dmoral.toasty.R$drawable;

public final class DrawableUtils {

    public static int getColor(@NonNull Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {

        return AppCompatResources.getDrawable(context, resId);
    }

    public static void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists from API 16; older releases fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.setBackground(drawable);
        else
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
    }

    public static Drawable getToastBackground(@NonNull Context context, @ColorInt int color) {
        // The resource must decode to a NinePatchDrawable, otherwise the cast throws
        // ClassCastException; a null result passes the cast and then fails inside tintDrawable.
        NinePatchDrawable toastDrawable = (NinePatchDrawable) getDrawable(context, R$drawable.toast_frame);
        return tintDrawable(toastDrawable, color);
    }

    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        // SRC_IN keeps the drawable's shape and alpha and replaces its colors with the given
        // color; the same object is changed and returned.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }


}
