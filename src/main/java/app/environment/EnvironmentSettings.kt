package app.environment

import runtime.PlatformEnv

object EnvironmentSettings {

     // The system property wins over the environment variable; only the chosen value is parsed.
     fun <T> resolve(setting: EnvironmentSetting<T>, platform: PlatformEnv): T {
        // Parse errors propagate: "abc" with the int parser throws NumberFormatException instead
        // of falling back to the default.
        return (platform.getSystemProperty(setting.sysProp)
            ?: platform.getEnvironmentVariable(setting.envVar))
            ?.let(setting.parse)
            ?: setting.defaultValue
    }
    /**
     * toBoolean yields true only for "true" in any letter case; anything else becomes false.
     */
    val booleanSetting: MultiCaseFunction2 = MultiCaseFunction2({ s: String -> s.toBoolean() }, 0)

    val intSetting: MultiCaseFunction2 = MultiCaseFunction2({ s: String -> s.toInt() }, 0)

    init {
        // The long factory is built but never stored.
        MultiCaseFunction2({ s: String -> s.toLong() }, 0)
    }

    val stringSetting: MultiCaseFunction2 = MultiCaseFunction2({ it: String -> it }, 0)
}
