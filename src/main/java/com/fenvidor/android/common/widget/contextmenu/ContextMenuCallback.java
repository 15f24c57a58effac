/*
 * An interface with no methods; ContextMenuButton keeps a field of this type.
 */
package com.fenvidor.android.common.widget.contextmenu;

public interface ContextMenuCallback
{
}
