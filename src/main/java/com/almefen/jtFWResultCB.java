package com.almefen;

/** Receives the FreeWrite engine's recognition result: the candidates as one string, or an error. */
public interface jtFWResultCB {
    void callBackProc(int resultID, int errorCode, String retVal);
}
