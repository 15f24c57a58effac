/*
 * Feeds the comment list held statically by CommentsScreen into a list view, one inflated row per
 * annotation. Each row shows a page label, the annotation's text and a CommentIcon built from the
 * annotation's id and color. Rows are reused, so every field is set again on each getView call.
 */
package com.fenvidor.android.pdf.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.lib.R;

final class CommentListAdapter extends BaseAdapter {
   final CommentsScreen screen;

   public CommentListAdapter(CommentsScreen screen) {
      this.screen = screen;
   }

   @Override
   public final int getCount() {
      return CommentsScreen.getComments().size();
   }

   @Override
   public final Object getItem(int position) {
      // The item is the position itself, not the annotation; getView looks up the annotation by
      // that position.
      return position;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = LayoutInflater.from(this.screen).inflate(R.layout.tfp_comment_row, (ViewGroup)null);
      }

      Annotation comment = (Annotation)CommentsScreen.getComments().elementAt(position);
      TextView titleView = (TextView)convertView.findViewById(R.id.tfp_title);
      int pageNumber = comment.getPageIndex();
      // The page index replaces "%1" in the page string as a plain decimal number; index 3, for
      // example, puts 3 where %1 was.
      titleView.setText(AppHelper.replaceSubstring(this.screen.getString(R.string.tfp_misc_page_num), "%1", Integer.toString(pageNumber)));
      TextView detailsView = (TextView)convertView.findViewById(R.id.tfp_details);
      String details = comment.contents;
      // Non-empty contents are shown first; otherwise the subject is shown. If the subject is also
      // null or empty, the text is cleared so a reused row shows no leftover text.
      if (details.length() <= 0) {
         details = comment.subject;
         if (details != null && details.length() > 0) {
            detailsView.setText(details);
         } else {
            detailsView.setText((CharSequence)null);
         }
      } else {
         detailsView.setText(details);
      }

      ImageView iconView = (ImageView)convertView.findViewById(R.id.tfp_icon);
      // The annotation id serves as the icon's type code. ORing the color with 0xFF000000 sets its
      // alpha byte to 255, so the icon color is always opaque.
      iconView.setImageDrawable(new CommentIcon(this.screen, this.screen, comment.getAnnotationId(), comment.getColor().toArgb() | -16777216));
      return convertView;
   }
}
