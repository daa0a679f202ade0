// Stand-in for LitePal's FluentQuery, written for this project: a query built by chained calls.
// where() takes a clause and its arguments, which are bound as SQL parameters.
package org.litepal;

import android.database.Cursor;
import java.util.List;
import org.litepal.crud.Crud;
import org.litepal.crud.async.FindMultiExecutor;

public class FluentQuery {
    private String[] columns;
    private String[] conditions;
    private String order;
    private String limit;
    private String offset;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return Crud.find(modelClass, columns, conditions, order, limit, offset, isEager, 0);
    }

    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass, boolean isEager) {
        return new FindMultiExecutor<>(() -> find(modelClass, isEager));
    }

    public <T> T findFirst(Class<T> modelClass) {
        return Crud.first(Crud.find(modelClass, columns, conditions, order, limit, offset, false, 1));
    }

    public <T> T findLast(Class<T> modelClass) {
        return Crud.first(Crud.find(modelClass, columns, conditions, order, limit, offset, false, -1));
    }

    public int count(Class<?> modelClass) {
        try (Cursor c = Crud.aggregate(modelClass, "count(*)", conditions)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Sum of a column over the matching rows, as columnType; 0 when no row matches. */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        try (Cursor c = Crud.aggregate(modelClass, "sum(" + columnName + ")", conditions)) {
            c.moveToFirst();
            return (T) Crud.read(c, 0, columnType);
        }
    }
}
