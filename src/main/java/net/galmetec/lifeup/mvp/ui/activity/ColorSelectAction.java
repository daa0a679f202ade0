/*
 * Callback that forwards a color picked in the dialog to the owning activity through the setup's
 * activity reference.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class ColorSelectAction extends Lambda implements Function1 {
    public final ColorDialogSetup setup;

    public void invoke(int colorInt) {
        setup.activity.setSelectedColor(colorInt);
    }

    @Override
    public Object invoke(Object obj) {
        // The boxed argument is read as a Number, so any numeric box is narrowed with intValue.
        Number number = (Number) obj;
        invoke(number.intValue());
        return Unit.INSTANCE;
    }

    public ColorSelectAction(ColorDialogSetup setup) {
        super(1);
        this.setup = setup;
    }
}
