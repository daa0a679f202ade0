/*
 * Describes one step of a path into a JSON document: type 0 is the root, 1 an array element and 2
 * an object member. For arrays, index holds the element position; subclasses supply the member
 * key. toString renders the step as /, [n] or {"key"}.
 */
package unnamed;

public abstract class JsonPathNode {
    public int type;
    public int index;

    public abstract String getKey();

    /**
     * Clamps negative indexes, so an index of -1 reads as 0.
     */
    public final int getIndexOrZero() {
        int i = this.index;
        if (i < 0) {
            return 0;
        }
        return i;
    }

    public final boolean isArray() {
        return this.type == 1;
    }

    public final boolean isObject() {
        return this.type == 2;
    }

    public final boolean isRoot() {
        return this.type == 0;
    }

    /**
     * Adds one without clamping, so index -1 gives 0 and index 0 gives 1.
     */
    public final int getOneBasedIndex() {
        return this.index + 1;
    }

    public String getTypeName() {
        int i = this.type;
        if (i == 0) {
            return "root";
        }
        if (i != 1) {
            return i != 2 ? "?" : "Object";
        }
        return "Array";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        int i = this.type;
        if (i == 0) {
            sb.append("/");
        } else if (i != 1) {
            sb.append('{');
            String key = getKey();
            if (key != null) {
                sb.append('\"');
                JsonChars.appendEscaped(sb, key);
                sb.append('\"');
            } else {
                sb.append('?');
            }
            sb.append('}');
        } else {
            sb.append('[');
            sb.append(getIndexOrZero());
            sb.append(']');
        }
        return sb.toString();
    }
}
