/*
 * Fades and rearranges the video screen's content as its app bar collapses, driven by the app
 * bar's offset callbacks. The ratio of the scrolled distance to the app bar height sets the
 * content layout's alpha and decides which controls show. screenType picks one of two branches.
 * Each branch casts the held fragment to its matching type and pushes a collapsed flag and an
 * onCollapsed or onExpanded call to it. Full collapse shows the toolbar title, offset zero removes
 * it, and in between the thresholds 0.2 and 0.75 decide the fragment state and control visibility.
 */
package app.callbacks

import androidx.fragment.app.Fragment
import app.core.gone
import app.core.hide
import app.core.show
import app.databinding.VideoScreenBinding
import com.google.android.material.appbar.AppBarLayout
import com.network.eight.ui.home.publishedContent.SingleDetailFragment

/**
 * screenType 0 requires a ContentInfoFragment, and any other value requires a
 * SingleDetailFragment. A mismatch throws ClassCastException.
 */
internal class AppBarOffsetListener(
    private val binding: VideoScreenBinding,
    private val fragment: Fragment,
    private val screenType: Int
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * verticalOffset is zero when fully expanded and negative while collapsing, so each branch
     * works with its absolute value.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when (screenType) {
            0 -> {
                // The cast runs on every callback, so a fragment of the wrong type fails on the
                // first scroll event rather than when the listener is built.
                val contentInfoFragment =
                    (fragment as ContentInfoFragment)
                // Example: an offset of -150 on a 600 px app bar gives alpha 0.25, so the content
                // layout draws at 0.75 opacity. The ratio uses the full height rather than
                // totalScrollRange, so it stays below 1 when the scroll range is shorter than the
                // height.
                val alpha = Math.abs(verticalOffset).toFloat() / appBarLayout.height.toFloat()
                binding.contentLayout.alpha = 1 - alpha

                val toolbarShareAnimation = binding.lavPublishedContentInfoToolbarShare

                when {
                    // Full collapse is checked first, and in that case the 0.2 and 0.75 thresholds
                    // are not evaluated. The fragment state and body controls keep whatever the
                    // last intermediate offset set.
                    Math.abs(verticalOffset) == appBarLayout.totalScrollRange -> {
                        toolbarShareAnimation.show()
                        toolbarShareAnimation.playAnimation()
                        binding.tvPublishedContentInfoToolbarTitle.show()
                    }

                    // Fully expanded: only the toolbar title is removed. The fragment state and
                    // body controls stay as the previous intermediate offset left them.
                    verticalOffset == 0 -> {
                        binding.tvPublishedContentInfoToolbarTitle.gone()
                    }

                    else -> {
                        // Example: alpha 0.25 counts as collapsed, so the screen may turn off and
                        // the fragment is told it collapsed. This runs on every intermediate
                        // callback, so onCollapsed or onExpanded repeats while the user scrolls.
                        if (alpha > 0.2) {
                            binding.overlayFrame.keepScreenOn = false
                            contentInfoFragment.isCollapsed = true
                            contentInfoFragment.onCollapsed()
                        } else {
                            binding.overlayFrame.keepScreenOn = true
                            contentInfoFragment.isCollapsed = false
                            contentInfoFragment.onExpanded()
                        }
                        val shareAnimation = binding.lavPublishedContentInfoShare


                        when {
                            // Above 0.75 (past 450 px of scroll on a 600 px bar) the description,
                            // comment, rate and share controls, their labels and the comment count
                            // are hidden, and the toolbar title shows.
                            alpha > 0.75 -> {
                                binding.tvPublishedContentInfoDescription.hide()
                                binding.ibPublishedContentInfoComment.hide()
                                binding.tvPublishedContentInfoCommentLabel.hide()
                                binding.ibPublishedContentInfoRate.hide()
                                binding.tvPublishedContentInfoRateLabel.hide()
                                shareAnimation.hide()
                                binding.tvPublishedContentInfoShareLabel.hide()
                                binding.tvPublishedContentInfoCommentCount.hide()
                                binding.tvPublishedContentInfoToolbarTitle.show()
                            }

                            else -> {
                                // At 0.75 or below, the toolbar share animation leaves the layout
                                // and every body control and label comes back.
                                with(toolbarShareAnimation) {
                                    gone()
                                    // stop the toolbar share animation
                                    cancelAnimation()
                                }

                                binding.tvPublishedContentInfoToolbarTitle.gone()
                                binding.tvPublishedContentInfoDescription.show()
                                binding.tvPublishedContentInfoCommentCount.show()
                                binding.ibPublishedContentInfoComment.show()
                                binding.tvPublishedContentInfoCommentLabel.show()
                                binding.ibPublishedContentInfoRate.show()
                                binding.tvPublishedContentInfoRateLabel.show()
                                shareAnimation.show()
                                binding.tvPublishedContentInfoShareLabel.show()
                            }
                        }
                    }
                }
            }

            else -> {
                // Any screenType other than 0 lands here with a smaller control set. This branch
                // never touches keepScreenOn, and it starts the toolbar share animation once alpha
                // passes 0.75 rather than at full collapse.
                val detailFragment =
                    (fragment as SingleDetailFragment)
                val alpha = Math.abs(verticalOffset).toFloat() / appBarLayout.height.toFloat()
                binding.contentLayout.alpha = 1 - alpha
                val toolbarShareAnimation = binding.lavPublishedContentInfoToolbarShare

                when {
                    // At full collapse only the title is shown here; the toolbar share animation
                    // keeps the state the 0.75 branch gave it.
                    Math.abs(verticalOffset) == appBarLayout.totalScrollRange -> {
                        binding.tvPublishedContentInfoToolbarTitle.show()
                    }

                    verticalOffset == 0 -> {
                        binding.tvPublishedContentInfoToolbarTitle.gone()
                    }

                    else -> {
                        if (alpha > 0.2) {
                            detailFragment.isCollapsed = true
                            detailFragment.onCollapsed()
                        } else {
                            detailFragment.isCollapsed = false
                            detailFragment.onExpanded()
                        }

                        val shareAnimation = binding.lavPublishedContentInfoShare


                        when {
                            alpha > 0.75 -> {
                                binding.tvPublishedContentInfoDescription.hide()
                                binding.ibPublishedContentInfoComment.hide()
                                binding.ibPublishedContentInfoRate.hide()
                                shareAnimation.hide()
                                toolbarShareAnimation.show()
                                toolbarShareAnimation.playAnimation()
                                binding.tvPublishedContentInfoToolbarTitle.show()
                            }

                            else -> {
                                // In this branch the toolbar share animation is removed from
                                // layout without cancelling its playback.
                                with(toolbarShareAnimation) {
                                    gone()
                                }

                                binding.tvPublishedContentInfoToolbarTitle.gone()
                                binding.tvPublishedContentInfoDescription.show()
                                binding.ibPublishedContentInfoComment.show()
                                binding.ibPublishedContentInfoRate.show()
                                shareAnimation.show()
                            }
                        }
                    }
                }
            }
        }
    }
}
