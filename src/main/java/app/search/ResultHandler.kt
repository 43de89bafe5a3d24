package app.search

import app.ui.downloads.MyDownloadsFragment
import com.network.eight.database.entity.MyDownloadsEntity

/** Shows the downloaded shows in My Space's downloads section (kind 4). */
class ResultHandler(private val fragment: MyDownloadsFragment, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        fragment.myDownloadsAdapter.submitList(value as List<MyDownloadsEntity>)
    }
}
