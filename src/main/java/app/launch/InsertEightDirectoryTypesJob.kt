/*
 * Saves the directory types handed to the launch screen into the local database, one DAO call per
 * entry in list order.
 */
package app.launch

import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.EightDirectoryType

class InsertEightDirectoryTypesJob(
    private val directoryTypes: ArrayList<EightDirectoryType>?,
    private val viewModel: LaunchViewModel
) {
    suspend operator fun invoke() {
        val safeDirectoryTypes = directoryTypes
        // A null list skips everything, while an empty one still opens or builds the database but
        // writes nothing.
        if (safeDirectoryTypes != null) {
            val context = viewModel.appContext
            val database = EightDatabase.instance ?: synchronized(EightDatabase.lock) {
                EightDatabase.instance
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.instance = it }
            }
            val userDao = database.getUserDao()
            safeDirectoryTypes.forEach {
                userDao.onDirectoryType(it)
            }
        }
    }
}
