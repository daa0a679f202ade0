package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The title of a category's achievement list: the category's name, its unlocked and all achievements. */
public final class UserAchCategoryInfo {
    @NotNull
    public String name = "";
    /** Unlocked achievements; null until counted. */
    @Nullable
    public Integer count;
    public int total;

    @NotNull
    public String getCategoryName() {
        return name;
    }

    public void setCategoryName(@NotNull String name) {
        this.name = name;
    }

    public void setAchievementCount(int total) {
        this.total = total;
    }

    public void setUnlockedCount(int count) {
        this.count = count;
    }
}
