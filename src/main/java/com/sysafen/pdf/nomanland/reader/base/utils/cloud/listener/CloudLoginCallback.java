/*
 * Reports a cloud sign-in outcome: the signed-in CloudAccDto, a failure with its exception and
 * sign-in Intent, or a cancellation.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener;

import android.content.Intent;

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto;

public interface CloudLoginCallback {
    void onSignInSuccess(final CloudAccDto user);
    void onSignInFailed(final Exception exception, final Intent signInIntent);
    void onSignInCancel();
}
