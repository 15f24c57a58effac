/*
 * Collects entries into one shared mutable map, content, which each constructor fills or starts in
 * its own way and each method reads or writes with its own key and value types. The set
 * constructor stores model registrations, the JSONArray constructor parses feature settings, and
 * the int constructor starts an empty insertion-ordered map. Callers then add entries through put,
 * a or addMigrations, and read them back through build or p.
 */
package kotlinx.serialization.json;

import android.util.Log;

import androidx.room.migration.Migration;

import com.google.mlkit.common.model.CustomRemoteModel;
import com.google.mlkit.common.model.RemoteModelManager$RemoteModelManagerRegistration;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.d;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a$a$c;
import com.smaato.sdk.core.remoteconfig.global.ConfigFeatures$Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt__IteratorsJVMKt;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import runtime.internal.checks.ParameterChecks;

public final class JsonObjectBuilder implements d {

   //region fields

   public HashMap content;

   //region methods
   public JsonObjectBuilder(Set moduleSpecificRegistrations) {
      super();
      this.content = new HashMap();
      Iterator iterator = moduleSpecificRegistrations.iterator();

      // An empty set leaves the map empty.
      while(iterator.hasNext()) {
         RemoteModelManager$RemoteModelManagerRegistration registration = (RemoteModelManager$RemoteModelManagerRegistration)iterator.next();
         this.content.put(CustomRemoteModel.class, registration.zzb);
      }

   }

   public final void a(a$a$c button) {
      ParameterChecks.checkNotNullParameter(button, "button");
      // Entries are keyed by the button's a_4 value, so a later button with an equal key replaces
      // the earlier one.
      this.content.put(button.a_4, button);
   }

   /**
    * Builds a two-level index from start version to a TreeMap of end version to migration, so the
    * end versions under one start stay sorted. For example, migrations 1→2 and 1→3 give {1: {2:
    * m12, 3: m13}}.
    */
   public final void addMigrations(Migration... migrations) {
      ParameterChecks.checkNotNullParameter(migrations, "migrations");
      Migration[] migrationArray = migrations;

      int count = migrations.length;

      for(int i = 0; i < count; ++i) {
         Migration m = migrationArray[i];
         Map contentMap = (Map)this.content;
         Integer startVersion = m.startVersion;
         Object existingMap = contentMap.get(startVersion);
         Object targetObject;
         // The inner TreeMap is created the first time a start version is seen.
         if (existingMap == null) {
            targetObject = new TreeMap();
            contentMap.put(startVersion, targetObject);
         } else {
            targetObject = existingMap;
         }

         TreeMap targetMap = (TreeMap)targetObject;
         // put returns any migration already stored for the same start and end pair; the new one
         // replaces it and the replacement is logged as a warning.
         Migration existing = (Migration)targetMap.put(m.endVersion, m);
         if (existing != null) {
            Log.w("ROOM", "Overriding migration " + existing + " with " + m);
         }
      }

   }

   public final JsonObject build() {
      Map map = this.content;
      // The builder's own map is passed to JsonObject; this method makes no copy of it.
      return new JsonObject(map);
   }

   public final ArrayList p() {
      // Turns the map into key-value pairs and keeps only each value, cast to a$a$c, in the map's
      // iteration order; the list is presized to the pair count.
      Iterable pairs = (Iterable)MapsKt.toList((Map)this.content);
      Iterator iterator = pairs.iterator();
      Collection destination = (Collection)(new ArrayList(CollectionsKt__IteratorsJVMKt.collectionSizeOrDefault(pairs, 10)));

      while(iterator.hasNext()) {
         Object item = iterator.next();
         Pair pair = (Pair)item;
         a$a$c button = (a$a$c)pair.getSecond();
         destination.add(button);
      }

      return (ArrayList)destination;
   }

   public final JsonElement put(String key, JsonElement value) {
      ParameterChecks.checkNotNullParameter(key, "key");
      // Returns the element previously stored under key, or null if there was none.
      return (JsonElement)this.content.put(key, value);
   }

   // Kind 4 leaves the content map unset; every other kind starts with an empty LinkedHashMap.
   public JsonObjectBuilder(int kind) {
      if (kind != 2) {
         if (kind != 3) {
            if (kind != 4) {
               this.content = new LinkedHashMap();
               return;
            }
            return;
         }
         this.content = new LinkedHashMap();
         return;
      }
      this.content = new LinkedHashMap();
   }

   // Reads feature entries that carry a name and a complete "android" section; malformed entries are skipped.
   public JsonObjectBuilder(JSONArray features) {
      this.content = new HashMap();
      int length = features.length();

      for(int i = 0; i < length; ++i) {
         try {
            JSONObject feature = features.getJSONObject(i);
            // Entries without featureName or android are skipped silently, while a non-object
            // entry makes getJSONObject throw, which is logged before moving on.
            if (feature != null && feature.has("featureName") && feature.has("android")) {
               String featureName = feature.getString("featureName");
               JSONObject androidConfig = feature.getJSONObject("android");
               if (androidConfig != null && androidConfig.has("minVersionSupport") && androidConfig.has("enabled")) {
                  // Both keys were checked above, so the opt reads see real values; a repeated
                  // feature name keeps the last entry.
                  ConfigFeatures$Config config = new ConfigFeatures$Config(androidConfig.optString("minVersionSupport"),
                        androidConfig.optBoolean("enabled"));
                  this.content.put(featureName, config);
               }
            }
         } catch (JSONException e) {
            Log.d("JsonObjectBuilder", "Failed to Parse Json Array");
         }
      }
   }
   //endregion
}
