package clevertap

/** Called when a button of a CleverTap in-app message is clicked. */
interface CleverTapClickListener {
    fun onCleverTapClick()
}
