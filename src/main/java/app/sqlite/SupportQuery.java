package app.sqlite;

/**
 * A query that knows its SQL and binds its own arguments to a program, as SimpleSqliteQuery does
 * and SupportDatabase.query takes.
 */
public interface SupportQuery {
    void bindTo(SupportProgram supportProgram);

    String getSql();
}
