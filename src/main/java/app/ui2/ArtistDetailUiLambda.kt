/*
 * Applies results to the artist detail screen, chosen by lambdaHash: 0 hides progress and shows a
 * message, 1 sets or hides the about text, 2 styles both follow buttons, any other code opens the
 * song options dialog for a song. Each branch casts p to its own type, so the caller must pass the
 * type matching the code it built this with.
 */
package app.ui2

import android.os.Bundle
import android.text.SpannableString
import app.core.Logger2
import app.core.StreamType
import app.core.getColorCompat
import app.core.gone
import app.core.show
import app.dialogs.SongOptionsDialog
import com.network.eight.R
import com.network.eight.model.AudioData
import com.network.eight.model.IsFollowingResponse
import com.network.eight.model.isUserRegistered
import kotlin.jvm.internal.Lambda

class ArtistDetailUiLambda(private val that: ArtistDetailFragment, private val lambdaHash: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (lambdaHash) {
            0 -> {
                val result = p as String?
                that.dismissProgress()
                // A null message only hides the progress.
                if (result != null) {
                    Logger2.showMessage(that.mContext, result)
                }
            }

            1 -> {
                val result = p as SpannableString?
                val widget = that.binding.subtitleText
                if (result != null) {
                    widget.text = result
                    widget.show()
                } else {
                    // A null text hides the subtitle instead of showing it empty.
                    widget.gone()
                }
            }

            2 -> {
                val isFollowing = (p as IsFollowingResponse).isFollowing
                val binding = that.binding
                // Users for whom isUserRegistered is false see neither follow button, whatever
                // isFollowing says.
                if (isUserRegistered()) {
                    if (isFollowing) {
                        // Both buttons get the same text, colour and background so they always
                        // agree; only firstButton is made visible here, while
                        // ArtistToolbarOffsetListener shows or hides secondButton as the app bar
                        // scrolls.
                        binding.firstButton.apply {
                            this.text = that.getString(R.string.following)
                            setTextColor(R.color.white.getColorCompat(that.mContext))
                            setBackgroundResource(R.drawable.follow_background)
                            show()
                        }
                        binding.secondButton.apply {
                            this.text = that.getString(R.string.following)
                            setTextColor(R.color.white.getColorCompat(that.mContext))
                            setBackgroundResource(R.drawable.follow_background)
                        }
                    } else {
                        // Not following flips the style to black text on the white background.
                        binding.firstButton.apply {
                            this.text = that.getString(R.string.follow)
                            setTextColor(R.color.black.getColorCompat(that.mContext))
                            setBackgroundResource(R.drawable.follow_white_background)
                            show()
                        }
                        binding.secondButton.apply {
                            this.text = that.getString(R.string.follow)
                            setTextColor(R.color.black.getColorCompat(that.mContext))
                            setBackgroundResource(R.drawable.follow_white_background)
                        }
                    }
                } else {
                    binding.firstButton.gone()
                    binding.secondButton.gone()
                }
            }

            else -> {
                val result = p as AudioData
                val id = that.artistDetailVm.artistId
                val type = StreamType.Artist
                val options = SongOptionsDialog()
                val bundle = Bundle()
                // The arguments carry the song, the artist id, the fixed title "Artist" and
                // StreamType.Artist under these keys.
                bundle.putParcelable("data", result)
                bundle.putString("id", id)
                bundle.putString("title", "Artist")
                bundle.putSerializable("type", type)
                options.arguments = bundle
                // The dialog goes into the child fragment manager under the tag songOptionsTag.
                options.show(that.childFragmentManager, "songOptionsTag")
            }
        }
    }
}
