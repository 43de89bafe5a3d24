package app.ui1

import app.core.gone
import app.core.visible
import app.ui2.IndieRadioListFragment

/** Shows a list message (an error, or the end of the list) in place of the progress view. */
class ListMessageCallback(private val fragment: IndieRadioListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding
        binding.lavIndieRadioListProgress.gone()
        binding.tvIndieRadioListMessage.text = value as String?
        binding.tvIndieRadioListMessage.visible()
    }
}
