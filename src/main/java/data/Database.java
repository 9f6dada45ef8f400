/*
 * Maps model objects to SQLite rows by reflection. ID_FIELDS decides which classes get tables and
 * which field is each table's key. onCreate builds the tables from the fields, save writes a
 * record's fields through put, and find rebuilds objects with their protected constructor and
 * fills them through read. Every call goes through open, which keeps one helper per application
 * context, and every failure is rethrown as an AppException.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.error.dialog.ErrorDialogs.AppException;
import app.error.dialog.ErrorDialogs.ErrorType;
import app.model.Action;
import app.model.Attachment;
import app.model.AttachmentRecord;
import app.model.ElementAttribute;
import app.model.ElementResponse;
import app.model.LocationResult;
import app.model.Option;
import app.model.Response;
import app.model.SurveyElement;
import app.model.SurveySession;
import app.model.SurveySetting;

/**
 * The app's SQLite store. Each model class has a table of its simple name with one column per
 * field, named as the field; the field that holds the record id (null until saved) is the
 * INTEGER PRIMARY KEY. Timestamps are kept as milliseconds, enums by name, booleans as 0/1.
 * Column names are quoted, as some fields are named like SQL words (index, order, limit).
 */
public class Database extends SQLiteOpenHelper {

    /** Model class and the field holding its record id. */
    private static final Map<Class<?>, String> ID_FIELDS = new LinkedHashMap<>();
    private static Database instance;
    /**
     * The application context the current helper was built for; open compares it by identity.
     */
    private static Context openedFor;

    static {
        // The LinkedHashMap keeps insertion order, so onCreate creates the tables in this order. A
        // class missing here has no table, and save fails on it because the id field name is null.
        ID_FIELDS.put(SurveySession.class, "sessionId");
        ID_FIELDS.put(SurveyElement.class, "parentId");
        ID_FIELDS.put(ElementAttribute.class, "ownerId");
        ID_FIELDS.put(SurveySetting.class, "id");
        ID_FIELDS.put(Option.class, "remoteId");
        ID_FIELDS.put(LocationResult.class, "id");
        ID_FIELDS.put(ElementResponse.class, "surveyId");
        ID_FIELDS.put(Attachment.class, "id");
        ID_FIELDS.put(AttachmentRecord.class, "localId");
        ID_FIELDS.put(Response.class, "localId");
        ID_FIELDS.put(Action.class, "remoteId");
    }

    private Database(Context context) {
        // Uses a version 1 file; SQLiteOpenHelper calls onCreate only when the file does not yet
        // exist.
        super(context, "survey.db", null, 1);
    }

