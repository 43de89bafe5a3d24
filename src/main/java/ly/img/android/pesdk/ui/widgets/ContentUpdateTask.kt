package ly.img.android.pesdk.ui.widgets

/**
 * Main-thread task that applies loaded content only while it is still the pending one.
 */
class ContentUpdateTask(private val content : ImageSourceView.Content, private val view : ImageSourceView):
    () -> Unit {
    override fun invoke() {
        // Check if the content that was loaded is still on pending and then apply if.
        if (view.pendingContent?.contentId == content.contentId) {
            ImageSourceView.applyContent(content, view)
        } else if (view.pendingContent != null) {
            // start next loading process
            view.sourceLoader.startLoading()
        }
    }
}
