/*
 * Takes an error message, closes the loading dialog, then launches the error dialog coroutine on
 * the main dispatcher in the fragment's lifecycle scope.
 */
package payment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ErrorMessageHandler(
    private val fragment: PaymentFragment
) : Function1<String, Unit> {

    override fun invoke(errorMessage: String) {
        fragment.dismissLoadingDialog()
        fragment.lifecycleScope.launch(
            context = Dispatchers.Main,
            block = ErrorDialogCoroutine(fragment, errorMessage)
        )
    }
}
