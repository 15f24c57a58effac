/*
 * Wraps an attachment URI on the gmail-ls content provider. fromUri checks the scheme and host,
 * maps the URI's path segments onto fixed parameter names, and builds a message query URI from the
 * account and message id. Display name and size are fetched from the provider the first time
 * ensureInfoLoaded or toString runs, and kept in attachmentInfo.
 */
package com.fenvidor.android.common.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

public final class GmailAttachmentInfo {
    /**
     * Names matched to path segments by position, so messages/acct/42/attachments/0.1 gives
     * account=acct, messageId=42 and partId=0.1.
     */
    private static final String[] pathSegmentNames = new String[]{"messages", "account", "messageId", "attachments", "partId", "rendition", "saveToSd"};
    private Uri uri;
    AbstractMap<String, String> params;
    private Uri queryUri;
    private AbstractMap<String, String> attachmentInfo;
    private ContentResolver resolver;
    private boolean loaded;
    private int attachmentSize = -1;
    private long requestId = -1L;
    long messageId = -1L;

    public static GmailAttachmentInfo fromUri(ContentResolver resolver, Uri attachmentUri) {
        if(!isGmailAttachmentUri(attachmentUri)) {
            StringBuilder sb = new StringBuilder();
            sb.append("not a gmail attachment uri: ").append(attachmentUri);
            throw new IllegalArgumentException(sb.toString());
        } else {
            HashMap<String, String> params = new HashMap<>();
            fillParams(params, attachmentUri);
            String account = params.get("account");
            String messageId = params.get("messageId");
            Uri queryUri1;
            // Both account and messageId segments are required, so a URI with fewer than three
            // path segments is rejected with IllegalArgumentException.
            if(account != null && messageId != null) {
                queryUri1 = Uri.parse("content://gmail-ls/messages/" + account + "/" + messageId);
            } else {
                queryUri1 = null;
            }

            StringBuilder sb;
            if(queryUri1 == null) {
                sb = new StringBuilder();
                sb.append("failed to make query from: ").append(attachmentUri);
                throw new IllegalArgumentException(sb.toString());
            } else {
                return new GmailAttachmentInfo(resolver, attachmentUri, params, queryUri1);
            }
        }
    }

    public void ensureInfoLoaded() {
        if(!this.loaded) {
            // queryAttachmentInfo returns true even when the cursor is null or empty, so the
            // provider is queried at most once per instance. If it throws, loaded stays false and
            // the next call tries again.
            this.loaded = this.queryAttachmentInfo();
        }

    }

    private static void fillParams(AbstractMap<String, String> params, Uri uri) {
        List pathSegments = uri.getPathSegments();

        // Segments beyond the seven names are ignored, and names without a segment are left out of
        // the map.
        for(int i = 0; i < pathSegments.size() && i < pathSegmentNames.length; ++i) {
            String name = pathSegmentNames[i];
            String value = (String)pathSegments.get(i);
            params.put(name, value);
        }

    }

    public static boolean isGmailAttachmentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "gmail-ls".equals(uri.getHost());
    }

    private GmailAttachmentInfo(ContentResolver resolver, Uri uri, AbstractMap<String, String> params, Uri queryUri) {
        this.resolver = resolver;
        this.uri = uri;
        this.params = params;
        this.queryUri = queryUri;
        this.attachmentInfo = new HashMap<>();
    }

    private boolean queryAttachmentInfo() {
        Uri uri = this.uri;
        String[] projection = new String[]{"_display_name", "_size"};
        // The query goes to the attachment URI itself, not to queryUri.
        Cursor cursor = this.resolver.query(uri, projection, null, null, null);
        if(cursor != null) {
            AbstractMap<String, String> attachmentInfo = this.attachmentInfo;

            try {
                if(cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                    attachmentInfo.put("name", name);
                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                    attachmentInfo.put("size", size);
                    // A null or non-numeric _size makes parseInt throw NumberFormatException after
                    // the cursor is closed. By then the name and size strings are already stored.
                    this.attachmentSize = Integer.parseInt(attachmentInfo.get("size"));
                }
            } finally {
                cursor.close();
            }
        }

        return true;
    }

    @Override
    public final String toString() {
        this.ensureInfoLoaded();
        StringBuilder sb = new StringBuilder();
        sb.append("uri=").append(this.uri.toString()).append(", ");
        sb.append("query=").append(this.queryUri.toString()).append(", ");
        sb.append("attachmentInfo=").append(this.attachmentInfo.toString());
        return sb.toString();
    }
}
