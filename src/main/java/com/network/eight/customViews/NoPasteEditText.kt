/*
 * An edit text that blocks pasting: both paste menu ids are refused with a toast, and selection
 * action modes are never started. Long click is turned off as well, so no selection menu appears.
 */
package com.network.eight.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import app.core.Logger2
import com.network.eight.R

class NoPasteEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    init {
        this.isLongClickable = false
        customSelectionActionModeCallback = ActionModeCallback()
    }

    /**
     * Returning false for the paste ids skips the superclass, so nothing is pasted. Every other id
     * returns true without calling the superclass either.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        return when (id) {
            android.R.id.paste -> {
                try {
                    Logger2.logThis("cannot perform this operation here")
                    Logger2.showToast(
                        duration = Toast.LENGTH_SHORT, message = context.getString(R.string.mess26), context = context
                    )
                } catch (ex: Exception) {
                    Logger2.logException(ex)
                }
                false
            }
            android.R.id.pasteAsPlainText -> {
                try {
                    Logger2.logThis("cannot perform this operation here")
                    Logger2.showToast(
                        duration = Toast.LENGTH_SHORT, message = context.getString(R.string.mess27), context = context
                    )
                } catch (ex: Exception) {
                    Logger2.logException(ex)
                }
                false
            }
            else -> {
                true
            }
        }
    }
    // No spell check suggestions
    override fun isSuggestionsEnabled(): Boolean {
        return false
    }

    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so its copy and
     * paste menu is never shown. onPrepareActionMode also clears any menu it is given.
     */
    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            menu?.clear()
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }
}
