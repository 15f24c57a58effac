package com.tf.common.openxml.types;

/**
 * The extended properties of a presentation package (docProps/app.xml) together with the
 * presentation settings that the importer copies into the document properties. Values the package
 * does not give keep their defaults.
 */
public final class PresentationProperties {
    public String company;
    /** the version of the application that wrote the package, e.g. "16.0000" */
    public String version;
    public String manager;
    public String templateName;
    public String printFormat;
    public String showType;
    public String printOptions;
    public long totalTime;
    public int slideCount;
    public int shownSlideCount;
    public int hiddenSlideCount;
    public int notesCount;
    public int slideWidth;
    public int slideHeight;
    public Object notesSize;
    public int firstSlideNumber = 1;
    public int slideSizeType;
    public int printedSlides;
    public int savedCommentsCount;
    public int savedSlides;
    public int savedCommentThreads;
    public int showAnnotation;
    public boolean autoUpdate;
    public boolean printComments;
    public boolean printHiddenSlides;
    public boolean scaleCrop;
}
