package com.fenvidor.android.pdf.cpdf;

final class RenderPartChild {
    final RenderPart owner;
    String name;

    public RenderPartChild(RenderPart rp) {
        this.owner = rp;
    }
}
