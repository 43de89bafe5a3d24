/*
 * Declares a closeable SQLite database handle. It offers open and lock checks, transaction begin,
 * success marking and end, and queries from a string or a SqliteQuery with an optional
 * cancellation signal. It also offers SQL execution and compiled statements.
 */
package data.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface SqliteDatabase extends Closeable {
  public boolean isOpen();

  public void beginTransaction();

  public void endTransaction();

  public boolean isDbLockedByCurrentThread();

  public boolean isInTransaction();

  @NotNull
  Cursor query(@NotNull String query);

  @NotNull
  Cursor query(@NotNull SqliteQuery query, CancellationSignal cancelationSignal);

  @NotNull
  Cursor rawQuery(@NotNull SqliteQuery query);

  /**
   * Declared to throw SQLException when the statement fails.
   */
  public void execSql(@NotNull String execString) throws SQLException;

  void setTransactionSuccessful();

  void release();

  @NotNull
  SqliteStatement compileStatement(@NotNull String sql);
}
