/*
 * Callback set through which one FileDocDto operation reports each of its outcomes.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

public interface BugCallBackKotlin {
    void launchSAF(FileDocDto doc);
    void launchSAF(FileDocDto doc, FileDocDto otgRoot);
    void invalidName(FileDocDto doc);
    void exists(FileDocDto doc);
    void done(FileDocDto doc, boolean cancel);
}
