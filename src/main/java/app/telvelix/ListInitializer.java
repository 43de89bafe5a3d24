/*
 * Kotlin zero-argument lambda that returns a new empty ArrayList of TelveLixItem each time it is
 * invoked. Its shared instance is the lazy initializer for the item list in TelveLixViewModel2.
 */
package app.telvelix;

import com.network.eight.model.TelveLixItem;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ListInitializer extends Lambda<ArrayList<TelveLixItem>> implements Function0<ArrayList<TelveLixItem>> {
    /**
     * Arity 0 matches Function0's invoke, which takes no arguments.
     */
    public static final ListInitializer instance = new ListInitializer(0);

    public ListInitializer(int arity) {
        super(arity);
    }

    @Override
    public final ArrayList<TelveLixItem> invoke() {
        return new ArrayList<>();
    }
}
