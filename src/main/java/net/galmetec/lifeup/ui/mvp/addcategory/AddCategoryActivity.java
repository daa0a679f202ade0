/*
 * Runs the screen for creating a category or editing an existing one. The name field and the
 * current color go to a presenter that is chosen from the intent's categoryType extra, and the
 * presenter answers through the AddCategoryView callbacks. The categoryId extra decides the mode:
 * -1, which is also the default when the extra is absent, means add, and any other value loads
 * that category for editing. The color field is state shared by several paths: the picker,
 * fillCategory and reset all write it through setColor, which repaints the chooser button, and the
 * finish action reads it when submitting. After a successful add, the screen either returns the
 * new id and closes, or clears the name for another entry.
 */
package net.galmetec.lifeup.ui.mvp.addcategory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvpActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AchievementManager;
import unnamed.AddCategoryPresenter;
import unnamed.AddCategoryView;
import unnamed.AppSettingsHolder;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.ClickThrottle;
import unnamed.ColorPickerDialog;
import unnamed.TimeUtils;
import unnamed.DebugFlags;
import unnamed.DefaultCategoryPresenter;
import unnamed.DlcPurchaseRepository;
import unnamed.ErrorHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.GlobalCoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Result;
import unnamed.ResultKt;
import unnamed.DlcSyncBlock;
import unnamed.TypeOneCategoryPresenter;
import unnamed.TypeTwoCategoryPresenter;
import unnamed.Unit;
import unnamed.ViewUtilsKt;

@Instrumented
public final class AddCategoryActivity extends MvpActivity<AddCategoryView, AddCategoryPresenter> implements AddCategoryView {
    /**
     * initData copies the intent's categoryId extra here; -1 means add mode, and
     * onOptionsItemSelected branches on it to call addCategory or updateCategory.
     */
    public long categoryId = -1L;
    /**
     * 0 stands for no color chosen, and it is what onColorReset stores; the value is passed to
     * addCategory or updateCategory unchanged, 0 included.
     */
    public int color;

    /**
     * Click target of the chooser button wired in initViews; it only opens the picker, and the
     * color changes later through the picker's callbacks.
     */
    public static final void onColorButtonClick(AddCategoryActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.showColorDialog();
    }

    /**
     * Repaints only for a nonzero color, so after a reset to 0 the button keeps the color it last
     * showed.
     */
    public final void refreshColor() {
        int i = this.color;
        if (i != 0) {
            setButtonColor(i);
        }
    }

    /**
     * Tints only when the button's drawable is a GradientDrawable; for any other drawable type the
     * call does nothing.
     */
    public final void setButtonColor(int i) {
        Drawable drawable = ((ImageButton) findViewById(R.id.ib_color_choose)).getDrawable();
        if (drawable != null && (drawable instanceof GradientDrawable)) {
            ((GradientDrawable) drawable).setColor(i);
        }
    }

    /**
     * Picker change callback: stores the chosen color, which also repaints the button through
     * setColor.
     */
    public static final Unit onColorChanged(AddCategoryActivity addCategoryActivity, int i) {
        addCategoryActivity.setColor(i);
        return Unit.INSTANCE;
    }

