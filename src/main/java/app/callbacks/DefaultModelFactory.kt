/*
 * Supplies a new PublishedContentUtils instance on each call.
 */
package app.callbacks

import app.midenex.PublishedContentUtils

internal object DefaultModelFactory : Function0<PublishedContentUtils> {
  override operator fun invoke(): PublishedContentUtils = PublishedContentUtils()
}
