package com.rensanor.sdk.serial;

/**
 * One group of TextEncoder: the characters a serial character is shifted among.
 */
public final class Alphabet {
    public final Object alphabet;

    public Alphabet(String alphabet) {
        this.alphabet = alphabet;
    }
}
