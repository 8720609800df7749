// Stand-in for LitePal's DataSupport (org.litepal.crud.DataSupport): a model class that extends it
// is stored in SQLite, one table per class (named after the class), one column per field of the
// class (found by reflection), plus an "id" row key. Values always go to SQLite as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    private static final Set<String> sCreatedTables = new HashSet<>();

    /** Row id of this object once saved; 0 while it is not in the database. */
    protected long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved or found before. True on success.
     */
    public boolean save() {
        // Errors from creating the table or reading fields are thrown out of save() in this stub.
        // LitePal's save() returns false on them and leaves throwing to saveThrows().
        SQLiteDatabase db = openTable(getClass());
        ContentValues values = toValues(this);
        String table = tableName(getClass());
        if (baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * conditions[0] is the WHERE clause with ? marks, the rest are its values in order.
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * All rows of the class, or only those with the given ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null);
        }
        StringBuilder clause = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clause.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        clause.append(")");
        return query(modelClass, clause.toString(), args);
    }

    /**
     * Deletes the rows matching conditions (clause then values), or all rows without conditions.
     * Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = openTable(modelClass);
        String clause = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return db.delete(tableName(modelClass), clause, argsOf(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String clause, String[] args) {
        SQLiteDatabase db = openTable(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, clause, args, null, null, "id");
        try {
            List<Field> fields = columnFields(modelClass);
            while (cursor.moveToNext()) {
                T item = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, readColumn(cursor, index, field.getType()));
                    }
                }
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                result.add(item);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    static String[] argsOf(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static SQLiteDatabase openTable(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        synchronized (sCreatedTables) {
            if (!sCreatedTables.contains(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(table).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columnFields(modelClass)) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
                // A table that already exists is left as it is, so a field added to the model
                // later gets no column and saving it fails. LitePal instead alters the tables when
                // the version in litepal.xml is raised.
                db.execSQL(sql.append(")").toString());
                sCreatedTables.add(table);
            }
        }
        return db;
    }

    /**
     * The instance fields declared by the model class and its superclasses below DataSupport, of a
     * type SQLite can hold.
     */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Date fields get no column in this stub, so they are neither saved nor read back. LitePal
     * stores them.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(model.getClass())) {
                String name = field.getName();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer || value instanceof Short) {
                    values.put(name, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, (byte[]) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getBlob(index);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("LitePal needs a no-argument constructor in " + modelClass.getName(), e);
        }
    }
}
