package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A MaterialDialog that its subclass describes: title, message, positive text and custom layout
 * come from the getters below. The dialog is built on first use, after the subclass has been
 * constructed, and the inflated layout is handed to onViewCreated. It closes with the lifecycle
 * owner, when one is given or the context is one.
 */
public abstract class BaseDialog {
    @NotNull
    private final Context dialogContext;
    @Nullable
    private final LifecycleOwner owner;
    @Nullable
    private MaterialDialog dialog;

    public BaseDialog(@NotNull Context context, @Nullable LifecycleOwner lifecycleOwner) {
        this.dialogContext = context;
        this.owner = lifecycleOwner;
    }

    @Nullable
    public Integer getTitle() {
        return null;
    }

    /** The title as other subclasses name it; used when getTitle gives none. */
    @Nullable
    public Integer getTitleRes() {
        return getTitleId();
    }

    /** The title under a third name (IgnoreButtonGroup's). */
    @Nullable
    public Integer getTitleId() {
        return null;
    }

    @Nullable
    public Integer getContentRes() {
        return null;
    }

    /** The message as ActionDialogBuilder names it; used when getContentRes gives none. */
    @Nullable
    public Integer getButtonRes() {
        return null;
    }

    @Nullable
    public Integer getLayoutId() {
        return null;
    }

    @Nullable
    public String getContentText() {
        return null;
    }

    @Nullable
    public Integer getPositiveTextRes() {
        return null;
    }

    /** A hint shown as the message; the resource wins over the text. */
    @Nullable
    public Integer getHelpTextRes() {
        return null;
    }

    @Nullable
    public String getHelpText() {
        return null;
    }

    /** A line under the title, shown as the message when there is no hint. */
    @Nullable
    public String getSubtitle() {
        return null;
    }

    public void onViewCreated(@NotNull View view) {
    }

    @NotNull
    public final MaterialDialog getDialog() {
        if (dialog == null) {
            MaterialDialog created = new MaterialDialog(dialogContext, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog = created;
            if (getTitle() != null) {
                created.title(getTitle(), null);
            } else if (getTitleRes() != null) {
                created.title(getTitleRes(), null);
            }
            if (getContentRes() != null) {
                created.message(getContentRes(), null, null);
            } else if (getButtonRes() != null) {
                created.message(getButtonRes(), null, null);
            }
            if (getContentText() != null) {
                created.message(null, getContentText(), null);
            }
            if (getHelpTextRes() != null) {
                created.message(getHelpTextRes(), null, null);
            } else if (getHelpText() != null) {
                created.message(null, getHelpText(), null);
            } else if (getSubtitle() != null) {
                created.message(null, getSubtitle(), null);
            }
            if (getPositiveTextRes() != null) {
                created.positiveButton(getPositiveTextRes(), null, null);
            }
            LifecycleOwner lifecycleOwner = owner != null ? owner
                    : dialogContext instanceof LifecycleOwner ? (LifecycleOwner) dialogContext : null;
            if (lifecycleOwner != null) {
                LifecycleExtKt.lifecycleOwner(created, lifecycleOwner);
            }
            if (getLayoutId() != null) {
                DialogCustomViewExtKt.customView(created, getLayoutId(), null, true, false, false, false);
                onViewCreated(DialogCustomViewExtKt.getCustomView(created));
            }
        }
        return dialog;
    }

    public final void title(@Nullable Integer titleRes, @Nullable String text) {
        getDialog().title(titleRes, text);
    }

    public final void setTitle(@Nullable Integer titleRes) {
        title(titleRes, null);
    }

    /** The custom layout's radio group is not used by these dialogs: it is hidden, as SkillSelectDialog hides it. */
    public final void setupRadioGroup(@NotNull RadioGroup radioGroup) {
        ViewUtilsKt.hide(radioGroup);
    }

    public final void setPositiveButton(int textRes, @Nullable Function1<? super MaterialDialog, Unit> action) {
        getDialog().positiveButton(textRes, null, action);
    }

    public final void show() {
        getDialog().show();
    }

    /** Runs the action when the dialog closes, however it closes. */
    public final void setOnDismiss(@NotNull kotlin.jvm.functions.Function0<Unit> action) {
        getDialog().setOnDismissListener(d -> action.invoke());
    }

    public final void setNegativeButton(int textRes, @Nullable Function1<? super MaterialDialog, Unit> action) {
        getDialog().negativeButton(textRes, null, action);
    }
}
