/*
 * Builds a DiRegistry for viewability measurement out of plugins found at runtime through
 * ServiceLoader. createRegistry first discovers, filters and initializes the plugins, and only
 * then builds the registry. The registry's setup step merges each plugin's own registry into the
 * new one, in discovery order.
 */
package com.smaato.sdk.core.openmeasurement;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public final class DiOMLayer {

    private DiOMLayer() {
    }

    @NonNull
    public static DiRegistry createRegistry(@NonNull Context context) {
        // Loading runs here, outside the lambda, so every kept plugin's init(context) has already
        // run by the time DiRegistry.of gets its setup lambda. The lambda only captures the
        // finished list.
        final List<ViewabilityPlugin> vendorPlugins = loadAndInitPlugins(context);
        return DiRegistry.of(diRegistry -> registerAll(vendorPlugins, diRegistry));
    }

    private static void registerPlugin(DiRegistry diRegistry, ViewabilityPlugin plugin) {
        diRegistry.addFrom(plugin.diRegistry());
    }

    /**
     * Merges the plugins in list order. If no plugin was found or kept, this step adds nothing to
     * the registry.
     */
    private static void registerAll(List<ViewabilityPlugin> vendorPlugins, DiRegistry diRegistry) {
        Iterables.forEach(
                vendorPlugins,
                (Consumer<ViewabilityPlugin>) plugin -> DiOMLayer.registerPlugin(diRegistry, plugin)
        );
    }

    // Loads every plugin found by the ServiceLoader, skipping those without a name.
    @NonNull
    private static List<ViewabilityPlugin> loadAndInitPlugins(@NonNull Context context) {
        final ServiceLoader<ViewabilityPlugin> viewabilityPlugins = ServiceLoader.load(ViewabilityPlugin.class, context.getClassLoader());
        final List<ViewabilityPlugin> plugins = new ArrayList<>();
        for (ViewabilityPlugin viewabilityPlugin : viewabilityPlugins) {
            // Unnamed plugins are skipped before init, so they are neither initialized nor
            // registered. A getName() that returns null would throw here.
            if (viewabilityPlugin.getName().isEmpty()) {
                continue;
            }
            viewabilityPlugin.init(context);
            plugins.add(viewabilityPlugin);
        }
        return plugins;
    }
}
