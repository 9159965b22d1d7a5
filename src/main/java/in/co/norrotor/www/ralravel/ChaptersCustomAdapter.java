/*
 * Supplies list rows for a string array. Each row is inflated from the mytextview layout and shows
 * the string numbered from one, and rows alternate between two background colours.
 */
package in.co.norrotor.www.ralravel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ChaptersCustomAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;

        public ChaptersCustomAdapter(Context context, String[] values) {
            super(context, R.layout.mytextview, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and convertView is ignored, so rows are never
            // recycled.
            View rowView = inflater.inflate(R.layout.mytextview, parent, false);
            TextView tv = (TextView) rowView
                    .findViewById(android.R.id.text1);
            String item_value = values[position];
            // position+1 is added before the string concatenation, so position 0 shows "1. "
            // followed by the item text.
            tv.setText(position+1 + ". " + item_value);
            // Even positions (0, 2, 4…) get the first colour and odd positions the second.
            if (position%2==0)
                rowView.setBackgroundColor(Color.parseColor("#e6ecff"));
            else
                rowView.setBackgroundColor(Color.parseColor("#f9ecf2"));
            return rowView;
        }
}
