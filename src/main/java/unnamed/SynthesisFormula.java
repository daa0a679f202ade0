/*
 * Data holder for a formula: a name, a description, a list of input items and a list of output
 * items, plus an optional id and a mutable timestamp. The constructor rejects a null name,
 * description or list, and sets the timestamp to 0. equals, hashCode and toString cover id, name,
 * desc and both lists but leave out the timestamp, so two formulas that differ only in timestamp
 * are equal.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SynthesisFormula {
    @Nullable
    public final Long id;
    /**
     * The only field that can change. It starts at 0, may be set to null, and plays no part in
     * equals, hashCode or toString.
     */
    @Nullable
    public Long timestamp;
    @NotNull
    public final String name;
    @NotNull
    public final String desc;
    /**
     * Both lists are kept as the references passed in. Later changes to a caller's list show up
     * here and change equals and hashCode.
     */
    @NotNull
    public final List<SynthesisItem> originItems;
    @NotNull
    public final List<SynthesisItem> outputItems;

    public SynthesisFormula(@Nullable final Long id, @NotNull final String name, @NotNull final String desc, @NotNull final List<SynthesisItem> originItems, @NotNull final List<SynthesisItem> outputItems) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(originItems, "originItems");
        Intrinsics.checkNotNullParameter(outputItems, "outputItems");
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.originItems = originItems;
        this.outputItems = outputItems;
        // Set after the null checks, so every new formula starts with timestamp 0 whatever its id.
        this.timestamp = 0L;
    }

    @Nullable
    public final Long getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    @NotNull
    public final List<SynthesisItem> getOriginItems() {
        return this.originItems;
    }

    @NotNull
    public final List<SynthesisItem> getOutputItems() {
        return this.outputItems;
    }

    @Nullable
    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(@Nullable final Long longVal) {
        this.timestamp = longVal;
    }

    @Override
    @NotNull
    public String toString() {
        return "SynthesisFormula(id=" + this.id + ", name=" + this.name + ", desc=" + this.desc + ", originItems=" + this.originItems + ", outputItems=" + this.outputItems + ')';
    }

    @Override
    public int hashCode() {
        // A null id contributes 0, so the result becomes name*31^3 + desc*31^2 + originItems*31 +
        // outputItems (each term being that field's hashCode).
        return ((((((id == null ? 0 : id.hashCode()) * 31 + name.hashCode()) * 31
            + desc.hashCode()) * 31 + originItems.hashCode()) * 31 + outputItems.hashCode()));
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) return true;
        if (!(object instanceof SynthesisFormula)) {
            return false;
        }
        SynthesisFormula other = (SynthesisFormula) object;
        // areEqual treats two nulls as equal; only id can be null here.
        return Intrinsics.areEqual(id, other.id)
            && Intrinsics.areEqual(name, other.name)
            && Intrinsics.areEqual(desc, other.desc)
            && Intrinsics.areEqual(originItems, other.originItems)
            && Intrinsics.areEqual(outputItems, other.outputItems);
    }
}
