/*
 * Runnable that calls a() on each a_2 in the given FirebaseAuth's d list, iterating a snapshot of
 * that copy-on-write list.
 */
package com.google.firebase.auth;

import java.util.concurrent.CopyOnWriteArrayList;

public final class e_2 implements Runnable {
    public final FirebaseAuth a;

    public e_2(FirebaseAuth auth) {
        this.a = auth;
    }

    @Override
    public final void run() {
        for (FirebaseAuth.a_2 listener : (CopyOnWriteArrayList<FirebaseAuth.a_2>) this.a.d) {
            listener.a();
        }
    }
}
