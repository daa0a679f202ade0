/*
 * Mutable holder for three nullable values, with plain getters and setters: a list of
 * AttributeLevelInfo, an Integer count and a list of StatusSkillViewData.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ItemSnapshot {

    /**
     * The fields are public, so they can be read and written directly as well as through the
     * accessors. None is initialized, so each starts as null.
     */
    @Nullable
    public List<AttributeLevelInfo> items;

    @Nullable
    public Integer count;

    @Nullable
    public List<StatusSkillViewData> tags;

    @Nullable
    public final List<AttributeLevelInfo> getItems() {
        return this.items;
    }

    @Nullable
    public final Integer getCount() {
        return this.count;
    }

    @Nullable
    public final List<StatusSkillViewData> getTags() {
        return this.tags;
    }

    public final void setItems(@Nullable List<AttributeLevelInfo> list) {
        this.items = list;
    }

    public final void setCount(@Nullable Integer num) {
        this.count = num;
    }

    public final void setTags(@Nullable List<StatusSkillViewData> list) {
        this.tags = list;
    }
}
