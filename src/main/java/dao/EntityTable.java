/*
 * Maps the rows of one Room table to and from objects of a class by reflection, with no generated
 * code. insertAll reads the table's column list for each item, copies the matching field values
 * into ContentValues and inserts every item inside one transaction. query builds a SELECT from a
 * suffix the caller passes and fills new instances from the cursor, and clear deletes every row.
 * All values except booleans are written as text, and they are read back only into boolean, int,
 * long, double and String fields.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one table of SCMDatabase for an entity class: a column goes to the field whose
 * @SerializedName or name matches it (ignoring case); booleans are stored as 0/1.
 */
final class EntityTable<T> {
    private final RoomDatabase db;
    private final String table;
    private final Class<T> type;

    EntityTable(RoomDatabase db, String table, Class<T> type) {
        this.db = db;
        this.table = table;
        this.type = type;
    }

    /**
     * Both insertAll and query use this, so a field reads from the same column it writes to.
     */
    private static String column(Field f) {
        SerializedName name = f.getAnnotation(SerializedName.class);
        return name != null ? name.value() : f.getName();
    }

    void insertAll(List<T> items) {
        // setTransactionSuccessful runs only after the last item, so a failure part way through
        // leaves none of the list inserted; an empty list commits without inserting anything.
        db.beginTransaction();
        try {
            for (T item : items) {
                ContentValues values = new ContentValues();
                Cursor columns = db.query(new SimpleSQLiteQuery("PRAGMA table_info(`" + table + "`)"));
                try {
                    while (columns.moveToNext()) {
                        String col = columns.getString(1);
                        for (Field f : type.getDeclaredFields()) {
                            if (!column(f).equalsIgnoreCase(col)) continue;
                            f.setAccessible(true);
                            Object v = f.get(item);
                            // A Boolean, including a primitive boolean that get boxes, is stored
                            // as 1 or 0. Null is stored as the empty string and any other value as
                            // its toString text, so a null String reads back as empty.
                            if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
                            else values.put(col, v == null ? "" : v.toString());
                        }
                    }
                } finally {
                    columns.close();
                }
                db.getOpenHelper().getWritableDatabase().insert(table, 5, values);
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    List<T> query(String where, Object... args) {
        List<T> out = new ArrayList<>();
        // where is appended directly after the table name, so it must start with a space; for
        // example " WHERE RoleID = ?" gives SELECT * FROM `GuestRole` WHERE RoleID = ?, and args
        // fill the ? placeholders in order.
        Cursor c = db.query(new SimpleSQLiteQuery("SELECT * FROM `" + table + "`" + where, args));
        try {
            while (c.moveToNext()) {
                // Each row needs a no-argument constructor, and a field whose column is missing
                // keeps the value that constructor sets.
                T item = type.getDeclaredConstructor().newInstance();
                for (Field f : type.getDeclaredFields()) {
                    int i = c.getColumnIndex(column(f));
                    // The exact-name lookup runs first, then a case-insensitive scan of the
                    // cursor's columns, so a field named roleId still finds the column RoleID.
                    for (int k = 0; i < 0 && k < c.getColumnCount(); k++) if (c.getColumnName(k).equalsIgnoreCase(column(f))) i = k;
                    if (i < 0) continue;
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    // Only these five field types are filled, and fields of any other type keep
                    // their constructor values. A nonzero boolean column reads as true, which
                    // matches the 0/1 that insertAll writes.
                    if (t == boolean.class) f.setBoolean(item, c.getInt(i) != 0);
                    else if (t == int.class) f.setInt(item, c.getInt(i));
                    else if (t == long.class) f.setLong(item, c.getLong(i));
                    else if (t == double.class) f.setDouble(item, c.getDouble(i));
                    else if (t == String.class) f.set(item, c.getString(i));
                }
                out.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return out;
    }

    void clear() {
        // Deletes every row, and runs outside any transaction.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + table + "`");
    }
}
