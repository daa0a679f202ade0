/*
 * Gson factory for Map types. create resolves the key and value types, chooses their adapters and
 * a map constructor, and returns a MapAdapter; any type that is not a Map gets null. MapAdapter
 * reads either a JSON object or an array of key-value entries. It writes the object form unless
 * complexMapKeys is set and some key turns into an object or array tree.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts maps to JSON objects, or to arrays of map entries when complex map keys are enabled
 * and a key serializes to an object or an array.
 */
public final class MapTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;
    /**
     * When false, write always emits an object and converts keys with String.valueOf; when true,
     * keys go through the key adapter first.
     */
    public final boolean complexMapKeys;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor, boolean complexMapKeys) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeys = complexMapKeys;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> JsonTypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        if (!Map.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }

        // Index 0 is the key type and index 1 the value type; both feed the adapter lookups and
        // the MapAdapter.
        Type[] keyAndValueTypes = GsonTypes.getMapKeyAndValueTypes(type, GsonTypes.getRawType(type));

        JsonTypeAdapter<?> keyAdapter = getKeyAdapter(gson, keyAndValueTypes[0]);
        JsonTypeAdapter<?> valueAdapter = gson.m(TypeToken.get(keyAndValueTypes[1]));
        ObjectConstructor<T> constructor = constructorConstructor.a(typeToken);

        // TypeVariables are handled by the GsonTypes.getMapKeyAndValueTypes call above; casts should be safe
        // although they may produce unchecked warnings
        JsonTypeAdapter<T> result =
                (JsonTypeAdapter<T>)
                        new MapAdapter(gson, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], valueAdapter, constructor);
        return result;
    }

    public final JsonTypeAdapter<?> getKeyAdapter(Gson gson, Type keyType) {
        // Boolean keys, primitive or boxed, get the fixed TypeAdapters.f; every other key type is
        // looked up through gson.m.
        return (keyType == boolean.class || keyType == Boolean.class)
                ? TypeAdapters.f : gson.m(TypeToken.get(keyType));
    }

    public final class MapAdapter<K, V> extends JsonTypeAdapter<java.util.Map<K, V>> {
        public final JsonTypeAdapter<K> keyAdapter;
        public final JsonTypeAdapter<V> valueAdapter;
        public final ObjectConstructor<? extends Map<K, V>> mapConstructor;

        public MapAdapter(
                Gson gson,
                Type keyType,
                JsonTypeAdapter<K> keyTypeAdapter,
                Type valueType,
                JsonTypeAdapter<V> valueTypeAdapter,
                ObjectConstructor<? extends Map<K, V>> mapConstructor) {
            // Each adapter is wrapped with gson and its declared type, so reads and writes go
            // through RuntimeTypeAdapter.
            this.keyAdapter =
                    new RuntimeTypeAdapter<>(gson, keyTypeAdapter, keyType);
            this.valueAdapter =
                    new RuntimeTypeAdapter<>(gson, valueTypeAdapter, valueType);
            this.mapConstructor = mapConstructor;
        }

        /**
         * Turns a key tree into a property name for the non-complex branch of write. The three
         * primitive checks are tried in order, the e() branch gives the text "null", and any other
         * element raises AssertionError.
         */
        public final String keyToString(JsonElement keyElement) {
            if (keyElement.g()) {
                JsonPrimitive primitive = keyElement.c();
                if (primitive.p()) {
                    return String.valueOf(primitive.l());
                }
                if (primitive.n()) {
                    return Boolean.toString(primitive.h());
                }
                if (primitive.q()) {
                    return primitive.m();
                }
                throw new AssertionError();
            }
            if (keyElement.e()) {
                return "null";
            }
            throw new AssertionError();
        }

        @Override
        public Map<K, V> read(JsonReader in) throws IOException {
            JsonToken peek = in.c0();
            // A JSON null yields a null map rather than an empty one.
            if (peek == JsonToken.NULL) {
                in.Y();
                return null;
            }

            Map<K, V> map = mapConstructor.a();

            // In array input, each entry holds a key followed by its value. This is the form write
            // produces when complex keys force it.
            if (peek == JsonToken.BEGIN_ARRAY) {
                in.a();
                while (in.E()) {
                    in.a();
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    V replaced = map.put(key, value);
                    // A duplicate key fails the whole read, but a repeated key whose earlier value
                    // was null is not caught, since put then returns null.
                    if (replaced != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                    in.r();
                }
                in.r();
            } else {
                in.c();
                while (in.E()) {
                    JsonReaderInternalAccess.a.a(in);
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    V replaced = map.put(key, value);
                    if (replaced != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                }
                in.t();
            }
            return map;
        }

        @Override
        public void write(JsonWriter out, Map<K, V> map) throws IOException {
            if (map == null) {
                out.I();
                return;
            }

            // In simple mode, names come from String.valueOf, so a null key is written as "null"
            // and the key adapter is never used.
            if (!complexMapKeys) {
                out.e();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    out.F(String.valueOf(entry.getKey()));
                    valueAdapter.write(out, entry.getValue());
                }
                out.t();
                return;
            }

            // 处理复杂 Key 模式
            List<JsonElement> keys = new ArrayList<>(map.size());
            // Keys and values are collected into index-aligned lists before writing, because the
            // output form depends on every key.
            List<V> values = new ArrayList<>(map.size());
            boolean useObject = false;

            for (Map.Entry<K, V> entry : map.entrySet()) {
                JsonElement keyElement = keyAdapter.toJsonTree(entry.getKey());
                keys.add(keyElement);
                values.add(entry.getValue());
                // 如果 Key 是 Object 或 Array，则必须使用 Array 格式存储 Map
                useObject |= keyElement.d() || keyElement.f();
            }

            // One object or array key switches the whole map to entry groups, each holding the key
            // tree and then its value, which the array branch of read accepts.
            if (useObject) {
                out.d();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    out.d();
                    Streams.b(keys.get(i), out);
                    valueAdapter.write(out, values.get(i));
                    out.r();
                }
                out.r();
            } else {
                // Otherwise keyToString flattens each key to a property name, in the same order as
                // the values.
                out.e();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    out.F(keyToString(keys.get(i)));
                    valueAdapter.write(out, values.get(i));
                }
                out.t();
            }
        }
    }
}
