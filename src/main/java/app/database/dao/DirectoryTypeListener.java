/*
 * Callback interface that receives one non-null EightDirectoryType through its single method.
 */
package app.database.dao;

import com.network.eight.database.entity.EightDirectoryType;

import org.jetbrains.annotations.NotNull;

public interface DirectoryTypeListener {
    void onDirectoryType(@NotNull EightDirectoryType directoryType);
}
