/*
 * Turns the unsupported-feature code of a context key into a localized message. The resource
 * bundle is loaded once in the constructor, using the default locale and the activity's class
 * loader. getDescription maps each known code to a bundle key and looks up its text, while one
 * code builds its text from data stored in the document context. TFActivity.getStatus creates one
 * instance on first use and reuses it.
 */
package com.fenvidor.android.common.app;

import com.tf.base.TFLog;
import com.tf.common.api.ApiStatus;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.AbstractResourceBundle;

import java.util.HashSet;

final class UnsupportedMessageProvider
  implements ApiStatus
{
  final TFActivity activity;
  /**
   * Fixed at construction, so this instance keeps the locale it was created with.
   */
  private AbstractResourceBundle stringResource;

  public UnsupportedMessageProvider(TFActivity activity)
  {
    this.activity = activity;
    this.stringResource = AbstractResourceBundle.getBundle("com.tf.common.filter.TFUnSupportedData", LocaleDefaults.getLocale(), TFActivity.class.getClassLoader());
  }

  @Override
  public final String getDescription(ContextKey key)
  {
    String resourceKey;
    // Codes fall into ranges. 1001 to 1009 map to common import keys, 2002 to 2017 (except 2006
    // and 2007) map to the "IDMS_UC_" keys with the same suffix, the 3000s map to filter messages,
    // and 4001 to 4007 map to presentation import keys. For example, 1005 gives the SmartArt key
    // and 2012 gives "IDMS_UC_12". Unlisted codes reach the default.
    switch (key.unsupportedType)
    {
    case 1001:
      resourceKey = "IDS_IMPORTMSG_COMMON_OCX";
      break;
    case 1002:
      resourceKey = "IDS_IMPORTMSG_COMMON_OLE";
      break;
    case 1003:
      resourceKey = "IDS_IMPORTMSG_COMMON_MACRO";
      break;
    case 1004:
      resourceKey = "IDS_IMPORTMSG_COMMON_WORDART";
      break;
    case 1005:
      resourceKey = "IDS_IMPORTMSG_COMMON_SMARTART";
      break;
    case 1006:
      resourceKey = "IDS_IMPORTMSG_COMMON_DIAGRAM";
      break;
    case 1007:
      resourceKey = "IDS_IMPORTMSG_COMMON_CHART";
      break;
    case 1008:
      resourceKey = "IDS_IMPORTMSG_COMMON_DUOTONE";
      break;
    case 1009:
      resourceKey = "IDS_IMPORTMSG_COMMON_BRIGHTNESS_CONTRAST";
      break;
    case 2002:
      resourceKey = "IDMS_UC_2";
      break;
    case 2003:
      resourceKey = "IDMS_UC_3";
      break;
    case 2004:
      resourceKey = "IDMS_UC_4";
      break;
    case 2005:
      resourceKey = "IDMS_UC_5";
      break;
    case 2008:
      resourceKey = "IDMS_UC_8";
      break;
    case 2009:
      resourceKey = "IDMS_UC_9";
      break;
    case 2010:
      resourceKey = "IDMS_UC_10";
      break;
    case 2011:
      resourceKey = "IDMS_UC_11";
      break;
    case 2012:
      resourceKey = "IDMS_UC_12";
      break;
    case 2013:
      resourceKey = "IDMS_UC_13";
      break;
    case 2014:
      resourceKey = "IDMS_UC_14";
      break;
    case 2015:
      resourceKey = "IDMS_UC_15";
      break;
    case 2016:
      resourceKey = "IDMS_UC_16";
      break;
    case 2017:
      resourceKey = "IDMS_UC_17";
      break;
    case 3000:
      resourceKey = "ID_FILTER_MSG_HEADER_FOOTER_PICTURE";
      break;
    case 3010:
      resourceKey = "ID_FILTER_MSG_CUSTOM_VIEW";
      break;
    case 3020:
      resourceKey = "ID_FILTER_MSG_CF";
      break;
    case 3021:
      resourceKey = "ID_FILTER_MSG_STYLE";
      break;
    case 3022:
      resourceKey = "ID_FILTER_MSG_PHONETIC_GUIDE";
      break;
    case 3023:
      resourceKey = "ID_FILTER_MSG_BACKGROUND";
      break;
    case 3030:
      resourceKey = "ID_FILTER_MSG_SHARE_WORKBOOK";
      break;
    case 3031:
      resourceKey = "ID_FILTER_MSG_SCENARIO";
      break;
    case 3043:
      resourceKey = "ID_FILTER_MSG_DATA_VALIDATION";
      break;
    case 3044:
      resourceKey = "ID_FILTER_MSG_TABLE";
      break;
    case 3045:
      resourceKey = "ID_FILTER_MSG_DATA_CONSOLIDATION";
      break;
    case 3046:
      resourceKey = "ID_FILTER_MSG_PIVOT_TABLE";
      break;
    case 3050:
      resourceKey = "ID_FILTER_MSG_UNSUPPORTED_FILEPASS";
      break;
    case 3052:
      resourceKey = "ID_FILTER_MSG_UNSUPPORTED_EXCEL_2007_WORKBOOK";
      break;
    case 3053:
      resourceKey = "ID_FILTER_MSG_UNSUPPORTED_EXCEL_95_WORKBOOK";
      break;
    case 3055:
      resourceKey = "ID_FILTER_MSG_WORKBOOK_PROTECTION";
      break;
    case 3056:
      resourceKey = "ID_FILTER_MSG_WORKBOOK_FEATHDR11";
      break;
    case 3057:
      resourceKey = "ID_FILTER_MSG_DATA_CALC_FEAT_PROTECTION";
      break;
    case 3058:
      resourceKey = "ID_FILTER_MSG_PIVOT_CHART";
      break;
    case 3061:
      // The message lists the unsupported functions stored in the document context.
      String message = stringResource.getString("ID_FILTER_MSG_DATA_UNSUPPORT_FUNCTION");
      // The context data holds a HashSet of function names. Each name is followed by a comma and
      // the last comma is dropped, so {"A", "B"} yields "A,B" in the set's iteration order, which
      // is not fixed. Without that data, the bundle text is returned unchanged, placeholder
      // included.
      ContextData data = DocumentContext.getContext(this.activity.getTask()).getData("calcUnsupportFunction");
      if (data != null)
      {
        HashSet<String> functions = (HashSet<String>) data.value;
        StringBuilder builder = new StringBuilder();
        for (String function : functions)
        {
          builder.append(function);
          builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        // replaceAll takes a regex, but "%s" has no special characters, so every literal "%s" is
        // replaced. The joined names act as a replacement string, in which "$" or "\" would be
        // read specially.
        message = message.replaceAll("%s", builder.toString());
      }
      return message;
    case 4001:
      resourceKey = "IDS_IMPORTMSG_SHOW_NOTES_HEADERFOOTER";
      break;
    case 4002:
    // Codes 4002 and 4003 share one message.
    case 4003:
      resourceKey = "IDS_IMPORTMSG_HANOUTMASTER";
      break;
    case 4004:
      resourceKey = "IDS_IMPORTMSG_NOTEMASTER";
      break;
    case 4005:
      resourceKey = "IDS_IMPORTMSG_MEMO";
      break;
    case 4006:
      resourceKey = "IDS_IMPORTMSG_TEXT_COLUMN";
      break;
    case 4007:
      resourceKey = "IDS_IMPORTMSG_PHOTOALBUM";
      break;
    // Unknown codes log a debug line and return an empty string rather than null.
    default:
      TFLog.debug(TFLog.Category.COMMON, "Description not found.");
      return "";
    }
    return stringResource.getString(resourceKey);
  }
}
