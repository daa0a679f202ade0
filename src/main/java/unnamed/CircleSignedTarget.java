package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the bitmap of a signed load and shows it as a circle, the same way CircleBitmapTarget
 * does.
 */
public final class CircleSignedTarget extends ImageTarget {
   public final Context context;
   public final ImageView imageView;

   public CircleSignedTarget(final Context context, final ImageView imageView) {
      super(imageView);
      this.context = context;
      this.imageView = imageView;
   }

   @Override
   public void onResourceReady(@Nullable final Bitmap bitmap) {
      RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.context.getResources(), bitmap);
      Intrinsics.checkNotNullExpressionValue(drawable, "create(context.resources, resource)");
      drawable.setCircular(true);
      this.imageView.setImageDrawable(drawable);
   }
}
