package unnamed;

import androidx.core.content.ContextCompat;

import net.galmetec.lifeup.application.LifeUpApplication;

/**
 * Value source for colorSlot4. invoke returns the boxed int that getColorSlot4 unboxes through
 * Number.
 */
public final class ColorSlot4Provider extends s51 implements i41 {

    public static final ColorSlot4Provider INSTANCE = new ColorSlot4Provider();

    public ColorSlot4Provider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getColor();
    }

    public final int getColor() {
        return ContextCompat.getColor(LifeUpApplication.Companion.getLifeUpApplication(), 
                2131099930);
    }

}
