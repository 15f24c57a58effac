package com.fenvidor.android.ni;

public final class R {
}
