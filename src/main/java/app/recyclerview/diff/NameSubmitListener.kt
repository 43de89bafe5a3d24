package app.recyclerview.diff

/**
 * The host of UserNameFragment, told the name once it passes the checks.
 */
interface NameSubmitListener {
    fun onUserNameSubmit(name: String)
}
