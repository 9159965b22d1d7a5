/*
 * Binds each NotificationsModel in the given list to a row of notifications_listviewrow, setting
 * its headline, date and sender texts. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag. It also plays an entry animation whose direction depends on whether the position
 * comes after the last one bound.
 */
package ralravel.management;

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
 * Fills notifications_listviewrow rows from NotificationsModel items: headline, date and sender.
 * The list passed in is the one the screen indexes by position.
 */
public class NotificationsCustomAdapter extends ArrayAdapter<NotificationsModel> {

    /**
     * Used to load the row animations; it is the same context handed to ArrayAdapter.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Looked up once when a row is inflated, so recycled rows skip findViewById.
         */
        TextView tvNotificationHeadLine, tvNotificationDate, tvNotificationSentBy;
    }

    /**
     * data becomes the adapter's backing list, so getItem reads from it by position.
     */
    public NotificationsCustomAdapter(ArrayList<NotificationsModel> data, Context context) {
        super(context, R.layout.notifications_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationsModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is attached by tag; otherwise the holder stored earlier is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notifications_listviewrow, parent, false);
            viewHolder.tvNotificationHeadLine = (TextView) convertView.findViewById(R.id.tvNotificationHeadLine);
            viewHolder.tvNotificationDate = (TextView) convertView.findViewById(R.id.tvNotificationDate);
            viewHolder.tvNotificationSentBy = (TextView) convertView.findViewById(R.id.tvNotificationSentBy);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // lastPosition starts at -1, so position 0 counts as moving down. Scrolling from 5 to 6
        // slides the row in from the bottom; going back to 4 brings it from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        // Recorded after the animation is chosen, so the next call compares against this row.
        lastPosition = position;

        viewHolder.tvNotificationHeadLine.setText(dataModel.getHeadLine());
        viewHolder.tvNotificationDate.setText(dataModel.getDate());
        viewHolder.tvNotificationSentBy.setText(dataModel.getSentBy());

        return convertView;
    }
}
