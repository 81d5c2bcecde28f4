/*
 * Holds a SQL string with positional arguments and applies them to a SupportProgram when bindTo is
 * called. bind walks the array and hands each value, with a 1-based index, to bindArgument.
 * bindArgument maps Java types to SQLite bind calls: integer types and booleans as long, Float and
 * Double as double, byte arrays as blob, strings as text, and null as NULL.
 */
package app.sqlite;

public final class SimpleSqliteQuery implements SupportQuery {
    public final String sql;
    public final Object[] bindArgs;

    public SimpleSqliteQuery(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * true binds as 1 and false as 0, and a Float widens to double. Any other type, such as a
     * Character, throws IllegalArgumentException naming the value and index.
     */
    public static void bindArgument(SupportProgram supportProgram, int i, Object obj) {
        if (obj == null) {
            supportProgram.bindNull(i);
        } else if (obj instanceof byte[]) {
            supportProgram.bindBlob(i, (byte[]) obj);
        } else if (obj instanceof Float) {
            supportProgram.bindDouble(i, ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
            supportProgram.bindDouble(i, (Double) obj);
        } else if (obj instanceof Long) {
            supportProgram.bindLong(i, (Long) obj);
        } else if (obj instanceof Integer) {
            supportProgram.bindLong(i, ((Integer) obj).intValue());
        } else if (obj instanceof Short) {
            supportProgram.bindLong(i, ((Short) obj).shortValue());
        } else if (obj instanceof Byte) {
            supportProgram.bindLong(i, ((Byte) obj).byteValue());
        } else if (obj instanceof String) {
            supportProgram.bindString(i, (String) obj);
        } else if (obj instanceof Boolean) {
            supportProgram.bindLong(i, ((Boolean) obj).booleanValue() ? 1L : 0L);
        } else {
            throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    /** Binds the arguments to the program using 1-based indices. */
    public static void bind(SupportProgram supportProgram, Object[] args) {
        // A null array binds nothing, which is the case for the one-argument constructor.
        if (args == null) {
            return;
        }
        int length = args.length;
        int i = 0;
        while (i < length) {
            Object arg = args[i];
            // The index is incremented before binding, so args[0] binds at index 1.
            i++;
            bindArgument(supportProgram, i, arg);
        }
    }

    public SimpleSqliteQuery(String sql) {
        this(sql, null);
    }

    @Override
    public void bindTo(SupportProgram supportProgram) {
        bind(supportProgram, this.bindArgs);
    }

    @Override
    public String getSql() {
        return this.sql;
    }
}
