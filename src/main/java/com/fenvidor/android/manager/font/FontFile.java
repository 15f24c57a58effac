/*
 * Represents a stored font as a read-only ManagedFile whose location is built from an archive
 * directory and the family name. The public constructor builds a File at archivePath + familyName
 * + "/" + familyName and passes it to the private one. The private constructor records whether
 * that path is a regular file and keeps its parent directory for getFullPath. Metadata text, when
 * it is not empty, is parsed once into a FontMetadata during construction.
 */
package com.fenvidor.android.manager.font;

import com.fenvidor.android.manager.file.ManagedFile;

import java.io.File;

public final class FontFile implements ManagedFile {

  protected String fontId;

  @Override
  public String getFontId() {
    return this.fontId;
  }

  public FontMetadata metadata;
  protected String metadataText;

  private String fileName;

  @Override
  public String getName() {
    return this.fileName;
  }

  protected long size;

  @Override
  public long getSize() {
    return this.size;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean canWrite() {
    return false;
  }

  @Override
  public long getLastModified() {
    return 0;
  }

  private String tag;

  @Override
  public ManagedFile getParentFolder() {
    return null;
  }

  /** The tag the font was stored with. */
  @Override
  public String getLabel() {
    return this.tag;
  }

  @Override
  public ManagedFile getRootFile() {
    return null;
  }

  protected boolean regularFile;

  public boolean isSymlink() {
    return false;
  }

  @Override
  public boolean isHidden() {
    return false;
  }

  private String parentPath;

  public String getFullPath() {
    // getName returns the family name, so with archivePath "/a/" and family "Foo" the parent is
    // "/a/Foo" and the result is "/a/Foo/Foo".
    return parentPath + "/" + getName();
  }

  @Override
  public String getPath() {
    return getFullPath();
  }

  private FontFile(String fontId, String familyName, long size, String metadataText, String tag,
      File file) {

    this.fontId = fontId;
    this.fileName = familyName;
    this.size = size;
    this.metadataText = metadataText;
    // Null or empty text leaves metadata null, so callers must check it before use.
    if (metadataText != null && metadataText.length() > 0) {
      metadata = new FontMetadata(this.metadataText);
    }
    this.tag = tag;
    regularFile = file.isFile();
    parentPath = file.getParent();
  }

  public FontFile(String fontId, String familyName, long size, String metadataText, String tag,
      String archivePath) {

    // archivePath is joined without a separator, so it must already end with one to give a nested
    // path.
    this(fontId, familyName, size, metadataText, tag,
        new File(archivePath + familyName + "/" + familyName));
  }

}
