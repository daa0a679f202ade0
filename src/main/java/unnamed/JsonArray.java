/*
 * Builds a JSON array node on Gson's JsonElement, backed by a list kept in insertion order. The
 * add methods store JsonNull.INSTANCE in place of null, so they put no null into the list.
 * Equality and hash code both follow the element list.
 */
package unnamed;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public final List<JsonElement> elements;

    public JsonArray() {
        this.elements = new ArrayList();
    }

    /**
     * The new array receives each element's own deepCopy, added in the same order.
     */
    @Override
    public JsonArray deepCopy() {
        JsonArray result = new JsonArray();
        for (JsonElement element : this.elements) {
            result.addElement(element.deepCopy());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two arrays are equal when their element lists are equal element by element, in order.
        return obj == this || ((obj instanceof JsonArray) && ((JsonArray) obj).elements.equals(this.elements));
    }

    public void addElement(JsonElement jsonElement) {
        List<JsonElement> list = this.elements;
        if (jsonElement == null) {
            jsonElement = JsonNull.INSTANCE;
        }
        list.add(jsonElement);
    }

    @Override
    public int hashCode() {
        return this.elements.hashCode();
    }

    public void addNumber(Number number) {
        this.elements.add(number == null ? JsonNull.INSTANCE : new JsonPrimitive(number));
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return this.elements.iterator();
    }

    public void addString(String str) {
        this.elements.add(str == null ? JsonNull.INSTANCE : new JsonPrimitive(str));
    }
}
