/*
 * Holds one page request for the renderer: a page, a type and a redraw flag, plus an active flag
 * that starts false; both constructors set only the owner.
 */
package com.fenvidor.android.pdf.pdf;

final class RenderCommand
{
    int page;
    int type;
    boolean forceRedraw;
    final PdfPageRenderer owner;
    boolean active;

    private RenderCommand(final PdfPageRenderer owner) {
        super();
        this.owner = owner;
        this.active = false;
    }

    public RenderCommand(final PdfPageRenderer owner, final byte unused) {
        this(owner);
    }
}
