/*
 * Builds the dependency-injection registry for location-aware services. createRegistry gives
 * DiRegistry.of a Consumer with id 0, which calls registerServices. That method registers
 * singleton factories for SimInfo, TzSettings, DnsLookup, ConsentCountryChecker and two named
 * LocationAware variants. Each factory object's id 0 calls a public static bridge here, which
 * forwards to a private create method that fetches its dependencies from the DiConstructor.
 * ConsentCountryChecker asks for the first three services and both LocationAware variants ask for
 * ConsentCountryChecker, so resolving either variant also resolves that chain.
 */
package com.smaato.sdk.core.locationaware;

import android.app.Application;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.Logger;

public final class DiLocationAware {
    /**
     * These public static bridges let the factory classes in this package reach the private create
     * methods; each one only forwards its argument.
     */
    public static LocationAware $r8$lambda$IkX1s2__cpFnPWW19LkR6GY2NW8(final DiConstructor diConstructor) {
        return createLgpdLocationAware(diConstructor);
    }

    public static SimInfo $r8$lambda$LCilHgK9zAnk8yV1fAPOI0JueFQ(final DiConstructor diConstructor) {
        return createSimInfo(diConstructor);
    }

    public static DnsLookup $r8$lambda$Si7p3BV_Fb22U1CSRbj6LXJgqeE(final DiConstructor diConstructor) {
        return createDnsLookup(diConstructor);
    }

    public static void $r8$lambda$e6Tsx_Gzqy9grsD_peJY2x9biE4(final DiRegistry diRegistry) {
        registerServices(diRegistry);
    }

    public static LocationAware $r8$lambda$oDmLXvkG6Dmy5CXbNj2RIG_Kkrc(final DiConstructor diConstructor) {
        return createGdprLocationAware(diConstructor);
    }

    public static TzSettings $r8$lambda$r0ecbPsEzpHZtttMErKOL21Xuxg(final DiConstructor diConstructor) {
        return createTzSettings(diConstructor);
    }

    public static ConsentCountryChecker $r8$lambda$vI33tHaJGK1DFh65UP6KsyokJ7o(final DiConstructor diConstructor) {
        return createConsentCountryChecker(diConstructor);
    }

    private DiLocationAware() {
    }

    /**
     * The Consumer with id 0 calls registerServices on whatever registry it is given.
     */
    @NonNull
    public static DiRegistry createRegistry() {
        return DiRegistry.of(new DiLocationAware$$ExternalSyntheticLambda6(0));
    }

    private static SimInfo createSimInfo(final DiConstructor diConstructor) {
        return new SimInfoImpl(diConstructor.get(Application.class));
    }

    private static TzSettings createTzSettings(final DiConstructor diConstructor) {
        return new TzSettingsImpl(diConstructor.get(Application.class));
    }

    private static DnsLookup createDnsLookup(final DiConstructor diConstructor) {
        return new DnsLookupImpl(diConstructor.get(Logger.class));
    }

    /**
     * Needs Application, SimInfo, TzSettings, DnsLookup and Logger from the container. Application
     * and Logger are not registered in this registry, so they have to come from another registry
     * in the same container.
     */
    private static ConsentCountryChecker createConsentCountryChecker(final DiConstructor diConstructor) {
        return new ConsentCountryChecker(diConstructor.get(Application.class), diConstructor.get(SimInfo.class), diConstructor.get(TzSettings.class), diConstructor.get(DnsLookup.class), diConstructor.get(Logger.class));
    }

    /**
     * The GDPR and LGPD variants both take the ConsentCountryChecker that the container returns
     * for that class.
     */
    private static LocationAware createGdprLocationAware(final DiConstructor diConstructor) {
        return new LocationAwareGdprImpl(diConstructor.get(ConsentCountryChecker.class));
    }

    private static LocationAware createLgpdLocationAware(final DiConstructor diConstructor) {
        return new LocationAwareLgpdImpl(diConstructor.get(ConsentCountryChecker.class));
    }

    /**
     * Every factory here is created with classId 0, the branch that calls back into this class;
     * any other id would run an unrelated factory.
     */
    private static void registerServices(DiRegistry diRegistry) {
        diRegistry.registerSingletonFactory(SimInfo.class, new DiLocationAware$$ExternalSyntheticLambda0(0));
        diRegistry.registerSingletonFactory(TzSettings.class, new DiLocationAware$$ExternalSyntheticLambda1(0));
        diRegistry.registerSingletonFactory(DnsLookup.class, new DiLocationAware$$ExternalSyntheticLambda2(0));
        diRegistry.registerSingletonFactory(ConsentCountryChecker.class, new DiLocationAware$$ExternalSyntheticLambda3(0));
        // Both LocationAware bindings share one type and differ only by the names
        // location_aware_gdpr and location_aware_lgpd, so any lookup of LocationAware must give
        // the matching name.
        diRegistry.registerSingletonFactory("location_aware_gdpr", LocationAware.class, new DiLocationAware$$ExternalSyntheticLambda4(0));
        diRegistry.registerSingletonFactory("location_aware_lgpd", LocationAware.class, new DiLocationAware$$ExternalSyntheticLambda5(0));
    }
}
