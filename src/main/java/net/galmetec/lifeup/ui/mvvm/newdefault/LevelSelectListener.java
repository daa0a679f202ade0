/*
 * Handles a pick in the level list built by showLevelDialog. The clicked row's view id decides
 * whether the level goes to the urgency setter or the difficulty setter, and the dialog, title
 * resource, row and fragment are all captured when the dialog is built.
 */
package net.galmetec.lifeup.ui.mvvm.newdefault;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;

public final class LevelSelectListener
extends Lambda
implements Function3 {
    public final View $view;
    public final NewDefaultFragment this$0;
    public final int $strResId;
    public final MaterialDialog $this_show;

    /**
     * The dialog, title resource and row view come from showLevelDialog; the fragment is only used
     * to reach its view model.
     */
    public LevelSelectListener(MaterialDialog materialDialog, int n, View view, NewDefaultFragment newDefaultFragment) {
        super(3);
        this.$this_show = materialDialog;
        this.$strResId = n;
        this.$view = view;
        this.this$0 = newDefaultFragment;
    }

    @Override
    public Object invoke(Object object, Object object2, Object object3) {
        // The generic form unboxes the list's three arguments, forwards them to the typed invoke
        // and returns Unit.
        MaterialDialog materialDialog = (MaterialDialog)object;
        this.invoke(materialDialog, ((Number)object2).intValue(), (CharSequence)object3);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull MaterialDialog materialDialog, int n, @NotNull CharSequence charSequence) {
        Intrinsics.checkNotNullParameter((Object)materialDialog, "dialog");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        // The captured title resource is applied to the dialog when a level is chosen, not when
        // the dialog first opens.
        this.$this_show.title(this.$strResId, null);
        // The chosen index is stored as a 1-based level for the clicked row.
        switch (this.$view.getId()) {
            // A row id matching neither case is ignored, so no level is saved.
            default: {
                break;
            }
            case 2131296646: {
                NewDefaultFragment.accessViewModel(this.this$0).setUrgency(n + 1);
                break;
            }
            case 2131296643: {
                NewDefaultFragment.accessViewModel(this.this$0).setDifficulty(n + 1);
            }
        }
    }
}
