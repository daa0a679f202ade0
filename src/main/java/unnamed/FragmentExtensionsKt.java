/*
 * Static helpers that take the Fragment as their first argument. isAttached requires the fragment
 * to be added, not removing and not detached, and isNotAttached is its negation. runIfAttached
 * calls the block with the fragment's Context only when it is attached and getContext() is
 * non-null.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentExtensionsKt {

    public static final boolean isNotAttached(@NotNull Fragment $this$isNotAttached) {
        // checkNotNullParameter throws on a null fragment before any Fragment method runs.
        Intrinsics.checkNotNullParameter($this$isNotAttached, "<this>");
        return !isAttached($this$isNotAttached);
    }

    public static final boolean isAttached(@NotNull Fragment $this$isAttached) {
        Intrinsics.checkNotNullParameter($this$isAttached, "<this>");
        return $this$isAttached.isAdded() && !$this$isAttached.isRemoving() && !$this$isAttached.isDetached();
    }

    public static final void runIfAttached(@NotNull Fragment $this$runIfAttached, @NotNull Function1<? super Context, Unit> block) {
        Context context;
        Intrinsics.checkNotNullParameter($this$runIfAttached, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        if (isAttached($this$runIfAttached) && (context = $this$runIfAttached.getContext()) != null) {
            block.invoke(context);
        }
    }
}
