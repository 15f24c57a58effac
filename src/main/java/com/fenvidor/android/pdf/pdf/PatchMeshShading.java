package com.fenvidor.android.pdf.pdf;

/**
 * Stand-in for the engine's Type 6 (Coons patch) and Type 7 (tensor-product patch) mesh
 * shadings, which no file of the tree holds: it keeps the shading's common entries and its
 * patch stream. Pages are drawn by pdfbox-android (see AnnotRenderContext), which paints the
 * patches themselves.
 */
final class PatchMeshShading extends Shading {
    PdfStream patches;

    PatchMeshShading() {
    }

    private PatchMeshShading(int type, PdfStream patches) {
        super(type);
        this.patches = patches;
    }

    /** Returns null when the common shading entries do not parse. */
    public static PatchMeshShading parse(int type, PDFDict dict, PdfStream stream) {
        PatchMeshShading shading = new PatchMeshShading(type, stream);
        return shading.parseCommon(dict) ? shading : null;
    }

    @Override
    public final Object clone() {
        PatchMeshShading shading = new PatchMeshShading();
        copyTo(shading);
        shading.patches = this.patches;
        return shading;
    }
}
