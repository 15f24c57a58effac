// Stand-in for AppLovin MAX (not served): the error type of its callbacks.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
