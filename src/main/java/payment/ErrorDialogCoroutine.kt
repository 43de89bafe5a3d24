/*
 * Runs as a coroutine block that shows an error dialog with the given message on the fragment's
 * context. Dismissing the dialog hides the parent activity's fragment container.
 */
package payment

import android.content.Context
import app.core.showErrorDialog
import kotlinx.coroutines.CoroutineScope

class ErrorDialogCoroutine(
    private val fragment: PaymentFragment,
    private val errorMessage: String
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        fragment.mContext.showErrorDialog(
            errorMessage,
            onDismiss = DialogDismissCallback(fragment)
        )
    }

    class DialogDismissCallback(
        private val fragment: PaymentFragment
    ) : Function1<Context, Unit>
    {
        /**
         * The context passed in by the dismissed dialog is not used.
         */
        override fun invoke(context: Context) {
            fragment.parentActivity.toggleFragmentContainer(false)
        }
    }
}
