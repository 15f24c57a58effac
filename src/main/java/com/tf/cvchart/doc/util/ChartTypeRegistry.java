/*
 * Static map from integer chart type ids to ChartData, shared by all callers; putting an existing
 * id replaces its entry, and an unknown id returns null.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartData;

import java.util.HashMap;

public final class ChartTypeRegistry{
   private static HashMap<Integer, ChartData> registry;
   
   static{
      registry = new HashMap<Integer, ChartData>();
   }
   
   public static ChartData getChartType(int chartTypeId){
      return registry.get(chartTypeId);
   }
   
   public static void putChartType(int chartTypeId, ChartData chartData){
      registry.put(chartTypeId, chartData);
   }
}
