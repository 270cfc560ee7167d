/*
 * Bridges Glide's generated-module hook to the app's own module. Option, component and
 * manifest-parsing calls go straight to the one MyAppGlideModule made in the constructor. Module
 * exclusion and request-manager creation are answered in this class.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.lanvomex.util.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import lanvomex.common.utils.MyAppGlideModule;

/**
 * What Glide's annotation processor would generate for MyAppGlideModule. Glide looks this class up
 * by name, applies the module's options, and builds every RequestManager through the factory below,
 * so Glide.with(..) returns a GlideRequestManager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The app module's answer decides whether Glide also looks for modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // The shared immutable empty set, so no module class is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new anonymous factory is returned on each call, and it holds no state.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every RequestManager that Glide builds for a lifecycle scope is a
                // GlideRequestManager, given the same glide, lifecycle, tree node and context.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
