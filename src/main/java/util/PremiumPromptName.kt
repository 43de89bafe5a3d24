package util

/** Which premium prompt a sheet is shown as; its name goes in the sheet's "name" argument. */
enum class PremiumPromptName {
    GLOBAL
}
