/*
 * Adapts a list of TaggedValue file properties to list rows, each showing a label and a value. The
 * label is a string resource when index is not -1, and the name otherwise. A null value is shown
 * as empty text. Rows are inflated from one layout and recycled through a ViewHolder stored in the
 * view tag. Tapping a row toggles the selected state of its value text. getItemViewType sorts rows
 * into two types by whether their label occurs within the location label string.
 */
package com.fenvidor.android.common.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.LayoutDirectionUtil;

import java.util.ArrayList;

final class FilePropertyAdapter extends BaseAdapter {
    private ArrayList<TaggedValue> items;
    private int layoutResId;
    private LayoutInflater inflater;

    /** Activity must know this for action that depended on it. */
    final FilePropertiesActivity activity;

    private Context context;

    public FilePropertyAdapter(FilePropertiesActivity activity, Context context, ArrayList<TaggedValue> items, int layoutResId ) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
        this.layoutResId = layoutResId;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values, 0 and 1, that getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        TaggedValue taggedValue = items.get( position );
        String strLocation = activity.getString( R.string.fileprop_location );

        String strTarget = "";

        // Same label rule as getView: index -1 means use the literal name instead of a resource.
        if( taggedValue.index != -1 ){
            strTarget = activity.getString( taggedValue.index );
        }else{
            strTarget = taggedValue.name;
        }

        // The row gets type 1 when the location label contains its label; the equals test is
        // already covered by contains. For example, a label equal to the location text gives 1. An
        // empty name also gives 1, because every string contains "".
        int resID = strLocation != null && ( strLocation.contains( strTarget ) || strLocation.equals( strTarget ) ) ? 1 : 0;
        return resID;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation, holder lookup and the click listener happen only for new views; recycled
        // views reuse all three through the tag.
        if (convertView == null) {
            // Layout XML를 읽어서 View로 변환 시킨다.
            convertView = inflater.inflate(layoutResId, null);
            // findViewById()를 통해 하위 View에 접근하여 정보를 갱신한다.
            viewHolder = new ViewHolder();
            // The holder is stored in the tag so that recycled views can retrieve it in the else
            // branch without calling findViewById again.
            convertView.setTag(viewHolder);
            viewHolder.keyView = (TextView) convertView
                    .findViewById(R.id.fileprop_key);
            viewHolder.valueView = (TextView) convertView
                    .findViewById(R.id.fileprop_value);
            // align for RTL
            if (LayoutDirectionUtil.isRtl(context)) {
                // Right alignment is applied once, at inflate time, when the layout direction is
                // right-to-left.
                viewHolder.keyView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                viewHolder.valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }

            // A final copy is needed so that the anonymous listener can capture the holder.
            final ViewHolder holder = viewHolder;
            convertView.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Flips the value view's selected state. The state lives on the view itself,
                    // so a recycled view carries it to whichever row it shows next.
                    if( holder.valueView.isSelected() ){
                        holder.valueView.setSelected( false );
                    }else{
                        holder.valueView.setSelected( true );
                    }
                }
            });

        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TaggedValue item = (TaggedValue)getItem(position);
        viewHolder.keyView.setText(
                item.index != -1 ? activity.getString(item.index) : item.name );

        // A null value becomes an empty string; any other value is shown through toString().
        Object value = item.value == null ? "" : item.value;
        viewHolder.valueView.setText(value.toString());

        // Reapplies the default color of the view's current color state list as a single fixed
        // color.
        int defaultColor = viewHolder.valueView.getTextColors().getDefaultColor();
        viewHolder.valueView.setTextColor( defaultColor );

        return convertView;
    }

}
