package comments

import com.network.eight.model.GeneralResponse

/**
 * The result of deleting a comment; the list drops the comment when the delete is broadcast, so
 * the result itself changes no row.
 */
class DeleteCommentResult : GeneralResponse()
