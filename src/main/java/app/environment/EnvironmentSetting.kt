/*
 * Bundles a setting's parser, system property, environment variable and fallback value.
 */
package app.environment

data class EnvironmentSetting<T>(
    val parse: (String) -> T,
    val sysProp: String,
    val envVar: String,
    val defaultValue: T
)
