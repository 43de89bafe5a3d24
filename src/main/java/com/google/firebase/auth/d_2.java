/*
 * Runnable that notifies the listeners of a FirebaseAuth: first each TokenChangeListener in
 * auth.c, then each b_2 in auth.b. Iterating a CopyOnWriteArrayList walks a snapshot, so listeners
 * added or removed while run is in progress do not disturb either loop.
 */
package com.google.firebase.auth;

import engine.TokenChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

import state.AuthStateSnapshot;

public final class d_2 implements Runnable {
    public final FirebaseAuth a;

    public d_2(FirebaseAuth auth, AuthStateSnapshot snapshot) {
        this.a = auth;
    }

    @Override
    public final void run() {
        FirebaseAuth auth = this.a;
        for (TokenChangeListener listener : (CopyOnWriteArrayList<TokenChangeListener>) auth.c) {
            listener.onChanged();
        }
        for (FirebaseAuth.b_2 listener : (CopyOnWriteArrayList<FirebaseAuth.b_2>) auth.b) {
            listener.a();
        }
    }
}
