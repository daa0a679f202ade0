/*
 * Loads images into ImageViews with Glide as bitmaps, all with a shared 300 ms cross-fade. Loads
 * go through the Companion: a circle-target load with caller options, a rounded-corner load
 * straight into the view, and a signed load whose cache key also tracks the file's last-modified
 * time. The static Default helpers fill in a defaulted fourth argument when bit 8 of the mask is
 * set. The two static Java entry points call them with mask 8, so the default options apply.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoader2 {
  /**
   * Shared by every load through getConfig and built once in the static block.
   */
  public static DrawableCrossFadeFactory config;

  @NotNull
  public static final ImageLoader2.Companion Companion = new ImageLoader2.Companion((DefaultConstructorMarker)null);

  public static final DrawableCrossFadeFactory getConfig() {
    return config;
  }

  /** The circular avatar load with the default options (the form its Kotlin callers use). */
  public static void loadAvatar(@Nullable Context context, @Nullable String url, @NotNull ImageView imageView) {
    // Mask 8 has bit 8 set, so loadWithOptionsDefault ignores the null options and uses the
    // placeholder, error and circleCrop defaults.
    Companion.loadWithOptionsDefault(Companion, context, url, imageView, null, 8, null);
  }

  /** The same avatar load keyed to the file's last change, for an avatar file that keeps its path. */
  public static void loadAvatarSigned(@Nullable Context context, @Nullable String url, @NotNull ImageView imageView) {
    Companion.loadSignedDefault(Companion, context, url, imageView, null, 8, null);
  }

  static {
    // Cross-fade lasting 300 ms. Enabling cross-fade animates the outgoing placeholder's alpha as
    // well as the incoming image's.
    DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder(300);
    builder.setCrossFadeEnabled(true);
    config = builder.build();
  }

  public static final class Companion {
    public final DrawableCrossFadeFactory getConfig() {
      return ImageLoader2.getConfig();
    }

    public final void loadWithOptions(@Nullable Context context, @Nullable String url, @NotNull ImageView imageView, @NotNull RequestOptions requestOptions) {
      Intrinsics.checkNotNullParameter(imageView, "imageView");
      Intrinsics.checkNotNullParameter(requestOptions, "requestOptions");
      // A null context skips the load entirely and leaves the view as it was.
      if (context != null) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(url);
        request.transition(BitmapTransitionOptions.withCrossFade(this.getConfig()));
        request.apply(requestOptions);
        request.into(new CircleBitmapTarget(context, imageView));
      }
    }

    public final void loadRounded(@Nullable Context context, @Nullable String url, @NotNull ImageView imageView, float roundCorner) {
      Intrinsics.checkNotNullParameter(imageView, "imageView");
      if (context != null) {
        // The float radius is truncated to whole pixels by the int cast, so 10.7 becomes 10.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
          new RoundedCorners((int) roundCorner)).placeholder(2131231128).error(2131231126);
        Intrinsics.checkNotNullExpressionValue(requestOptions, "bitmapTransform(RoundCorner(roundCorner))\n                .placeholder(R.drawable.ic_pic_loading_cir).error(R.drawable.ic_pic_error)");
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(url);
        request.transition(BitmapTransitionOptions.withCrossFade(this.getConfig()));
        request.apply(requestOptions);
        // Unlike the other two loads, this goes straight into the view with no circular target, so
        // only the corner rounding shapes the image.
        request.into(imageView);
      }
    }

    public final void loadSigned(@Nullable Context context, @Nullable String url, @NotNull ImageView imageView, @NotNull RequestOptions requestOptions) {
      Intrinsics.checkNotNullParameter(imageView, "imageView");
      Intrinsics.checkNotNullParameter(requestOptions, "requestOptions");
      File file = null;

      // A null url makes the File constructor throw NullPointerException. It is caught and file
      // stays null, so no signature is added.
      try {
         file = new File(url);
      } catch (Exception e) {
      }

      if (file != null) {
         // The signature joins the cache key, so a file rewritten at the same path gets a new key
         // and is loaded again rather than served from cache. A missing file reports lastModified
         // 0, which still yields a signature.
         requestOptions = requestOptions.signature(new ObjectKey(file.lastModified()));
         Intrinsics.checkNotNullExpressionValue(requestOptions, "requestOptions.signature(ObjectKey(file.lastModified()))");
      }

      if (context != null) {
         RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
         request.load(url);
         request.transition(BitmapTransitionOptions.withCrossFade(this.getConfig()));
         request.apply(requestOptions);
         request.into(new CircleSignedTarget(context, imageView));
      }
   }

    public static void loadRoundedDefault(ImageLoader2.Companion companion, Context context, String url, ImageView imageView, float roundCorner, int mask, Object marker) {
        // Bit 8 marks the fourth argument as defaulted. Mask 8 gives 8 & 8 = 8, so the radius
        // becomes 10, while mask 0 keeps the caller's value.
        if ((mask & 8) != 0) {
            roundCorner = 10.0F;
        }

        companion.loadRounded(context, url, imageView, roundCorner);
    }

    public static void loadWithOptionsDefault(ImageLoader2.Companion companion, Context context, String url, ImageView imageView, RequestOptions requestOptions, int mask, Object marker) {
        if ((mask & 8) != 0) {
            // Default options: a placeholder, the same drawable on error, and a circle crop.
            requestOptions = RequestOptions.placeholderOf(2131231128).error(2131231128).circleCrop();
            Intrinsics.checkNotNullExpressionValue(requestOptions, "placeholderOf(R.drawable.ic_pic_loading_cir)\n                .error(R.drawable.ic_pic_loading_cir).circleCrop()");
        }

        companion.loadWithOptions(context, url, imageView, requestOptions);
    }

    public static void loadSignedDefault(ImageLoader2.Companion companion, Context context, String url, ImageView imageView, RequestOptions requestOptions, int mask, Object marker) {
        if ((mask & 8) != 0) {
            // Same defaults as loadWithOptionsDefault; loadSigned still adds the file signature on
            // top of them.
            requestOptions = RequestOptions.placeholderOf(2131231128).error(2131231128).circleCrop();
            Intrinsics.checkNotNullExpressionValue(requestOptions, "placeholderOf(R.drawable.ic_pic_loading_cir)\n                .error(R.drawable.ic_pic_loading_cir).circleCrop()");
        }

        companion.loadSigned(context, url, imageView, requestOptions);
    }

    public Companion() {
   }

      public Companion(DefaultConstructorMarker constructorMarker) {
          this();
      }
}
}
