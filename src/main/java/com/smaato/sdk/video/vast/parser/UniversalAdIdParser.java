/*
 * Builds a UniversalAdId from the current XML element. Its idRegistry and idValue attributes and
 * its text content each go into a builder setter, and read failures are collected as ParseErrors.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.UniversalAdId;

import java.util.ArrayList;
import java.util.List;

public class UniversalAdIdParser implements XmlClassParser<UniversalAdId> {

    private static void logParseError(@NonNull List<ParseError> errors, @NonNull Exception exception) {
        AdParametersParser$$ExternalSyntheticOutline0.m("Unable to parse UniversalAdId value", exception, "UniversalAdId", errors);
    }

    @Override
    @NonNull
    public ParseResult<UniversalAdId> parse(@NonNull RegistryXmlParser xmlParser) {
        UniversalAdId.Builder builder = new UniversalAdId.Builder();
        List<ParseError> errors = new ArrayList<>();

        // All three failure callbacks append to the same errors list, so the result carries every
        // problem reported alongside whatever the builder holds.
        xmlParser.parseStringAttribute("idRegistry", (Consumer<String>) builder::setIdRegistry, e -> logParseError(errors, e))
                .parseStringAttribute("idValue", (Consumer<String>) builder::setIdValue, e -> logParseError(errors, e))
                .parseString((Consumer<String>) builder::setValue, e -> logParseError(errors, e));

        // A result is built even when errors is non-empty, so callers must check both parts.
        return new ParseResult.Builder<UniversalAdId>()
                .setResult(builder.build())
                .setErrors(errors)
                .build();
    }
}
