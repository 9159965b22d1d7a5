/*
 * Draws each ClassReminderModel as a list row with the student's name and, when set, a due date.
 * Rows are reused through a ViewHolder kept in the view tag. Each row slides in from the bottom or
 * the top depending on whether the list moved forward or back. A due date of today or earlier is
 * drawn in red with a fast, endless blink. Every view property set for one model is reset first,
 * because a reused row may still show another student's state.
 */
package ralravel.feemanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClassReminderCustomAdapter extends ArrayAdapter<ClassReminderModel> implements View.OnClickListener{

    private ArrayList<ClassReminderModel> dataSet;
    Context mContext;
    DateFormat df;

    // View lookup cache
    private static class ViewHolder {
        TextView studentNameTextView;
        TextView reminderDateTextView;
    }

    public ClassReminderCustomAdapter(ArrayList<ClassReminderModel> data, Context context) {
        super(context, R.layout.classreminder_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;
        // Same dd-MM-yyyy pattern as the reminder strings; a string that does not match throws
        // ParseException, and the row keeps its black, still date.
        df = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public void onClick(View v) { }

    /**
     * Position of the previous getView call; starting at -1 makes row 0 count as moving forward.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ClassReminderModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.classreminder_listviewrow, parent, false);

            viewHolder.studentNameTextView = (TextView) convertView.findViewById(R.id.studentNameTextView);
            viewHolder.reminderDateTextView = (TextView) convertView.findViewById(R.id.reminderDateTextView);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // For example, after drawing position 5, position 6 slides up from the bottom and position
        // 4 drops from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.studentNameTextView.setText(dataModel.getFullName());
        viewHolder.studentNameTextView.setTextColor(Color.BLACK);

        // An empty date or student ID means there is no reminder. The text, colour and blink are
        // cleared because a recycled row may still hold a previous, overdue date.
        viewHolder.reminderDateTextView.setTextColor(Color.BLACK);
        viewHolder.reminderDateTextView.clearAnimation();
        if (dataModel.getReminderDate().isEmpty() || dataModel.getStudentId().isEmpty()) {
            viewHolder.reminderDateTextView.setText("");
        }
        else {
            viewHolder.reminderDateTextView.setText("Due Date :" + dataModel.getReminderDate() + "  ");

            try {
                Date ReminderDate = df.parse(dataModel.getReminderDate());
                // Formatting and then parsing today's date drops the time of day, so a reminder
                // dated today is equal to currentDate and is marked due.
                Date currentDate = df.parse(df.format(new Date()));

                // Due or overdue reminders blink in red
                if (ReminderDate.before(currentDate) || ReminderDate.equals(currentDate)) {
                    viewHolder.reminderDateTextView.setTextColor(Color.RED);
                    // Alpha goes from 0 to 1 in 50 ms after a 20 ms offset, then reverses,
                    // forever, until clearAnimation runs for this row.
                    Animation anim = new AlphaAnimation(0.00f, 1.00f);
                    anim.setDuration(50);
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    viewHolder.reminderDateTextView.startAnimation(anim);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
