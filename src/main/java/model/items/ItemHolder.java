/*
 * Holds a public, mutable items list that callers may assign.
 */
package model.items;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class ItemHolder {
    public List items;

    public ItemHolder(@NonNull ArrayList list) {
    }
}
