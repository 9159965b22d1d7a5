/*
 * Builds one list row per reminder. A row layout is inflated only when there is no recycled view;
 * otherwise the TextViews cached in the row's tag are reused. Each row slides in from below or
 * from above, depending on whether the list moved forward or back.
 */
package ralravel.feemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;

/**
 * Fills reminder_listviewrow rows from ReminderModel items: the reminder date, the staff member
 * who added it and the notes. The date and staff id arrive already padded by reminder_history.
 */
public class ReminderCustomAdapter extends ArrayAdapter<ReminderModel> {

    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvReminderDate, tvReminderStaffId, tvReminderNotes;
    }

    /**
     * The list passed in becomes the adapter's backing list, which getItem reads by position.
     */
    public ReminderCustomAdapter(ArrayList<ReminderModel> data, Context context) {
        super(context, R.layout.reminder_listviewrow, data);
        this.mContext = context;
    }

    /**
     * Index of the last row drawn, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReminderModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        // A new row is inflated, its three TextViews are looked up once, and the holder is stored
        // as the tag. A recycled row skips these lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.reminder_listviewrow, parent, false);
            viewHolder.tvReminderDate = (TextView) convertView.findViewById(R.id.tvReminderDate);
            viewHolder.tvReminderStaffId = (TextView) convertView.findViewById(R.id.tvReminderStaffId);
            viewHolder.tvReminderNotes = (TextView) convertView.findViewById(R.id.tvReminderNotes);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // A row after the last one shown (5 after 4) plays up_from_bottom, and an earlier row (3
        // after 5) plays down_from_top. The first row, position 0 against the starting -1, comes
        // up from the bottom.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // All three texts are set on every call, because a recycled row still shows the previous
        // reminder.
        viewHolder.tvReminderDate.setText(dataModel.getReminderDate());
        viewHolder.tvReminderStaffId.setText(dataModel.getStaffId());
        viewHolder.tvReminderNotes.setText(dataModel.getReminderNotes());

        return convertView;
    }
}
