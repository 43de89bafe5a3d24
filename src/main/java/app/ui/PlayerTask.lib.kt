package app.ui

import android.util.Pair

// R8 merged these library internals into PlayerTask; the served libraries do this work. They are named by renamed
// media3 classes (exoplayer m_2.a_2, source.i_2.b_2) with no public counterpart. Not compiled (README).
class PlayerTaskLibraryParts {
    val code: Int
    val position: Int
    val adapter: Any
    val data: Any

    constructor(adapter: androidx.media3.exoplayer.m_2.a_2, data: Pair<*, *>, position: Int) {
        this.code = 0
        this.adapter = adapter
        this.data = data
        this.position = position
    }

    fun run() {
        when (code) {
            0 -> {
                val player = (adapter as androidx.media3.exoplayer.m_2.a_2).`this$0`.h
                val params = data as Pair<*, *>
                player.o0(
                    params.first as Int,
                    params.second as androidx.media3.exoplayer.source.i_2.b_2,
                    position
                )
            }

        }
    }
}
