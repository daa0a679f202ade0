package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import org.jetbrains.annotations.Nullable;

/**
 * A bitmap request's target in an ImageView that shows the loaded bitmap its own way
 * (OpenShopAdapter draws item pictures and avatars as circles).
 */
public abstract class ImageTarget extends BitmapImageViewTarget {

    public ImageTarget(ImageView view) {
        super(view);
    }

    public abstract void onResourceReady(@Nullable Bitmap resource);

    @Override
    protected void setResource(@Nullable Bitmap resource) {
        onResourceReady(resource);
    }
}
