/*
 * Keeps a presentation's document properties in one map from string key to untyped value. The
 * public constants are the keys, each string equal to its own constant name. Each named setter
 * passes one constant and the value to setProperty, and getProperty reads back whatever was
 * stored. A null value is never stored: it removes the key, so an absent property and a null one
 * read the same.
 */
package com.tf.show.doc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The document properties of a presentation (core, extended and app properties), by key. */
public class DocumentProperties implements Serializable {

	/**
	 * A fixed serial version; serializing also writes the map, so every stored value must itself
	 * be serializable or writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * VERSION, SHOW_TYPE, LANGUAGE, IDENTIFIER, CONTENT_TYPE, CONTENT_STATUS and AUTO_UPDATE have
	 * no named setter below; they are stored only by calling setProperty with the key.
	 */
	public static final String VERSION = "VERSION";
	public static final String TOTAL_EDITING_TIME = "TOTAL_EDITING_TIME";
	public static final String TITLE = "TITLE";
	/**
	 * SLIDE_COUNT and SHOWN_SLIDE_COUNT are separate keys, so setting one leaves the other as it
	 * was.
	 */
	public static final String SLIDE_COUNT = "SLIDE_COUNT";
	public static final String SHOW_TYPE = "SHOW_TYPE";
	public static final String SCALE_CROP = "SCALE_CROP";
	/**
	 * REVISION_NUMBER and REVISION are likewise distinct entries, each with its own setter.
	 */
	public static final String REVISION_NUMBER = "REVISION_NUMBER";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String IDENTIFIER = "IDENTIFIER";
	public static final String CONTENT_TYPE = "CONTENT_TYPE";
	public static final String CONTENT_STATUS = "CONTENT_STATUS";
	public static final String AUTO_UPDATE = "AUTO_UPDATE";
	public static final String APP_NAME = "APP_NAME";
	public static final String AUTHOR = "AUTHOR";
	public static final String CATEGORY = "CATEGORY";
	public static final String CHAR_COUNT = "CHAR_COUNT";
	public static final String COMMENTS = "COMMENTS";
	public static final String COMPANY = "COMPANY";
	public static final String CREATED = "CREATED";
	public static final String HEADING_COUNT = "HEADING_COUNT";
	/**
	 * HIDDEN_COUNT and HIDDEN_SLIDE_COUNT are separate keys too.
	 */
	public static final String HIDDEN_COUNT = "HIDDEN_COUNT";
	public static final String HIDDEN_SLIDE_COUNT = "HIDDEN_SLIDE_COUNT";
	public static final String HYPERLINK_BASE = "HYPERLINK_BASE";
	public static final String KEYWORDS = "KEYWORDS";
	public static final String LAST_AUTHOR = "LAST_AUTHOR";
	public static final String LAST_PRINTED = "LAST_PRINTED";
	/**
	 * LAST_SAVE_DATE and LAST_SAVED are two keys; setLastSaveDate and setLastSaved each write only
	 * their own.
	 */
	public static final String LAST_SAVE_DATE = "LAST_SAVE_DATE";
	public static final String LAST_SAVED = "LAST_SAVED";
	public static final String LINKS_UP_TO_DATE = "LINKS_UP_TO_DATE";
	public static final String MANAGER_NAME = "MANAGER_NAME";
	public static final String MULTIMEDIA_CLIP_COUNT = "MULTIMEDIA_CLIP_COUNT";
	public static final String MULTIMEDIA_CLIPS = "MULTIMEDIA_CLIPS";
	public static final String NOTE_COUNT = "NOTE_COUNT";
	public static final String PAGE_COUNT = "PAGE_COUNT";
	public static final String PARAGRAPH_COUNT = "PARAGRAPH_COUNT";
	public static final String PRESENTATION_FORMAT = "PRESENTATION_FORMAT";
	public static final String REVISION = "REVISION";
	public static final String SECURITY = "SECURITY";
	public static final String SUBJECT = "SUBJECT";
	public static final String TEMPLATE = "TEMPLATE";
	public static final String TEMPLATE_COUNT = "TEMPLATE_COUNT";
	public static final String WORD_COUNT = "WORD_COUNT";
	// presentation settings read from a .pptx package
	public static final String SLIDE_WIDTH = "SLIDE_WIDTH";
	public static final String SLIDE_HEIGHT = "SLIDE_HEIGHT";
	public static final String NOTES_SIZE = "NOTES_SIZE";
	public static final String FIRST_SLIDE_NUMBER = "FIRST_SLIDE_NUMBER";
	public static final String SLIDE_SIZE_TYPE = "SLIDE_SIZE_TYPE";
	public static final String PRINTED_SLIDES = "PRINTED_SLIDES";
	public static final String PRINT_COMMENTS = "PRINT_COMMENTS";
	public static final String SAVED_COMMENTS_COUNT = "SAVED_COMMENTS_COUNT";
	public static final String SAVED_SLIDES = "SAVED_SLIDES";
	public static final String SAVED_COMMENT_THREADS = "SAVED_COMMENT_THREADS";
	public static final String SHOW_ANNOTATION = "SHOW_ANNOTATION";
	public static final String PRINT_OPTIONS = "PRINT_OPTIONS";
	public static final String PRINT_HIDDEN_SLIDES = "PRINT_HIDDEN_SLIDES";
	public static final String SHOWN_SLIDE_COUNT = "SHOWN_SLIDE_COUNT";

