/*
 * Holds a tag list response as mutable fields filled through setters. Each TagItem pairs an
 * optional numeric id with a name. The outer list stays null until it is set.
 */
package net.galmetec.lifeup.vo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagListResponseVO {

    public static final class TagItem {

        @Nullable
        private Integer tagId;

        /**
         * Starts as an empty string, so getTagName gives "" before any name is set.
         */
        @NotNull
        private String tagName = "";

        @Nullable
        public final Integer getTagId() {
            return this.tagId;
        }

        @NotNull
        public final String getTagName() {
            return this.tagName;
        }

        public final void setTagId(@Nullable Integer tagId) {
            this.tagId = tagId;
        }

        public final void setTagName(@NotNull String tagName) {
            this.tagName = tagName;
        }
    }

    /**
     * Null until setTagList is called, so callers must check before iterating.
     */
    @Nullable
    private List<TagItem> tagList;

    @Nullable
    public final List<TagItem> getTagList() {
        return this.tagList;
    }

    public final void setTagList(@Nullable List<TagItem> tagList) {
        this.tagList = tagList;
    }
}
