/*
 * Enumerates the ten kinds of token a JSON stream can produce.
 */
package com.bralevik.gson.stream;

public enum JsonToken {
   BEGIN_ARRAY,
   END_ARRAY,
   BEGIN_OBJECT,
   END_OBJECT,
   NAME,
   STRING,
   NUMBER,
   BOOLEAN,
   NULL,
   END_DOCUMENT;
}
