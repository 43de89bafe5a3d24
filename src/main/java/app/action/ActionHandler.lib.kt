package app.action

// R8 merged these into ActionHandler; nothing in this version creates them. Case 0 is a library internal (an HTTP
// request builder's headers, http.HttpRequest, no public counterpart); case 1 starts app.ui.tasks.TasksFragment's
// task runner, which this version does not have. The other cases stand in ActionHandler.kt. Not compiled (README).

import androidx.fragment.app.Fragment
import app.callbacks.TaskRunnable
import app.cast.ui.CastFragment
import app.core.ActionAfterDetail
import app.core.Logger2
import app.core.FragmentUtils.hideKeyboard
import app.core.resolveContentKind
import app.dialogs.BusyDialog2
import app.search.CategorySearchFragment
import app.search.RecentSearchFragment
import app.ui.downloads.DownloadedEpisodesFragment
import app.ui.tasks.TasksFragment
import com.network.eight.R
import com.network.eight.database.entity.SearchEntity
import com.network.eight.model.AudioData
import http.HttpRequest

/**
 * One callback type serves several call sites; branch picks the case, and receiver, arg0 and arg1
 * must have the types that case casts them to, or a ClassCastException is thrown.
 */
class ActionHandler(
    val receiver: Any,
    val branch: Int
) : Function2<Any?, Any?, Any> {

    override fun invoke(arg0: Any?, arg1: Any?): Any {
        when (branch) {
            0 -> {
                val key = arg0 as String
                val values = arg1 as List<String>
                val parameters = (receiver as HttpRequest).headers

                // Only the values not yet present for the key are added
                val currentValues = parameters.params[key]?.toSet() ?: emptySet()
                // Only existing values are filtered out, so repeats within the new list survive:
                // existing ["a","b"] and incoming ["b","c","c"] give ["c","c"].
                val filteredValues = values.filter { it !in currentValues }

                parameters.setValues(key, filteredValues)
            }

            1 -> {
                val id = arg0 as String?
                val completed = arg1 as Int?
                val data = receiver as List<*>

                // completed may be null and is passed on unchanged.
                TasksFragment.execute(TaskRunnable(19, completed, data))
            }

        }
        return Unit
    }
}
