/*
 * Bumps the shown item's comment count by one when the id matches; a null count is taken as zero.
 */
package app.callbacks


class CommentIncrementer (
    private val fragment: ContentInfoFragment
) : Function2<String, String, Unit> {
    override fun invoke(action: String, id: String) {
        if (fragment.contentInfoVm.item?.id == id)
            fragment.updateCommentCount((fragment.contentInfoVm.item?.comments ?: 0) + 1)
    }
}
