package comments

import app.adapters2.OptionsAdapter
import com.network.eight.model.OptionsModel

/**
 * Kind 0 (the only one): a comment filter was picked. It becomes the only selected one and the
 * comments are listed again in its order.
 */
class CommentsEventLambda(val fragment: PublishedContentInfoFragment, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        val option = p1 as OptionsModel
        val adapter = fragment.binding.rvComments.adapter as OptionsAdapter
        adapter.getOptions().forEach { it.isSelected = it === option }
        adapter.notifyDataSetChanged()
        fragment.commentsVm.commentsFilter = option.text
        fragment.loadComments(false)
    }
}
