package unnamed;

import org.jetbrains.annotations.NotNull;

/** The achievement category form that CategoryPresenter fills and reports to. */
public interface CategoryView extends MessageView {
    void showCategory(@NotNull String icon, @NotNull String name, @NotNull String desc);

    void onAddSuccess();

    void onAddFailed();

    void onEditSuccess();

    void onEditFailed();

    /** The category to edit no longer exists. */
    void closeScreen();
}
