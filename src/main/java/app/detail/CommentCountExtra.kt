package app.detail

import android.os.Bundle
import androidx.annotation.RequiresApi
import com.network.eight.model.CommentCountLiveData

/** The comment counts a broadcast carries under "data". */
@RequiresApi(33)
fun Bundle.getCommentCount(): CommentCountLiveData? = getParcelable("data", CommentCountLiveData::class.java)
