package app.adapters2

import com.network.eight.model.StreamerOptions

/** A tap on a player option row hands its option to the adapter's click handler. */
class StreamerOptionClickAction(private val adapter: StreamerOptionsAdapter, private val item: StreamerOptions) : () -> Unit {
    override fun invoke() = adapter.onItemClick(item)
}
