/*
 * Builds the rows of a student attendance list as CheckedTextViews, with a numbered label and an
 * alternating background colour. The mode string passed at construction decides how each value
 * string is read. In "ViewMode" and "EditMode" a value has the form name@flag and the row is
 * ticked when the flag is "Y". "ViewMode" rows are disabled so the tick cannot change, and
 * "EditMode" rows stay enabled. Any other mode shows the raw value as the name and ticks the row.
 */
package ralravel.faculty;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import in.co.norrotor.www.ralravel.R;

public class AttendanceCustomAdapter extends ArrayAdapter<String> {

    private final Context context;
    /**
     * Each value is indexed directly by list position, so its length must match the adapter's item
     * count.
     */
    private final String[] values;
    private final String layoutMode;
    private boolean onlyOnce = true;

    public AttendanceCustomAdapter(Context context, String[] values, String layoutMode) {
        super(context, R.layout.attendance_rowlayout, values);
        this.context = context;
        this.values = values;
        this.layoutMode = layoutMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so no tick state
        // carries over between positions.
        View rowView = inflater.inflate(R.layout.attendance_rowlayout, parent, false);
        CheckedTextView checkedTextView = (CheckedTextView) rowView.findViewById(R.id.checkedStudentName);
        String item_value = values[position];
        if(layoutMode.equals("ViewMode")) { // If ViewMode or  ReadOnly Mode.
            // The value is split on "@": index 0 is the name and index 1 is the flag, so a value
            // without "@" has no index 1 here. For example, "Name@Y" at position 0 shows "1.
            // Name", ticked and disabled.
            String[] attendanceStatus = item_value.split("@");
            Log.i("INFO", "setOnItemClickListener is selected");
            checkedTextView.setText((position+1) + ". " + attendanceStatus[0]); // Setting Names along with index.
            checkedTextView.setEnabled(false);
            if(attendanceStatus[1].equals("Y")) {
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }
        } else if(layoutMode.equals("EditMode")) {
            // Same name@flag parsing as ViewMode, for example "Name@N" at position 2 gives "3.
            // Name", unticked and enabled.
            String[] attendanceStatus = item_value.split("@");
            checkedTextView.setText((position+1) + ". " + attendanceStatus[0]); // Setting Names along with index.
            checkedTextView.setEnabled(true);
            Log.i("INFO", "inside AttendanceCustomAdapter");
            if(attendanceStatus[1].equals("Y")) {
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }
        } else {
            Log.i("INFO", "coming to else...");
            checkedTextView.setText((position+1) + ". " + item_value);
            checkedTextView.setEnabled(true);
            // The row was just inflated, so this branch ends with every row in this mode ticked.
            if(!checkedTextView.isChecked()) {
                Log.i("INFO", "coming inside isChecked");
                checkedTextView.setChecked(true);
            }
        }

        // Even positions get the first colour and odd positions the second, so positions 0, 1 and
        // 2 alternate first, second, first.
        if (position % 2 == 0) {
            rowView.setBackgroundColor(Color.parseColor("#e6ecff"));
        } else {
            rowView.setBackgroundColor(Color.parseColor("#f9ecf2"));
        }
        return rowView;
    }
}
