package search

import testsupport.Screens
import testsupport.SignedIn
import testsupport.texts
import testsupport.touch
import org.junit.Rule
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.network.eight.R
import app.api.service.AudioService
import app.api.service.RetrofitProvider
import app.core.ContentSource
import app.core.StreamType
import com.network.eight.model.SongDataClicked
import app.core.EncryptedPrefs
import com.network.eight.model.UserEntity
import com.network.eight.model.saveDataToPreference
import com.network.eight.ui.home.HomeActivity
import app.search.CategorySearchFragment
import app.search.SearchFragment as BrowseByCategoryFragment
import app.search.RecentSearchFragment
import app.search.TrendingSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The Search tab of HomeActivity against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /** Seven shows that "rain" finds, beside the seed's six episodes. */
    @get:Rule
    val signedIn = SignedIn { seed ->
        val shows = seed.getAsJsonArray("shows")
        (1..6).forEach { i -> shows.add(shows[0].asJsonObject.deepCopy().apply { addProperty("id", "rs$i"); addProperty("name", "Rain Show $i"); addProperty("about", "") }) }
    }

    /** Runs the main looper (its clock too) until the view [of] gives shows [text]. */
    private fun awaitText(text: String, of: () -> View?) {
        repeat(300) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            of()?.let { view -> if (texts(view).any { text in it }) return }
            Thread.sleep(10)
        }
        throw AssertionError("\"$text\" not shown; screen: ${of()?.let { texts(it) }}")
    }

    /** Opens the Search tab as the bottom navigation does, with the header as a signed-in u1 sees it (bell, avatar). */
    private fun openSearchTab(): SearchFragment {
        EncryptedPrefs.saveEncrypted("u1", "userId")
        saveDataToPreference(UserEntity(userId = "u1", firstName = "Asha"))
        val activity = Screens.home()
        touch(activity.binding.bnvHomeMenu.findViewById(R.id.navigation_search))
        return activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
    }

    private fun SearchFragment.child(id: Int) = childFragmentManager.findFragmentById(id)?.view

    /** Runs the main looper (its clock too) until [check] holds. */
    private fun await(what: () -> String, check: () -> Boolean) {
        repeat(300) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(10)
        }
        throw AssertionError(what())
    }

    /** A query shows the matching show; back leaves typing. */
    @Test
    fun typingAQueryShowsTheMatchingShow() {
        val search = openSearchTab()
        touch(search.binding.tvSearchSearchBox)
        search.binding.etSearchSearchBox.setText("monsoon")
        val results = { search.childFragmentManager.fragments.filterIsInstance<CategorySearchFragment>().single().resultsAdapter.items.value }
        await({ "results: ${runCatching(results).getOrNull()}; screen: ${texts(search.requireView())}" }) {
            results().single { it.type == SearchType.Shows }.list.toString().contains("Monsoon Stories")
        }
        touch(search.binding.ivSearchBackIcon)
        assertFalse(search.binding.llSearchTypingBoxLayout.isShown)
        assertEquals("", search.binding.etSearchSearchBox.text.toString())
    }

    @Test
    fun seeAllListsTheQuerysShows() {
        val search = openSearchTab()
        touch(search.binding.tvSearchSearchBox)
        search.binding.etSearchSearchBox.setText("monsoon")
        val seeAll = { all(search.requireView()).filterIsInstance<TextView>().first { it.isShown && it.text == search.getString(R.string.text_see_all) } }
        await({ "screen: ${texts(search.requireView())}" }) { seeAll(); true }
        touch(seeAll())
        val viewAll = { search.childFragmentManager.fragments.filterIsInstance<app.search.SearchViewAllFragment>().single().requireView() }
        await({ "view all: ${runCatching { texts(viewAll()) }}" }) { texts(viewAll()).contains("Monsoon Stories") }
    }

    /** Native graphics: with the legacy shadows' text sizes five People rows overfill the list under its title row, and it scrolls. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun seeAllListsEachKindByPagesWithItsTitleAndPeopleCanBeFollowed() {
        val search = openSearchTab()
        touch(search.binding.tvSearchSearchBox)
        search.binding.etSearchSearchBox.setText("rain")
        val seeAll = { row: Int -> all(search.requireView()).filterIsInstance<TextView>().filter { it.isShown && it.text == search.getString(R.string.text_see_all) }[row] }
        val viewAll = { search.childFragmentManager.fragments.filterIsInstance<app.search.SearchViewAllFragment>().single().requireView() }
        val list = { viewAll().findViewById<RecyclerView>(R.id.list) }
        fun open(row: Int, title: String, shown: String) {
            await({ "screen: ${texts(search.requireView())}" }) { seeAll(row); true }
            touch(seeAll(row))
            await({ "view all: ${runCatching { texts(viewAll()) }}" }) { texts(viewAll()).containsAll(listOf(title, shown)) }
        }

        // Shows: five a page, the next asked for at the end of the list
        open(0, "Shows", "Rain Show 1")
        assertEquals(5, list().adapter!!.itemCount)
        list().scrollBy(0, 10000)
        await({ "rows: ${list().adapter!!.itemCount}" }) { list().adapter!!.itemCount == 7 }
        touch(viewAll().findViewById(R.id.close_button))

        // Episodes: the next page is asked for at the end of the list
        open(1, "Episodes", "The First Rain")
        list().scrollBy(0, 10000)
        await({ "rows: ${list().adapter!!.itemCount}" }) { list().adapter!!.itemCount == 6 }
        touch(viewAll().findViewById(R.id.close_button))

        // People: "kabir" finds six, the sixth on page 2: a first page of five rows can't be scrolled, so the next is
        // asked for as it is laid out; with the mini player up the list ends above it, and a finger on the row's
        // button follows the person
        search.binding.etSearchSearchBox.setText("kabir")
        await({ "screen: ${texts(search.requireView())}" }) { "Kabir Das" in texts(search.requireView()) }
        open(0, "People", "Kabir Das")
        await({ "rows: ${list().adapter!!.itemCount}" }) { list().adapter!!.itemCount == 6 }
        val episode = RetrofitProvider().createRetrofit("https://api.example/").create(AudioService::class.java).getPublishedContentDetail("e1").blockingGet()
        (search.requireActivity() as HomeActivity).playSongData(SongDataClicked(arrayListOf(episode), "Monsoon Stories", 0, "s1", null,
            StreamType.Series, ContentSource.SEARCH, "FREE", null, null, null, false, 1))
        shadowOf(getMainLooper()).idle()
        list().scrollBy(0, 10000)
        val row = { (0 until list().childCount).map(list()::getChildAt).single { "Kabir Roy" in texts(it) } }
        val follow = { all(row()).filterIsInstance<Button>().single() }
        await({ "list: ${texts(list())}" }) { follow().text == "Follow" }
        touch(follow())
        await({ "button: ${follow().text}" }) { follow().text == search.getString(R.string.following) }
    }

    @Test
    fun anOpenedShowIsARecentSearchAndClearHistoryEmptiesThem() {
        val search = openSearchTab()
        touch(search.binding.tvSearchSearchBox)
        search.binding.etSearchSearchBox.setText("monsoon")
        val results = { search.childFragmentManager.fragments.filterIsInstance<CategorySearchFragment>().single().requireView() }
        val show = { all(results()).filterIsInstance<TextView>().first { it.isShown && it.text == "Monsoon Stories" } }
        await({ "screen: ${texts(search.requireView())}" }) { show(); true }
        val home = search.requireActivity() as HomeActivity
        val opened = { home.binding.fcvHomeContentListContainer.isShown && "Monsoon Stories" in texts(home.binding.fcvHomeContentListContainer) }
        touch(show().parent as View)
        await({ "show screen: ${texts(home.binding.fcvHomeContentListContainer)}" }, opened)
        home.onBackPressedDispatcher.onBackPressed()
        // a cleared query shows the recent searches, whose row opens the show again
        search.binding.etSearchSearchBox.setText("")
        val recent = { search.childFragmentManager.findFragmentById(R.id.searchContainerView) as RecentSearchFragment }
        await({ "recent: ${runCatching { texts(recent().requireView()) }}" }) { texts(recent().requireView()).contains("Monsoon Stories") }
        touch(recent().binding.recyclerView.getChildAt(0))
        await({ "show screen: ${texts(home.binding.fcvHomeContentListContainer)}" }, opened)
        home.onBackPressedDispatcher.onBackPressed()

        // the title row's own text clears nothing; "Clear history" on its end does
        touch(recent().binding.headerText)
        repeat(20) { Thread.sleep(50); shadowOf(getMainLooper()).idle() }
        assertEquals(1, recent().searchAdapter.itemCount)
        val clear = recent().binding.actionText
        assertEquals("Clear history", clear.text.toString())
        touch(clear)
        await({ "recent: ${texts(recent().requireView())}" }) { recent().searchAdapter.itemCount == 0 }
    }

    private fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theSearchTabListsTrendingSearches() {
        val search = openSearchTab()
        awaitText("Sports") { search.child(R.id.searchContainerView).takeIf { search.childFragmentManager.findFragmentById(R.id.searchContainerView) is TrendingSearchFragment } }
        // With nothing playing, no room is kept for the player above the bottom navigation.
        assertEquals(0, search.binding.contentLayout.paddingBottom)
    }

    /** Native graphics: with the legacy shadows' text sizes the trending rows push the tags under the bottom navigation. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tappingATagShowsItsEpisodes() {
        val search = openSearchTab()
        val browse = { search.childFragmentManager.findFragmentById(R.id.filter_fragment) as BrowseByCategoryFragment }
        val strip = { browse().binding.rvCategorySearchCategoryRecycler.let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
        await({ "tags: ${runCatching { strip().map { it.text } }.getOrNull()}" }) { strip().any { it.text == "Sports" } }
        val names = { browse().resultsAdapter.getItems().map { it.name } }
        // the first tag, Trending, shows the trending episodes
        await({ "results: ${runCatching(names).getOrNull()}" }) { "The First Rain" in names() }
        touch(strip().first { it.text == "Sports" })
        await({ "results: ${runCatching(names).getOrNull()}; screen: ${texts(search.requireView())}" }) { names() == listOf("The Final Over", "Spin to Win") }
        // its See all lists the tag's shows
        touch(browse().binding.tvCategorySearchViewAll)
        val viewAll = { search.childFragmentManager.fragments.filterIsInstance<app.search.SearchViewAllFragment>().single().requireView() }
        await({ "view all: ${runCatching { texts(viewAll()) }}" }) { texts(viewAll()).containsAll(listOf("Sports Shows", "Cricket Corner")) }
        // a finger on the page where the search box lies under it is the page's
        touch(search.binding.tvSearchSearchBox)
        assertFalse(search.binding.llSearchTypingBoxLayout.isShown)
    }
}
