/*
 * Wires the web view client and web chrome client into dependency injection. createRegistry hands
 * registerWebViewFactories to DiRegistry.of, which binds each client class to a factory method.
 * The two getters then look those classes up in a DiConstructor, so they depend on this registry
 * being part of it.
 */
package com.smaato.sdk.core.webview;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;

public final class DiWebViewLayer {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private DiWebViewLayer() {}

    @NonNull
    public static  DiRegistry createRegistry() {
        return DiRegistry.of(DiWebViewLayer::registerWebViewFactories);
    }

    @NonNull
    public static BaseWebViewClient getBaseWebViewClientFrom(@NonNull DiConstructor diConstructor) {
        return diConstructor.get(BaseWebViewClient.class);
    }

    @NonNull
    public static BaseWebChromeClient getBaseWebChromeClientFrom(@NonNull DiConstructor diConstructor) {
        return diConstructor.get(BaseWebChromeClient.class);
    }

    /**
     * Ignores the DiConstructor and builds a new BaseWebViewClient on every call.
     */
    public static BaseWebViewClient webViewClientFactory(DiConstructor diConstructor) {
        return new BaseWebViewClient();
    }

    /**
     * Like webViewClientFactory, this ignores its argument and returns a new instance on each
     * call.
     */
    public static BaseWebChromeClient webChromeClientFactory(DiConstructor diConstructor) {
        return new BaseWebChromeClient();
    }

    /**
     * Both getters above resolve only the two classes registered here.
     */
    public static void registerWebViewFactories(DiRegistry registry) {
        registry.registerFactory(BaseWebViewClient.class, DiWebViewLayer::webViewClientFactory);
        registry.registerFactory(BaseWebChromeClient.class, DiWebViewLayer::webChromeClientFactory);
    }
}
