package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Adds, edits and loads an achievement category for its form. editCategory takes the category id
 * first, then the same three fields as addCategory.
 */
public interface CategoryPresenter extends ModelCallback<CategoryView> {

    void addCategory(@NotNull String icon,
                     @NotNull String name,
                     @NotNull String desc);

    void editCategory(long id,
                      @NotNull String icon,
                      @NotNull String name,
                      @NotNull String desc);

    void loadCategory(long id);
}
