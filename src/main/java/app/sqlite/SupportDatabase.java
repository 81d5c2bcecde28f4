package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

/**
 * Database access behind an interface. It is Closeable, so callers release it with close().
 */
public interface SupportDatabase extends Closeable {
    SupportStatement compileStatement(String sql);

    void endTransaction();

    boolean inTransaction();

    Cursor query(SupportQuery supportQuery);

    Cursor queryWithSignal(SupportQuery supportQuery, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);

    void setTransactionSuccessful();

    void beginTransaction();

    void execPragma(String sql);

    void execSQL(String sql, Object[] bindArgs);

    List getAttachedDbs();

    String getPath();

    boolean isOpen();
}
