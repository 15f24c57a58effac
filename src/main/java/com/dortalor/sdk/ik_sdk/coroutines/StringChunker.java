package com.dortalor.sdk.ik_sdk.coroutines;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public abstract class StringChunker {
    // Splits the input into pieces of at most 90 characters; empty list on blank input or failure.
    public static List chunkString(String input) {
        if (StringsKt.isBlank(input)) {
            return new ArrayList();
        }
        Object result;
        try {
            result = StringsKt.chunked(input, 90);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A caught failure gives an empty list, so callers never get null. For example, 200
        // characters give pieces of 90, 90 and 20.
        List list = (List) (result instanceof Result.Failure ? null : result);
        return list == null ? new ArrayList() : list;
    }
}
