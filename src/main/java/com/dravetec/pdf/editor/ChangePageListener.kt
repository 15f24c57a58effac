/*
 * Declares ChangePageListener as an empty interface that imposes no methods on implementers.
 */
package com.dravetec.pdf.editor

interface ChangePageListener
