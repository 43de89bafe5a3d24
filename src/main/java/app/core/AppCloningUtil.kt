package app.core

/**
 * Holds the answer of the launch screen's package check: callback(true) when the app runs under
 * its own package and files path, callback(false) for a cloned copy.
 */
class AppCloningUtil(val callback: (Boolean) -> Unit)
