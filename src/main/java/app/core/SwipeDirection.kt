package app.core

/** Direction of a fling on the Trending tab, from its angle in degrees [0, 360). */
enum class SwipeDirection {
    up, down, left, right;

    companion object {
        fun inRange(angle: Double, init: Float, end: Float) = angle >= init && angle < end
    }
}
