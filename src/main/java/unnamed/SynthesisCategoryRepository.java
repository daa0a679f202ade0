/*
 * Reads and writes SynthesisCategory rows through LitePal and treats rows with isDelete set as
 * gone. Deleting only sets the flag and saves the row, and the count and list queries filter on
 * isDelete = 0. One shared instance is reached through companion.getRepository, although the
 * constructor is also public.
 */
package unnamed;

import java.util.List;

import net.galmetec.lifeup.models.synthesis.SynthesisCategory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class SynthesisCategoryRepository {
    /**
     * Holds the single shared repository, created when this holder class is first initialised.
     */
    public static final class SharedHolder {

        @NotNull
        public static final SharedHolder INSTANCE = new SharedHolder();

        @NotNull
        public static final SynthesisCategoryRepository shared = new SynthesisCategoryRepository();

        @NotNull
        public final SynthesisCategoryRepository getShared() {
            return shared;
        }
    }


    @NotNull
    public static final CompanionHolder companion = new CompanionHolder();

    public SynthesisCategoryRepository() {
    }

    public final boolean save(@NotNull SynthesisCategory synthesisCategory) {
        return synthesisCategory.save();
    }

    public final int countActive() {
        // Counts only rows that are not soft-deleted, matching what findAll returns.
        FluentQuery where = LitePal.where("isDelete = 0");
        return where.count(SynthesisCategory.class);
    }

    /**
     * Returns false when the id finds nothing or the save fails. The row is never removed from the
     * table.
     */
    public final boolean softDeleteById(@Nullable Long l) {
        SynthesisCategory category = findById(l);
        return category != null && softDelete(category);
    }

    public final boolean softDelete(@NotNull SynthesisCategory synthesisCategory) {
        synthesisCategory.setDelete(true);
        return synthesisCategory.save();
    }

    @Nullable
    public final SynthesisCategory findById(@Nullable Long l) {
        // Null, zero and negative ids, such as -1 or 0, return null without a query. A
        // soft-deleted row is still returned here, because the lookup by id has no isDelete
        // condition.
        if ((l == null ? 0 : (long)l) <= 0) {
            return null;
        }
        LitePal litePal = LitePal.INSTANCE;
        return (SynthesisCategory) LitePal.find(SynthesisCategory.class, l == null ? 0 : l);
    }

    @NotNull
    public final List<SynthesisCategory> findAll() {
        FluentQuery where = LitePal.where("isDelete = 0");
        List<SynthesisCategory> find = where.find(SynthesisCategory.class);
        return find;
    }

    public static final class CompanionHolder {
        public CompanionHolder() {
        }

        @NotNull
        public final SynthesisCategoryRepository getRepository() {
            return SharedHolder.INSTANCE.getShared();
        }
    }
}
