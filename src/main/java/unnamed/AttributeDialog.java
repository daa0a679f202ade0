/*
 * Shows a dialog for picking one of six attributes and reports the pick through a callback. The
 * constructor builds the dialog and binds its custom view. show rebinds that view, which resets
 * every icon to unhighlighted and rewires the rows, then optionally highlights the current
 * attribute, stores the callback and shows the dialog. Clicking a row highlights its icon, calls
 * the stored callback with that row's attribute and dismisses the dialog. Dismissal clears both
 * the binding and the callback, so each show needs a fresh callback.
 */
package unnamed;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import kotlin.NoWhenBranchMatchedException;

import net.galmetec.lifeup.databinding.DialogAttrSelectBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttributeDialog {
    /**
     * Built once in the constructor and reused across every show.
     */
    @NotNull
    public final MaterialDialog dialog;
    /**
     * Stored by show and set to null on dismiss, so it is null between a dismiss and the next
     * show.
     */
    @Nullable
    public Function1<? super AttributeType2, Unit> onSelected;
    /**
     * Null between a dismiss and the next bind, and highlightAttribute does nothing while it is
     * null.
     */
    @Nullable
    public DialogAttrSelectBinding binding;

    public AttributeDialog(@NotNull final Context context, @Nullable final LifecycleOwner owner) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        MaterialDialog materialDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.title(2131886881, null);
        DialogCustomViewExtKt.customView(materialDialog, 2131493026, null, false, false, false, false);
        materialDialog.positiveButton(2131886522, null, null);
        // Binds the rows once at construction, so the view is wired before the first show even
        // though show binds again.
        this.bindView(DialogCustomViewExtKt.getCustomView(materialDialog));
        // On dismiss the binding and callback are dropped. show rebuilds the binding and sets a
        // new callback before the dialog is shown again.
        DialogCallbackExtKt.onDismiss(materialDialog, new Function1<MaterialDialog, Unit>() {
            @Override
            public Unit invoke(@NotNull MaterialDialog it) {
                Intrinsics.checkNotNullParameter(it, "it");
                AttributeDialog.this.binding = null;
                AttributeDialog.this.onSelected = null;
                return Unit.INSTANCE;
            }
        });
        // Without an owner the dialog is not tied to any lifecycle.
        if (owner != null) LifecycleExtKt.lifecycleOwner(materialDialog, owner);
        this.dialog = materialDialog;
    }

    /**
     * Wires the six rows in a fixed order, pairing each row layout and icon with its attribute,
     * then sets each label from TaskDisplayUtils by attribute key. The icon paired here must match
     * the one updateIcon picks for the same attribute, or a click would highlight a different icon
     * than the one in its row.
     */
    public final void bindViews(final DialogAttrSelectBinding binding) {
        LinearLayout layout = binding.llStr;
        Intrinsics.checkNotNullExpressionValue(layout, "llStr");
        ImageView icon = binding.ivStrength;
        Intrinsics.checkNotNullExpressionValue(icon, "ivStrength");
        bindAttribute(this, binding, (ViewGroup)layout, icon, AttributeType2.STRENGTH);
        layout = binding.llLearning;
        Intrinsics.checkNotNullExpressionValue(layout, "llLearning");
        icon = binding.ivLearning;
        Intrinsics.checkNotNullExpressionValue(icon, "ivLearning");
        bindAttribute(this, binding, (ViewGroup)layout, icon, AttributeType2.LEARNING);
        layout = binding.llCharm;
        Intrinsics.checkNotNullExpressionValue(layout, "llCharm");
        icon = binding.ivCharm;
        Intrinsics.checkNotNullExpressionValue(icon, "ivCharm");
        bindAttribute(this, binding, (ViewGroup)layout, icon, AttributeType2.CHARM);
        layout = binding.llEnd;
        Intrinsics.checkNotNullExpressionValue(layout, "llEnd");
        icon = binding.ivEnd;
        Intrinsics.checkNotNullExpressionValue(icon, "ivEnd");
        bindAttribute(this, binding, (ViewGroup)layout, icon, AttributeType2.ENDURANCE);
        layout = binding.llVit;
        Intrinsics.checkNotNullExpressionValue(layout, "llVit");
        icon = binding.ivVit;
        Intrinsics.checkNotNullExpressionValue(icon, "ivVit");
        bindAttribute(this, binding, (ViewGroup)layout, icon, AttributeType2.VITALITY);
        layout = binding.llCre;
        Intrinsics.checkNotNullExpressionValue(layout, "llCre");
        icon = binding.ivCre;
        Intrinsics.checkNotNullExpressionValue(icon, "ivCre");
        bindAttribute(this, binding, (ViewGroup)layout, icon, AttributeType2.CREATIVE);
        TextView strengthText = binding.tvStrength;
        strengthText.setText(TaskDisplayUtils.Companion.getAttributeName("strength"));
        binding.tvLearning.setText(TaskDisplayUtils.Companion.getAttributeName("learning"));
        binding.tvCharm.setText(TaskDisplayUtils.Companion.getAttributeName("charm"));
        binding.tvEndurance.setText(TaskDisplayUtils.Companion.getAttributeName("endurance"));
        binding.tvVitality.setText(TaskDisplayUtils.Companion.getAttributeName("vitality"));
        binding.tvCreative.setText(TaskDisplayUtils.Companion.getAttributeName("creative"));
    }

    /**
     * Maps the attribute to its icon view and highlights or unhighlights only that icon, leaving
     * the others as they are. Any value outside the six listed cases throws
     * NoWhenBranchMatchedException.
     */
    public final void updateIcon(DialogAttrSelectBinding binding, AttributeType2 attribute, boolean selected) {
        ImageView icon;
        switch(attribute) {
            case STRENGTH:
                icon = binding.ivStrength;
                break;
            case LEARNING:
                icon = binding.ivLearning;
                break;
            case CHARM:
                icon = binding.ivCharm;
                break;
            case ENDURANCE:
                icon = binding.ivEnd;
                break;
            case VITALITY:
                icon = binding.ivVit;
                break;
            case CREATIVE:
                icon = binding.ivCre;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        Intrinsics.checkNotNullExpressionValue(icon, "when (attributesClass) {\n            AttributesClassWithoutLife.STRENGTH -> customView.ivStrength\n            AttributesClassWithoutLife.LEARNING -> customView.ivLearning\n            AttributesClassWithoutLife.CHARM -> customView.ivCharm\n            AttributesClassWithoutLife.ENDURANCE -> customView.ivEnd\n            AttributesClassWithoutLife.VITALITY -> customView.ivVit\n            AttributesClassWithoutLife.CREATIVE -> customView.ivCre\n        }");
        if (selected) {
            AdapterHelper.highlight(icon);
        } else {
            AdapterHelper.unhighlight(icon);
        }

    }

    /**
     * Only adds a highlight. Clearing the previous one relies on the rebind that show does first.
     */
    public final void highlightAttribute(AttributeType2 attribute) {
        DialogAttrSelectBinding current = this.binding;
        if (current != null) {
            this.updateIcon(current, attribute, true);
        }

    }

    /**
     * Rebinds the view, which unhighlights every icon, then highlights the given attribute. A null
     * attribute leaves all icons unhighlighted. Each call replaces the previous callback.
     */
    public final void show(@Nullable AttributeType2 attribute, @NotNull Function1<? super AttributeType2, Unit> onSelectedItem) {
        Intrinsics.checkNotNullParameter(onSelectedItem, "onSelectedItem");
        this.bindView(DialogCustomViewExtKt.getCustomView(this.dialog));
        if (attribute != null) {
            this.highlightAttribute(attribute);
        }

        this.onSelected = onSelectedItem;
        this.dialog.show();
    }

    /**
     * Replaces the binding with a fresh one over the same view and reruns bindViews. That resets
     * all six icons to unhighlighted and installs new click listeners that capture this binding.
     */
    public final void bindView(View view) {
        this.binding = DialogAttrSelectBinding.bind(view);
        DialogAttrSelectBinding current = this.binding;
        if (current != null) {
            this.bindViews(current);
        }

    }

    /**
     * Sets the icon's drawable for the attribute, clears any highlight and makes the whole row
     * clickable. The listener reads onSelected at click time, so it calls whichever callback the
     * latest show stored, and it reads it before dismiss, whose listener sets it to null. Example:
     * with CHARM bound and a callback stored, a click highlights ivCharm, calls the callback with
     * CHARM, then dismisses.
     */
    public static final void bindAttribute(final AttributeDialog attributeDialog, final DialogAttrSelectBinding binding, final ViewGroup group, ImageView icon, final AttributeType2 attribute) {
        ToDoItemConverterKt.setAttributionDrawable(icon, attribute.getAttr());
        AdapterHelper.unhighlight(icon);
        group.setOnClickListener(clicked -> {
            attributeDialog.updateIcon(binding, attribute, true);
            Function1<? super AttributeType2, Unit> callback = attributeDialog.onSelected;
            if (callback != null) {
                callback.invoke(attribute);
            }
            attributeDialog.dialog.dismiss();
        });
    }
}
