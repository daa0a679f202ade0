/*
 * Mutable bean holding cached activity data: text, an optional list of photo strings, a task model
 * id and an optional relate type; @Keep preserves it from shrinking.
 */
package net.galmetec.lifeup.mvp.mvvm.main.todo;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class CacheActivityData {
    @NotNull
    private String text = "";
    @Nullable
    private ArrayList<String> photos;
    /**
     * Stays 0 until setTaskModelId is called.
     */
    private long taskModelId;
    @Nullable
    private Integer relateType;

    @NotNull
    public final String getText() {
        return text;
    }

    @Nullable
    public final ArrayList<String> getPhotos() {
        // Returns the stored list itself, so a caller's changes alter this object.
        return photos;
    }

    @Nullable
    public final Integer getRelateType() {
        return relateType;
    }

    public final void setPhotos(@Nullable ArrayList<String> arrayList) {
        photos = arrayList;
    }

    public final void setRelateType(@Nullable Integer num) {
        relateType = num;
    }

    public final long getTaskModelId() {
        return taskModelId;
    }

    public final void setTaskModelId(long j) {
        taskModelId = j;
    }

    public final void setText(@NotNull String str) {
        text = str;
    }

    @NotNull
    @Override
    public String toString() {
        // Only text is quoted; a null photos or relateType prints as "null".
        return "CacheActivityData(text='" + text + "', photos=" + photos + ", taskModelId=" + taskModelId + ", relateType=" + relateType + ")";
    }
}
