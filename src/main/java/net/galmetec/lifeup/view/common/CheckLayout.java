/*
 * Hosts one inflated child layout inside a FrameLayout and lets callers set the text and leading
 * status drawable of its message line. The constructor inflates the child through ViewInflater and
 * adds it at once. The view binding is made only on first use, by binding that same child, so
 * every setter works on the view actually shown. Both lazies use LazyThreadSafetyMode.NONE, so
 * access to them is not guarded across threads.
 */
package net.galmetec.lifeup.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import net.galmetec.lifeup.databinding.IncludeCheckLayoutBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AdapterHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyThreadSafetyMode;

@SuppressLint("InflateParams")
@Keep
public final class CheckLayout extends FrameLayout {
    @NotNull
    private final Lazy viewLazy;
    @NotNull
    private final Lazy bindingLazy;
    @Nullable
    private Long rewardCoin;
    @Nullable
    private Long rewardCoinVariable;

    /**
     * Full constructor; the shorter ones reach it through the mask constructor. Both lazies must
     * exist before init(), which forces the view and attaches it.
     */
    public CheckLayout(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullParameter(context, "context");
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.NONE;
        this.viewLazy = LazyKt.lazy(lazyMode, new ViewInflater(context));
        this.bindingLazy = LazyKt.lazy(lazyMode, new BindingInitializer());
        this.init();
    }

    private final IncludeCheckLayoutBinding getBinding() {
        return (IncludeCheckLayoutBinding) this.bindingLazy.getValue();
    }

    private final View getView() {
        Object v = this.viewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(v, "<get-view>(...)");
        return (View) v;
    }

    private final void init() {
        // The child is added without explicit layout params, so FrameLayout's defaults apply;
        // index 0 makes it the first child drawn, under any later children.
        this.addView(this.getView(), 0);
    }

    @Nullable
    public final Long getRewardCoin() {
        return this.rewardCoin;
    }

    @Nullable
    public final Long getRewardCoinVariable() {
        return this.rewardCoinVariable;
    }

    /**
     * Maps status 0, 1 or 2 to one of three drawables and passes it with 16 to
     * AdapterHelper.setDrawable on the message view. Any other value throws
     * IllegalArgumentException before the view is touched.
     */
    public final void setStatus(int status) {
        int drawableRes;
        if (status == 0) {
            drawableRes = 2131231063;
        } else if (status == 1) {
            drawableRes = 2131231062;
        } else if (status == 2) {
            drawableRes = 2131231064;
        } else {
            throw new IllegalArgumentException("unknown status");
        }
        TextView tvCheckMessage = this.getBinding().tvCheckMessage;
        Intrinsics.checkNotNullExpressionValue(tvCheckMessage, "binding.tvCheckMessage");
        AdapterHelper.setDrawable(tvCheckMessage, drawableRes, 16);
    }

    public final void setText(int resId) {
        this.getBinding().tvCheckMessage.setText(resId);
    }

    public final void setText(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.getBinding().tvCheckMessage.setText(text);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public CheckLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        // Mask 12 (bits 4 and 8) keeps the caller's attribute set but zeroes both style arguments,
        // and mask 8 zeroes only the style resource.
        this(context, (mask & 0x2) != 0 ? null : attributeSet, (mask & 0x4) != 0 ? 0 : defStyleAttr, (mask & 0x8) != 0 ? 0 : defStyleRes);
    }

    public CheckLayout(@NotNull Context context) {
        // Mask 14 is bits 2, 4 and 8, so this constructor gets a null attribute set and zero for
        // both style arguments.
        this(context, null, 0, 0, 14, null);
    }

    public CheckLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public CheckLayout(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    private final class BindingInitializer
    extends Lambda<IncludeCheckLayoutBinding>
    implements Function0<IncludeCheckLayoutBinding> {

        BindingInitializer() {
            super(0);
        }

        @Override
        @NotNull
        public final IncludeCheckLayoutBinding invoke() {
            // Binding to getView() reuses the child that is already inflated instead of inflating
            // again, so the bound views are the ones on screen.
            IncludeCheckLayoutBinding binding = IncludeCheckLayoutBinding.bind(CheckLayout.this.getView());
            Intrinsics.checkNotNullExpressionValue(binding, "bind(view)");
            return binding;
        }
    }
}
