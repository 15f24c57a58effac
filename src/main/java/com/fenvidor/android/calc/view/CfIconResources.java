/*
 * Turns an icon-set index and an icon index into a Bitmap taken from the app's drawable resources.
 * The resource id tables are static arrays built once in the static initializer, and each switch
 * case picks one table. An unknown set, an out-of-range icon index, or a drawable that is not a
 * BitmapDrawable gives null, so callers must handle a missing icon.
 */
package com.fenvidor.android.calc.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.calc.viewer.R;

public final class CfIconResources {
	public static Bitmap getIconBitmap(final Resources resources, final int iconSetIndex, final int iconIndex) {
		// Set 0 through 19 each map to one table. Sets 0–7, 17 and 18 have three icons, sets 8–12
		// four, and sets 13–16 and 19 five. For example, (13, 2) yields the right arrow.
		switch (iconSetIndex) {
		case 0:
			return loadIcon(resources, arrowIcons, iconIndex);
		case 1:
			return loadIcon(resources, grayArrowIcons, iconIndex);
		case 2:
			return loadIcon(resources, flagIcons, iconIndex);
		case 3:
			return loadIcon(resources, trafficLightCircleIcons, iconIndex);
		case 4:
			return loadIcon(resources, trafficLight2Icons, iconIndex);
		case 5:
			return loadIcon(resources, signIcons, iconIndex);
		case 6:
			return loadIcon(resources, symbol1Icons, iconIndex);
		case 7:
			return loadIcon(resources, symbol2Icons, iconIndex);
		case 8:
			return loadIcon(resources, arrowDiagIcons, iconIndex);
		case 9:
			return loadIcon(resources, grayArrowDiagIcons, iconIndex);
		case 10:
			return loadIcon(resources, redToBlackIcons, iconIndex);
		case 11:
			return loadIcon(resources, ratingIcons, iconIndex);
		case 12:
			return loadIcon(resources, trafficLightCircleBlackIcons, iconIndex);
		case 13:
			return loadIcon(resources, fiveArrowIcons, iconIndex);
		case 14:
			return loadIcon(resources, fiveGrayArrowIcons, iconIndex);
		case 15:
			return loadIcon(resources, fiveRatingIcons, iconIndex);
		case 16:
			return loadIcon(resources, quarterIcons, iconIndex);
		case 17:
			return loadIcon(resources, starIcons, iconIndex);
		case 18:
			return loadIcon(resources, triangleIcons, iconIndex);
		case 19:
			return loadIcon(resources, boxIcons, iconIndex);
		default:
			// Any set index outside 0–19, including a negative one, returns null.
			return null;
		}
	}
	
