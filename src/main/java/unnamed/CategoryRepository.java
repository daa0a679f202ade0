package unnamed;

import android.content.ContentValues;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.galmetec.lifeup.models.CategoryModel;
import net.galmetec.lifeup.models.TaskModel;
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public final class CategoryRepository {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * The value is resolved on the first getPreferences call; NONE mode adds no locking around
     * that first resolution.
     */
    @NotNull
    public final Lazy preferencesLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, OptionsPreferencesProvider.INSTANCE);

    public CategoryRepository() {
    }

    public CategoryRepository(DefaultConstructorMarker marker) {
        this();
    }

    /** The companion's getInstance as Kotlin callers reach it. */
    @NotNull
    public static CategoryRepository getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final CategoryRepository getInstance() {
            return Holder.INSTANCE.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Holder {
        @NotNull
        public static final Holder INSTANCE = new Holder();
        @NotNull
        public static final CategoryRepository instance = new CategoryRepository(null);

        @NotNull
        public final CategoryRepository getInstance() {
            return instance;
        }
    }


    @Nullable
    public final CategoryModel findCategory(long categoryId) {
        // Looks the list up by primary key and returns null when no row has that id.
        return LitePal.find(CategoryModel.class, categoryId);
    }

    /** The tasks to do (finished: the finished ones) of a list; BuiltInCategory.ALL gives all lists'. */
    @NotNull
    public final List<TaskModel> getTasks(boolean finished, long categoryId) {
        return ToDoServiceImpl.getInstance().tasksOf(categoryId, finished ? "1" : "0");
    }

    /** The default list, or a stored list that is not deleted. */
    public final boolean isCategoryExist(long categoryId) {
        return categoryId == BuiltInCategory.DEFAULT.getId() || !ToDoServiceImpl.getInstance().isCategoryEmpty(categoryId);
    }

    @NotNull
    public final String getCategoryTitle(long categoryId) {
        return ToDoServiceImpl.getInstance().getCategoryName(categoryId);
    }

    @Nullable
    public final CategoryModel findCategoryBrief(long categoryId) {
        // Only the id and categoryType columns are loaded, so the returned model's other fields
        // are not filled from the row. If several rows match, findLast picks the last one.
        return LitePal.select("id", "categoryType").where("id = ?", String.valueOf(categoryId)).findLast(CategoryModel.class);
    }

    @Nullable
    public final String getCurrentClassBy() {
        // The Default and All ids are checked first and take their grouping from ClassBySettings.
        // Any other id is looked up; if the row is missing or has no classBy, the result is
        // "today", so an unstored id such as 42 gives "today".
        long categoryId = FeatureFlags2.Companion.getCategoryId();
        if (categoryId == CategoryFilter.DEFAULT.getId()) {
            return ClassBySettings.INSTANCE.getDefaultClassBy();
        }
        if (categoryId == CategoryFilter.ALL.getId()) {
            return ClassBySettings.INSTANCE.getAllClassBy();
        }
        CategoryModel findCategory = findCategory(categoryId);
        String classBy;
        if (findCategory != null) {
            classBy = findCategory.getClassBy();
        } else {
            classBy = null;
        }
        if (classBy == null) {
            classBy = "today";
        }
        return classBy;
    }

    @Nullable
    public final String getSortBy() {
        long categoryId = FeatureFlags2.Companion.getCategoryId();

        // Ids at or below zero read the sortBy preference. A positive id whose row is missing or
        // has no sortBy reads the same preference. If nothing is stored there, the result is
        // "startTime".
        if (categoryId <= 0) {
            String str = "sortBy";
            return getPreferences().getString(str, "startTime");
        } else {
            CategoryModel findCategory = findCategory(categoryId);
            String str2;
            if (findCategory == null) {
                str2 = null;
            } else {
                str2 = findCategory.getSortBy();
            }
            if (str2 == null) {
                str2 = "sortBy";
                return getPreferences().getString(str2, "startTime");
            }
            return str2;
        }

    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferencesLazy.getValue();
    }

    public final boolean isAsc() {
        long categoryId = FeatureFlags2.Companion.getCategoryId();
        Boolean bool;
        if (categoryId <= 0) {
            bool = Boolean.valueOf(getPreferences().getBoolean("isAsc", true));
        } else {
            CategoryModel findCategory = findCategory(categoryId);
            if (findCategory != null) {
                bool = findCategory.isAsc();
            } else {
                bool = null;
            }
            if (bool == null) {
                bool = Boolean.valueOf(getPreferences().getBoolean("isAsc", true));
            }
        }
        // Every branch leaves bool non-null, because a null from the row is replaced by
        // Boolean.valueOf, so unboxing it for the return cannot throw.
        return bool;
    }

    public final boolean hasActiveCategoryOfType(int categoryType) {
        // Only rows with isDelete 0 are counted. Rows with a null isDelete do not match here,
        // unlike in getNonDeletedCategories.
        return LitePal.where("categoryType = ? and isDelete = ?", String.valueOf(categoryType), "0").count(CategoryModel.class) > 0;
    }

    @Nullable
    public final CategoryModel findCategoryByType(int categoryType) {
        // Deleted lists are included. If several lists share a type, findLast returns the last
        // one.
        return LitePal.where("categoryType = ?", String.valueOf(categoryType)).findLast(CategoryModel.class);
    }

    @NotNull
    public final List<CategoryModel> getVisibleCategories() {
        // A null isDelete counts as not deleted, and a null categoryStatus counts as visible.
        // Beyond deleted rows, only rows with categoryStatus 1 are left out.
        return LitePal.where("(isDelete = ? or isDelete is null) and (categoryStatus != 1 or categoryStatus is null)", "0").find(CategoryModel.class);
    }

    @NotNull
    public final List<CategoryModel> getNonDeletedCategories() {
        return LitePal.where("isDelete = ? or isDelete is null", "0").find(CategoryModel.class);
    }

    public final void updateAllClassBy(@NotNull String classBy) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("classBy", classBy);
        // LitePal takes the first element as the WHERE clause, so every list with isDelete 0 gets
        // the new classBy. Rows whose isDelete is null are not updated.
        String[] whereArgs = {
                "isDelete = 0"
        };
        LitePal.updateAll(CategoryModel.class, contentValues, whereArgs);
    }

}
