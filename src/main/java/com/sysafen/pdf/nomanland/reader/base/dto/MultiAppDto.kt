/*
 * Holds an id, a HandleMoreType, a label, an icon and an optional action callback.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

data class MultiAppDto(var id:Int=0, var type : HandleMoreType, var label:String="", var icon: Int, var action : (() -> Unit)?=null)
