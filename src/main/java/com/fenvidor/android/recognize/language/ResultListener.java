/*
 * Receives the first recognition candidate and the full candidate list.
 */
package com.fenvidor.android.recognize.language;

import java.util.List;

public interface ResultListener {
    void onResult(String result, List<String> alternatives);
}
