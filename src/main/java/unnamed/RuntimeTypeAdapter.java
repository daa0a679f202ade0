/*
 * Wraps a Gson adapter so that reading always goes to the delegate. Writing may switch to the
 * adapter for the value's runtime class when the declared type is too vague to describe it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    public final Gson gson;

    public final TypeAdapter<T> delegate;

    public final Type declaredType;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> jsonTypeAdapter, Type type) {
        this.gson = gson;
        this.delegate = jsonTypeAdapter;
        this.declaredType = type;
    }

    /**
     * Uses the runtime class only for a non-null value declared as Object, a type variable or a
     * plain Class; e.g. a value declared Object holding 5 writes as Integer, while List<String>
     * stays as declared.
     */
    public final Type getRuntimeType(Type type, Object obj) {
        return (obj == null || (type != Object.class && !(type instanceof TypeVariable) && !(type instanceof Class<?>))) ? type : obj.getClass();
    }

    @Override
    public T read(JsonReader jsonReader) throws IOException {
        return this.delegate.read(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, T t) throws IOException {
        TypeAdapter jsonTypeAdapter = this.delegate;
        Type type = getRuntimeType(this.declaredType, t);
        if (type != this.declaredType) {
            TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
            // A reflective adapter for the runtime class would replace a custom delegate, so the
            // delegate wins unless it is reflective too.
            if ((adapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                adapter = this.delegate;
            }
            jsonTypeAdapter = adapter;
        }
        jsonTypeAdapter.write(jsonWriter, t);
    }
}
