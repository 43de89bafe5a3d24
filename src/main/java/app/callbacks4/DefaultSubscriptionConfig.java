/*
 * Declares an empty final class with no fields or methods.
 */
package app.callbacks4;

public final class DefaultSubscriptionConfig {
}
