/*
 * Builds either an AssetPackService or an AssetPackPipeline from injected providers each time
 * create() is called. Each constructor fixes classId and fills the untyped fields, whose meaning
 * depends on which constructor ran; create() casts them back to the types it needs. Most
 * dependencies are resolved by calling their providers right away, while a few are wrapped in
 * CachedProvider and handed on unresolved. The service branch expects secondaryProvider to yield
 * an AssetPackPipeline, which this class's other mode can build.
 */
package com.nordemex.android.play.core.assetpacks;

import android.content.Context;

import androidx.work.impl.WorkDatabase$1;

import bundled.appcompat.app.ContextModule;
import bundled.appcompat.app.DependencyProvider;

import com.nordemex.android.play.core.internal.CachedProvider;
import com.nordemex.android.play.core.internal.Provider;

/* classId selects what create() builds: 0 builds the service, any other value builds the pipeline. */
public final class ComponentProvider implements Provider {
    /**
     * Set only by the constructors; zero and non-zero are the only cases create() tells apart.
     */
    public final int classId;
    /**
     * These fields are public and untyped. Each one read by the chosen branch must hold the type
     * create() casts it to, or create() throws ClassCastException or NullPointerException.
     */
    public Object contextSource;
    public Object primaryProvider;
    public Object secondaryProvider;
    public Object listenerProvider;
    public Object thirdProvider;
    public Object fourthProvider;
    public Object fifthProvider;
    public Object sixthProvider;
    public Object seventhProvider;

    /**
     * Leaves every dependency null, so the caller must assign the fields before create()
     * dereferences them.
     */
    public ComponentProvider(int classId) {
        this.classId = classId;
    }

    @Override // com.nordemex.android.play.core.internal.Provider
    public Object create() {
        switch (this.classId) {
            case 0:
                // The context is read directly through ContextModule.contextOwner, not created by
                // a provider.
                Context contextSource = ((WorkDatabase$1) ((ContextModule) this.contextSource).contextOwner).val$context;
                Object primaryProvider = ((Provider) this.primaryProvider).create();
                Object secondaryProvider = ((Provider) this.secondaryProvider).create();
                DependencyProvider dependencyProvider = (DependencyProvider) this.listenerProvider;
                // listenerProvider is wrapped rather than called here, so its object is not built
                // during this create().
                CachedProvider assetPackStateStoreProvider = CachedProvider.of(dependencyProvider);
                // The casts run after both create() calls, so a provider of the wrong type only
                // fails at this point.
                AssetPackStateStore store = (AssetPackStateStore) primaryProvider;
                AssetPackPipeline pipeline = (AssetPackPipeline) secondaryProvider;
                AssetPackVerifier verifier = (AssetPackVerifier) ((Provider) this.thirdProvider).create();
                AssetPackDownloader downloader = (AssetPackDownloader) ((Provider) this.fourthProvider).create();
                // The two worker providers are also wrapped, not invoked.
                CachedProvider highApiVerificationWorkerProvider = CachedProvider.of((Provider) this.fifthProvider);
                CachedProvider lowApiVerificationWorkerProvider = CachedProvider.of((Provider) this.sixthProvider);
                // The argument order differs from the field order: the wrapped listener provider
                // goes fourth, after the pipeline.
                return new AssetPackService(contextSource, store, pipeline, assetPackStateStoreProvider, verifier, downloader, highApiVerificationWorkerProvider, lowApiVerificationWorkerProvider, (AssetPackNotifier) ((Provider) this.seventhProvider).create());
            default:
                // In this branch contextSource holds the provider for AssetPackIndex, not a
                // context.
                Object stateStore = ((Provider) this.primaryProvider).create();
                DependencyProvider pipelineDependency = (DependencyProvider) this.listenerProvider;
                // The wrapped listener provider is the second argument, and the index comes last
                // from contextSource.
                return new AssetPackPipeline((AssetPackStateStore) stateStore, CachedProvider.of(pipelineDependency), (AssetPackLocator) ((Provider) this.secondaryProvider).create(), (AssetPackStatusReporter) ((Provider) this.thirdProvider).create(), (AssetPackIdCodec) ((Provider) this.fourthProvider).create(), (AssetPackMerger) ((Provider) this.fifthProvider).create(), (AssetPackCleaner) ((Provider) this.sixthProvider).create(), (AssetPackFileScanner) ((Provider) this.seventhProvider).create(), (AssetPackIndex) ((Provider) this.contextSource).create());
        }
    }

    public ComponentProvider(ContextModule contextSource, Provider primaryProvider, Provider secondaryProvider, DependencyProvider listenerProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider) {
        // Zero selects the service branch of create().
        this.classId = 0;
        this.contextSource = contextSource;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.listenerProvider = listenerProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
    }

    public ComponentProvider(Provider primaryProvider, DependencyProvider listenerProvider, Provider secondaryProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider sixthProvider, Provider seventhProvider, Provider contextSource) {
        // Any non-zero value selects the pipeline branch, so 2 acts just like 1 would.
        this.classId = 2;
        this.primaryProvider = primaryProvider;
        this.listenerProvider = listenerProvider;
        this.secondaryProvider = secondaryProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        // Reuses the contextSource field for the index provider that the pipeline branch reads.
        this.contextSource = contextSource;
    }
}
