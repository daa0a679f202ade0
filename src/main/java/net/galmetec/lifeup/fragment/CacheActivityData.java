/*
 * Mutable holder for an activity's text, optional photo list, task id and optional relation type,
 * with public fields also exposed through plain getters and setters; @Keep stops code shrinking
 * from removing or renaming it.
 */
package net.galmetec.lifeup.fragment;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CacheActivityData {

    @NotNull
    public String text = "";

    @Nullable
    public ArrayList<String> photos = null;

    /**
     * Stays zero until a task id is set.
     */
    public long taskModelId = 0;

    @Nullable
    public Integer relateType = null;

    public CacheActivityData() {
    }

    @Nullable
    public final ArrayList<String> getPhotos() {
        return this.photos;
    }

    @Nullable
    public final Integer getRelateType() {
        return this.relateType;
    }

    public final long getTaskModelId() {
        return this.taskModelId;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setPhotos(@Nullable ArrayList<String> photos) {
        this.photos = photos;
    }

    public final void setRelateType(@Nullable Integer relateType) {
        this.relateType = relateType;
    }

    public final void setTaskModelId(long taskModelId) {
        this.taskModelId = taskModelId;
    }

    public final void setText(@NotNull String text) {
        // Throws at runtime on null, keeping text non-null; direct writes to the public field skip
        // this check.
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    @Override
    @NotNull
    public String toString() {
        // Only text is quoted, and a null photos or relateType prints as "null".
        return "CacheActivityData(text='" + this.text + "', photos=" + this.photos + ", taskModelId=" + this.taskModelId + ", relateType=" + this.relateType + ')';
    }
}
