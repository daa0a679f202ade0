/*
 * Creates, edits and loads a user achievement category. Each method works on the repository taken
 * from the service locator, then reports the outcome to the attached view. The view can be absent,
 * so every callback is skipped when getView returns null. Creation also records an analytics
 * event.
 */
package unnamed;

import java.util.Date;

import net.galmetec.lifeup.models.UserAchCategoryModel;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CustomAchCategoryPresenter extends BasePresenter<CategoryView> implements CategoryPresenter {
    @NotNull
    public final AchCategoryRepository repository = ServiceLocator.INSTANCE.userAchievementService();

    @Override
    public void addCategory(@NotNull String icon, @NotNull String name, @NotNull String desc) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(desc, "desc");
        // A new category starts at order 0, with the current time as its creation time.
        UserAchCategoryModel categoryModel = new UserAchCategoryModel(name);
        categoryModel.setIcon(icon);
        categoryModel.setDescription(desc);
        categoryModel.setOrderInCategory(0);
        categoryModel.setCreateTime(new Date());
        // Analytics is tracked only after a successful insert, so failed attempts are not counted.
        if (this.repository.insertCategory(categoryModel)) {
            Analytics.Companion.getInstance().track(ActionType.CUSTOM_ACHIEVEMENT_CREATE_LIST.getActionId());
            CategoryView view = this.getView();
            if (view != null) {
                view.onAddSuccess();
            }
        } else {
            CategoryView view = this.getView();
            if (view != null) {
                view.onAddFailed();
            }
        }
    }

    @Override
    public void editCategory(long id, @NotNull String icon, @NotNull String name, @NotNull String desc) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(desc, "desc");
        // An id of -1 means there is no category to edit: the call then does nothing, and the view
        // gets neither a success nor a failure callback.
        if (id != -1L) {
            // Only the name, icon and description are set on this model; order and creation time
            // are not.
            UserAchCategoryModel categoryModel = new UserAchCategoryModel(name);
            categoryModel.setIcon(icon);
            categoryModel.setDescription(desc);
            CategoryView view;
            if (this.repository.updateCategory(id, categoryModel)) {
                view = this.getView();
                if (view != null) {
                    view.onEditSuccess();
                }
            } else {
                view = this.getView();
                if (view != null) {
                    view.onEditFailed();
                }
            }
        }
    }

    @Override
    public void loadCategory(long id) {
        UserAchCategoryModel category = this.repository.findCategoryById(id);
        // A missing category closes the screen instead of showing empty fields.
        if (category == null) {
            CategoryView view = this.getView();
            if (view != null) {
                view.closeScreen();
            }
        } else {
            CategoryView view = this.getView();
            if (view != null) {
                view.showCategory(category.getIcon(), category.getCategoryName(), category.getDescription());
            }
        }
    }
}
