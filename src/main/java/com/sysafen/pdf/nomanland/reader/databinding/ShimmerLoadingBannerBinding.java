/*
 * Checks that a shimmer banner view contains its three required children, looking them up in order
 * and stopping at the first one that is absent. Nothing is kept: bind returns void and throws a
 * NullPointerException naming the missing ID, so it serves only to validate the included view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sysafen.pdf.nomanland.reader.R;

public final class ShimmerLoadingBannerBinding {
    @NonNull
    public static void bind(@NonNull View rootView) {
        int id;
        // id always holds the ID currently being looked up, so after the break it names the child
        // that was not found.
        missingId:
        {
            id = R.id.shimmer_bannerAction;
            View shimmerBannerAction = ViewBindings.findChildViewById(
                    rootView,
                    R.id.shimmer_bannerAction
            );
            if (shimmerBannerAction != null) {
                id = R.id.shimmer_bannerIcon;
                View shimmerBannerIcon = ViewBindings.findChildViewById(
                        rootView,
                        R.id.shimmer_bannerIcon
                );
                if (shimmerBannerIcon != null) {
                    id = R.id.shimmer_view_container;
                    ConstraintLayout shimmerViewContainer = ViewBindings.findChildViewById(
                            rootView,
                            R.id.shimmer_view_container
                    );
                    if (shimmerViewContainer != null) {
                        // The cast throws ClassCastException if rootView is not a
                        // ShimmerFrameLayout, even when all three children exist.
                        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) rootView;
                        return;
                    }
                }
            }
            // Reached only when one of the lookups returned null.
            break missingId;
        }
        // getResourceName turns the int ID into its full package:type/name form, so a missing
        // shimmer_bannerIcon is reported by name rather than by number.
        NullPointerException ex = new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(
                        id))
        );
        throw ex;
    }
}
