/*
 * Gson model of a Facebook user profile; each field is bound to a JSON key by @SerializedName. The
 * picture is nested two levels down (picture, then data, then url and size), and the age range is
 * a separate min/max object. All four classes implement Serializable, so the whole tree can go
 * through Java serialization. @Keep stops shrinking from renaming the classes whose field names
 * Gson reads.
 */
package net.galmetec.lifeup.ui.mvvm.login.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

@Keep
public final class FacebookUserInfoBean implements Serializable {
    @SerializedName("token")
    @Nullable
    private String token;
    /**
     * Boxed Long, so a missing expires key leaves null rather than 0.
     */
    @SerializedName("expires")
    @Nullable
    private Long expires;
    @SerializedName("id")
    @Nullable
    private String id;
    @SerializedName("name")
    @Nullable
    private String name;
    /**
     * Mirrors the nested JSON shape: picture holds a data object, and that object holds the url
     * and dimensions.
     */
    @SerializedName("picture")
    @Nullable
    private FacebookUserInfoBean.Picture picture;
    @SerializedName("gender")
    @Nullable
    private String gender;
    /**
     * Bound to the age_range key. Either bound may be absent, so both live as boxed Integers in
     * AgeRange.
     */
    @SerializedName("age_range")
    @Nullable
    private FacebookUserInfoBean.AgeRange ageRange;

    @Nullable
    public final String getToken() {
        return this.token;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public final Long getExpires() {
        return this.expires;
    }

    public final void setExpires(@Nullable Long expires) {
        this.expires = expires;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final FacebookUserInfoBean.Picture getPicture() {
        return this.picture;
    }

    public final void setPicture(@Nullable FacebookUserInfoBean.Picture picture) {
        this.picture = picture;
    }

    @Nullable
    public final String getGender() {
        return this.gender;
    }

    public final void setGender(@Nullable String gender) {
        this.gender = gender;
    }

    @Nullable
    public final FacebookUserInfoBean.AgeRange getAgeRange() {
        return this.ageRange;
    }

    public final void setAgeRange(@Nullable FacebookUserInfoBean.AgeRange ageRange) {
        this.ageRange = ageRange;
    }

    @Override
    @NotNull
    public String toString() {
        // Nested objects print through their own toString, e.g.
        // picture=Picture(data=Data(height=50, ...)). The token is printed in full along with the
        // other fields.
        return "FacebookUserInfoBean(token=" + this.token + ", expires=" + this.expires + ", id=" + this.id
            + ", name=" + this.name + ", picture=" + this.picture + ", gender="
            + this.gender + ", ageRange=" + this.ageRange + ')';
    }

    @Keep
    public static final class PictureData implements Serializable {
        /**
         * height, width and isSilhouette are primitives, so if the JSON omits them they read as 0
         * or false, not null.
         */
        @SerializedName("height")
        private int height;
        @SerializedName("is_silhouette")
        private boolean isSilhouette;
        @SerializedName("url")
        @Nullable
        private String url;
        @SerializedName("width")
        private int width;

        public final int getHeight() {
            return this.height;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final boolean isSilhouette() {
            return this.isSilhouette;
        }

        public final void setSilhouette(boolean isSilhouette) {
            this.isSilhouette = isSilhouette;
        }

        @Nullable
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(@Nullable String url) {
            this.url = url;
        }

        public final int getWidth() {
            return this.width;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        @Override
        @NotNull
        public String toString() {
            // Labels itself Data and prints the wire key is_silhouette, matching the JSON nesting
            // under picture.data.
            return "Data(height=" + this.height + ", is_silhouette=" + this.isSilhouette + ", url=" + this.url
                + ", width=" + this.width + ')';
        }
    }

    @Keep
    public static final class Picture implements Serializable {
        @SerializedName("data")
        @Nullable
        private PictureData data;

        @Nullable
        public final PictureData getData() {
            return this.data;
        }

        public final void setData(@Nullable PictureData data) {
            this.data = data;
        }

        @Override
        @NotNull
        public String toString() {
            return "Picture(data=" + this.data + ')';
        }
    }

    @Keep
    public static final class AgeRange implements Serializable {
        /**
         * Boxed so a range with only one bound, e.g. min 21 and no max, keeps max as null instead
         * of 0.
         */
        @SerializedName("min")
        @Nullable
        private Integer min;
        @SerializedName("max")
        @Nullable
        private Integer max;

        @Nullable
        public final Integer getMin() {
            return this.min;
        }

        public final void setMin(@Nullable Integer min) {
            this.min = min;
        }

        @Nullable
        public final Integer getMax() {
            return this.max;
        }

        public final void setMax(@Nullable Integer max) {
            this.max = max;
        }

        @Override
        @NotNull
        public String toString() {
            // Absent bounds print as null, e.g. AgeRange(min=21, max=null).
            return "AgeRange(min=" + this.min + ", max=" + this.max + ')';
        }
    }
}
