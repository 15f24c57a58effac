/*
 * Reports a cloud account request's result: a MyCloudDocument list on success, otherwise an error
 * message.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener;

import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument;

import java.util.List;

public interface CloudAccountCallback {
    void onSuccess(List<MyCloudDocument> list);
    void onFailed(final String errMsg);
}
