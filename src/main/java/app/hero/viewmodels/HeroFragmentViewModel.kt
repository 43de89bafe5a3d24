/*
 * Keeps the hero carousel's list. Received heroes are converted, published at once, and then
 * written over the Room cache on an IO coroutine. A failed fetch is logged and answered from that
 * cache. downloadDao has to be set before either path runs: while it is null nothing is cached and
 * the fallback posts null.
 */
package app.hero.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Logger2
import app.database.dao.HeroBannerCacheDao
import com.google.gson.Gson
import com.network.eight.database.entity.HeroBannerCacheEntity
import com.network.eight.model.ContentListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The hero carousel's data: fetched heroes are shown and saved in hero_banner_cache, which is
 * read back when offline or when the fetch fails.
 */
class HeroFragmentViewModel : ViewModel() {
    var isPodcast = false
    var downloadDao: HeroBannerCacheDao? = null
    val heroList = MutableLiveData<ArrayList<ContentListItem>?>()
    val heroAutoScrollEvent = MutableLiveData<Boolean>()

    fun onHeroDataReceived(heroes: List<Any>) {
        val gson = Gson()
        // Each hero, whatever its runtime type, goes through a Gson JSON tree so it comes out as a
        // ContentListItem.
        val items = ArrayList(heroes.map { gson.fromJson(gson.toJsonTree(it), ContentListItem::class.java) })
        heroList.value = items
        viewModelScope.launch(Dispatchers.IO) {
            downloadDao?.let { dao ->
                dao.deleteAll()
                dao.insert(items.map { it.toTableCompatibleBannerData() })
            }
        }
    }

    fun onHeroDataFailed(context: Context, error: Throwable) {
        Logger2.logException(error)
        Logger2.logDebug("HERO FAILED ${context.packageName}", "HERO")
        viewModelScope.launch(Dispatchers.IO) { loadSavedHeroes() }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadSavedHeroes() {
        val saved = downloadDao?.all as? List<HeroBannerCacheEntity>
        // postValue is used because this runs on the IO dispatcher; a missing DAO or a non-list
        // result posts null.
        heroList.postValue(saved?.let { list -> ArrayList(list.map { it.toContentListItem() }) })
    }
}
