/*
 * Handles a tap on one row of the spreadsheet number-format list by closing that list and opening
 * a second popup of wheels and checkboxes for the chosen category. Position 0 applies General at
 * once. The other branches share one order: build option lists from JSON text or static tables,
 * inflate a layout, give the lists to wheel adapters, and read the selected cell's format from the
 * SODoc. Each branch then positions the wheels to the entry that reproduces that format, attaches
 * listeners and shows the popup under the number-format button. Listeners and dismiss handlers in
 * a branch receive the same holder or format object built there, so they work on one shared state.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout

import support.util.tasks.DeleteFileTask

import com.artifex.solib.SODoc
import com.artifex.solib.g

import kankan.wheel.widget.WheelView
import kankan.wheel.widget.g.c_2
import kankan.wheel.widget.g.d

import org.json.JSONException
import org.json.JSONObject

import vendor.appcompat.widget.ContentPopupWindow

/**
 * Keeps the list popup to close and the NUIDocViewXls whose document, context and number-format
 * button the branches read.
 */
class NUIDocViewXlsItemClickListener(private val popup: ContentPopupWindow, private val xls: NUIDocViewXls) : AdapterView.OnItemClickListener {
    /**
     * The position selects the category. Only positions 0 to 7 open or apply anything; any other
     * position just closes the list and hides the keyboard.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val doc = xls.doc
        // The list popup is closed before a sub-popup is shown, so the two are not visible
        // together. The popup values created in the branches below are new windows, not this one.
        popup.dismiss()
        Utilities.hideKeyboard(xls.context)

        // The cast to Activity is deferred until first use. Position 0 never reads it and works
        // with any context, while positions 1 to 7 need an Activity.
        val context by lazy { xls.context as Activity }
        // Every sub-popup from positions 1 to 7 is shown under this button.
        val item = xls.mNumberFormatButton

        when (position) {
            // General has no options, so it is written to the document directly and no sub-popup
            // opens.
            0 -> (xls.doc as SODoc).setSelectedCellFormat("General")
            1 -> {
                // The holder's four fields carry this popup's state. mCallback holds raw country
                // names and mHandler their display names at the same indices. mLock maps each raw
                // name to its cleaned format list, and mThread is the list given to the format
                // wheel.
                val holder = DeleteFileTask(23, false)
                // The text returned for date_time.json is parsed as JSON. When it is null, the
                // holder arrays stay unset and the popup is still built.
                val jstr = g.m(context, "date_time.json")
                if (jstr != null) {
                    try {
                        val json = JSONObject(jstr)
                        // The JSON needs a countries array and a formats object keyed by those
                        // same names. A missing key throws JSONException, which is only logged.
                        val countries = json.getJSONArray("countries")
                        holder.mCallback = arrayOfNulls<String>(countries.length())
                        holder.mHandler = arrayOfNulls<String>(countries.length())
                        for (i in 0 until countries.length()) {
                            val country = countries.getString(i)
                            (holder.mCallback as Array<String?>)[i] = country
                            // the display name is a string resource named after the country, spaces as underscores
                            var name = country.replace(" ", "_")
                            // getIdentifier returns 0 when no string resource has that name. In
                            // that case the underscored name is shown as is, and an empty
                            // localized string is ignored the same way.
                            val identifier = context.resources.getIdentifier(name, "string", context.packageName)
                            if (identifier != 0) {
                                val localized = context.getString(identifier)
                                if (localized != null && !localized.isEmpty()) {
                                    name = localized
                                }
                            }
                            (holder.mHandler as Array<String?>)[i] = name
                        }
                        // Keys are the raw country names from mCallback, not the display names, so
                        // lookups must go through mCallback.
                        holder.mLock = HashMap<String, Array<String?>>()
                        val formats = json.getJSONObject("formats")
                        val names = holder.mCallback as Array<String>
                        for (i in names.indices) {
                            // Every country needs its own array under formats, or getJSONArray
                            // throws and the remaining countries get no list.
                            val list = formats.getJSONArray(names[i])
                            val length = list.length()
                            val raw = arrayOfNulls<String>(length)
                            for (j in 0 until list.length()) {
                                raw[j] = list.getString(j)
                            }
                            val cleaned = arrayOfNulls<String>(length)
                            for (j in 0 until length) {
                                var entry = raw[j]!!
                                // drop a bracketed prefix (unless the format starts with "[h]") and a ";@" suffix
                                val lastIndexOf = entry.lastIndexOf("]")
                                if (lastIndexOf >= 0 && entry.indexOf("[h]") != 0) {
                                    entry = entry.substring(lastIndexOf + 1)
                                }
                                val indexOf = entry.indexOf(";@")
                                if (indexOf >= 0) {
                                    entry = entry.substring(0, indexOf)
                                }
                                cleaned[j] = entry
                            }
                            (holder.mLock as HashMap<String, Array<String?>>)[names[i]] = cleaned
                        }
                        // The format wheel starts from the first country's list, matching the
                        // country wheel's default index 0.
                        holder.mThread = (holder.mLock as HashMap<String, Array<String?>>)[names[0]]
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                // One inflated view supplies both wheels. The format adapter is built from
                // mThread, which holds the first country's list at this point.
                val view = View.inflate(context, R.layout.sodk_editor_number_format_datetime, null)
                val countryWheel = view.findViewById<View>(R.id.country_wheel) as WheelView
                val countryAdapter = c_2(context, holder.mHandler as Array<String>?)
                countryAdapter.e(18)
                countryAdapter.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                countryWheel.s(countryAdapter)
                countryWheel.t(5)
                val formatWheel = view.findViewById<View>(R.id.format_wheel) as WheelView
                val formatAdapter = c_2(context, holder.mThread as Array<String>?)
                formatAdapter.e(18)
                formatAdapter.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                formatWheel.s(formatAdapter)
                formatWheel.t(5)
                // The cell format is compared as an exact string with every cleaned entry, country
                // by country, and the first hit ends the search. A cell format that still carries
                // a bracket prefix or a ;@ suffix cannot equal its cleaned form.
                val curformat = (doc as SODoc).getSelectedCellFormat()
                var matched = false
                val names = holder.mCallback as Array<String>
                search@ for (i in names.indices) {
                    val list = (holder.mLock as HashMap<String, Array<String>>)[names[i]]!!
                    for (j in list.indices) {
                        // On a hit, the country index i and format index j go to the two wheels,
                        // and that country's list goes to the format adapter. mThread is set to
                        // the same list so the listeners work on the list actually shown.
                        if (list[j].equals(curformat)) {
                            countryWheel.r(i, false)
                            (formatWheel.l() as c_2<String>).f(list)
                            formatWheel.m(true)
                            holder.mThread = list
                            formatWheel.r(j, false)
                            matched = true
                            break@search
                        }
                    }
                }
                // Without a hit, both wheels get index 0, the first country and its first format,
                // which agrees with the initial mThread.
                if (!matched) {
                    countryWheel.r(0, false)
                    formatWheel.r(0, false)
                }
                // The country listener gets the holder, the format adapter, both wheels and the
                // document. The dismiss listener gets the same holder and both wheels, so all
                // three share one state.
                countryWheel.g(CountryWheelListener(holder, countryWheel, formatAdapter, formatWheel, doc))
                formatWheel.g(WheelFormatListener(holder, formatWheel, doc,  /* which */1))
                val popup = ContentPopupWindow(view)
                popup.isFocusable = true
                popup.setOnDismissListener(DateTimeDismissListener(holder, countryWheel, formatWheel))
                popup.showAsDropDown(item, 30, 30)
            }
            2 -> {
                // A fresh EditNumberFormatNumber is filled with the document, wheels and
                // checkboxes before any listener is attached, because the listeners receive this
                // object itself.
                val format = EditNumberFormatNumber()
                val view5 = View.inflate(context, R.layout.sodk_editor_number_format_number, null)
                format.doc = doc
                format.leftWheel = view5.findViewById<View>(R.id.left_wheel) as WheelView
                val adapter1 = d(context,
                        EditNumberFormatNumber.left_descriptions)
                adapter1.e(18)
                val textColor = context.resources.getColor(R.color.sodk_editor_wheel_item_text_color)
                adapter1.d(textColor)
                format.leftWheel.s(adapter1)
                format.leftWheel.t(5)
                format.rightWheel = view5.findViewById<View>(R.id.right_wheel) as WheelView
                val adapter2 = c_2(context,
                        EditNumberFormatNumber.right_descriptions)
                adapter2.e(18)
                adapter2.d(textColor)
                format.rightWheel.s(adapter2)
                format.rightWheel.t(5)
                format.thousandsSepCheck = view5.findViewById<View>(R.id.thousand_sep_checkbox) as CheckBox
                format.scientificCheck = view5.findViewById<View>(R.id.scientific_checkbox) as CheckBox
                val curformat = (format.doc as SODoc).getSelectedCellFormat()
                // The current format is split into three independent parts: the #,## grouping
                // flag, the E+00 scientific flag and the remaining base pattern. Example:
                // #,##0.00E+00 checks both boxes and leaves 0.00 for the wheel search.
                format.thousandsSepCheck.isChecked = curformat.contains("#,##")
                val format2 = curformat.replace("#,##", "")
                format.scientificCheck.isChecked = format2.contains("E+00")
                val format3 = format2.replace("E+00", "")
                var right = 0
                // Each left pattern has its DEC placeholder replaced by each right entry until one
                // equals the base pattern. The outer loop runs over right entries, so when two
                // pairs give the same text the lower right index wins. With no match, neither
                // wheel is positioned here.
                search@ while (right < EditNumberFormatNumber.right_formats.size) {
                    var left = 0
                    while (left < EditNumberFormatNumber.left_formats.size) {
                        if (EditNumberFormatNumber.left_formats[left].replace("DEC",
                                        EditNumberFormatNumber.right_formats[right]).equals(format3)) {
                            format.leftWheel.r(left, false)
                            format.rightWheel.r(right, false)
                            break@search
                        }
                        ++left
                    }
                    ++right
                }
                (format.rightWheel as WheelView).g(NumberWheelListener(format, 0))
                format.leftWheel.g(NumberWheelListener(format, 1))
                format.scientificCheck.setOnCheckedChangeListener(FormatCheckedListener(format,  /* which */0))
                format.thousandsSepCheck.setOnCheckedChangeListener(FormatCheckedListener(format,  /* which */1))
                val popup = ContentPopupWindow(view5)
                popup.isFocusable = true
                popup.setOnDismissListener(PopupDismissHandler(format,  /* which */4))
                popup.showAsDropDown(item, 30, 30)
            }
            3 -> {
                val rd = doc as SODoc
                // The nine labels are index-aligned with LineTypeDialog.formats, which the loop
                // below reads at indices 0 to 8. Both must keep this order and hold at least nine
                // entries.
                val stuff = arrayOfNulls<String>(9)
                stuff[0] = context.getString(R.string.sodk_editor_up_to_one_digit)
                stuff[1] = context.getString(R.string.sodk_editor_up_to_two_digits)
                stuff[2] = context.getString(R.string.sodk_editor_up_to_three_digits)
                stuff[3] = context.getString(R.string.sodk_editor_as_halves)
                stuff[4] = context.getString(R.string.sodk_editor_as_quarters)
                stuff[5] = context.getString(R.string.sodk_editor_as_eighths)
                stuff[6] = context.getString(R.string.sodk_editor_as_sixteenths)
                stuff[7] = context.getString(R.string.sodk_editor_as_tenths)
                stuff[8] = context.getString(R.string.sodk_editor_as_hundredths)
                val curformat = rd.getSelectedCellFormat()
                val view = View.inflate(context, R.layout.sodk_editor_number_format_fractions, null)
                val formatWheel = view.findViewById<View>(R.id.wheel) as WheelView
                val adapter = c_2(context, stuff)
                adapter.e(18)
                adapter.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                formatWheel.s(adapter)
                formatWheel.t(5)
                // Index 0 is the default. The first exact match with the current format replaces
                // it, and the loop stops there.
                formatWheel.r(0, false)
                for (i in 0..8) {
                    if (LineTypeDialog.formats[i].equals(curformat)) {
                        formatWheel.r(i, false)
                        break
                    }
                }
                // The fraction listener needs only the document, while the dismiss callback is
                // given the wheel.
                formatWheel.g(FormatSelectListener(rd,  /* which */1))
                val popup = ContentPopupWindow(view)
                popup.isFocusable = true
                popup.setOnDismissListener(PermissionCallback(formatWheel,  /* which */2))
                popup.showAsDropDown(item, 30, 30)
            }
            4 -> {
                val format = EditNumberFormatCurrency()
                // Each object in the currencies array needs description, format and token keys. A
                // missing key throws JSONException, which is only logged, and the entries not yet
                // filled stay null.
                val jstr = g.m(context, "currencies.json")
                if (jstr != null) {
                    var json: JSONObject? = null
                    try {
                        json = JSONObject(jstr)
                        val cur = json.getJSONArray("currencies")
                        format.cur_descriptions = arrayOfNulls<String>(cur.length())
                        format.cur_formats = arrayOfNulls<String>(cur.length())
                        for (i in 0 until cur.length()) {
                            val jobject = cur.getJSONObject(i)
                            val desc = jobject.getString("description")
                            val sformat = jobject.getString("format")
                            val id = jobject.getString("token")
                            var tdesc = desc
                            // A non-empty token names a string resource whose text replaces the
                            // JSON description. When no such resource exists (identifier 0), the
                            // description is kept. cur_descriptions and cur_formats stay
                            // index-aligned.
                            if (id != null && !id.isEmpty()) {
                                val identifier = context.resources.getIdentifier(id, "string", context.packageName)
                                if (identifier != 0) {
                                    tdesc = context.getString(identifier)
                                }
                            }
                            format.cur_descriptions[i] = tdesc
                            format.cur_formats[i] = sformat
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                val view = View.inflate(context, R.layout.sodk_editor_number_format_currency, null)
                format.doc = doc
                format.curWheel = view.findViewById<View>(R.id.left_wheel) as WheelView
                val adapter1 = c_2(context,
                        format.cur_descriptions)
                adapter1.e(18)
                val textColor = context.resources.getColor(R.color.sodk_editor_wheel_item_text_color)
                adapter1.d(textColor)
                format.curWheel.s(adapter1)
                format.curWheel.t(5)
                format.negWheel = view.findViewById<View>(R.id.right_wheel) as WheelView
                val adapter2 = d(context,  EditNumberFormatCurrency.neg_descriptions)
                adapter2.e(18)
                adapter2.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                format.negWheel.s(adapter2)
                format.negWheel.t(5)
                format.twoPlacesCheck = view.findViewById<View>(R.id.decimal_places_checkbox) as CheckBox
                val curformat = (format.doc as SODoc).getSelectedCellFormat()
                // The decimal checkbox reflects #,##0.00. The pattern is then reduced to #,##0
                // before matching, so a currency format lands on the same wheel position with or
                // without two decimals.
                format.twoPlacesCheck.isChecked = curformat.contains("#,##0.00")
                val format2 = curformat.replace("#,##0.00", "#,##0")

                // Each negative-number pattern has DEC replaced by each currency format. The first
                // pair equal to the reduced pattern positions both wheels, with currencies as the
                // outer loop.
                search@ for (i in format.cur_formats.indices) for (j in EditNumberFormatCurrency.neg_formats.indices) if (EditNumberFormatCurrency.neg_formats[j].replace("DEC",
                                format.cur_formats[i]).equals(format2)) {
                    format.curWheel.r(i, false)
                    format.negWheel.r(j, false)
                    break@search
                }
                (format.negWheel as WheelView).g(CurrencyWheelListener(format, 0))
                format.curWheel.g(CurrencyWheelListener(format, 1))
                format.twoPlacesCheck.setOnCheckedChangeListener(FormatCheckedListener(format,  /* which */2))
                val popup = ContentPopupWindow(view)
                popup.isFocusable = true
                popup.setOnDismissListener(PopupDismissHandler(format,  /* which */0))
                popup.showAsDropDown(item, 30, 30)
            }
            5 -> {
                val rd = doc as SODoc
                // Percentage descriptions and formats are static arrays matched by index.
                val desc = EditNumberFormatPercentage.descriptions
                val curformat = rd.getSelectedCellFormat()
                val view = View.inflate(context, R.layout.sodk_editor_number_format_percentage, null)
                val formatWheel = view.findViewById<View>(R.id.wheel) as WheelView
                val adapter = c_2(context, EditNumberFormatPercentage.descriptions)
                adapter.e(18)
                adapter.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                formatWheel.s(adapter)
                formatWheel.t(5)
                formatWheel.r(0, false)
                // This loop does not stop at a hit, so if formats held the same string twice, the
                // later index would be the one kept.
                for (i in EditNumberFormatPercentage.formats.indices) {
                    if (EditNumberFormatPercentage.formats[i].equals(curformat)) {
                        formatWheel.r(i, false)
                    }
                }
                formatWheel.g(FormatSelectListener(rd,  /* which */2))
                val popup = ContentPopupWindow(view)
                popup.isFocusable = true
                popup.setOnDismissListener(PermissionCallback(formatWheel , /* which */ 3))
                popup.showAsDropDown(item, 30, 30)
            }
            6 -> {
                val rd = doc as SODoc
                // The holder keeps this popup's lists: first holds the displayed currency
                // descriptions and second the formats at the same indices.
                val holder = DocHolder(9)
                // The same currency JSON as position 4 is read, with the same token lookup, but
                // the lists go into the holder rather than a format object.
                val jstr = g.m(context, "currencies.json")
                if (jstr != null) {
                    var json: JSONObject? = null
                    try {
                        json = JSONObject(jstr)
                        val cur = json.getJSONArray("currencies")
                        holder.first = arrayOfNulls<String>(cur.length())
                        holder.second = arrayOfNulls<String>(cur.length())
                        for (i in 0 until cur.length()) {
                            val jobject = cur.getJSONObject(i)
                            val desc = jobject.getString("description")
                            val format = jobject.getString("format")
                            val id = jobject.getString("token")
                            var tdesc = desc
                            if (id != null && !id.isEmpty()) {
                                val identifier = context.resources.getIdentifier(id, "string", context.packageName)
                                if (identifier != 0) {
                                    tdesc = context.getString(identifier)
                                }
                            }
                            (holder.first as Array<String?>)[i] = tdesc
                            (holder.second as Array<String?>)[i] = format
                        }
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                val layout = View.inflate(context, R.layout.sodk_editor_number_format_accounting, null)
                val currencyWheel = layout.findViewById<WheelView>(R.id.cur_wheel)
                val adapter = c_2(context, holder.first as Array<String?>?)
                adapter.e(18)
                adapter.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                currencyWheel.s(adapter)
                currencyWheel.t(5)
                val decimalCheck = layout.findViewById<CheckBox>(R.id.decimal_places_checkbox)
                val curformat = rd.getSelectedCellFormat()
                // As with currency, #,##0.00 drives the checkbox and is reduced to #,##0. The
                // result is compared directly with each currency format, with no negative-number
                // pattern applied, and the first equal entry is selected.
                decimalCheck.isChecked = curformat.contains("#,##0.00")
                val format2 = curformat.replace("#,##0.00", "#,##0")
                val formats = holder.second as Array<String?>
                for (i in formats.indices) {
                    if (format2 == formats[i]) {
                        currencyWheel.r(i, false)
                        break
                    }
                }
                // The wheel listener and the checkbox listener get the same holder, document,
                // wheel and checkbox. The dismiss listener gets the holder and the wheel.
                currencyWheel.g(CurrencyFormatWheelListener(holder, rd, currencyWheel, decimalCheck))
                decimalCheck.setOnCheckedChangeListener(CellFormatCheckedListener(holder, rd, currencyWheel, decimalCheck))
                val popup = ContentPopupWindow(layout)
                popup.isFocusable = true
                popup.setOnDismissListener(AccountingDismissListener(holder, currencyWheel))
                popup.showAsDropDown(item, 30, 30)
            }
            7 -> {
                val format = EditNumberFormatCustom()
                format.editButton = null
                format.editIndicator = null
                format.wheelAdapter = null
                format.formatWheel = null
                // The five category labels are rebuilt from resources on every open and stored in
                // the static fixed_descriptions.
                val stuff = ArrayList<String>()
                stuff.add(0, context.getString(R.string.sodk_editor_format_category_general));
                stuff.add(1, context.getString(R.string.sodk_editor_format_category_number))
                stuff.add(2, context.getString(R.string.sodk_editor_format_category_currency))
                stuff.add(3, context.getString(R.string.sodk_editor_format_category_date_and_time))
                stuff.add(4, context.getString(R.string.sodk_editor_format_category_fraction))
                EditNumberFormatCustom.fixed_descriptions = stuff.toTypedArray()
                // descriptions and formats are static and are seeded only while null, so formats
                // appended below are still there the next time this popup opens. clone gives them
                // arrays of their own, separate from the fixed ones.
                if (EditNumberFormatCustom.descriptions == null)  EditNumberFormatCustom.descriptions=  EditNumberFormatCustom.fixed_descriptions.clone()

                if (EditNumberFormatCustom.formats == null) EditNumberFormatCustom.formats = EditNumberFormatCustom.fixed_formats.clone()

                format.theDocument = doc


                val view = View.inflate(context, R.layout.sodk_editor_number_format_custom, null)
                format.formatWheel = view.findViewById<View>(R.id.custom_wheel) as WheelView
                format.wheelAdapter = c_2(context,
                        EditNumberFormatCustom.descriptions)
                format.wheelAdapter.e(18)
                format.wheelAdapter.d(context.resources.getColor(R.color.sodk_editor_wheel_item_text_color))
                format.formatWheel.s(format.wheelAdapter)
                format.formatWheel.t(5)
                format.editButton = view.findViewById<View>(R.id.edit_function_wrapper) as LinearLayout
                format.editIndicator = view.findViewById<View>(R.id.edit_function_indicator) as SOTextView
                // Both click listeners share the format object, context and document. The
                // create-new wrapper is given 0 and the edit button 1.
                view.findViewById<LinearLayout>(R.id.create_new_wrapper).setOnClickListener(EditorClickListener(format, context, doc,  /* which */0))
                format.editButton.setOnClickListener(EditorClickListener(format, context, doc,  /* which */1))
                // Editing starts disabled. It is turned on only for a match at index 5 or later,
                // or for a format appended below.
                EditNumberFormatCustom.setEditEnabled(context, false, format.editButton, format.editIndicator)

                val formatWheel = format.formatWheel
                val curformat = (doc as SODoc).getSelectedCellFormat()
                var found = false
                for (i in EditNumberFormatCustom.formats.indices) {
                    if (curformat.equals(EditNumberFormatCustom.formats[i])) {
                        formatWheel.r(i, false)
                        // i + 1 > 5 holds from index 5 on. A match at index 4 leaves editing off,
                        // while one at index 5 turns it on.
                        if (i + 1 > 5) EditNumberFormatCustom.setEditEnabled(context, true, format.editButton, format.editIndicator)
                        found = true
                        break
                    }
                }
                if (!found) {
                    // an unknown format is appended to the list and selected
                    EditNumberFormatCustom.descriptions = EditNumberFormatCustom.appendFormat(curformat,
                            EditNumberFormatCustom.descriptions)
                    EditNumberFormatCustom.formats = EditNumberFormatCustom.appendFormat(curformat,
                            EditNumberFormatCustom.formats)
                    // The adapter receives the grown descriptions, and the wheel is given the last
                    // index of formats, size - 1, for example 7 for a list of 8. The entry at the
                    // wheel's j() index is then written back to the cell.
                    format.wheelAdapter.f(EditNumberFormatCustom.descriptions)
                    format.formatWheel.m(true)
                    format.formatWheel.r(EditNumberFormatCustom.formats.size - 1, false)
                    EditNumberFormatCustom.setEditEnabled(context, true, format.editButton, format.editIndicator)
                    (format.theDocument as SODoc).setSelectedCellFormat(EditNumberFormatCustom.formats[format.formatWheel.j()])
                }
                // The wheel listener gets the format object, context and document, and the dismiss
                // handler gets the same format object.
                formatWheel.g(WheelFormatListener(format, context, doc,  /* which */0))
                val popup = ContentPopupWindow(view)
                popup.isFocusable = true
                popup.setOnDismissListener(PopupDismissHandler(format,  /* which */3))
                popup.showAsDropDown(item, 30, 30)
            }
            else -> {
            }
        }
    }

}
