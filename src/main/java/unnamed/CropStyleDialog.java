/*
 * Single-choice dialog for picking an icon crop style from three labels: circle, rounded rectangle
 * and square. The constructor builds the list and registers a click handler. Callers then attach
 * onSelected through setOnSelected, which returns the dialog so the call can be chained. A click
 * passes the chosen index to that handler, if one is set, and closes the dialog.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import kotlin.collections.CollectionsKt;
import net.galmetec.lifeup.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("CheckResult")
public final class CropStyleDialog extends BaseDialog {
    
    @NotNull
    public final List<String> cropStyleLabels;
    
    @Nullable
    public Function1<? super Integer, Unit> onSelected;

    /**
     * checkedIndex is the row preselected in the list and uses the same positions as
     * cropStyleLabels.
     */
    public CropStyleDialog(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner, int checkedIndex) {
        super(context, lifecycleOwner);
        
        Intrinsics.checkNotNullParameter(context, "context");
        
        title(R.string.dialog_shop_settings_icon_crop_style, null);
        
        // This order fixes the index each style reports: 0 is circle, 1 is rounded rectangle, 2 is
        // square.
        cropStyleLabels = CollectionsKt.listOf(new String[]{
            context.getString(R.string.dialog_shop_settings_icon_crop_style_circle),
            context.getString(R.string.dialog_shop_settings_icon_crop_style_round_rect),
            context.getString(R.string.dialog_shop_settings_icon_crop_style_square)
        });
        
        MaterialDialog dialog = getDialog();
        // The listener reads onSelected only when a row is clicked, so a handler set after
        // construction still takes effect.
        DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, cropStyleLabels, null, checkedIndex, false, -1, -1, new Function3<MaterialDialog, Integer, CharSequence, Unit>() {
            @Override
            public Unit invoke(@NotNull MaterialDialog selectedDialog, Integer index, @NotNull CharSequence text) {
                Intrinsics.checkNotNullParameter(selectedDialog, "dialog");
                Intrinsics.checkNotNullParameter(text, "text");
                
                Function1<? super Integer, Unit> function1 = CropStyleDialog.this.onSelected;
                // With no handler set, the click only closes the dialog.
                if (function1 != null) function1.invoke(index);
                
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        });
    }
    
    /**
     * Returns the same string resource that the constructor passes to title.
     */
    @NotNull
    @Override
    public Integer getTitleRes() {
        return R.string.dialog_shop_settings_icon_crop_style;
    }
    
    @Nullable
    public String getSubtitle() {
        return null;
    }
    
    @NotNull
    public final CropStyleDialog setOnSelected(@NotNull Function1<? super Integer, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.onSelected = action;
        return this;
    }
}
