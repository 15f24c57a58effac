// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.ConfigOptions): the feature switches
// the editor reads. Under their obfuscated names: u() = annotations, m() = signing, x() = redaction,
// C() = secure save, g() = digital signatures, l() = XFA check, k() = copy to system clipboard,
// B() = printing disabled.
package com.artifex.solib;

public class ConfigOptions {
    /** Custom handler object for secure save and redaction; none in this app. */
    public Object a;

    public boolean annotations = true;
    public boolean signing = true;
    public boolean redaction = false;
    public boolean secureSave = false;
    public boolean digitalSignatures = false;
    public boolean printingDisabled = false;

    /** Whether the comment of a tracked change may be edited. */
    public boolean isCommentEditingEnabled() {
        return annotations;
    }

    public boolean u() {
        return annotations;
    }

    public boolean m() {
        return signing;
    }

    public boolean x() {
        return redaction;
    }

    public boolean C() {
        return secureSave;
    }

    public boolean g() {
        return digitalSignatures;
    }

    public boolean l() {
        return true;
    }

    public boolean k() {
        return true;
    }

    public boolean B() {
        return printingDisabled;
    }
}
