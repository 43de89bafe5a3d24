/*
 * Contract for an object that hands out settings instances looked up by their class, exposes a b_2
 * value, and answers a boolean query per a_2 feature.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import lq.a_2;
import lq.b_2;

import org.jetbrains.annotations.NotNull;

public interface SettingsHolderInterface extends IDocumentSettings {

    @NotNull
    <StateClass extends Settings<?>> StateClass N0(Class<StateClass> sandBox);

    void a1(@NotNull Class<? extends Settings<?>> settings);

     @NotNull
     b_2 z();

    boolean W0(@NotNull a_2 feature);
}
