/*
 * Shows one voter's name and avatar, and tints a highlight view according to whether the current
 * user is among the votes.
 */
package com.network.eight.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.network.eight.android.R
import com.network.eight.model.VotingModel
import databinding.VoteUserViewBinding
import java.util.ArrayList
import utils.StationFilters
import utils.colorOf
import app.core.hide

class VoteUserView : ConstraintLayout {
    var binding: VoteUserViewBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        binding = VoteUserViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Yellow only when highlight is true and votes contains the id from
     * StationFilters.getUserId(); every other case, including highlight false, sets black1. For
     * example, highlight true with the user absent from votes gives black1.
     */
    fun highlightVotes(highlight: Boolean, votes: ArrayList<String>) {
        binding.viewHighlightVote.apply {
            if (highlight) {
                if (votes.contains(StationFilters.getUserId()))
                    setBackgroundColor(colorOf(R.color.colorYellowEvent, context))
                else
                    setBackgroundColor(colorOf(R.color.black1, context))
            } else
                setBackgroundColor(colorOf(R.color.black1, context))
        }
    }

    companion object {
        /**
         * Static so that Java callers can use VoteUserView.bindVote without going through the
         * companion; it hides the index text and sets the name and avatar from firstName.
         */
        @JvmStatic
        fun bindVote(userVoteView: VoteUserView, votingData: VotingModel) {
            userVoteView.apply {
                binding.apply {
                    this.tvLiveStationUserVoteItemIndex.hide()
                    this.tvUserNameVote.text = votingData.firstName
                    this.userAvatarVote.setUserAvatar(
                        context,
                        votingData.avatar,
                        votingData.firstName
                    )
                }
            }
        }
    }
}
