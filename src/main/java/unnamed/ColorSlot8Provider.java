/*
 * Supplies one fixed color as a no-argument function; ThemeColorPalette wraps INSTANCE in
 * colorSlot8, a lazy holder that caches the first result.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import net.galmetec.lifeup.application.LifeUpApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ColorSlot8Provider extends Lambda<Object> implements Function0<Object> {

    public static final ColorSlot8Provider INSTANCE = new ColorSlot8Provider();

    public ColorSlot8Provider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getColor();
    }

    /**
     * Resolves the id against the application context and returns the packed ARGB int.
     */
    public final int getColor() {
        return ContextCompat.getColor(LifeUpApplication.Companion.getLifeUpApplication(), 
                2131099958);
    }

}
