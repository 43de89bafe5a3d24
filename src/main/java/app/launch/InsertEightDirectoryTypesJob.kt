package app.launch

import com.network.eight.database.EightDatabase
import com.network.eight.database.entity.EightDirectoryType

class InsertEightDirectoryTypesJob(
    private val directoryTypes: ArrayList<EightDirectoryType>?,
    private val viewModel: LaunchViewModel
) {
    suspend operator fun invoke() {
        val safeDirectoryTypes = directoryTypes
        // A null list does nothing; an empty list opens the database but inserts nothing.
        if (safeDirectoryTypes != null) {
            val context = viewModel.application
            // Double-checked: the second read inside the lock stops two threads that both saw null
            // from each building a database.
            val database = EightDatabase.INSTANCE ?: synchronized(EightDatabase.LOCK) {
                EightDatabase.INSTANCE
                    ?: EightDatabase.buildDatabase(context).also { EightDatabase.INSTANCE = it }
            }
            val userDao = database.userDao
            safeDirectoryTypes.forEach {
                userDao.onDirectoryType(it)
            }
        }
    }
}
