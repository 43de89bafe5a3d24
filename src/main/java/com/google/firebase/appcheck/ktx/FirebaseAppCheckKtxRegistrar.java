/*
 * Component registrar that builds no definitions of its own: getComponents returns the list held
 * in the static field AppCheckKtxComponents.components directly.
 */
package com.google.firebase.appcheck.ktx;

import com.google.firebase.components.ComponentRegistrar;

import components.ComponentDefinition;

import id.AppCheckKtxComponents;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FirebaseAppCheckKtxRegistrar implements ComponentRegistrar {
    @Override // com.google.firebase.components.ComponentRegistrar
    @NotNull
    public final List<ComponentDefinition<?>> getComponents() {
        return AppCheckKtxComponents.components;
    }
}
