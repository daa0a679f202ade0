/*
 * Writes a textual dump of objects through four abstract primitives. dump and appendQuoted
 * translate values into those primitives, and null becomes the text "null". StringDumper
 * implements the primitives over a StringBuilder, using a needsSeparator flag to place ", "
 * between entries but not after "(" or "=". A struct P with x=1 and y=2 comes out as "P(x=1,
 * y=2)".
 */
package unnamed;

/**
 * Object dumping.
 * 转储对象
 */
public abstract class ObjectDumper {
   public abstract ObjectDumper startObject(String typeName);
   public abstract ObjectDumper endObject();
   public abstract ObjectDumper writeFieldName(String name);
   public abstract ObjectDumper writeValue(String value);

    /** Dump a value. */
    public ObjectDumper dump(DumpableValue value) {
        // A non-null value opens an object, lets the value write its own fields through this
        // dumper, and then closes the object.
        if (value == null) {
            writeValue("null");
        } else {
            startObject(value.getTypeName());
            value.dumpFields(this);
            endObject();
        }
        return this;
    }

    /**
     * Unlike dump, a non-null string is passed through StringQuoting.quote before it is written.
     */
    public ObjectDumper appendQuoted(String s) {
        if (s == null) {
            writeValue("null");
        } else {
            writeValue(StringQuoting.quote(s));
        }
        return this;
    }

    /** 字符串 */
    public static final class StringDumper extends ObjectDumper {

        /**
         * This flag is true when the next field or value must be preceded by ", ".
         */
        public boolean needsSeparator = false;
        public StringBuilder builder;

        public StringDumper(StringBuilder builder) {
            this.builder = builder;
        }

        @Override
        public ObjectDumper startObject(String typeName) {
            if (typeName != null) {
                builder.append(typeName);
            }
            builder.append("(");
            // Clearing the flag keeps a separator out of the first entry, so the output starts as
            // "P(x=" and not "P(, x=".
            needsSeparator = false;
            return this;
        }

        @Override
        public ObjectDumper endObject() {
            builder.append(")");
            // A closed nested object counts as a written value, so the sibling that follows it
            // gets ", ".
            needsSeparator = true;
            return this;
        }

        @Override
        public ObjectDumper writeFieldName(String name) {
            writeSeparator();
            builder.append(name).append('=');
            // Clearing the flag after "=" keeps a separator from appearing between the name and
            // its value.
            needsSeparator = false;
            return this;
        }

        @Override
        public ObjectDumper writeValue(String value) {
            writeSeparator();
            builder.append(value);
            return this;
        }

        /**
         * On the first call the method writes nothing and only arms the flag, so a separator lands
         * only between entries.
         */
        public final void writeSeparator() {
            if (needsSeparator) {
                builder.append(", ");
            } else {
                needsSeparator = true;
            }
        }
    }
}
