/*
 * Declares a class with no body, members, fields or methods.
 */
package com.sysafen.pdf.nomanland.reader.database

class StringListConverters
