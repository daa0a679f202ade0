/*
 * Stores synthesis formulas through LitePal as two kinds of row. A SynthesisModel row holds the
 * formula. SynthesisConnModel rows link it to shop items, either as inputs (isOutput 0) or as
 * outputs (isOutput 1). toDto reads a model and its live connections and builds a
 * SynthesisFormula. doSave does the reverse: it upserts the model, deletes its old connections and
 * inserts new ones. Deletion is soft (isDel set to 1); where-based queries filter isDel = 0, but
 * lookups by id do not. A single shared instance comes from Companion.getInstance.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.galmetec.lifeup.models.synthesis.SynthesisConnModel;
import net.galmetec.lifeup.models.synthesis.SynthesisModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.FluentQuery;
import org.litepal.LitePal;

public final class SynthesisDao {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Kotlin-style companion whose only job is to hand out the shared instance held in
     * SingletonHolder.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final SynthesisDao getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final class SingletonHolder {

        @NotNull
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        /**
         * Created when SingletonHolder is first initialised, which happens on the first
         * getInstance call rather than when SynthesisDao loads.
         */
        @NotNull
        public static final SynthesisDao instance = new SynthesisDao(null);

        @NotNull
        public final SynthesisDao getInstance() {
            return instance;
        }
    }

    public SynthesisDao() {
    }

    /**
     * Static pass-through to findConns, called by doSave.
     */
    public static final List listConnsFor(SynthesisDao dao, Long id) {
        return dao.findConns(id);
    }

    /**
     * Static pass-through to findModel, called by doSave with the formula's id.
     */
    public static final SynthesisModel findModelFor(SynthesisDao dao, Long id) {
        return dao.findModel(id);
    }

    @Nullable
    public final Object save(@NotNull SynthesisFormula dto, @NotNull Continuation<? super Unit> continuation) {
        Object doSave = doSave(dto, continuation);
        return doSave == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? doSave : Unit.INSTANCE;
    }

    public final int countByCategory(@Nullable Long categoryId) {
        // Null, zero and negative ids count as 0 without a query, so categoryId -1 gives 0 here,
        // although listAll treats negatives as all categories.
        if ((categoryId == null ? 0L : categoryId.longValue()) <= 0) {
            return 0;
        }
        FluentQuery where = LitePal.where("isDel = 0 and categoryId = ?", String.valueOf(categoryId));
        Intrinsics.checkNotNullExpressionValue(where, "where(\"isDel = 0 and categoryId = ?\", id.toString())");
        return where.count(SynthesisModel.class);
    }

    /**
     * Soft delete: sets the del flag and saves. Returns false when no row is found or the save
     * fails; the formula's connection rows are not touched.
     */
    public final boolean deleteById(@Nullable Long id) {
        SynthesisModel model = findModel(id);
        if (model == null) {
            return false;
        }
        model.setDel(1);
        return model.save();
    }

    /**
     * Null and 0 return an empty list without querying; any other id, negatives included, queries
     * only live connections of that model.
     */
    public final List<SynthesisConnModel> findConns(Long id) {
        if (id == null) {
            return CollectionsKt.emptyList();
        }
        Long value = 0L;
        if (id == null ? false : id.equals(value)) {
            return CollectionsKt.emptyList();
        }
        FluentQuery where = LitePal.where("synthesisModelId = ? and isDel = 0", id.toString());
        Intrinsics.checkNotNullExpressionValue(where, "where(\"synthesisModelId = ? and isDel = 0\", id.toString())");
        List find = where.find(SynthesisConnModel.class);
        Intrinsics.checkNotNullExpressionValue(find, "find(T::class.java)");
        return find;
    }

    /**
     * Null and 0 give null. Any other id goes straight to LitePal.find, which gives null for a
     * missing row and still returns soft-deleted rows.
     */
    public final SynthesisModel findModel(Long id) {
        Long value = 0L;
        if (id == null || id.equals(value)) {
            return null;
        }
        return (SynthesisModel) LitePal.find(SynthesisModel.class, id.longValue());
    }

    @Nullable
    public final SynthesisFormula findDto(@Nullable Long id) {
        SynthesisModel findModel;
        // Unlike findModel, negative ids are also treated as absent here, so -5 yields null
        // without a query.
        long longValue = id == null ? 0L : id.longValue();
        SynthesisFormula synthesisFormula = null;
        if (longValue <= 0) {
            findModel = null;
        } else {
            long modelId = 0;
            if (id != null) {
                modelId = id.longValue();
            }
            findModel = (SynthesisModel) LitePal.find(SynthesisModel.class, modelId);
        }
        // A soft-deleted model found by id is still converted, because this lookup has no isDel
        // filter.
        if (findModel != null) {
            synthesisFormula = toDto(findModel);
        }
        return synthesisFormula;
    }

    @Nullable
    public final Integer findFirstOrder(@Nullable Long categoryId) {
        if (categoryId == null) {
            return null;
        }
        FluentQuery order = LitePal.where("isDel = 0 and categoryId = ?", String.valueOf(categoryId)).order("orderInCategory asc");
        Object obj = null;
        Object findFirst = order.findFirst(SynthesisModel.class);
        SynthesisModel synthesisModel = (SynthesisModel) findFirst;
        if (synthesisModel != null) {
            obj = Integer.valueOf(synthesisModel.getOrderInCategory());
        }
        return (Integer) obj;
    }

    @NotNull
    public final List<SynthesisFormula> listAll(long categoryId) {
        FluentQuery order;
        List<SynthesisModel> modelList;
        // A negative category means all categories; 0 or positive filters to that one category.
        // Both branches sort ascending by orderInCategory.
        if (categoryId < 0) {
            order = LitePal.where("isDel = 0").order("orderInCategory asc");
            Intrinsics.checkNotNullExpressionValue(order, "where(\"isDel = 0\").order(\"orderInCategory asc\")");
            List modelList2 = order.find(SynthesisModel.class);
            Intrinsics.checkNotNullExpressionValue(modelList2, "find(T::class.java)");
            modelList = modelList2;
        } else {
            order = LitePal.where("isDel = 0 and categoryId = ?", String.valueOf(categoryId)).order("orderInCategory asc");
            Intrinsics.checkNotNullExpressionValue(order, "where(\"isDel = 0 and categoryId = ?\", categoryId.toString())\n                .order(\"orderInCategory asc\")");
            List modelList3 = order.find(SynthesisModel.class);
            Intrinsics.checkNotNullExpressionValue(modelList3, "find(T::class.java)");
            modelList = modelList3;
        }
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(modelList, 10));
        Iterator<SynthesisModel> iterator = modelList.iterator();
        while (iterator.hasNext()) {
            // Each toDto call runs its own connection query, so listing n formulas costs n + 1
            // queries.
            arrayList.add(this.toDto((SynthesisModel) iterator.next()));
        }
        return arrayList;
    }

    public final void updateCategory(long id, long categoryId) {
        AppLogger.i("SynthesisDao", "setCategoryId [id] = " + id + " [categoryId] = " + categoryId);
        // Updates a single column by row id without loading the model; all other columns, isDel
        // included, keep their values.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("categoryId", Long.valueOf(categoryId));
        LitePal.update(SynthesisModel.class, contentValues, id);
    }

    public final void updateOrderInCategory(long id, int order) {
        AppLogger.i("SynthesisDao", "setOrderInCategory [id] = " + id + " [order] = " + order);
        // Same single-column update as updateCategory, here writing the position used for ordering
        // within a category.
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("orderInCategory", Integer.valueOf(order));
        LitePal.update(SynthesisModel.class, contentValues, id);
    }

    /**
     * Splits a model's live connections into inputs and outputs and builds the formula from name,
     * description and both lists, with null name or description becoming an empty string.
     * Connections whose isOutput is null, or is neither 0 nor 1, appear in neither list.
     */
    public final SynthesisFormula toDto(SynthesisModel model) {
        Collection<SynthesisConnModel> findConns = findConns(model.getId());
        Long id = model.getId();
        String name = model.getName();
        String str = name == null ? "" : name;
        String description = model.getDescription();
        if (description == null) {
            description = "";
        }
        // inputs: non-output connections that have both an item and an amount
        ArrayList arrayList = new ArrayList();
        Iterator<SynthesisConnModel> it = findConns.iterator();
        while (it.hasNext()) {
            // An input must have isOutput exactly 0 and a non-null item id and amount; rows
            // missing either are dropped.
            boolean matches = false;
            SynthesisConnModel synthesisConnModel = it.next();
            Integer isOutput = synthesisConnModel.isOutput();
            if (isOutput != null && isOutput.intValue() == 0) {
                if (synthesisConnModel.getShopItemModelId() != null && synthesisConnModel.getAmount() != null) {
                    matches = true;
                }
            }
            if (matches) {
                arrayList.add(synthesisConnModel);
            }
        }
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            SynthesisConnModel synthesisConnModel2 = (SynthesisConnModel) iterator.next();
            Long shopItemModelId = synthesisConnModel2.getShopItemModelId();
            long longValue = shopItemModelId == null ? 0L : shopItemModelId.longValue();
            Integer amount2 = synthesisConnModel2.getAmount();
            // The null fallbacks cannot fire here, because the filter above already excluded null
            // item ids and amounts.
            arrayList2.add(new SynthesisItem(longValue, amount2 == null ? 1 : amount2.intValue()));
        }
        List originItems = CollectionsKt.toList(arrayList2);
        ArrayList arrayList3 = new ArrayList();
        // Outputs are filtered only on isOutput == 1, so their item id and amount may still be
        // null.
        for (Object obj : findConns) {
            boolean isOutputItem = false;
            Integer isOutput2 = ((SynthesisConnModel) obj).isOutput();
            if (isOutput2 != null) {
                isOutputItem = isOutput2.intValue() == 1;
            }
            if (isOutputItem) {
                arrayList3.add(obj);
            }
        }
        Collection arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
        Iterator iterator2 = arrayList3.iterator();
        while (iterator2.hasNext()) {
            SynthesisConnModel synthesisConnModel3 = (SynthesisConnModel) iterator2.next();
            Long shopItemModelId2 = synthesisConnModel3.getShopItemModelId();
            long longValue2 = shopItemModelId2 == null ? 0L : shopItemModelId2.longValue();
            Integer amount3 = synthesisConnModel3.getAmount();
            // Null output fields fall back to defaults: a null item id and null amount become
            // SynthesisItem(0, 1).
            arrayList4.add(new SynthesisItem(longValue2, amount3 == null ? 1 : amount3.intValue()));
        }
        SynthesisFormula dto = new SynthesisFormula(id, str, description, originItems, CollectionsKt.toList(arrayList4));
        // timestamp carries the category id, which doSave stores back.
        dto.setTimestamp(model.getCategoryId());
        return dto;
    }

    /**
     * Upserts a formula. It loads the existing model by id, or creates one, then copies name,
     * description and the timestamp (the category id) onto it. It saves the model, then replaces
     * all connection rows. It completes with Unit.
     */
    public final Object doSave(SynthesisFormula level, Continuation<? super Unit> continuation) {
        SynthesisModel findModelFor = findModelFor(this, level.getId());
        if (findModelFor == null) {
            findModelFor = new SynthesisModel();
        }
        findModelFor.setName(level.getName());
        findModelFor.setDescription(level.getDesc());
        findModelFor.setCategoryId(level.getTimestamp());
        Long id = level.getId();
        // New formulas (id null or at most 0) get an order one below the category's current first.
        // A first order of 3 gives 2, and an empty category gives -1, so new entries sort to the
        // top.
        if (((id == null ? 0L : id.longValue()) <= 0 ? 1 : 0) == 1) {
            Integer findFirstOrder = findFirstOrder(level.getTimestamp());
            int i = 0;
            if (findFirstOrder != null) {
                i = findFirstOrder.intValue();
            }
            findModelFor.setOrderInCategory(i - 1);
        }
        // The model is saved before any connections are written, so that a new model has an id for
        // them to reference.
        boolean save = findModelFor.save();
        Long id2 = level.getId();
        // For an existing formula, every live connection is deleted first. The flag turns false if
        // the model save failed or any delete removed no row.
        if ((id2 != null ? id2.longValue() : 0L) > 0) {
            Iterator it = listConnsFor(this, level.getId()).iterator();
            while (it.hasNext()) {
                SynthesisConnModel conn = (SynthesisConnModel) it.next();
                if (save && conn.delete() > 0) {
                    save = true;
                } else {
                    save = false;
                }
            }
        }
        // Once the flag is false, the remaining inputs and outputs are skipped, so a failure
        // part-way leaves only the rows written before it.
        for (SynthesisItem synthesisItem : level.getOriginItems()) {
            if (save) {
                SynthesisConnModel connModel = new SynthesisConnModel();
                // Takes the id from the saved model rather than from the formula, so newly created
                // formulas link correctly.
                connModel.setSynthesisModelId(findModelFor.getId());
                connModel.setOutput(Boxing.boxInt(0));
                connModel.setShopItemModelId(Boxing.boxLong(synthesisItem.getShopItemId()));
                connModel.setAmount(Boxing.boxInt(synthesisItem.getAmount()));
                boolean save2 = connModel.save();
                if (save2) {
                    save = true;
                } else {
                    save = false;
                }
            }
        }
        for (SynthesisItem synthesisItem2 : level.getOutputItems()) {
            if (save) {
                SynthesisConnModel connModel2 = new SynthesisConnModel();
                connModel2.setSynthesisModelId(findModelFor.getId());
                connModel2.setOutput(Boxing.boxInt(1));
                connModel2.setShopItemModelId(Boxing.boxLong(synthesisItem2.getShopItemId()));
                connModel2.setAmount(Boxing.boxInt(synthesisItem2.getAmount()));
                boolean save3 = connModel2.save();
                if (save3) {
                    save = true;
                } else {
                    save = false;
                }
            }
        }
        Boxing.boxBoolean(save);
        Object result = Boxing.boxBoolean(true);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Constructor used by SingletonHolder; the marker argument is ignored.
     */
    public SynthesisDao(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