    /**
     * Configuration callback run by ColorPickerDialog.show on the dialog it is showing: it may
     * start a sync, sets the alpha option from app settings, and installs the reset and change
     * listeners that write back into this activity.
     */
    public static final Unit setUpColorDialog(final AddCategoryActivity addCategoryActivity, ColorPickerDialog colorPickerDialog) {
        // Starts a background sync once the last one is old enough
        if (DebugFlags.isGooglePlayBuild() && System.currentTimeMillis() - DlcPurchaseRepository.INSTANCE.lastUpdateTime() >= TimeUtils.toMillis(30)) {
            // The launch on the global scope returns a Job that is not kept, so dialog setup does
            // not wait for the sync; the interval compared against is TimeUtils.toMillis(30).
            BuildersKt.launch(GlobalCoroutineScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DlcSyncBlock(null));
        }
        // Any Throwable while reading settings becomes a failure Result instead of escaping dialog
        // setup.
        Object result;
        try {
            result = Result.constructor_impl(AppSettingsHolder.INSTANCE.getSettings().isAlphaEnabled());
        } catch (Throwable throwable) {
            result = Result.constructor_impl(ResultKt.createFailure(throwable));
        }
        // A setting that could not be read counts as false
        Boolean showAlpha = (Boolean) (!Result.isFailure_impl(result) ? result : null);
        colorPickerDialog.setShowAlpha(showAlpha == null ? false : showAlpha.booleanValue());
        // Reset stores 0, the no-color value, so the category is saved without a chosen color.
        colorPickerDialog.setOnReset(new Function0() {
            public final Object invoke() {
                return onColorReset(addCategoryActivity);
            }
        });
        // The picker passes the color boxed as a Number; it is unboxed to int before being stored.
        colorPickerDialog.setOnColorChange(new Function1() {
            public final Object invoke(Object obj) {
                return onColorChanged(addCategoryActivity, ((Number) obj).intValue());
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Single write path for color: it both stores and repaints, so callers need not call
     * refreshColor themselves.
     */
    public final void setColor(int i) {
        this.color = i;
        refreshColor();
    }

    /**
     * Each tap builds a new ColorPickerDialog, so setUpColorDialog applies the alpha setting and
     * the listeners again every time it opens.
     */
    public final void showColorDialog() {
        final AddCategoryActivity addCategoryActivity = this;
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
        String string = getString(R.string.title_dialog_task_tag_color);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.title_dialog_task_tag_color)");
        colorPickerDialog.show(addCategoryActivity, string, new Function1() {
            public final Object invoke(Object obj) {
                return setUpColorDialog(addCategoryActivity, (ColorPickerDialog) obj);
            }
        });
    }

    /**
     * Reset callback: 0 is stored, and refreshColor does not paint it.
     */
    private static final Unit onColorReset(AddCategoryActivity addCategoryActivity) {
        addCategoryActivity.setColor(0);
        return Unit.INSTANCE;
    }

    /**
     * Presenter callback after loadCategory: fills the name, moves the cursor to its end (for
     * "Work" the selection is 4), then applies the stored color.
     */
    @Override
    public void fillCategory(@NotNull String name, int color) {
        Intrinsics.checkNotNullParameter(name, "name");
        ((EditText) findViewById(R.id.ed_category_name)).setText(name);
        ((EditText) findViewById(R.id.ed_category_name)).setSelection(((EditText) findViewById(R.id.ed_category_name)).getText().toString().length());
        setColor(color);
    }

    /**
     * With the continue box unticked, it returns result code -1 (RESULT_OK) with the new id under
     * "categoryId" and closes; when ticked, it stays open and clears only the name, so the chosen
     * color carries over to the next entry.
     */
    @Override
    public void onAddSuccess(long categoryId) {
        String string = getString(R.string.category_add_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_add_success)");
        showMessage(string, false);
        if (!((AppCompatCheckBox) findViewById(R.id.cb_continue_to_add_next)).isChecked()) {
            setResult(-1, new Intent().putExtra("categoryId", categoryId));
            finish();
            return;
        }
        clearName();
    }

    /**
     * Edit mode closes without calling setResult, unlike the add path.
     */
    @Override
    public void onRenameSuccess() {
        String string = getString(R.string.category_rename_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_rename_success)");
        showMessage(string, false);
        finish();
    }

    @Override
    @Nullable
    public Integer getLayoutId() {
        return Integer.valueOf(R.layout.activity_add_category);
    }

    /**
     * A non-default id asks the presenter to load the category, answered through fillCategory, and
     * sets the edit title; with no id, the continue checkbox is hidden.
     */
    @Override
    public void initData() {
        long longExtra = getIntent().getLongExtra("categoryId", -1L);
        this.categoryId = longExtra;
        if (longExtra != -1L) {
            AddCategoryPresenter addCategoryPresenter = getPresenter();
            if (addCategoryPresenter != null) {
                addCategoryPresenter.loadCategory(this.categoryId);
            }
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle((int) R.string.title_edit_category);
            }
        } else {
            AppCompatCheckBox cb_continue_to_add_next = (AppCompatCheckBox) findViewById(R.id.cb_continue_to_add_next);
            Intrinsics.checkNotNullExpressionValue(cb_continue_to_add_next, "cb_continue_to_add_next");
            ViewUtilsKt.hide(cb_continue_to_add_next);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(@NotNull Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_add_item, menu);
        return true;
    }

    /**
     * The finish action always returns true, so the tap counts as handled even when it is
     * throttled or the name is empty.
     */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        switch (item.getItemId()) {
            case R.id.action_finish:
                // tryAcquire(200, "addCategory") must grant the click; otherwise the tap does
                // nothing, which keeps a quick double tap from saving twice.
                if (ClickThrottle.Companion.tryAcquire(200, "addCategory")) {
                    String obj = ((EditText) findViewById(R.id.ed_category_name)).getText().toString();
                    // An empty name shows a message instead of saving; a name of only spaces has
                    // length > 0 and is submitted.
                    if (obj.length() > 0) {
                        if (this.categoryId == -1L) {
                            AddCategoryPresenter addCategoryPresenter = getPresenter();
                            if (addCategoryPresenter != null) {
                                addCategoryPresenter.addCategory(obj, this.color);
                            }
                            // The achievement notice with 3 fires right after the add request,
                            // before any success or failure callback arrives.
                            AchievementManager.notifyTask$default(AchievementManager.INSTANCE, 3, 0, 2, null);
                        } else {
                            AddCategoryPresenter addCategoryPresenter2 = getPresenter();
                            if (addCategoryPresenter2 != null) {
                                addCategoryPresenter2.updateCategory(this.categoryId, obj, this.color);
                            }
                        }
                    } else {
                        String string = getString(R.string.category_edittext_empty);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_edittext_empty)");
                        showMessage(string, false);
                    }
                }
                return true;
            // Up arrow, enabled in initToolbar, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle((int) R.string.title_add_category);
        }
    }

    @Override
    public void initViews() {
        // With DefaultCategoryPresenter (categoryType 0) the color button is hidden, but the click
        // listener below is still attached.
        if (getPresenter() instanceof DefaultCategoryPresenter) {
            ImageButton ib_color_choose = (ImageButton) findViewById(R.id.ib_color_choose);
            Intrinsics.checkNotNullExpressionValue(ib_color_choose, "ib_color_choose");
            ViewUtilsKt.hide(ib_color_choose);
        }
        final AddCategoryActivity addCategoryActivity = this;
        ((ImageButton) findViewById(R.id.ib_color_choose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AddCategoryActivity.onColorButtonClick(addCategoryActivity, view);
            }
        });
    }

