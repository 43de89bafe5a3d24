/*
 * Binds typed values (null, double, long, blob or string) to statement parameters by index, and
 * can be closed.
 */
package data.sqlite;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface SqliteProgram extends Closeable {
  public void bindNull(int index);

  public void bindDouble(int index, double value);

  public void bindLong(int index, long value);

  public void bindBlob(int index, @NotNull byte[] value);

  public void bindString(int index, @NotNull String value);
}
