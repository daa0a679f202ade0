/*
 * Decides which classes and fields are left out of JSON reading and writing. It checks modifier
 * bits, version annotations, an expose annotation, inner, anonymous or local classes, and
 * ExclusionRule lists kept separately for each direction. As an adapter factory, create asks
 * shouldSkipClass and isExcludedByStrategy about the raw type and wraps it only when some
 * direction is excluded. shouldSkipField applies the same checks to one field, adding modifier,
 * synthetic and expose checks. Settings are public mutable fields, and clone gives a shallow copy
 * whose lists are shared with the original.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public final class Excluder  implements JsonAdapterFactory, Cloneable {
    public static final Excluder DEFAULT = new Excluder();
    public List<ExclusionRule> deserializationStrategies;
    public int modifiers;
    public boolean requireExpose;
    public List<ExclusionRule> serializationStrategies;
    public boolean serializeInnerClasses;
    /**
     * A value of -1.0 turns version checks off; shouldSkipClass and shouldSkipField test for it
     * before reading any annotation.
     */
    public double version;


    public Excluder() {
        this.version = -1.0d;
        // transient | static
        this.modifiers = 136;
        this.serializeInnerClasses = true;
        this.serializationStrategies = Collections.emptyList();
        this.deserializationStrategies = Collections.emptyList();
    }

    @Override
    public <T> JsonTypeAdapter<T> create(final JsonMapper mapper, final TypeReference<T> type) {
        Class<? super T> rawType = type.getRawType();
        boolean skipClass = this.shouldSkipClass(rawType);
        // Class-level skips apply to both directions, while rule lists are checked per direction,
        // so a type may be dropped on write yet still read.
        final boolean skipSerialize = skipClass || this.isExcludedByStrategy(rawType, true);
        final boolean skipDeserialize = skipClass || this.isExcludedByStrategy(rawType, false);
        // Null means this factory adds nothing for the type; no wrapper is built when neither
        // direction excludes it.
        if (!skipSerialize && !skipDeserialize) {
            return null;
        }
        return new JsonTypeAdapter<T>() {

            // Filled on first use by delegate(), so a type excluded in one direction looks up the
            // other adapter only when that direction is actually used.
            public JsonTypeAdapter<T> delegate;

            @Override
            public T read(JsonInput parser) throws IOException {
                if (skipDeserialize) {
                    // The value is consumed rather than left in the stream, keeping the parser at
                    // the next token, and the read result is null.
                    parser.skipValue();
                    return null;
                }
                return this.delegate().read(parser);
            }

            @Override
            public void write(JsonOutput builder, T value) throws IOException {
                if (skipSerialize) {
                    builder.writeNull();
                    return;
                }
                this.delegate().write(builder, value);
            }

            public final JsonTypeAdapter<T> delegate() {
                JsonTypeAdapter<T> delegate = this.delegate;
                if (delegate == null) {
                    delegate = mapper.getDelegateAdapter(Excluder.this, type);
                    this.delegate = delegate;
                }
                return delegate;
            }
        };
    }

    @Override
    public Excluder clone() {
        try {
            return (Excluder)super.clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new AssertionError(cloneNotSupportedException);
        }
    }

    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        // True when either the class-level checks or any rule for the given direction exclude the
        // class.
        if (!(!this.shouldSkipClass(clazz) && !this.isExcludedByStrategy(clazz, serialize))) {
            return true;
        }
        return false;
    }

    public final boolean isAnonymousOrLocal(Class<?> clazz) {
        // Enum constants with bodies are anonymous classes, so enums are tested first to keep them
        // from being excluded here.
        if (!Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
            return true;
        }
        return false;
    }

    public final boolean isExcludedByStrategy(Class<?> clazz, boolean serialize) {
        // The first rule whose skipsClass returns true decides; an empty list never excludes.
        for (ExclusionRule strategy : serialize ? this.serializationStrategies : this.deserializationStrategies) {
            if (!strategy.skipsClass(clazz)) continue;
            return true;
        }
        return false;
    }

    public final boolean isInnerClass(Class<?> clazz) {
        if (clazz.isMemberClass() && !this.isStaticClass(clazz)) {
            return true;
        }
        return false;
    }

    public final boolean isStaticClass(Class<?> clazz) {
        // Bit 8 is the static flag in Class.getModifiers, so a member class without it counts as
        // an inner class.
        if ((clazz.getModifiers() & 8) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isValidSince(SinceVersion since) {
        // Since is inclusive: with version 1.5, a value of 2.0 fails and 1.5 passes; a missing
        // annotation passes.
        if (since != null && since.value() > this.version) {
            return false;
        }
        return true;
    }

    public final boolean isValidUntil(UntilVersion until) {
        // Until is exclusive: with version 1.5, a value of 1.5 fails and 2.0 passes.
        if (until != null && until.value() <= this.version) {
            return false;
        }
        return true;
    }

    public final boolean isValidVersion(SinceVersion since, UntilVersion until) {
        return this.isValidSince(since) && this.isValidUntil(until);
    }

    public final boolean shouldSkipClass(Class<?> clazz) {
        if (this.version != -1.0 && !this.isValidVersion(clazz.getAnnotation(SinceVersion.class), clazz.getAnnotation(UntilVersion.class))) {
            return true;
        }
        if (!this.serializeInnerClasses && this.isInnerClass(clazz)) {
            return true;
        }
        if (this.isAnonymousOrLocal(clazz)) {
            return true;
        }
        return false;
    }

    public boolean shouldSkipField(Field field, boolean serialize) {
        // Any shared bit excludes the field; with the default mask a static field gives 8 & 136 =
        // 8, so it is skipped.
        if ((this.modifiers & field.getModifiers()) != 0) {
            return true;
        }
        if (this.version != -1.0 && !this.isValidVersion(field.getAnnotation(SinceVersion.class), field.getAnnotation(UntilVersion.class))) {
            return true;
        }
        if (field.isSynthetic()) {
            return true;
        }
        if (this.requireExpose) {
            ExposeOptions expose = field.getAnnotation(ExposeOptions.class);
            // With requireExpose set, a field needs the annotation and its flag for the current
            // direction, or it is skipped.
            if (expose == null || (serialize ? !expose.serialize() : !expose.deserialize())) {
                return true;
            }
        }
        if (!this.serializeInnerClasses && this.isInnerClass(field.getType())) {
            return true;
        }
        if (this.isAnonymousOrLocal(field.getType())) {
            return true;
        }
        List<ExclusionRule> strategies = serialize ? this.serializationStrategies : this.deserializationStrategies;
        // A descriptor is built only when there are rules to ask; any rule returning true excludes
        // the field.
        if (!strategies.isEmpty()) {
            FieldDescriptor fieldDescriptor = new FieldDescriptor(field);
            for (ExclusionRule strategy : strategies) {
                if (strategy.skipsField(fieldDescriptor)) {
                    return true;
                }
            }
        }
        return false;
    }
}
