// Stand-in for AppLovin's SDK (not served): the configuration its start hands back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
