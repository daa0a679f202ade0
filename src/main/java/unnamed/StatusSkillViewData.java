/*
 * Immutable value holder for one skill row: icon and content strings with their resource names,
 * level and experience numbers, and an optional color. Every field is final and set once in the
 * constructor. equals, hashCode and toString all cover the same nine fields, so two instances
 * built from equal values compare equal and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusSkillViewData {
    @NotNull
    public final String icon;
    @NotNull
    public final String iconResName;
    @NotNull
    public final String content;
    @NotNull
    public final String contentResName;
    /**
     * progress, level, currentExp and endExpOfCurrentLevel are stored exactly as given; nothing
     * here checks their ranges or how they relate to each other.
     */
    public final int progress;
    public final int level;
    public final int currentExp;
    public final int endExpOfCurrentLevel;
    /**
     * This is the only nullable field; equals and hashCode treat two null colors as equal.
     */
    @Nullable
    public final Integer color;

    public StatusSkillViewData(@NotNull String icon, @NotNull String iconResName, @NotNull String content, @NotNull String contentResName, int progress, int level, int currentExp, int endExpOfCurrentLevel, @Nullable Integer color) {
        // Each non-null string parameter is checked before it is assigned, so a null passed from
        // Java throws here instead of failing later when the field is used.
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(iconResName, "iconResName");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(contentResName, "contentResName");
        this.icon = icon;
        this.iconResName = iconResName;
        this.content = content;
        this.contentResName = contentResName;
        this.progress = progress;
        this.level = level;
        this.currentExp = currentExp;
        this.endExpOfCurrentLevel = endExpOfCurrentLevel;
        this.color = color;
    }

    @Nullable
    public final Integer getColor() {
        return this.color;
    }

    @NotNull
    public final String getContent() {
        return this.content;
    }

    @NotNull
    public final String getContentResName() {
        return this.contentResName;
    }

    public final int getCurrentExp() {
        return this.currentExp;
    }

    public final int getEndExpOfCurrentLevel() {
        return this.endExpOfCurrentLevel;
    }

    @NotNull
    public final String getIcon() {
        return this.icon;
    }

    @NotNull
    public final String getIconResName() {
        return this.iconResName;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getProgress() {
        return this.progress;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch. Strings and
     * color go through Intrinsics.areEqual, which is null-safe, while the four ints are compared
     * with !=.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusSkillViewData)) {
            return false;
        }
        StatusSkillViewData statusSkillViewData = (StatusSkillViewData) obj;
        if (!Intrinsics.areEqual(this.icon, statusSkillViewData.icon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconResName, statusSkillViewData.iconResName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, statusSkillViewData.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentResName, statusSkillViewData.contentResName)) {
            return false;
        }
        if (this.progress != statusSkillViewData.progress) {
            return false;
        }
        if (this.level != statusSkillViewData.level) {
            return false;
        }
        if (this.currentExp != statusSkillViewData.currentExp) {
            return false;
        }
        if (this.endExpOfCurrentLevel != statusSkillViewData.endExpOfCurrentLevel) {
            return false;
        }
        if (!Intrinsics.areEqual(this.color, statusSkillViewData.color)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, so icon ends up
        // weighted by 31^8. Int overflow simply wraps, which is acceptable for a hash.
        int hashCode = ((((((((((((((this.icon.hashCode() * 31) + this.iconResName.hashCode()) * 31) + this.content.hashCode()) * 31) + this.contentResName.hashCode()) * 31) + this.progress) * 31) + this.level) * 31) + this.currentExp) * 31) + this.endExpOfCurrentLevel) * 31;
        Integer num = this.color;
        // A null color adds 0, which stays consistent with equals treating two null colors as
        // equal.
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        // The debug text lists every field as name=value in declaration order.
        return "StatusSkillViewData(icon=" + this.icon + ", iconResName=" + this.iconResName + ", content=" + this.content + ", contentResName=" + this.contentResName + ", progress=" + this.progress + ", level=" + this.level + ", currentExp=" + this.currentExp + ", endExpOfCurrentLevel=" + this.endExpOfCurrentLevel + ", color=" + this.color + ')';
    }
}
