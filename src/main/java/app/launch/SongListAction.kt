package app.launch

/**
 * Can be passed wherever a Function2 of a list and an Int is expected.
 */
object SongListAction : Function2<ArrayList<*>, Int, Unit> {
    // Does nothing with the given list and index
    override fun invoke(songList: ArrayList<*>, value: Int) {
    }
}
