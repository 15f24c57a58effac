/*
 * Enumerates eight scope states: array, object and document, each empty or nonempty, plus a
 * dangling name and closed.
 */
package com.bralevik.gson.stream;

enum JsonScope {
   EMPTY_ARRAY,
   NONEMPTY_ARRAY,
   EMPTY_OBJECT,
   DANGLING_NAME,
   NONEMPTY_OBJECT,
   EMPTY_DOCUMENT,
   NONEMPTY_DOCUMENT,
   CLOSED;
}
