package unnamed;

import java.util.Date;

import net.galmetec.lifeup.models.UserAchCategoryModel;

import org.jetbrains.annotations.NotNull;

public final class CustomAchCategoryPresenter extends BasePresenter<CategoryView> implements AnalyticsLogger {
    @NotNull
    public final AchCategoryRepository repository = ServiceLocator.INSTANCE.createAchCategoryRepository();

    /**
     * Creates a new category from the form fields, with order 0 and the current time. The action
     * is recorded only after a successful insert.
     */
    @Override
    public void logEvent(@NotNull String icon, @NotNull String name, @NotNull String desc) {
        r51.e(icon, "icon");
        r51.e(name, "name");
        r51.e(desc, "desc");
        UserAchCategoryModel categoryModel = new UserAchCategoryModel(name);
        categoryModel.setIcon(icon);
        categoryModel.setDescription(desc);
        categoryModel.setOrderInCategory(0);
        categoryModel.setCreateTime(new Date());
        if (this.repository.insertCategory(categoryModel)) {
            ActionRecorder.Companion.getInstance().record(UserAction.CUSTOM_ACHIEVEMENT_CREATE_LIST.getActionId());
            // The view may already be detached, so callbacks are skipped when it is null.
            CategoryView view = this.getView();
            if (view != null) {
                view.onCategoryCreated();
            }
        } else {
            CategoryView view = this.getView();
            if (view != null) {
                view.onCategoryCreateFailed();
            }
        }
    }

    @Override
    public void logTimedEvent(long id, @NotNull String icon, @NotNull String name, @NotNull String desc) {
        r51.e(icon, "icon");
        r51.e(name, "name");
        r51.e(desc, "desc");
        // An id of -1 does nothing at all, not even a failure callback.
        if (id != -1L) {
            // Only name, icon and description are set for the update.
            UserAchCategoryModel categoryModel = new UserAchCategoryModel(name);
            categoryModel.setIcon(icon);
            categoryModel.setDescription(desc);
            CategoryView view;
            if (this.repository.updateCategory(id, categoryModel)) {
                view = this.getView();
                if (view != null) {
                    view.onCategoryUpdated();
                }
            } else {
                view = this.getView();
                if (view != null) {
                    view.onCategoryUpdateFailed();
                }
            }
        }
    }

    /**
     * Loads the category by id and fills the view, or reports it as not found.
     */
    @Override
    public void recordDuration(long id) {
        UserAchCategoryModel category = this.repository.findCategoryById(id);
        if (category == null) {
            CategoryView view = this.getView();
            if (view != null) {
                view.onCategoryNotFound();
            }
        } else {
            CategoryView view = this.getView();
            if (view != null) {
                view.showCategory(category.getIcon(), category.getCategoryName(), category.getDescription());
            }
        }
    }
}
