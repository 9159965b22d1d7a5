/*
 * Shows a list of strings as numbered rows, each tinted green when the string's value in the
 * attendance map is "Y" and pink otherwise. The constructor passes the same array to ArrayAdapter,
 * so the row count comes from it, and getView uses each row's string as the key into the map.
 */
package ralravel.student;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.R;

import java.util.HashMap;

public class StudentAttendanceCustomAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private final HashMap<String,String> eachDayAttendance;

    public StudentAttendanceCustomAdapter(Context context, String[] values, HashMap<String, String> eachDayAttendance) {
        super(context, R.layout.mytextview, values);
        this.context = context;
        this.values = values;
        this.eachDayAttendance = eachDayAttendance;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.mytextview, parent, false);
        TextView tv = (TextView) rowView.findViewById(android.R.id.text1);
        String item_value = values[position];
        // Row numbers start at 1, so position 0 shows as "1. " followed by its value.
        tv.setText((position+1) + ". " + item_value);
        // Each value in the array must be a key of the map, because get returns null for a missing
        // key; the test is case-sensitive, so "y" shows pink.
        if(eachDayAttendance.get(item_value).equals("Y")){
            rowView.setBackgroundColor(Color.parseColor("#66ff99"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#ffb3b3"));
        }
        return rowView;
    }
}
