// Stand-in for the Microsoft Graph SDK (OneDrive, a cloud drive; not served): the extra JSON properties of an entity.
package com.microsoft.graph.models;

import com.google.gson.JsonElement;

import java.util.HashMap;

public class AdditionalDataManager extends HashMap<String, JsonElement> {
}