    private static synchronized SQLiteDatabase open(Context context) {
        // One helper per application; a new application (as in each Robolectric test) gets its own.
        if (openedFor != context.getApplicationContext()) {
            openedFor = context.getApplicationContext();
            instance = new Database(openedFor);
        }
        // On the first call the helper opens the file and creates the tables, and later calls
        // return the same open database.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Map.Entry<Class<?>, String> table : ID_FIELDS.entrySet()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table.getKey().getSimpleName() + " (");
            for (Field field : fields(table.getKey())) {
                Class<?> type = field.getType();
                // For example, a class Item with fields id (the key, a Long), name (a String) and
                // done (a boolean) gives CREATE TABLE Item ("id" INTEGER PRIMARY KEY,"name"
                // TEXT,"done" INTEGER). Only primitive double and float get REAL; timestamps,
                // booleans and other numbers get INTEGER.
                sql.append('"').append(field.getName()).append("\" ").append(
                        field.getName().equals(table.getValue()) ? "INTEGER PRIMARY KEY"
                        : type == String.class || type.isEnum() ? "TEXT"
                        : type == double.class || type == float.class ? "REAL" : "INTEGER").append(',');
            }
            // Turns the trailing comma into the closing parenthesis.
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /** Insert the record (id null) or update its row, and return it with its id set. */
    public static <T> T save(Context context, T record) throws AppException {
        Class<?> type = record.getClass();
        try {
            // The key field must be declared in the record's own class, because getDeclaredField
            // does not see inherited fields.
            Field id = type.getDeclaredField(ID_FIELDS.get(type));
            id.setAccessible(true);
            ContentValues values = new ContentValues();
            for (Field field : fields(type)) {
                // The key is written too. For an insert it is overwritten with NULL below, so
                // SQLite assigns the next rowid.
                put(values, '"' + field.getName() + '"', field.get(record));
            }
            // A record id of a primitive type (a baseline's localId) is 0 until saved.
            if (id.get(record) == null || Long.valueOf(0).equals(id.get(record))) {
                values.putNull('"' + id.getName() + '"');
                // insertOrThrow returns the new rowid as a long, so the key field must be long or
                // Long for this set to succeed.
                id.set(record, open(context).insertOrThrow(type.getSimpleName(), null, values));
            } else {
                // If no row has this id, update changes nothing and raises no error.
                open(context).update(type.getSimpleName(), values, '"' + id.getName() + "\" = ?",
                        new String[] {String.valueOf(id.get(record))});
            }
        } catch (Exception e) {
            // Reflection errors end up as DATABASEWRITEERROR, just as SQLite errors do.
            throw new AppException(ErrorType.DATABASEWRITEERROR, e);
        }
        return record;
    }

    /** Records matching where (null for all), in orderBy order, at most limit (null for all). */
    public static <T> List<T> find(Context context, Class<T> type, String where, String orderBy, String limit,
                                   String... args) throws AppException {
        List<T> found = new ArrayList<>();
        // A null column list selects every column, and the try closes the cursor even on failure.
        try (Cursor cursor = open(context).query(type.getSimpleName(), null, where, args, null, null, orderBy, limit)) {
            // Each model class has one protected constructor, for a persisted object; the fields are set after it.
            Constructor<?> constructor = null;
            // When several constructors are protected, the last one found is used. With none,
            // setAccessible is called on null and throws, so the call fails as a read error.
            for (Constructor<?> each : type.getDeclaredConstructors()) {
                if (Modifier.isProtected(each.getModifiers())) {
                    constructor = each;
                }
            }
            constructor.setAccessible(true);
            Class<?>[] parameters = constructor.getParameterTypes();
            Object[] defaults = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                // A one-element array of a primitive type holds that type's zero, so a (long,
                // String) constructor is called with 0 and null.
                defaults[i] = parameters[i].isPrimitive() ? Array.get(Array.newInstance(parameters[i], 1), 0) : null;
            }
            while (cursor.moveToNext()) {
                T record = type.cast(constructor.newInstance(defaults));
                for (Field field : fields(type)) {
                    // A field with no matching column throws here; onUpgrade never alters the
                    // tables.
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    // NULL columns leave whatever value the constructor set.
                    if (!cursor.isNull(column)) {
                        field.set(record, read(cursor, column, field.getType()));
                    }
                }
                found.add(record);
            }
        } catch (Exception e) {
            throw new AppException(ErrorType.DATABASEREADERROR, e);
        }
        return found;
    }

    /** The first record matching where, or null. */
    public static <T> T findOne(Context context, Class<T> type, String where, String... args) throws AppException {
        // Passes "1" as the LIMIT, so at most one row is read.
        List<T> found = find(context, type, where, null, "1", args);
        return found.isEmpty() ? null : found.get(0);
    }

    public static long count(Context context, Class<?> type, String where, String... args) throws AppException {
        try {
            // A null where counts every row.
            return DatabaseUtils.queryNumEntries(open(context), type.getSimpleName(), where, args);
        } catch (Exception e) {
            throw new AppException(ErrorType.DATABASEREADERROR, e);
        }
    }

    public static void delete(Context context, Class<?> type, String where, String... args) throws AppException {
        try {
            // A null where deletes every row of the table.
            open(context).delete(type.getSimpleName(), where, args);
        } catch (Exception e) {
            throw new AppException(ErrorType.DATABASEWRITEERROR, e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Only the class's own fields count, so superclass fields are neither stored nor read.
        // Static and synthetic fields are skipped.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static void put(ContentValues values, String column, Object value) {
        // The checks run in this order: Timestamp as milliseconds, Boolean as 1 or 0, Double and
        // Float as double, other Numbers such as Integer and Long as long, enums by name, and
        // anything else, Strings included, by toString.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Timestamp) {
            values.put(column, ((Timestamp) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(column);
        } else if (type.isEnum()) {
            // A stored name that no constant has makes valueOf throw, so find fails with
            // DATABASEREADERROR.
            return Enum.valueOf((Class<Enum>) type, cursor.getString(column));
        } else if (type == Timestamp.class) {
            return new Timestamp(cursor.getLong(column));
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        }
        // long, Long and any type not listed above are read as a long.
        return cursor.getLong(column);
    }
}
