/*
 * A type token that gives Gson the AppInitializer type which loadData decodes the stored settings
 * into.
 */
package com.dravetec.pdf;

import com.nordemex.gson.reflect.TypeToken;

public final class OcrSettingsTypeToken extends TypeToken<AppInitializer> {
}
