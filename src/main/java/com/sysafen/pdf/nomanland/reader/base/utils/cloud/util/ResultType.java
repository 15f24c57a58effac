/*
 * Enumerates outcome codes: success variants, file and name conflicts, and stream, IO and memory
 * exceptions.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.util;

public enum ResultType {

    LIMIT_SHARE_FILE,
    NO_HAVE_FILE,
    ERROR,
    OTHER,
    SAF_SD_CARD,
    SUCCESS,
    SUCCESS_SORT,
    INVALID_NAME,
    EXIST_FILE,
    UPDATE_ALL_PAYLOAD,
    EXCEPTION_STREAM_NOT_FOUND,
    EXCEPTION_IO,
    EXCEPTION_OOM
}
