/*
 * Loads icons and the coin image into views with Glide, falling back to bundled resources when no
 * file is available. loadIcon picks a source by icon kind: a sample picture when its local copy is
 * missing, a remote address, a bundled image for a blank name, or else a local file resolved
 * through getIconFile. getIconFile maps a name to the first external media directory, under
 * ".sample" or "shop", and creates that folder on demand. Two static flags make sure each folder's
 * ".nomedia" marker is checked at most once per process. The $default methods apply default
 * arguments chosen by a bit mask.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import net.galmetec.lifeup.view.task.SampleIconSelectBottomSheetDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IconLoader {
    /**
     * Set true by getIconFile on its first sample or shop lookup; they never reset, so a
     * ".nomedia" file deleted later is not recreated in the same process.
     */
    public static boolean sampleNoMediaChecked = false;
    public static boolean noMediaChecked = false;

    /**
     * Bit 1 of the mask selects the default, false, for isDefaultImageResource; obj is ignored.
     */
    public static void loadLocalIconView$default(ImageView imageView, boolean isDefaultImageResource, int i, Object obj) {
        if ((i & 1) != 0) {
            isDefaultImageResource = false;
        }
        loadLocalIconView(imageView, isDefaultImageResource);
    }

    public static final void loadLocalIconView(@NotNull ImageView imageView, boolean isDefaultImageResource) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Context context = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        File coinImageFile = AppUtils.getCoinImageFile(context);  // get coin image file
        // Glide loads the file only when it exists; otherwise one of two bundled images is shown,
        // chosen by isDefaultImageResource.
        if (coinImageFile != null && coinImageFile.exists()) {  // if file exists
            RequestBuilder<Bitmap> request = Glide.with(imageView.getContext()).asBitmap();  // start loading
            request.apply(IconRequestOptions.Companion.build(new Function1<IconRequestOptions, Unit>() {
                @Override
                public Unit invoke(IconRequestOptions g) {
                    g.setSignatureFile(coinImageFile);
                    return Unit.INSTANCE;
                }
            }));
            request.load(coinImageFile);
            request.into(imageView);
            return;
        }
        if (isDefaultImageResource) {
            imageView.setImageResource(2131231020);
        } else {
            imageView.setImageResource(2131231019);
        }
    }

    /**
     * Bit 8 marks the fourth argument as omitted, so num falls back to null; other bits change
     * nothing.
     */
    public static void loadIcon$default(Context context, String str, ImageView imageView, Integer num, int i, Object obj) {
        if ((i & 8) != 0) {
            num = null;
        }
        loadIcon(context, str, imageView, num);
    }

    public static final void loadIcon(@NotNull final Context context, @NotNull String str, @NotNull final ImageView imageView, @Nullable Integer num) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "icon");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (AppUtils.isContextFinished(context)) { // 如果context已经结束，退出
            return;
        }
        // Resolved before any branch, so even remote or blank names pass through getIconFile and
        // may create its folder.
        File iconFile = getIconFile(str);
        // sample图标的图片文件不存在时，从sample库里读取
        if (IconTypeChecker.isSampleIcon(str) && !iconFile.exists()) {  // 找到了一个sample文件，且图片文件不存在
            SampleIconSelectBottomSheetDialog.SamplePicture picture = new SampleIconSelectBottomSheetDialog.SamplePicture.SamplePictureFactory().createPicture(str); // 创建相应的图片
            SampleIconLoader.loadSampleIcon(context, picture.getUrl(), picture.getName(), imageView, num);  // 载入图片
        } else if (IconTypeChecker.isRemoteIcon(str)) {
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();  // start loading
            request.apply(IconRequestOptions.Companion.build(new Function1<IconRequestOptions, Unit>() {
                @Override
                public Unit invoke(IconRequestOptions g) {
                    g.setDefaultImage(2131231128);
                    g.setTintColor(AppUtils.getAccentColor(context));
                    return Unit.INSTANCE;
                }
            }));
            request.load(str);
            request.into(imageView);
        } else if (StringsKt.isBlank(str)) {  // 空图标名使用默认图片
            imageView.setImageResource(2131231029);
        } else {
            // Local file load, using the same accent tint as remote icons but a different default
            // image.
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();  // start loading
            request.apply(IconRequestOptions.Companion.build(new Function1<IconRequestOptions, Unit>() {
                @Override
                public Unit invoke(IconRequestOptions g) {
                    g.setDefaultImage(2131231029);
                    g.setTintColor(AppUtils.getAccentColor(context));
                    return Unit.INSTANCE;
                }
            }));
            request.load(iconFile);
            request.into(imageView);
        }
    }

    public static final void loadFileIcon(@NotNull Context context, @NotNull final Function1<? super Drawable, Unit> callback) {  // 加载本地icon
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(callback, "callback");
        File coinImageFile = AppUtils.getCoinImageFile(context);
        // The int-and-compare form is just the boolean file-exists test.
        if ((coinImageFile != null && coinImageFile.exists() ? 1 : 0) != 0) {  // 如果文件存在
            RequestBuilder<Drawable> request = Glide.with(context).asDrawable();  // start loading
            // Using the file's last-modified time as the Glide signature makes a changed file miss
            // the old cache entry instead of reusing the stale bitmap.
            request.apply(new RequestOptions().signature(new ObjectKey(coinImageFile.lastModified())));
            request.load(coinImageFile);
            request.into(new SimpleTarget<Drawable>() {
                @Override   // 读取成功
                public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Intrinsics.checkNotNullParameter(resource, "resource");
                    // A drawable's bounds start empty, so they are set to 16dp square before the
                    // callback, letting callers place it without sizing it.
                    resource.setBounds(0, 0, DensityUtils.dpToPx(16), DensityUtils.dpToPx(16));
                    callback.invoke(resource);
                }
            });
        } else {
            // With no coin file the callback still fires, with null, so callers must handle that
            // case.
            callback.invoke(null);
        }
    }

    @NotNull
    public static final File getIconFile(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "filename");
        File[] externalMediaDirs = AppUtils.getAppContext().getExternalMediaDirs();  // get external media dirs
        Intrinsics.checkNotNullExpressionValue(externalMediaDirs, "getApplicationContext().externalMediaDirs");
        // getOrNull gives null rather than throwing when the array is empty.
        File file = ArraysKt.getOrNull(externalMediaDirs, 0);
        boolean isSample = IconTypeChecker.isSampleIcon(name);
        File subDir = (isSample ? new File(file, ".sample") : new File(file, "shop")); // sample icons go to ".sample", all others to "shop"
        if (!subDir.exists()) {
            subDir.mkdirs();  // create the subDir ("shop" or ".sample")
        }
        // The flag is set before the attempt, so a failed creation is logged and recorded but not
        // retried; ".nomedia" tells the media scanner to skip the folder.
        if (!sampleNoMediaChecked && isSample) {  // checked once for the sample folder
            sampleNoMediaChecked = true;
            File file2 = new File(subDir, ".nomedia");
            if (!file2.exists()) {  // if ".nomedia" file is still not created
                try {
                    file2.createNewFile();  // create ".nomedia" file in the folder
                } catch (Exception e) {
                    AppLogger.logException(e);  // log this operation
                    CrashReporter.getInstance().record(e);  // save crash log
                }
            }
        }
        // Set on the first call that uses the shop folder.
        if (!noMediaChecked && !isSample) {  // checked once for the shop folder
            noMediaChecked = true;
            File file3 = new File(subDir, ".nomedia");
            if (!file3.exists()) {
                try {
                    file3.createNewFile();
                } catch (Exception e2) {
                    AppLogger.logException(e2);
                    CrashReporter.getInstance().record(e2);
                }
            }
        }
        // The returned path may not exist; callers check exists() themselves.
        return new File(subDir, name);
    }
}
