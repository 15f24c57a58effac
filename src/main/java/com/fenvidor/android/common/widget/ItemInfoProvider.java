/*
 * Exposes an item count, a current position and a title.
 */
package com.fenvidor.android.common.widget;

public interface ItemInfoProvider {

    public int getCount();

    public int getPosition();

    public String getTitle();
}
