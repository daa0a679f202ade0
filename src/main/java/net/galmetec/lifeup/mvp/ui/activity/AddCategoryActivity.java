/*
 * Screen for adding a new category or renaming an existing one, driven by an MVP presenter that
 * does the storage work and calls back into the view methods here. The intent's "categoryType"
 * picks the presenter variant, and its "categoryId" picks add mode (-1) or edit mode, in which the
 * presenter is asked to load the category. The checkmark menu item reads the name field and
 * selectedColor and passes them to the presenter, which answers through onCategorySaved or the
 * rename callbacks. The color button opens a picker whose callbacks write back through
 * setSelectedColor, which repaints the button.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvpActivity;

import unnamed.AddCategoryPresenter;
import unnamed.AddCategoryView;
import unnamed.ClickUtils;
import unnamed.ColorCategoryPresenter;
import unnamed.ColorPickerDialog;
import unnamed.DefaultCategoryPresenter;
import unnamed.EventTracker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewUtils;

public final class AddCategoryActivity extends MvpActivity<AddCategoryView, AddCategoryPresenter> implements AddCategoryView {
    /**
     * Lazily created map from view id to the view found for it; only findCachedView reads or fills
     * it.
     */
    public HashMap viewCache;
    /**
     * Stays -1 until initData reads the intent, and stays -1 in add mode; on save it decides
     * between create and update.
     */
    public long categoryId = -1;
    /**
     * Color chosen in the picker or loaded for edit; 0 means none chosen, and 0 is what reaches
     * the presenter when no color was picked.
     */
    public int selectedColor;

    /**
     * Runs after a save when the continue box is checked, so the next name can be typed;
     * selectedColor is kept for the next entry.
     */
    public final void clearNameInput() {
        ((EditText) findCachedView(R.id.ed_category_name)).setText("");
    }

    @Override
    public AddCategoryPresenter createPresenter() {
        // Type 0, also the default when the extra is absent, gives the plain presenter; any other
        // value gives the color variant, which initViews also checks before showing the color
        // button.
        int categoryType = getIntent().getIntExtra("categoryType", 0);
        if (categoryType == 0) {
            return new DefaultCategoryPresenter();
        } else {
            return new ColorCategoryPresenter();
        }
    }

    public final void applySelectedColor() {
        // Zero is skipped, so resetting the color to 0 leaves the button showing its last fill.
        if (this.selectedColor != 0) {
            applyColor(this.selectedColor);
        }
    }

    /**
     * Recolors the button's existing drawable object in place rather than setting a new one, so
     * the button keeps its shape.
     */
    public final void applyColor(int colorInt) {
        ImageButton colorButton = (ImageButton) findCachedView(R.id.ib_color_choose);
        // 获取按钮当前的drawable
        Drawable currentDrawable = colorButton.getDrawable();
        // 确保当前的drawable是GradientDrawable且不为null
        if (currentDrawable != null && currentDrawable instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) currentDrawable;
            shape.setColor(colorInt); // 设置填充颜色
        }
    }

    /**
     * Shared path for picker callbacks and edit loading; the value is stored first, so a later
     * save sends it even when the button cannot be tinted.
     */
    public final void setSelectedColor(int colorInt) {
        selectedColor = colorInt;
        applySelectedColor();
    }

    public final void showColorDialog() {
        // ColorDialogSetup fills in the palette and callbacks; a pick comes back through
        // setSelectedColor.
        new ColorPickerDialog().show(this, getString(R.string.title_dialog_task_tag_color), new ColorDialogSetup(this));
    }

    @Override
    public void fillCategoryForEdit(String name, int colorInt) {
        Intrinsics.checkNotNullParameter(name, "name");
        ((EditText) findCachedView(R.id.ed_category_name)).setText(name);
        // Places the cursor after the loaded name; for example, a 5-character name puts the
        // selection at index 5.
        EditText editText = (EditText) findCachedView(R.id.ed_category_name);
        Intrinsics.checkNotNullExpressionValue(editText, "ed_category_name");
        String text = editText.getText().toString();
        ((EditText) findCachedView(R.id.ed_category_name)).setSelection(text.length());
        setSelectedColor(colorInt);
    }

    @Override
    public void onCategorySaved(long id) {
        String string = getString(R.string.category_add_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_add_success)");
        showMessage(string, false);
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) findCachedView(R.id.cb_continue_to_add_next);
        Intrinsics.checkNotNullExpressionValue(appCompatCheckBox, "cb_continue_to_add_next");
        // Checked: clear the name and stay for another entry. Unchecked: return RESULT_OK (-1)
        // with the new id to the caller and close.
        if (appCompatCheckBox.isChecked()) {
            clearNameInput();
        } else {
            setResult(-1, new Intent().putExtra("categoryId", id));
            finish();
        }
    }

    @Override
    public void onRenameSuccess() {
        String string = getString(R.string.category_rename_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_rename_success)");
        showMessage(string, false);
        // Unlike onCategorySaved, no result is set before closing.
        finish();
    }

    @Override
    public void onRenameFailed() {
        String string = getString(R.string.category_rename_fail);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_rename_fail)");
        // The screen stays open after a failed rename, with the typed name still in the field.
        showMessage(string, false);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_add_category;
    }

    @Override
    public void initToolbar() {
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setTitle(R.string.category_add);
        }
    }

    @Override
    public void initViews() {
        // The color button is shown only for the color presenter, but its click listener is
        // attached either way.
        if (getPresenter() instanceof ColorCategoryPresenter) {
            ImageButton ib_color_choose = (ImageButton) findCachedView(R.id.ib_color_choose);
            Intrinsics.checkNotNullExpressionValue(ib_color_choose, "ib_color_choose");
            ViewUtils.show(ib_color_choose);
        }
        ((ImageButton) findCachedView(R.id.ib_color_choose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showColorDialog();
            }
        });
    }

    @Override
    public void initData() {
        // -1 marks add mode, which shows the continue checkbox. Any other id loads that category
        // and switches the title to rename.
        categoryId = getIntent().getLongExtra("categoryId", -1);
        if (categoryId != -1) {
            AddCategoryPresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.loadCategory(categoryId);
            }
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(R.string.category_rename);
            }
        } else {
            AppCompatCheckBox cb_continue_to_add_next = (AppCompatCheckBox) findCachedView(R.id.cb_continue_to_add_next);
            Intrinsics.checkNotNullExpressionValue(cb_continue_to_add_next, "cb_continue_to_add_next");
            ViewUtils.show(cb_continue_to_add_next);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_simple_checkmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the checkmark item (action_edit) is handled here; any other item, such as home-up,
        // goes to the superclass.
        if (item.getItemId() != R.id.action_edit) {
            return super.onOptionsItemSelected(item);
        }
        // Taps the debouncer rejects for the "addCategory" key with interval 200 are dropped but
        // still reported as handled.
        if (ClickUtils.debouncer.isAllowed(200, "addCategory")) {
            EditText editText = (EditText) findCachedView(R.id.ed_category_name);
            Intrinsics.checkNotNullExpressionValue(editText, "ed_category_name");
            String categoryName = editText.getText().toString();
            // An empty name shows a message instead; a name of only spaces passes this check.
            if (categoryName.length() > 0) {
                if (categoryId == -1) {
                    AddCategoryPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.createCategory(categoryName, selectedColor);
                    }
                    EventTracker.track$default(EventTracker.INSTANCE, 3, 0, 2, null);
                } else {
                    AddCategoryPresenter presenter2 = getPresenter();
                    if (presenter2 != null) {
                        presenter2.updateCategory(categoryId, categoryName, selectedColor);
                    }
                }
            } else {
                String string = getString(R.string.category_edittext_empty);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.category_edittext_empty)");
                showMessage(string, false);
            }
        }
        return true;
    }

    public View findCachedView(int id) {
        // The map is created on first lookup. A null result is stored too, but because a null get
        // triggers a new lookup, a missing view is searched for on every call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
