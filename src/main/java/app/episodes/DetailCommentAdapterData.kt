package app.episodes

import com.network.eight.model.UserEntity

/** One row of the episode detail's cast list. */
data class DetailCommentAdapterData(val user: UserEntity)
