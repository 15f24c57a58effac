// Stand-in for the TradPlus ADX SDK (com.tp.adx, not served by a registry): the ad's payload that the landing-page
// screen gets in its intent and hands to the open event. Its callers read none of its fields.
package com.tp.adx.sdk.bean;

import java.io.Serializable;

public class TPPayloadInfo implements Serializable {
}
