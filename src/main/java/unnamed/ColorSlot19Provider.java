/*
 * Supplies one fixed color as a no-argument function; ThemeColorPalette wraps INSTANCE in
 * colorSlot19, a lazy holder that caches the first result.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import net.galmetec.lifeup.application.LifeUpApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ColorSlot19Provider extends Lambda<Object> implements Function0<Object> {

    public static final ColorSlot19Provider INSTANCE = new ColorSlot19Provider();

    public ColorSlot19Provider() {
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
                2131099939);
    }

}
