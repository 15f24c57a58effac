/*
 * Empty final class; FindReplaceHelper only stores an instance of it.
 */
package com.fenvidor.android.show.findreplace;

public final class FindPlaceholder{
}
