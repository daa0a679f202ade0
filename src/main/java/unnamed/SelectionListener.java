package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Ignores the dialog argument and passes the group's current selection array to action. It returns
 * b11.a.
 */
public final class SelectionListener extends LambdaBase implements t41 {
    public final t41<int[], b11> action;

    public final IgnoreButtonGroup group;

    @Override
    public Object invoke(Object arg) {
        this.invoke((DialogBuilder) arg);
        return b11.a;
    }

    public final void invoke(@NotNull DialogBuilder it) {
        this.action.invoke(IgnoreButtonGroup.getSelectedStates(this.group));
    }

    public SelectionListener(t41<? super int[], b11> action, IgnoreButtonGroup group) {
        super(1);
        this.action = (t41) action;
        this.group = group;
    }
}
