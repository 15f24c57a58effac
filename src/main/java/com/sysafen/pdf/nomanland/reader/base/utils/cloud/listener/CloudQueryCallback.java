/*
 * Reports a cloud query's result as a MyCloudDocument list on success, or an error message on
 * failure.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener;

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument;

import java.util.List;

public interface CloudQueryCallback {
    void onSuccess(final List<MyCloudDocument> list);
    void onFailed(final String errMsg);
}
