// Stand-in for LitePal's storage engine, written for this project. A model class is a table named
// after the class (lower case); each field of a plain type is a column of the same lower-case name
// (Date as epoch millis, boolean as 0/1), `id` is the primary key, a field holding another model is
// a foreign key column "<model>_id", and a collection of plain values is kept in a side table
// "<table>_<field>". Collections of models are not stored.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.litepal.annotation.Column;
import org.litepal.tablemanager.Connector;

public final class Crud {
    private Crud() {
    }

    private static final class Col {
        final Field field; // null for a foreign key column that no field of its own holds
        final String name;
        final String type;
        final Class<?> target; // referenced model, or element type of a collection

        Col(Field field, String name, String type, Class<?> target) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.target = target;
        }
    }

    private static final class Model {
        final String table;
        Field id;
        final List<Col> cols = new ArrayList<>();
        final List<Col> refs = new ArrayList<>();
        final List<Col> lists = new ArrayList<>();

        Model(String table) {
            this.table = table;
        }
    }

    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, boolean[]> NON_NULL = new ConcurrentHashMap<>();

    private static String q(String name) {
        return '"' + name + '"';
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == byte[].class) return "blob";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        return null;
    }

    private static Model model(Class<?> c) {
        Model m = MODELS.get(c);
        if (m != null) return m;
        m = new Model(c.getSimpleName().toLowerCase(Locale.ROOT));
        Set<String> names = new HashSet<>();
        List<Field> refs = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().contains("$") || (column != null && column.ignore())) continue;
                f.setAccessible(true);
                String name = f.getName().toLowerCase(Locale.ROOT);
                Class<?> t = f.getType();
                if (name.equals("id")) {
                    if (t == long.class || t == Long.class || t == int.class || t == Integer.class) m.id = f;
                } else if (sqlType(t) != null) {
                    if (names.add(name)) m.cols.add(new Col(f, name, sqlType(t), null));
                } else if (LitePalSupport.class.isAssignableFrom(t)) {
                    refs.add(f);
                } else if (Collection.class.isAssignableFrom(t) && f.getGenericType() instanceof ParameterizedType) {
                    Type e = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    if (e instanceof Class && sqlType((Class<?>) e) != null && newCollection(t) != null)
                        m.lists.add(new Col(f, name, sqlType((Class<?>) e), (Class<?>) e));
                }
            }
        }
        for (Field f : refs) {
            String name = f.getType().getSimpleName().toLowerCase(Locale.ROOT) + "_id";
            m.refs.add(new Col(f, name, "integer", f.getType()));
            if (names.add(name)) m.cols.add(new Col(null, name, "integer", null));
        }
        MODELS.put(c, m);
        return m;
    }

    public static String table(Class<?> c) {
        return q(model(c).table);
    }

    /** Creates the tables of a model class, or adds the columns that they lack. */
    public static void createTables(SQLiteDatabase db, Class<?> c) {
        Model m = model(c);
        List<String[]> cols = new ArrayList<>();
        for (Col col : m.cols) cols.add(new String[]{col.name, col.type});
        createTable(db, m.table, cols);
        for (Col l : m.lists) {
            createTable(db, m.table + "_" + l.name,
                    Arrays.asList(new String[]{m.table + "_id", "integer"}, new String[]{l.name, l.type}));
        }
    }

    private static void createTable(SQLiteDatabase db, String table, List<String[]> cols) {
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + q(table) + ")", null)) {
            while (c.moveToNext()) have.add(c.getString(1).toLowerCase(Locale.ROOT));
        }
        if (have.isEmpty()) {
            StringBuilder sql = new StringBuilder("create table " + q(table) + " (id integer primary key autoincrement");
            for (String[] col : cols) sql.append(", ").append(q(col[0])).append(' ').append(col[1]);
            db.execSQL(sql.append(')').toString());
        } else {
            // Only missing columns are added here. LitePal's own upgrade also removes columns that
            // a model no longer has and changes column types, which this stub never does, so old
            // columns stay in the table with their data.
            for (String[] col : cols) {
                if (!have.contains(col[0])) db.execSQL("alter table " + q(table) + " add column " + q(col[0]) + " " + col[1]);
            }
        }
    }

    private static void put(ContentValues cv, String column, Object v) {
        String key = q(column);
        if (v == null) cv.putNull(key);
        else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else if (v instanceof Float || v instanceof Double) cv.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(key, ((Number) v).longValue());
        else cv.put(key, v.toString());
    }

    public static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        return c.getBlob(i);
    }

    static void save(LitePalSupport o) {
        Model m = model(o.getClass());
        SQLiteDatabase db = Connector.getDatabase();
        try {
            ContentValues cv = new ContentValues();
            for (Col c : m.cols) if (c.field != null) put(cv, c.name, c.field.get(o));
            for (Col r : m.refs) {
                Object ref = r.field.get(o);
                if (ref instanceof LitePalSupport && ((LitePalSupport) ref).isSaved()) put(cv, r.name, ((LitePalSupport) ref).baseObjId);
            }
            long id = o.baseObjId;
            db.beginTransaction();
            try {
                if (id > 0) db.update(q(m.table), cv, "id = ?", new String[]{String.valueOf(id)});
                else id = db.insertOrThrow(q(m.table), "id", cv);
                for (Col l : m.lists) {
                    Collection<?> values = (Collection<?>) l.field.get(o);
                    if (values == null) continue;
                    String side = q(m.table + "_" + l.name);
                    db.delete(side, q(m.table + "_id") + " = ?", new String[]{String.valueOf(id)});
                    for (Object v : values) {
                        ContentValues row = new ContentValues();
                        put(row, m.table + "_id", id);
                        put(row, l.name, v);
                        db.insertOrThrow(side, null, row);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            o.baseObjId = id;
            setId(o, m, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(Object o, Model m, long id) throws IllegalAccessException {
        if (m.id == null) return;
        Class<?> t = m.id.getType();
        m.id.set(o, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
    }

    /** Saves all models in one transaction: all are stored, or none. */
    public static boolean saveAll(Collection<? extends LitePalSupport> models) {
        SQLiteDatabase db = Connector.getDatabase();
        List<LitePalSupport> inserted = new ArrayList<>();
        db.beginTransaction();
        try {
            for (LitePalSupport o : models) {
                if (o == null) continue;
                if (!o.isSaved()) inserted.add(o);
                o.saveThrows();
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "saveAll failed", e);
            for (LitePalSupport o : inserted) o.clearSavedState();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    static int delete(LitePalSupport o) {
        if (!o.isSaved()) return 0;
        // This deletes only the model's own row and its side-table values. LitePal itself also
        // deletes the rows of other tables whose foreign key points at the deleted model and
        // counts them in the result, which this stub does not.
        int n = delete(o.getClass(), new String[]{"id = ?", String.valueOf(o.baseObjId)});
        o.clearSavedState();
        return n;
    }

    /** Deletes the rows that match conditions (a where clause and its arguments), all if none. */
    public static int delete(Class<?> c, String[] conditions) {
        Model m = model(c);
        List<String> args = new ArrayList<>();
        String where = where(conditions, args);
        String[] a = args.toArray(new String[0]);
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (Col l : m.lists) {
                db.delete(q(m.table + "_" + l.name), q(m.table + "_id") + " in (select id from " + q(m.table)
                        + (where == null ? "" : " where " + where) + ")", a);
            }
            int n = db.delete(q(m.table), where == null ? "1" : where, a);
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    private static String where(String[] conditions, List<String> args) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].isEmpty()) return null;
        args.addAll(Arrays.asList(conditions).subList(1, conditions.length));
        return conditions[0];
    }

    public static Cursor aggregate(Class<?> c, String expression, String[] conditions) {
        List<String> args = new ArrayList<>();
        String where = where(conditions, args);
        String sql = "select " + expression + " from " + q(model(c).table) + (where == null ? "" : " where " + where);
        return Connector.getDatabase().rawQuery(sql, args.toArray(new String[0]));
    }

    /**
     * Runs a query and builds models from its rows: all of them (pick 0), the first (1) or the
     * last (-1). Eager loading also fills the fields that hold other models.
     */
    public static <T> List<T> find(Class<T> c, String[] columns, String[] conditions, String order,
                                   String limit, String offset, boolean eager, int pick) {
        Model m = model(c);
        List<String> args = new ArrayList<>();
        String where = where(conditions, args);
        StringBuilder sql = new StringBuilder("select ");
        if (columns == null) {
            sql.append('*');
        } else {
            sql.append("id");
            for (String col : columns) if (!"id".equalsIgnoreCase(col)) sql.append(", ").append(col);
        }
        sql.append(" from ").append(q(m.table));
        if (where != null) sql.append(" where ").append(where);
        if (order != null) sql.append(" order by ").append(order);
        if (limit != null || offset != null) {
            sql.append(" limit ?");
            args.add(limit == null ? "-1" : limit);
        }
        if (offset != null) {
            sql.append(" offset ?");
            args.add(offset);
        }
        SQLiteDatabase db = Connector.getDatabase();
        List<T> out = new ArrayList<>();
        try (Cursor cur = db.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            Map<String, Integer> index = new HashMap<>();
            String[] names = cur.getColumnNames();
            for (int i = 0; i < names.length; i++) index.put(names[i].toLowerCase(Locale.ROOT), i);
            Integer idIndex = index.get("id");
            for (boolean ok = pick < 0 ? cur.moveToLast() : cur.moveToFirst(); ok; ok = pick == 0 && cur.moveToNext()) {
                T o = c.cast(newInstance(c, 0));
                long id = idIndex == null || cur.isNull(idIndex) ? 0 : cur.getLong(idIndex);
                if (o instanceof LitePalSupport) ((LitePalSupport) o).baseObjId = id;
                if (id > 0) setId(o, m, id);
                for (Col col : m.cols) {
                    Integer i = index.get(col.name);
                    if (col.field != null && i != null && !cur.isNull(i)) col.field.set(o, read(cur, i, col.field.getType()));
                }
                for (Col r : m.refs) {
                    Integer i = eager ? index.get(r.name) : null;
                    Object ref = i == null || cur.isNull(i) ? null
                            : first(find(r.target, null, new String[]{"id = ?", cur.getString(i)}, null, null, null, false, 1));
                    if (ref != null) r.field.set(o, ref);
                }
                for (Col l : m.lists) {
                    if (columns != null || id <= 0) break;
                    Collection<Object> values = newCollection(l.field.getType());
                    try (Cursor lc = db.rawQuery("select " + q(l.name) + " from " + q(m.table + "_" + l.name) + " where "
                            + q(m.table + "_id") + " = ? order by id", new String[]{String.valueOf(id)})) {
                        while (lc.moveToNext()) values.add(lc.isNull(0) ? null : read(lc, 0, l.target));
                    }
                    if (!values.isEmpty()) l.field.set(o, values);
                }
                out.add(o);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> t) {
        if (t.isAssignableFrom(ArrayList.class)) return new ArrayList<>();
        if (t.isAssignableFrom(HashSet.class)) return new HashSet<>();
        return null;
    }

    /**
     * Builds a model through its shortest constructor: zero for primitives and null for the other
     * parameters, except those that refuse null (Kotlin non-null ones), which get empty values.
     * Which parameters refuse null is found once per class by trying them one at a time.
     */
    private static Object newInstance(Class<?> c, int depth) {
        Constructor<?> best = null;
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (!k.isSynthetic() && (best == null || k.getParameterCount() < best.getParameterCount())) best = k;
        }
        try {
            best.setAccessible(true);
            Class<?>[] p = best.getParameterTypes();
            boolean[] fill = NON_NULL.get(c);
            if (fill == null) {
                fill = new boolean[p.length];
                Arrays.fill(fill, true);
                for (int i = 0; i < p.length; i++) {
                    if (p[i].isPrimitive()) continue;
                    fill[i] = false;
                    try {
                        best.newInstance(args(p, fill, depth));
                    } catch (InvocationTargetException e) {
                        fill[i] = true;
                    }
                }
                NON_NULL.put(c, fill);
            }
            return best.newInstance(args(p, fill, depth));
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }

    private static Object[] args(Class<?>[] p, boolean[] fill, int depth) {
        Object[] a = new Object[p.length];
        for (int i = 0; i < p.length; i++) {
            Class<?> t = p[i];
            if (t.isPrimitive()) a[i] = Array.get(Array.newInstance(t, 1), 0);
            else if (!fill[i]) a[i] = null;
            else if (t == String.class) a[i] = "";
            else if (t == Boolean.class) a[i] = false;
            else if (t == Integer.class) a[i] = 0;
            else if (t == Long.class) a[i] = 0L;
            else if (t == Short.class) a[i] = (short) 0;
            else if (t == Float.class) a[i] = 0f;
            else if (t == Double.class) a[i] = 0d;
            else if (t == Date.class) a[i] = new Date(0);
            else if (LitePalSupport.class.isAssignableFrom(t) && depth < 3) a[i] = newInstance(t, depth + 1);
            else a[i] = newCollection(t);
        }
        return a;
    }
}
