/*
 * Abstract class with no members; subclasses inherit nothing from it.
 */
package com.fenvidor.android.manager.online;

public abstract class OnlineServiceBase {
}
