/*
 * Reads a custom show element in one of two roles, chosen by whether slide show settings are being
 * built. Inside show properties it only selects that custom show, by id, as the slide list choice.
 * Inside the custom show list, start keeps the show's id and name, while SlideHandler adds the
 * r:id of each slide it meets to the reader's pendingIds. On end those ids are resolved to numbers
 * and the named show is stored in the document's shape map under its id. The fields and pendingIds
 * are cleared before and after each show.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideShowSettings.SlideListChoice;

import java.util.List;

import org.xml.sax.Attributes;

final class CustomShowHandler extends BaseHandler {

    /**
     * Parsed show id; it stays null when the id attribute is absent or not a number, and then
     * endElement stores nothing.
     */
    private Integer showId;
    private String showName;

    public CustomShowHandler(PptxSlideReader context) {
        super(context, new String[] { "custShowLst", "showPr", "htmlPubPr" });
    }

    /**
     * Clears the per-show state, including the reader-wide pendingIds list, so slide references
     * from one show never carry into the next.
     */
    private void reset() {
        this.showId = null;
        this.showName = null;

        this.context.pendingIds.clear();
    }

    private boolean isSlideShowSet() {
        return this.context.slideShowSettings != null;
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        final PptxSlideReader reader = this.context;

        if (this.isSlideShowSet()) {
            SlideShowSettings slideShowSettings = reader.slideShowSettings;

            slideShowSettings.setSlideListChoice(SlideListChoice.CUSTOM_SHOW);
            slideShowSettings.setSlideListChoiceCustomshowId(Integer.valueOf(attrs.getValue("id")));

            return;
        } else {
            // Each new show in the list starts from empty state.
            this.reset();
        }

        // Custom show id
        String showIdStr = attrs.getValue("id");
        if (showIdStr != null) {
            try {
                this.showId = Integer.parseInt(showIdStr);
            } catch (NumberFormatException e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
            }

            // The name is read only for a non-negative id; e.g. id="-1" leaves showName null, so
            // the show is dropped at the end.
            if (this.showId != null && this.showId >= 0) {
                // Show name
                this.showName = attrs.getValue("name");
            }
        }
    }

    @Override
    public final void endElement(String name) {
        if (this.isSlideShowSet()) {
            return;
        }

        try {
            // A show is stored only when both its id and name were read and it listed at least one
            // slide; otherwise nothing is added.
            if (this.showId != null) {
                if (this.showName != null) {
                    final PptxSlideReader reader = this.context;
                    final List<String> pendingIds = reader.pendingIds;

                    if (!pendingIds.isEmpty()) {
                        final int count = pendingIds.size();
                        final Integer[] ids = new Integer[count];

                        for (int i = 0; i < count; i++) {
                            // Each pending r:id is turned into a string by resolveRelId and must
                            // parse as an integer; any failure is caught below and logged, and the
                            // whole show is skipped.
                            final String resId = reader.resolveRelId(pendingIds.get(i));
                            ids[i] = Integer.parseInt(resId);
                        }

                        final CustomShow customShow = new CustomShow(this.showName, ids);
                        final ShowDoc doc = reader.pptxHandler.document;

                        doc.shapeMap.putWithId(this.showId, customShow);
                    }
                }
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        } finally {
            // Runs on every outcome, so pendingIds never leak into the next show.
            this.reset();
        }
    }
}
