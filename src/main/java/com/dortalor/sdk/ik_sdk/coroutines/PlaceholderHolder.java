/*
 * An empty final class with no fields or methods.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

public final class PlaceholderHolder {
}
