/*
 * Supplies SQL text and binds its arguments onto a given program.
 */
package data.sqlite;

import org.jetbrains.annotations.NotNull;

public interface SqliteQuery {
  @NotNull
  String getSql();

  void bindTo(@NotNull SqliteProgram statement);
}
