/*
 * Casts each argument to ParseError and does nothing else, so a ParseError or null is dropped and
 * any other type throws ClassCastException.
 */
package com.smaato.sdk.video.vast.parser;

import com.smaato.sdk.core.util.fi.Consumer;

public final /* synthetic */ class AdvertiserParser$$ExternalSyntheticLambda1 implements Consumer {
    @Override
    public final void accept(Object obj) {
        ParseError parseError = (ParseError) obj;
    }
}
