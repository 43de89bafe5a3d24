package app.databinding;

/**
 * Has no fields or methods and binds no views.
 */
public final class PlaceholderBinding {}
