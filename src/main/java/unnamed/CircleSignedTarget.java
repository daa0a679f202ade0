/*
 * Glide bitmap target with the same circular drawing as CircleBitmapTarget; ImageLoader2 uses it
 * for loads keyed to the file's last-modified time.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import org.jetbrains.annotations.Nullable;

public final class CircleSignedTarget extends BitmapImageViewTarget {
   public final Context context;
   public final ImageView imageView;

   public CircleSignedTarget(final Context context, final ImageView imageView) {
      super(imageView);
      this.context = context;
      this.imageView = imageView;
   }

   /**
    * Wraps the bitmap in a circular RoundedBitmapDrawable built with the context's resources and
    * sets that on the view in place of the raw bitmap.
    */
   @Override
   protected void setResource(@Nullable final Bitmap bitmap) {
      RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.context.getResources(), bitmap);
      Intrinsics.checkNotNullExpressionValue(drawable, "create(context.resources, resource)");
      drawable.setCircular(true);
      this.imageView.setImageDrawable(drawable);
   }
}
