/*
 * Holds an installation ID and its auth token, both nullable.
 */
package app.state3

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
