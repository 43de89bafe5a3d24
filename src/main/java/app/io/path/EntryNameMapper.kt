/*
 * Maps each file entry to the key computed from its path.
 */
package app.io.path

internal object EntryNameMapper : (FileEntry) -> Any? {
    override fun invoke(entry: FileEntry): Any? {
        return PathUtil.ConsumerAdapter.keyOf(entry.path)
    }
}
