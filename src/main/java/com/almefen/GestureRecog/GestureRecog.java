/*
 * Declares a native recognizer call that takes point data and a short array of candidates, and
 * returns an int.
 */
package com.almefen.GestureRecog;

/**
 * 手写字符串识别
 */
public abstract class GestureRecog {
    public native int HZCharacterRecognize(short[] Pointdata, short[] candidate);
}
