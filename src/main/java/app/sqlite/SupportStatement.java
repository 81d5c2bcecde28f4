/*
 * Adds execution of a bound insert, update or delete to SupportProgram.
 */
package app.sqlite;

public interface SupportStatement extends SupportProgram {
    long executeInsert();

    int executeUpdateDelete();
}
