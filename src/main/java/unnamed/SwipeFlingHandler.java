/*
 * Turns horizontal swipe directions from GestureHandler into a boolean callback: left calls
 * onFling with false, right with true, and both report the gesture as handled.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwipeFlingHandler extends GestureHandler {

    @NotNull
    public final Function1<Boolean, Unit> onFling;

    public SwipeFlingHandler(int i, @NotNull Function1<? super Boolean, Unit> function1) {
        this.onFling = (Function1<Boolean, Unit>) function1;
    }

    @Override
    public boolean handleDirection(@Nullable GestureHandler.Direction direction) {
        if (direction == null) {
            return false;
        }
        switch (direction) {
            case left:
                this.onFling.invoke(Boolean.FALSE);
                return true;
            case right:
                this.onFling.invoke(Boolean.TRUE);
                return true;
            default:
                return false;
        }
    }
}
