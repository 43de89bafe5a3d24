/*
 * Wraps an enum's constant array in a read-only list view.
 */
package app.enums

fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntriesList<T> = EnumEntriesList(entries)
