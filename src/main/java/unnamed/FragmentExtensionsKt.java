package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public final class FragmentExtensionsKt {

    public static final boolean isNotAttached(@NotNull Fragment $this$isNotAttached) {
        r51.e($this$isNotAttached, "<this>");
        return !isAttached($this$isNotAttached);
    }

    public static final boolean isAttached(@NotNull Fragment $this$isAttached) {
        r51.e($this$isAttached, "<this>");
        // A fragment that is being removed still reports isAdded, hence the extra checks.
        return $this$isAttached.isAdded() && !$this$isAttached.isRemoving() && !$this$isAttached.isDetached();
    }

    public static final void runIfAttached(@NotNull Fragment $this$runIfAttached, @NotNull t41<? super Context, b11> block) {
        Context context;
        r51.e($this$runIfAttached, "<this>");
        r51.e(block, "block");
        // block runs only with a non-null context; otherwise nothing happens and no error is
        // raised.
        if (isAttached($this$runIfAttached) && (context = $this$runIfAttached.getContext()) != null) {
            block.invoke(context);
        }
    }
}