    @Override
    public void onRenameFail() {
        String string = getString(R.string.category_rename_fail);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_rename_fail)");
        showMessage(string, false);
    }

    /**
     * Only the name is cleared; color keeps its value.
     */
    public final void clearName() {
        ((EditText) findViewById(R.id.ed_category_name)).setText("");
    }

    /**
     * Picks the presenter from the categoryType extra: 0 or absent gives DefaultCategoryPresenter,
     * and 1 or 2 give the typed presenters; any other value throws, for example 5 gives "unknown
     * category type 5".
     */
    @Override
    @NotNull
    public AddCategoryPresenter createPresenter() {
        int intExtra = getIntent().getIntExtra("categoryType", 0);
        if (intExtra == 0) {
            return new DefaultCategoryPresenter();
        }
        if (intExtra == 1) {
            return new TypeOneCategoryPresenter();
        }
        if (intExtra == 2) {
            return new TypeTwoCategoryPresenter();
        }
        throw new IllegalStateException("unknown category type " + intExtra);
    }

    /**
     * This override and the three lifecycle overrides after it wrap each super call in the
     * instrumentation library's begin and end hooks, so traces time create, restart, resume and
     * start.
     */
    @Override
    public void onCreate(Bundle bundle) {
        TraceManager.startActivityTrace(AddCategoryActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        AppInstrumentation.onActivityRestartBegin(AddCategoryActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(AddCategoryActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(AddCategoryActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
