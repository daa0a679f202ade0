/*
 * Holds mutable JSON settings as public fields and turns them into a JsonConfig in create().
 * create() builds the effective factory list: plain factories newest first, then hierarchy
 * factories newest first, then up to three date adapters. The builder's own lists are passed along
 * unchanged next to the built list, so repeated create() calls see the same input.
 */
package unnamed;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the settings used to construct a {@link JsonConfig}.
 */
public final class JsonBuilder {

    public FieldExcluder excluder = FieldExcluder.DEFAULT;
    public LongSerialization longSerializationPolicy = LongSerialization.DEFAULT;
    public FieldNameTranslator fieldNamingPolicy = FieldNaming.IDENTITY;
    public final Map<Type, InstanceSupplier<?>> instanceCreators =
            new HashMap<Type, InstanceSupplier<?>>();

    public final List<TypeFactory> factories = new ArrayList<TypeFactory>();
    public final List<TypeFactory> hierarchyFactories = new ArrayList<TypeFactory>();
    public boolean serializeNulls = false;
    /**
     * Null by default. A non-blank pattern takes priority over dateStyle and timeStyle in
     * addDateAdapters.
     */
    public String datePattern;
    /**
     * If either dateStyle or timeStyle is left at DateFormat.DEFAULT, no style-based date adapters
     * are added.
     */
    public int dateStyle = DateFormat.DEFAULT;
    public int timeStyle = DateFormat.DEFAULT;
    public boolean complexMapKeySerialization = false;
    public boolean htmlSafe = false;
    public boolean escapeHtml = true;
    public boolean prettyPrinting = false;
    public boolean generateNonExecutableJson = false;
    public boolean serializeSpecialFloatingPointValues = false;

    /**
     * Adds the date adapters.
     */
    public final void addDateAdapters(String datePattern, int dateStyle, int timeStyle,
                                 List<TypeFactory> factories) {
        DateFormatAdapter dateAdapter;
        DateFormatAdapter timestampAdapter;
        DateFormatAdapter sqlDateAdapter;
        // A whitespace-only pattern counts as unset: trim() makes "  " empty, so it falls through
        // to the style branch.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateAdapter = new DateFormatAdapter(Date.class, datePattern);
            timestampAdapter = new DateFormatAdapter(Timestamp.class, datePattern);
            sqlDateAdapter = new DateFormatAdapter(java.sql.Date.class, datePattern);
        } else if (dateStyle == DateFormat.DEFAULT ||
                timeStyle == DateFormat.DEFAULT) {
            // Without a pattern, both styles must be non-default. For example, dateStyle SHORT
            // with timeStyle DEFAULT returns here and adds no date factories.
            return;
        } else {
            dateAdapter = new DateFormatAdapter(Date.class, dateStyle, timeStyle);
            timestampAdapter = new DateFormatAdapter(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new DateFormatAdapter(java.sql.Date.class, dateStyle, timeStyle);
        }

        // One factory each for java.util.Date, Timestamp and java.sql.Date, appended after
        // everything already in the list.
        factories.add(AdapterFactories.newFactory(Date.class, dateAdapter));
        factories.add(AdapterFactories.newFactory(Timestamp.class, timestampAdapter));
        factories.add(AdapterFactories.newFactory(java.sql.Date.class, sqlDateAdapter));
    }

    /**
     * Creates an JsonConfig instance based on the current configuration. This method is free of
     * side-effects to this JsonBuilder instance and hence can be called multiple times.
     *
     * @return an JsonConfig instance based on the current configuration
     */
    public JsonConfig create() {
        // Capacity covers both lists plus the up to three date factories appended later.
        List<TypeFactory> factories = new ArrayList<TypeFactory>(this.factories.size() + this.hierarchyFactories.size() + 3);
        factories.addAll(this.factories);
        // Reversed so the most recently added factory comes first: adding A then B gives B, A.
        Collections.reverse(factories);
        List<TypeFactory> hierarchyFactories = new ArrayList<TypeFactory>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        // Hierarchy factories follow all plain ones, also in newest-first order.
        factories.addAll(hierarchyFactories);
        addDateAdapters(datePattern, dateStyle, timeStyle, factories);
        // Passes the builder's original lists as well as the assembled local list; only the local
        // list holds the date factories.
        return new JsonConfig(excluder, fieldNamingPolicy, instanceCreators,
                serializeNulls, complexMapKeySerialization,
                generateNonExecutableJson, escapeHtml, prettyPrinting,
                serializeSpecialFloatingPointValues,
                htmlSafe, longSerializationPolicy,
                datePattern, dateStyle, timeStyle,
                this.factories, this.hierarchyFactories, factories);
    }

    /**
     * Sets the date pattern used for java.util.Date, java.sql.Date and java.sql.Timestamp fields.
     *
     * @param pattern the pattern used for Date objects.
     * @return this builder object for chaining method calls.
     */
    public JsonBuilder setDatePattern(String pattern) {
        // Stored as given; null or blank is treated as unset only when create() runs.
        this.datePattern = pattern;
        return this;
    }
}
