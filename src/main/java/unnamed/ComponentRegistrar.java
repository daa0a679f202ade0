/*
 * Deprecated hook for registering Glide components, given the context, Glide instance and
 * registry.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface ComponentRegistrar {
  void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
