/*
 * Pairs a list of achievements with its category id in two nullable fields. The setters store the
 * reference they are given without copying it, so the list stays shared with whoever set it.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** One loaded list of a category's achievements (null before the first load). */
public final class UserAchListState {
    @Nullable
    private List<UserAchievementWrapper> list;
    @Nullable
    private Long categoryId;

    @Nullable
    public List<UserAchievementWrapper> getList() {
        return list;
    }

    public void setList(@Nullable List<UserAchievementWrapper> list) {
        this.list = list;
    }

    @Nullable
    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(@Nullable Long categoryId) {
        this.categoryId = categoryId;
    }
}
