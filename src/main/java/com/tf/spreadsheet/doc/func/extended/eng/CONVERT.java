/*
 * Converts a number between two measurement units given as text, as a spreadsheet function that
 * takes a value, a source unit and a target unit. evaluate reads the number and both unit strings
 * and passes them to convertUnits. convertUnits finds the source unit's group and index, with an
 * optional one-letter prefix, and then looks for the target only inside that same group. Most
 * groups are converted by scaling through FACTORS and the prefix multipliers, while the
 * temperature group goes to convertTemperature. An unknown unit, or a target from a different
 * group, raises error code 6.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class CONVERT
  extends BaseFunction
{
  // Unit names by group; group 8 holds the temperature units
  private static final String[][] UNITS = { { "g", "sg", "lbm", "u", "ozm" }, { "m", "mi", "mm", "Nmi", "in", "ft", "yd", "ang", "Pica" }, { "yr", "day", "hr", "mn", "sec" }, { "Pa", "atm", "mmHg" }, { "N", "dyn", "lbf" }, { "J", "e", "c", "cal", "eV", "HPh", "Wh", "flb", "BTU" }, { "HP", "W" }, { "T", "ga" }, { "C", "F", "K" }, { "tsp", "tbs", "oz", "cup", "pt", "uk_pt", "qt", "gal", "l" } };
  // Factor of each unit relative to the other units of its group
  private static final double[][] FACTORS = { { 0.001, 14.5938424189287, 0.453592309748811, 1.661e-27, 0.0283495152079732 }, { 1.0, 1609.344, 0.001, 1852.0, 0.0254, 0.3048, 0.9144000003, 1e-10, 0.0003527777777778 }, { 3.15576E07, 86400.0, 3600.0, 60.0, 1.0 }, { 1.0, 101324.996583, 133.322363925 }, { 1.0, 1e-05, 4.448222 }, { 1.0, 1.000000481e-07, 4.18399101363672, 4.18679484613929, 1.60219000147e-19, 2.6845174131617E06, 3599.9982055472, 0.0421400003236424, 1055.05813786749 }, { 745.701, 1.0 }, { 1.0, 0.0001 }, {}, { 0.0049299940840071, 0.0147899822520213, 0.0295799645040426, 0.236639716032341, 0.473279432064682, 0.568260698087162, 0.946558864129363, 3.78623545651745, 1.0 } };
  /**
   * Prefix letters in the order parsePrefixIndex scans them; the letter at index i selects
   * PREFIX_FACTORS[i + 1], so 'k' at index 5 gives 1000.0.
   */
  private static final char[] PREFIXES = { 'E', 'P', 'T', 'G', 'M', 'k', 'h', 'e', 'd', 'c', 'm', 'u', 'n', 'p', 'f', 'a' };
  // Units that accept a prefix
  private static final String[] PREFIXABLE_UNITS = { "g", "u", "m", "ang", "sec", "Pa", "atm", "mmHg", "N", "dyn", "J", "e", "c", "cal", "eV", "Wh", "W", "T", "ga", "K", "l" };
  // Indexed by prefix index + 1, so that index 0 means "no prefix"
  private static final double[] PREFIX_FACTORS = { 1.0, 1E18, 1E15, 1E12, 1E09, 1E06, 1000.0, 100.0, 10.0, 0.1, 0.01, 0.001, 1e-06, 1e-09, 1e-12, 1e-15, 1e-18 };
  /**
   * One entry for each of the three arguments: the value, the source unit and the target unit.
   */
  private static final int[] ARG_KINDS = { 3, 3, 3 };
  private static final int[] DIMS = { 1, 1, 1 };
  
  @Override
  public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheet, int row, int col, int rowSpan, int colSpan, byte type, boolean arrayFormula)
  {
    try
    {
      SingleValueFunction valueFunction = BaseFunction.getCacheC(spreadsheet);
      valueFunction.setRangeArguments(sheet, row, col, 0, 0);
      double value = valueFunction.evaluateValue(args[0]);
      
      ObjectArgText textArg = BaseFunction.getCacheF(spreadsheet);
      textArg.setRangeArguments(sheet, row, col, 1024, 0);
      
      return new Double(convertUnits(value, textArg.toText(args[1]), textArg.toText(args[2])));
    }
    catch (FunctionException e)
    {
      // A FunctionException carries its own error code into the cell; any other failure is logged
      // and reported as error code 2.
      return new FormulaError(e.m_error);
    }
    catch (Throwable e)
    {
      return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
    }
  }
  
  private static final double celsiusToFahrenheit(double celsius)
  {
    synchronized (CONVERT.class)
    {
      return celsius * 1.8D + 32.0D;
    }
  }
  
  private static final double fahrenheitToCelsius(double fahrenheit)
  {
    synchronized (CONVERT.class)
    {
      // 0.5555555555555556 is 5/9, so 212 F gives (212 - 32) * 5/9 = 100 C.
      return (fahrenheit - 32.0D) * 0.5555555555555556D;
    }
  }
  
  private static final double celsiusToKelvin(double celsius)
  {
    synchronized (CONVERT.class)
    {
      return celsius + 273.15D;
    }
  }
  
  private static final double kelvinToCelsius(double kelvin, int prefix)
  {
    synchronized (CONVERT.class)
    {
      // A prefix on K scales the reading to plain kelvin before the offset is removed, e.g. mK has
      // prefix index 10 and multiplies by PREFIX_FACTORS[11] = 0.001; with -1 the value is used as
      // it is.
      if (prefix != -1) {
        kelvin *= PREFIX_FACTORS[(prefix + 1)];
      }
      return kelvin -= 273.15D;
    }
  }
  
  // Unit indexes: 0 = C, 1 = F, 2 = K
  private static final double convertTemperature(double value, int inIndex, int outIndex, int inPrefix)
  {
    synchronized (CONVERT.class)
    {
      // Each listed pair of C, F and K is handled explicitly, with F and K going through Celsius;
      // any pair not matched, such as C to C or unprefixed K to K, falls through and returns the
      // value unchanged.
      if (inIndex == 0)
      {
        if (outIndex == 1) {
          return celsiusToFahrenheit(value);
        }
        if (outIndex == 2) {
          return celsiusToKelvin(value);
        }
      }
      else if (inIndex == 1)
      {
        if (outIndex == 0) {
          return fahrenheitToCelsius(value);
        }
        if (outIndex == 2) {
          return celsiusToKelvin(fahrenheitToCelsius(value));
        }
      }
      else if (inIndex == 2)
      {
        if (outIndex == 0) {
          return kelvinToCelsius(value, inPrefix);
        }
        if (outIndex == 1) {
          return celsiusToFahrenheit(kelvinToCelsius(value, inPrefix));
        }
        if (outIndex == 2) {
          if (inPrefix != -1) {
            return value * PREFIX_FACTORS[(inPrefix + 1)];
          }
        }
      }
      return value;
    }
  }
  
  private static double convertUnits(double value, String inUnit, String outUnit) throws FunctionException {
    synchronized (CONVERT.class) {
      int group = -1;
      int inIndex = -1;
      int inPrefix = -1;
      
      // Groups and units are scanned in table order and the first hit wins; an exact match ends
      // the search, and otherwise a unit found at position 1 that is one character shorter than
      // the input counts only if parsePrefixIndex accepts the whole input.
      findInUnit:
      for (int k = 0; k < UNITS.length; k++)
      {
        for (int i = 0; i < UNITS[k].length; i++)
        {
          int inpos = inUnit.indexOf(UNITS[k][i]);
          if ((inpos == 0) && (UNITS[k][i].length() == inUnit.length()))
          {
            group = k;
            inIndex = i;
            break findInUnit;
          }
          // For "km", "m" is found at position 1 with length 2 - 1, and 'k' gives prefix 5, so the
          // result is group 1, index 0, prefix 5.
          if ((inpos == 1) && (UNITS[k][i].length() == inUnit.length() - 1))
          {
            inPrefix = parsePrefixIndex(inUnit);
            if (inPrefix != -1)
            {
              group = k;
              inIndex = i;
              break findInUnit;
            }
          }
        }
      }
      
      if (group == -1) {
        throw new FunctionException((byte)6);
      }
      // The target is matched by the same exact-or-prefixed rule but only within the source's
      // group, so a unit from another group leaves outIndex at -1.
      int outIndex = -1;
      int outPrefix = -1;
      
      for (int i = 0; i < UNITS[group].length; i++)
      {
        int outpos = outUnit.indexOf(UNITS[group][i]);
        if ((outpos == 0) && (UNITS[group][i].length() == outUnit.length()))
        {
          outIndex = i;
          break;
        }
        if ((outpos == 1) && (UNITS[group][i].length() == outUnit.length() - 1))
        {
          outPrefix = parsePrefixIndex(outUnit);
          if (outPrefix != -1)
          {
            outIndex = i;
            break;
          }
        }
      }
      
      if (outIndex == -1) {
        throw new FunctionException((byte)6);
      }
      // Group 8 has an empty FACTORS row, so temperatures must bypass the ratio formula.
      if (group == 8) {
        value = convertTemperature(value, inIndex, outIndex, inPrefix);
      } else {
        // Both prefix indexes are shifted by one so that -1 selects 1.0; e.g. 1 km to mi is 1 *
        // 1000 * 1.0 / (1609.344 * 1.0) ≈ 0.6214.
        value = value * PREFIX_FACTORS[(inPrefix + 1)] * FACTORS[group][inIndex] / (FACTORS[group][outIndex] * PREFIX_FACTORS[(outPrefix + 1)]);
      }
      return value;
    }
  }
  
  // Index of the unit's leading prefix letter, or -1 if the rest is not a prefixable unit
  private static final int parsePrefixIndex(String unit)
  {
    synchronized (CONVERT.class)
    {
      // The first character must equal a prefix letter and the rest must equal a whole
      // PREFIXABLE_UNITS entry; "km" passes, while "kmi" returns -1 because "mi" is not in that
      // list.
      for (int i = 0; i < PREFIXES.length; i++)
      {
        if (PREFIXES[i] == unit.charAt(0))
        {
          for (int j = 0; j < PREFIXABLE_UNITS.length; j++)
          {
            if (unit.substring(1).equals(PREFIXABLE_UNITS[j])) {
              return i;
            }
          }
        }
      }
      return -1;
    }
  }
  
  @Override
  public final int[] getDims()
  {
    return DIMS;
  }
  
  @Override
  public final int[] getArgKinds()
  {
    return ARG_KINDS;
  }
  
  @Override
  public final int getArgCount()
  {
    return 1;
  }
  
  public CONVERT()
  {
    this.argIndex = 66;
    this.flags = 1;
  }
}
