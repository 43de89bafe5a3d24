/*
 * Holds a single Boolean-taking callback for callers to invoke.
 */
package app.core

class ProcessCompletionHolder(val onProcessCompleted: (Boolean) -> Unit)
