// Stand-in for LitePal 3.x: maps model classes to tables by reflection over their fields and runs the SQL, values always as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DataHandler {
    private static final Set<Class<?>> ENSURED = new HashSet<>();

    private DataHandler() {
    }

    static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    /** Stored fields: every non-static, non-transient field of a supported type below LitePalSupport. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null
                        || "id".equalsIgnoreCase(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == byte[].class) {
            return "blob";
        }
        return null;
    }

    static synchronized SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = Connector.getDatabase();
        if (!ENSURED.contains(c)) {
            String table = tableName(c);
            db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
            Set<String> existing = new HashSet<>();
            Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Field f : fields(c)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("alter table " + table + " add column " + f.getName() + " " + sqlType(f.getType()));
                }
            }
            ENSURED.add(c);
        }
        return db;
    }

    private static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) {
                    cv.putNull(name);
                } else if (v instanceof Boolean) {
                    cv.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    cv.put(name, ((Date) v).getTime());
                } else if (v instanceof Character) {
                    cv.put(name, v.toString());
                } else if (v instanceof byte[]) {
                    cv.put(name, (byte[]) v);
                } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    cv.put(name, ((Number) v).longValue());
                } else if (v instanceof Number) {
                    cv.put(name, ((Number) v).doubleValue());
                } else {
                    cv.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    private static void read(Cursor cursor, Object model, List<Field> fields) throws IllegalAccessException {
        for (Field f : fields) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0) {
                continue;
            }
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(model, null);
                }
            } else if (t == String.class) {
                f.set(model, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(model, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(model, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(model, cursor.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                f.set(model, (byte) cursor.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(model, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(model, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(model, cursor.getDouble(i));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                f.set(model, s.isEmpty() ? '\0' : s.charAt(0));
            } else if (t == Date.class) {
                f.set(model, new Date(cursor.getLong(i)));
            } else if (t == byte[].class) {
                f.set(model, cursor.getBlob(i));
            }
        }
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy) {
        SQLiteDatabase db = db(modelClass);
        List<Field> fields = fields(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(tableName(modelClass), null, whereClause(conditions), whereArgs(conditions),
                null, null, orderBy);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                read(cursor, model, fields);
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = cursor.getLong(idIndex);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    static boolean saveOrUpdate(LitePalSupport model, String... conditions) {
        Class<?> c = model.getClass();
        SQLiteDatabase db = db(c);
        String table = tableName(c);
        ContentValues cv = values(model);
        if (conditions != null && conditions.length > 0) {
            List<Long> ids = new ArrayList<>();
            Cursor cursor = db.query(table, new String[]{"id"}, whereClause(conditions), whereArgs(conditions),
                    null, null, null);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
            if (!ids.isEmpty()) {
                for (Long id : ids) {
                    db.update(table, cv, "id = ?", new String[]{String.valueOf(id)});
                }
                model.baseObjId = ids.get(0);
                return true;
            }
        } else if (model.isSaved()) {
            if (db.update(table, cv, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0) {
                return true;
            }
        }
        long id = db.insert(table, null, cv);
        if (id > 0) {
            model.baseObjId = id;
        }
        return id > 0;
    }
}

