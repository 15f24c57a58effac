/*
 * Resolves the table style used to draw a table shape from two registries: preset styles keyed by
 * TableStyleIDList and temporary styles keyed by a string ID. getTableStyle tries the preset entry
 * for the shape's style ID, then the temporary entry for its temporaryID, and otherwise builds a
 * plain DefaultTableStyle from the master of the shape's slide. The add methods fill the
 * registries before any lookup. dispose clears each stored style and leaves both maps null, so it
 * must be the last call made on an instance.
 */
package com.tf.show.doc.table.style.factory;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.util.StyleFormats;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class TableStyleList implements Serializable {
	private static final long serialVersionUID = -1094698260970886275L;

	public boolean isDrawGuideLine = true;

	public TableStyleIDList defaultTableStyleID = TableStyleIDList.Medium_9;

	private HashMap<TableStyleIDList, DefaultTableStyle> presetList = new HashMap<TableStyleIDList, DefaultTableStyle>();

	private HashMap<String, DefaultTableStyle> temporaryList = new HashMap<String, DefaultTableStyle>();

	/**
	 * The shape's container must be a Slide, or the casts below throw ClassCastException. The
	 * fallback style is created fresh on each call and never stored, so two lookups for a shape
	 * with no registered style return two different objects.
	 */
	public DefaultTableStyle getTableStyle(ShowTableShape table_shape) {
		TableStyleID table_style_id = table_shape.getTableProperties().getTableStyleId();
		DefaultTableStyle result = null;

		if (table_style_id != null) {
			result = getTableStyle(table_style_id.getTableStyleID());
			if (result == null) {
				// Temporary entries must be TemporaryTableStyle instances for the cast below.
				// setMasterTextStyle runs on every such hit, but the style applies it only once,
				// so the master of the first slide that resolves it is the one kept.
				if ((result = getTemporaryTableStyle(table_style_id.temporaryID)) != null) {
					TFLog.info(Category.SHOW, "Current Table Style Id(" + table_style_id + ") is Use Temporary TableStyle.");
					Slide slide = (Slide) table_shape.getContainer();
					Master master = StyleFormats.getMasterOf(slide.showDoc, slide);
					((TemporaryTableStyle) result).setMasterTextStyle(master);
				}
			}
		}

		// Table에 Table Id가 없거나 DefaultTableStyleList에 현재 TableStyle ID
		// 외의 Table ID만 존재한다고 하더라도
		// 값이 들어오는 경우로 자신이 스타일을 생성해서 가지고 있도록 한다.
		if (result == null) {
			Slide slide = (Slide) table_shape.getContainer();
			result = new DefaultTableStyle(StyleFormats.getMasterOf(slide.showDoc, slide));
		}

		return result;
	}

	/**
	 * Returns null when the ID was never added, which sends the caller on to the temporary
	 * registry.
	 */
	private DefaultTableStyle getTableStyle(TableStyleIDList style_id) {
		return presetList.get(style_id);
	}

	/**
	 * Instances are created only through newInstance.
	 */
	private TableStyleList() {

	}

	public static TableStyleList newInstance() {
		return new TableStyleList();
	}

	/**
	 * The first style registered for an ID wins, and later adds for the same ID are ignored
	 * instead of replacing it.
	 */
	public void addTableStyle(TableStyleIDList style_id, DefaultTableStyle dts) {
		if (presetList.containsKey(style_id)) {
			return;
		}
		presetList.put(style_id, dts);
	}

	/**
	 * Same first-wins rule as addTableStyle, keyed by the string ID.
	 */
	public void addTemporaryTableStyle(String styleId, DefaultTableStyle dts) {
		if (temporaryList.containsKey(styleId)) {
			return;
		}
		temporaryList.put(styleId, dts);
	}

	/**
	 * Clears each style before dropping the maps. Afterwards every other method throws
	 * NullPointerException because both maps are null.
	 */
	public void dispose() {
		if (presetList.size() > 0) {
			Iterator<TableStyleIDList> it = presetList.keySet().iterator();
			while (it.hasNext()) {
				TableStyleIDList key = it.next();
				DefaultTableStyle value = presetList.get(key);
				if (value != null)
					value.clear();
			}
			presetList.clear();
		}
		presetList = null;

		if (temporaryList.size() > 0) {
			Iterator<String> it = temporaryList.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				DefaultTableStyle value = temporaryList.get(key);
				value.clear();
			}
			temporaryList.clear();
		}
		temporaryList = null;
	}

	/**
	 * Iterates the live key set, so adding a preset while iterating makes the HashMap throw
	 * ConcurrentModificationException.
	 */
	public Iterator<TableStyleIDList> getTableStyleIDIterator() {
		return presetList.keySet().iterator();
	}

	public DefaultTableStyle getTemporaryTableStyle(String styleId) {
		return temporaryList.get(styleId);
	}

	public Iterator<String> getTemporaryTableStyleIDIterator() {
		return temporaryList.keySet().iterator();
	}

	/**
	 * Temporary styles are matched by the string that the enum constant's toString() returns, so
	 * one ID can be found in either registry.
	 */
	public boolean hasTableStyle(TableStyleIDList tabelStyleIdList) {
		return presetList.containsKey(tabelStyleIdList)
				|| temporaryList.containsKey(tabelStyleIdList.toString());
	}

}
