package com.fenvidor.android.manager.file;

/**
 * A storage volume shown as a child of the virtual "/": its name is the volume's label and its
 * parent is "/".
 */
public class VirtualLocalRootFile extends LocalFile {
    public String mLabel;

    public VirtualLocalRootFile(String path) {
        this(path, null);
    }

    public VirtualLocalRootFile(String path, String label) {
        super(path);
        mLabel = label;
    }

    @Override
    public String getName() {
        return mLabel != null ? mLabel : super.getName();
    }

    @Override
    public ManagedFile getParentFolder() {
        return new LocalFile("/");
    }
}
