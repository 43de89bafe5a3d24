package viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.network.eight.database.EightDatabase

/**
 * The home screen's view model (HomeActivity), holding the app's shared database.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {
    val database: EightDatabase = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
        EightDatabase.instance ?: EightDatabase.buildDatabase(application).also { EightDatabase.instance = it }
    }
}
