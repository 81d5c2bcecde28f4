/*
 * Checks that SimpleSqliteQuery binds each argument to a compiled statement at its one-based
 * position, with the SQLite type that fits its Java type. The statement is compiled in an
 * in-memory database and wrapped in a SupportProgram that passes every bind call on to a real
 * SQLiteStatement. The inserted row is then read back column by column. A second query, whose
 * argument has none of the supported types, must throw IllegalArgumentException when bound.
 */
package app.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleSqliteQueryTest {
    /** A caller's program over a real SQLiteStatement. */
    static final class StatementProgram implements SupportProgram {
        /**
         * Left reachable so the test can run executeInsert on the same statement the query bound
         * into.
         */
        final SQLiteStatement statement;

        StatementProgram(SQLiteStatement statement) {
            this.statement = statement;
        }

        public void bindBlob(int index, byte[] value) { statement.bindBlob(index, value); }
        public void bindDouble(int index, double value) { statement.bindDouble(index, value); }
        public void bindLong(int index, long value) { statement.bindLong(index, value); }
        public void bindNull(int index) { statement.bindNull(index); }
        public void bindString(int index, String value) { statement.bindString(index, value); }
        public void close() { statement.close(); }
    }

    @Test
    public void bindsEachTypeAtItsIndexAndRejectsUnknownType() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a, b, c, d, e, f, g, h, i, j)");
        String sql = "INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Ten arguments fill the ten placeholders in order. The float 1.5f is exact in binary, so
        // reading it back as 1.5 with zero delta holds.
        SupportQuery query = new SimpleSqliteQuery(sql, new Object[] {null, new byte[] {1, 2}, 1.5f, 2.5d, 3L, 4, (short) 5, (byte) 6, "x", true});
        StatementProgram program = new StatementProgram(db.compileStatement(query.getSql()));
        query.bindTo(program);
        program.statement.executeInsert();

        Cursor c = db.rawQuery("SELECT * FROM t", null);
        c.moveToFirst();
        assertEquals(Cursor.FIELD_TYPE_NULL, c.getType(0));
        assertArrayEquals(new byte[] {1, 2}, c.getBlob(1));
        assertEquals(1.5, c.getDouble(2), 0);
        assertEquals(2.5, c.getDouble(3), 0);
        // Columns 4 to 7 hold 3L, 4, (short) 5 and (byte) 6, so column i must store the integer i
        // - 1; for example, column 6 holds 5 from the short.
        for (int i = 4; i <= 7; i++) {
            assertEquals(Cursor.FIELD_TYPE_INTEGER, c.getType(i));
            assertEquals(i - 1, c.getLong(i));
        }
        assertEquals("x", c.getString(8));
        // The boolean true is expected back as the integer 1.
        assertEquals(1, c.getLong(9));
        c.close();

        // The throw is expected from bindTo, not from the constructor, and program is reused
        // because its statement is still open.
        assertThrows(IllegalArgumentException.class, () -> new SimpleSqliteQuery(sql, new Object[] {new Object()}).bindTo(program));
        db.close();
    }
}
