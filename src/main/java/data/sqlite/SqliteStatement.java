/*
 * A compiled statement that adds insert and update-or-delete execution to binding.
 */
package data.sqlite;

public interface SqliteStatement extends SqliteProgram {
  long executeInsert();

  int executeUpdateDelete();
}
