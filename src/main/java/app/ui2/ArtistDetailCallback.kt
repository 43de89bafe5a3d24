/*
 * Runs one callback for the artist detail fragment; the constructor's kind picks what it does.
 * Kind 0 fills the header from an artist response and posts the about text, shortened when long,
 * to the view model. Kind 1 starts an Intent. Any other kind passes a position and a MediaState to
 * the song adapter.
 */
package app.ui2

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.core.Logger2
import app.core.MediaState
import app.core.R
import app.core.loadPlaceholderImage
import app.core.gone
import com.network.eight.model.ArtistDetailResponse
import kotlin.Pair
import kotlin.Unit

class ArtistDetailCallback(private val fragment: ArtistDetailFragment,private val kind:Int) : Function1<Any?, Unit> {
    public override fun invoke(obj: Any?): Unit = when (kind) {
                    0 ->(fun(it: ArtistDetailResponse?) {
        fragment.dismissProgress()
        fragment.apply {
            val binding = binding
            // The response must not be null, since the avatar is read through !!.
            loadPlaceholderImage(
                mContext,
                it!!.avatar,
                binding.avatar,
                R.drawable.logo,
                false
            )
            binding.titleText.text = it.getFullName(mContext)
            // Only the response's own about text decides the subtitle: when it is absent the
            // subtitle view is hidden and nothing is posted.
            it.indieArtistDetails?.about?.let {
                Logger2.logInfo("about artist $it")
                // The shown description comes from the response stored in the view model
                val aboutLiveData = artistDetailVm.aboutLiveData
                artistDetailVm.artistDetail?.indieArtistDetails?.about?.let { about ->
                    if (about.length > 100) {
                        val text = about.substring(0, 100) + "...\n" + mContext.getString(R.string.read_more)
                        val spannableString = SpannableString(text)
                        // Colour the "read more" suffix
                        spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorAccent)),
                            text.length - mContext.getString(R.string.read_more).length,
                            text.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        aboutLiveData.postValue(spannableString)
                    } else {
                        aboutLiveData.postValue(SpannableString(about))
                    }
                } ?: aboutLiveData.postValue(null)
            } ?: run {
                binding.subtitleText.gone()
            }
        }
    }
)(obj as ArtistDetailResponse?)
                    1 -> fragment.startActivity(obj as Intent)
                    else -> {
                        val pair = obj as Pair<*, *>
                        // The position can be any Number type and is converted with toInt.
                        fragment.songAdapter.updatePlaybackState((pair.first as Number).toInt(), pair.second as MediaState)
                    }
                }
}
