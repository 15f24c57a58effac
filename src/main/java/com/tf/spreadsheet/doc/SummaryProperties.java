package com.tf.spreadsheet.doc;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Workbook summary data class.
 *
 */
public final class SummaryProperties {

  /**
   * HashMap keeps a null value under its key rather than removing the entry. Setting a key again
   * replaces its value.
   */
  private Map<String, Object> properties = new HashMap<>();

  // Keys for properties
  private static String companyKey = "Company";

  /**
   * The key fields are static and not final, so reassigning one would change the key used by every
   * instance.
   */
  private static String managerKey = "Manager";

  private static String mmClipsKey = "MMClips";

  private static String categoryKey = "Category";

  private static String creatorKey = "Creator";

  private static String createdKey = "Created";

  /**
   * Keys are matched case-sensitively; this one is lower-case, unlike the others.
   */
  private static String descriptionKey = "description";

  private static String keywordsKey = "Keywords";

  private static String lastSavedByKey = "LastSavedBy";

  private static String lastPrintedKey = "LastPrinted";

  private static String modifiedKey = "Modified";

  private static String revisionKey = "Revision";

  private static String subjectKey = "Subject";

  private static String titleKey = "Title";

  /** 
   * Sets a revision number.
   * @param value a revision number
   */
  public final void setRevision(Integer value) {
    setProperty(revisionKey, value);
  }

  /**
   * Sets the MMClips value.
   * @param value the MMClips value
   */
  public final void setMmClips(Integer value) {
    setProperty(mmClipsKey, value);
  }

  /**
   * Sets a keywords.
   * @param value a keywords
   */
  public final void setKeywords(String value) {
    setProperty(keywordsKey, value);
  }

  /**
   * Sets a category of summary.
   * @param value a category
   */
  public final void setCategory(String value) {
    setProperty(categoryKey, value);
  }

  /**
   * Sets a creator of summary.
   * @param value a creator
   */
  public final void setCreator(String value) {
    setProperty(creatorKey, value);
  }

  /**
   * Sets a modified date of summary.
   * @param value a modified date
   */
  public final void setModified(Date value) {
    setProperty(modifiedKey, value);
  }

  /**
   * Stores the given value under the given key.
   * @param key a key
   * @param value a value
   */
  private void setProperty(String key, Object value) {
    // Values are stored by reference. A Date passed in is not copied, so later changes to it by
    // the caller show here.
    properties.put(key, value);
  }

  /**
   * Sets a printed time of summary.
   * @param value a last printed time
   */
  public final void setLastPrinted(Date value) {
    setProperty(lastPrintedKey, value);
  }

  /**
   * Sets a created date of summary.
   * @param value a created date
   */
  public final void setCreated(Date value) {
    setProperty(createdKey, value);
  }

  /**
   * Sets a description of summary.
   * @param value a description
   */
  public final void setDescription(String value) {
    setProperty(descriptionKey, value);
  }

  /**
   * Sets a lastly saved person.
   * @param value a person
   */
  public final void setLastSavedBy(String value) {
    setProperty(lastSavedByKey, value);
  }

  /**
   * Sets a subject of summary.
   * @param value a subject
   */
  public final void setSubject(String value) {
    setProperty(subjectKey, value);
  }

  /**
   * Sets a title of summary.
   * @param value a title
   */
  public final void setTitle(String value) {
    setProperty(titleKey, value);
  }

  /**
   * Sets a company name of summary.
   * @param value a company name 
   */
  public final void setCompany(String value) {
    setProperty(companyKey, value);
  }

  /**
   * Sets a manager name of summary.
   * @param value a manager name
   */
  public final void setManager(String value) {
    setProperty(managerKey, value);
  }
}