	/**
	 * Not synchronized, so concurrent writers need outside locking. Values are untyped, so readers
	 * must cast to the type the writer stored, and a wrong cast fails with ClassCastException.
	 */
	private final Map<String, Object> properties = new HashMap<String, Object>();

	/**
	 * Returns null for a key that was never set or was removed by a null value. Because
	 * setProperty never stores null, a null result always means the key is absent. Example:
	 * setTitle("Q3") then setTitle(null) makes getProperty(TITLE) null.
	 */
	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** Sets the property; null removes it. */
	public void setProperty(String key, Object value) {
		// Removing instead of putting keeps the map free of null values, so its size counts only
		// properties that have a value.
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	/**
	 * Each named setter below only forwards its key and value to setProperty. A null argument
	 * clears that property, and a later call on the same key replaces the earlier value.
	 */
	public void setAppName(Object value) {
		setProperty(APP_NAME, value);
	}

	public void setAuthor(Object value) {
		setProperty(AUTHOR, value);
	}

	public void setCategory(Object value) {
		setProperty(CATEGORY, value);
	}

	public void setCharCount(Object value) {
		setProperty(CHAR_COUNT, value);
	}

	public void setComments(Object value) {
		setProperty(COMMENTS, value);
	}

	public void setCompany(Object value) {
		setProperty(COMPANY, value);
	}

	/**
	 * The value is stored as given, with no conversion or check of its type.
	 */
	public void setCreated(Object value) {
		setProperty(CREATED, value);
	}

	public void setHeadingCount(Object value) {
		setProperty(HEADING_COUNT, value);
	}

	public void setHiddenCount(Object value) {
		setProperty(HIDDEN_COUNT, value);
	}

	public void setHiddenSlideCount(Object value) {
		setProperty(HIDDEN_SLIDE_COUNT, value);
	}

	public void setHyperlinkBase(Object value) {
		setProperty(HYPERLINK_BASE, value);
	}

	public void setKeywords(Object value) {
		setProperty(KEYWORDS, value);
	}

	public void setLastAuthor(Object value) {
		setProperty(LAST_AUTHOR, value);
	}

	public void setLastPrinted(Object value) {
		setProperty(LAST_PRINTED, value);
	}

	public void setLastSaveDate(Object value) {
		setProperty(LAST_SAVE_DATE, value);
	}

	public void setLastSaved(Object value) {
		setProperty(LAST_SAVED, value);
	}

	public void setLinksUpToDate(Object value) {
		setProperty(LINKS_UP_TO_DATE, value);
	}

	public void setManagerName(Object value) {
		setProperty(MANAGER_NAME, value);
	}

	public void setMultimediaClipCount(Object value) {
		setProperty(MULTIMEDIA_CLIP_COUNT, value);
	}

	public void setMultimediaClips(Object value) {
		setProperty(MULTIMEDIA_CLIPS, value);
	}

	public void setNoteCount(Object value) {
		setProperty(NOTE_COUNT, value);
	}

	public void setPageCount(Object value) {
		setProperty(PAGE_COUNT, value);
	}

	public void setParagraphCount(Object value) {
		setProperty(PARAGRAPH_COUNT, value);
	}

	public void setPresentationFormat(Object value) {
		setProperty(PRESENTATION_FORMAT, value);
	}

	public void setRevision(Object value) {
		setProperty(REVISION, value);
	}

	public void setRevisionNumber(Object value) {
		setProperty(REVISION_NUMBER, value);
	}

	public void setScaleCrop(Object value) {
		setProperty(SCALE_CROP, value);
	}

	public void setSecurity(Object value) {
		setProperty(SECURITY, value);
	}

	/**
	 * Writes SLIDE_COUNT only; nothing here keeps it in step with the slides themselves or with
	 * SHOWN_SLIDE_COUNT.
	 */
	public void setSlideCount(Object value) {
		setProperty(SLIDE_COUNT, value);
	}

	public void setSubject(Object value) {
		setProperty(SUBJECT, value);
	}

	public void setTemplate(Object value) {
		setProperty(TEMPLATE, value);
	}

	public void setTemplateCount(Object value) {
		setProperty(TEMPLATE_COUNT, value);
	}

	public void setTitle(Object value) {
		setProperty(TITLE, value);
	}

	public void setTotalEditingTime(Object value) {
		setProperty(TOTAL_EDITING_TIME, value);
	}

	public void setWordCount(Object value) {
		setProperty(WORD_COUNT, value);
	}

	/**
	 * Slide width, slide height and notes size go into three independent keys, so setting the
	 * width does not touch the height.
	 */
	public void setSlideWidth(Object value) {
		setProperty(SLIDE_WIDTH, value);
	}

	public void setSlideHeight(Object value) {
		setProperty(SLIDE_HEIGHT, value);
	}

	public void setNotesSize(Object value) {
		setProperty(NOTES_SIZE, value);
	}

	public void setFirstSlideNumber(Object value) {
		setProperty(FIRST_SLIDE_NUMBER, value);
	}

	public void setSlideSizeType(Object value) {
		setProperty(SLIDE_SIZE_TYPE, value);
	}

	public void setPrintedSlides(Object value) {
		setProperty(PRINTED_SLIDES, value);
	}

	public void setPrintComments(Object value) {
		setProperty(PRINT_COMMENTS, value);
	}

	/**
	 * SAVED_COMMENTS_COUNT and SAVED_COMMENT_THREADS are written by separate setters and never
	 * derived from one another.
	 */
	public void setSavedCommentsCount(Object value) {
		setProperty(SAVED_COMMENTS_COUNT, value);
	}

	public void setSavedSlides(Object value) {
		setProperty(SAVED_SLIDES, value);
	}

	public void setSavedCommentThreads(Object value) {
		setProperty(SAVED_COMMENT_THREADS, value);
	}

	public void setShowAnnotation(Object value) {
		setProperty(SHOW_ANNOTATION, value);
	}

	public void setPrintOptions(Object value) {
		setProperty(PRINT_OPTIONS, value);
	}

	public void setPrintHiddenSlides(Object value) {
		setProperty(PRINT_HIDDEN_SLIDES, value);
	}

	/**
	 * Last of the setters; like the others it overwrites any earlier SHOWN_SLIDE_COUNT value.
	 */
	public void setShownSlideCount(Object value) {
		setProperty(SHOWN_SLIDE_COUNT, value);
	}
}
