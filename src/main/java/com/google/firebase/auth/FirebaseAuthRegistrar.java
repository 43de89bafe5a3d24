/*
 * Declares three components for the component runtime. The first is a FirebaseAuth instance also
 * published as AuthService. The second is an ErrorReporter built from a DispatchingCallback over a
 * LogUtil. The third is a library version entry named "fire-auth". The auth component lists its
 * dependencies, including five executors each keyed by a qualifier class and an interface type,
 * and its factory is given those same keys. The static method shows how an auth instance is
 * assembled from a ComponentLookup, taking the five keys in the same order.
 */
package com.google.firebase.auth;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.AppInstance;

import app.callbacks.DispatchingCallback;

import com.google.firebase.components.ComponentRegistrar;

import components.ComponentDefinition;
import components.ComponentDependency;
import components.ComponentLookup;
import components.QualifiedKey;

import engine.AuthService;
import engine.DefaultFirebaseAuth;

import errors.ApiErrorHandler;
import errors.ErrorReporter;

import executors.CallbackExecutor;
import executors.DefaultExecutor;
import executors.TaskExecutor;
import executors.TimerExecutor;

import app.flow.ValueSupplier;

import interop.InteropService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import logging.LogUtil;

import support.AuthComponentFactory;

import versioning.LibraryVersionComponent;

@Keep
public class FirebaseAuthRegistrar implements ComponentRegistrar {
    public static FirebaseAuth _lambda$getComponents$0(QualifiedKey defaultExecutor, QualifiedKey taskExecutor, QualifiedKey timerExecutor, QualifiedKey scheduledExecutor, QualifiedKey callbackExecutor, ComponentLookup lookup) {
        AppInstance appInstance = lookup.get(AppInstance.class);
        // InteropService and ApiErrorHandler are obtained through getProvider, unlike AppInstance,
        // so the auth instance receives suppliers instead of resolved values.
        ValueSupplier interop = lookup.getProvider(InteropService.class);
        ValueSupplier errorHandler = lookup.getProvider(ApiErrorHandler.class);
        // Resolved but not handed to the auth instance.
        Executor executor = (Executor) lookup.getQualified(defaultExecutor);
        // The four executors are cast to the types their keys name and passed in the order task,
        // timer, scheduled, callback. Swapping two Executor keys would still compile but would
        // give each role the wrong executor.
        return new DefaultFirebaseAuth(appInstance, interop, errorHandler, (Executor) lookup.getQualified(taskExecutor), (Executor) lookup.getQualified(timerExecutor), (ScheduledExecutorService) lookup.getQualified(scheduledExecutor), (Executor) lookup.getQualified(callbackExecutor));
    }

    @Override // com.google.firebase.components.ComponentRegistrar
    @Keep
    @NonNull
    public List<ComponentDefinition<?>> getComponents() {
        QualifiedKey defaultExecutor = new QualifiedKey(DefaultExecutor.class, Executor.class);
        QualifiedKey taskExecutor = new QualifiedKey(TaskExecutor.class, Executor.class);
        QualifiedKey timerExecutor = new QualifiedKey(TimerExecutor.class, Executor.class);
        // Uses the same TimerExecutor qualifier as timerExecutor but names
        // ScheduledExecutorService, so the two keys differ by type.
        QualifiedKey scheduledExecutor = new QualifiedKey(TimerExecutor.class, ScheduledExecutorService.class);
        QualifiedKey callbackExecutor = new QualifiedKey(CallbackExecutor.class, Executor.class);
        ComponentDefinition.Builder builder = new ComponentDefinition.Builder(FirebaseAuth.class, AuthService.class);
        builder.add(ComponentDependency.required(AppInstance.class));
        builder.add(new ComponentDependency(1, 1, ApiErrorHandler.class));
        builder.add(new ComponentDependency(defaultExecutor, 1, 0));
        builder.add(new ComponentDependency(taskExecutor, 1, 0));
        builder.add(new ComponentDependency(timerExecutor, 1, 0));
        builder.add(new ComponentDependency(scheduledExecutor, 1, 0));
        builder.add(new ComponentDependency(callbackExecutor, 1, 0));
        builder.add(ComponentDependency.provider(InteropService.class));
        // The factory receives the same five key instances that were declared as dependencies
        // above.
        AuthComponentFactory factory = new AuthComponentFactory();
        factory.defaultExecutor = defaultExecutor;
        factory.taskExecutor = taskExecutor;
        factory.timerExecutor = timerExecutor;
        factory.scheduledExecutor = scheduledExecutor;
        factory.callbackExecutor = callbackExecutor;
        builder.factory = factory;
        ComponentDefinition authComponent = builder.build();
        LogUtil logUtil = new LogUtil();
        ComponentDefinition.Builder errorBuilder = ComponentDefinition.builder(ErrorReporter.class);
        errorBuilder.type = 1;
        errorBuilder.factory = new DispatchingCallback(logUtil, 24);
        return Arrays.asList(new ComponentDefinition[]{authComponent, errorBuilder.build(), LibraryVersionComponent.create("fire-auth", "23.0.0")});
    }
}
