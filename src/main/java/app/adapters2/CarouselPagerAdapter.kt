/*
 * Builds one pager page per carousel model, each a ShareTemplateItemFragment with its model stored
 * under "data". Every fragment it creates is also kept in createdFragments, indexed by page
 * position.
 */
package app.adapters2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.share.ui.ShareTemplateItemFragment
import com.network.eight.model.CarouselModel

class CarouselPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    val carouselModels = lazy { ArrayList<CarouselModel>() }
    /**
     * Filled only by createFragment; entries are not removed when the pager destroys a page.
     */
    val createdFragments = lazy { ArrayList<Fragment>() }

    override fun getItemCount(): Int = carouselModels.value.size

    override fun createFragment(position: Int): Fragment {
        val carouselItem = carouselModels.value[position]
        return ShareTemplateItemFragment().apply {
            arguments = Bundle().apply {
                putParcelable("data", carouselItem)
            }
        }.also {
            // A page made again takes its position's place, so the list stays one fragment a page.
            if (position < createdFragments.value.size) createdFragments.value[position] = it
            else createdFragments.value.add(it)
        }
    }
}
