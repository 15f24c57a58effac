/*
 * Declares an empty abstract base class with no members.
 */
package com.dortalor.android.datasourceadapter;

public abstract class IKDataSourceHelper
{
}
