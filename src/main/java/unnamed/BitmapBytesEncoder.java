/*
 * Transcodes a Bitmap resource into a byte-array resource by compressing it with a fixed format
 * and quality into memory, then recycling the source resource.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class BitmapBytesEncoder implements ResourceTranscoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat compressFormat;
  public final int                   quality;

  public BitmapBytesEncoder() {
    // The default is JPEG at quality 100, the top of Bitmap.compress's 0–100 range.
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesEncoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality        = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    toTranscode.get().compress(compressFormat, quality, os);
    // The bytes already sit in the stream, so the source can be released; it must not be used
    // after this.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