	private static Bitmap loadIcon(final Resources resources, final int[] iconSet, final int index) {
		// The bounds check turns an icon index past the table end into null; for example, (0, 3)
		// against the three-arrow table returns null instead of throwing.
		if (index >= 0 && index < iconSet.length) {
			final Drawable drawable = resources.getDrawable(iconSet[index]);
			// Only bitmap-backed drawables can be returned. Other drawable types give null.
			if (drawable instanceof BitmapDrawable)
				return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	private static int[] arrowIcons, grayArrowIcons, flagIcons,
		trafficLightCircleIcons, trafficLight2Icons, signIcons,
		symbol1Icons, symbol2Icons, arrowDiagIcons, grayArrowDiagIcons,
		redToBlackIcons, ratingIcons, trafficLightCircleBlackIcons,
		fiveArrowIcons, fiveGrayArrowIcons, fiveRatingIcons,
		quarterIcons, starIcons, triangleIcons, boxIcons;
	
	static {
		// Within each table, position is the icon index, so reordering entries changes which icon
		// every caller gets. The arrow tables run from down to up.
		arrowIcons = new int[] { R.drawable.cf_icon_arrow_down,
				R.drawable.cf_icon_arrow_right, R.drawable.cf_icon_arrow_up };
		
		grayArrowIcons = new int[] { R.drawable.cf_icon_arrow_gray_down,
				R.drawable.cf_icon_arrow_gray_right, R.drawable.cf_icon_arrow_gray_up };
		
		flagIcons = new int[] { R.drawable.cf_icon_flag_red,
				R.drawable.cf_icon_flag_yellow,
				R.drawable.cf_icon_flag_green };
		
		// The green circle drawable is shared by this table, the sign table and the four-light
		// table.
		trafficLightCircleIcons = new int[] { R.drawable.cf_icon_traffic_light_circle_red,
				R.drawable.cf_icon_traffic_light_circle_yellow,
				R.drawable.cf_icon_shape_circle_green };
		
		trafficLight2Icons = new int[] { R.drawable.cf_icon_traffic_light_2_red,
				R.drawable.cf_icon_traffic_light_2_yellow,
				R.drawable.cf_icon_traffic_light_2_green };
		
		signIcons = new int[] { R.drawable.cf_icon_sign_diamond_red,
				R.drawable.cf_icon_sign_triangle_yellow,
				R.drawable.cf_icon_shape_circle_green };
		
		symbol1Icons = new int[] { R.drawable.cf_icon_symbol1_cross,
				R.drawable.cf_icon_symbol1_exclamation,
				R.drawable.cf_icon_symbol1_check };
		
		symbol2Icons = new int[] { R.drawable.cf_icon_symbol2_cross,
				R.drawable.cf_icon_symbol2_exclamation,
				R.drawable.cf_icon_symbol2_check };
		
		
		// Reuses the plain down and up arrows at both ends, with the two diagonal arrows between
		// them.
		arrowDiagIcons = new int[] { R.drawable.cf_icon_arrow_down,
				R.drawable.cf_icon_arrow_diag_down,
				R.drawable.cf_icon_arrow_diag_up,
				R.drawable.cf_icon_arrow_up };
		
		grayArrowDiagIcons = new int[] { R.drawable.cf_icon_arrow_gray_down,
				R.drawable.cf_icon_arrow_gray_diag_down,
				R.drawable.cf_icon_arrow_gray_diag_up,
				R.drawable.cf_icon_arrow_gray_up };
		
		redToBlackIcons = new int[] { R.drawable.cf_icon_red_to_black_black,
				R.drawable.cf_icon_red_to_black_gray,
				R.drawable.cf_icon_red_to_black_light_red,
				R.drawable.cf_icon_red_to_black_red};
		
		// Unlike the five-step table, this one starts at rating 1, so icon index 0 here shows
		// rating 1.
		ratingIcons = new int[] { R.drawable.cf_icon_rating_1,
				R.drawable.cf_icon_rating_2,
				R.drawable.cf_icon_rating_3,
				R.drawable.cf_icon_rating_4 };

		trafficLightCircleBlackIcons = new int[] { R.drawable.cf_icon_traffic_light_circle_black,
				R.drawable.cf_icon_traffic_light_circle_red,
				R.drawable.cf_icon_traffic_light_circle_yellow,
				R.drawable.cf_icon_shape_circle_green };

		// Adds the right arrow in the middle of the diagonal sequence, giving five steps.
		fiveArrowIcons = new int[] { R.drawable.cf_icon_arrow_down,
				R.drawable.cf_icon_arrow_diag_down,
				R.drawable.cf_icon_arrow_right,
				R.drawable.cf_icon_arrow_diag_up,
				R.drawable.cf_icon_arrow_up };
		
		fiveGrayArrowIcons = new int[] { R.drawable.cf_icon_arrow_gray_down,
				R.drawable.cf_icon_arrow_gray_diag_down,
				R.drawable.cf_icon_arrow_gray_right,
				R.drawable.cf_icon_arrow_gray_diag_up,
				R.drawable.cf_icon_arrow_gray_up };
		
		// The five-step rating table starts at rating 0, which shifts every index by one compared
		// with the four-step table.
		fiveRatingIcons = new int[] { R.drawable.cf_icon_rating_0,
				R.drawable.cf_icon_rating_1,
				R.drawable.cf_icon_rating_2,
				R.drawable.cf_icon_rating_3,
				R.drawable.cf_icon_rating_4 };
		
		quarterIcons = new int[] { R.drawable.cf_icon_quarter_0,
				R.drawable.cf_icon_quarter_1,
				R.drawable.cf_icon_quarter_2,
				R.drawable.cf_icon_quarter_3,
				R.drawable.cf_icon_quarter_4 };
		
		starIcons = new int[] { R.drawable.cf_icon_star_empty,
				R.drawable.cf_icon_star_half,
				R.drawable.cf_icon_star_full };
		
		triangleIcons = new int[] { R.drawable.cf_icon_triangle_down,
				R.drawable.cf_icon_triangle_flat,
				R.drawable.cf_icon_triangle_up };

		boxIcons = new int[] { R.drawable.cf_icon_box_0,
				R.drawable.cf_icon_box_1,
				R.drawable.cf_icon_box_2,
				R.drawable.cf_icon_box_3,
				R.drawable.cf_icon_box_4 };
	}
}
