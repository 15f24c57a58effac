/*
 * Builds an Advertiser from the current XML element. It reads the id attribute and the text
 * content into an Advertiser.Builder and collects failures in a list. It then returns both
 * together as a ParseResult.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.video.vast.model.Advertiser;

import java.util.ArrayList;
import java.util.List;

public final class AdvertiserParser implements XmlClassParser<Advertiser> {

    @NonNull
    @Override
    public ParseResult<Advertiser> parse(@NonNull RegistryXmlParser parser) {

        final Advertiser.Builder advertiser = new Advertiser.Builder();
        final List<ParseError> parseErrors = new ArrayList<>();

        // A failure to read the id attribute is discarded by the empty handler. Only a failure to
        // read the name text adds an entry to parseErrors.
        parser
                .parseStringAttribute("id", advertiser::setId, parseError -> {})
                .parseString(advertiser::setName, exception -> AdParametersParser$$ExternalSyntheticOutline0.m("Unable to parse Advertiser name value", exception, "Advertiser", parseErrors));

        // The result is built even when errors were collected, so the caller receives whatever
        // values were set alongside the error list.
        return new ParseResult.Builder<Advertiser>()
                .setResult(advertiser.build())
                .setErrors(parseErrors)
                .build();
    }
}
