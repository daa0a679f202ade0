/*
 * Callback for the dialog's reset choice: it sets the activity's color to 0, which clears
 * selectedColor for the next save but leaves the button's fill unchanged, because
 * applySelectedColor skips 0.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.Unit;

public final class ResetColorAction extends Lambda implements Function0 {
    public final ColorDialogSetup setup;

    public final void resetColor() {
        setup.activity.setSelectedColor(0);
    }

    @Override
    public Object invoke() {
        resetColor();
        return Unit.INSTANCE;
    }

    public ResetColorAction(ColorDialogSetup setup) {
        super(0);
        this.setup = setup;
    }
}
