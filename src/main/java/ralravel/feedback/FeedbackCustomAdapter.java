/*
 * Binds FeedbackModel items to feedback_listviewrow rows in a list view. getView reuses a recycled
 * row when the list offers one, finding its four text views through a ViewHolder kept in the row's
 * tag instead of searching the layout again. Each row shown is animated up or down depending on
 * whether its position is past the last one shown.
 */
package ralravel.feedback;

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
 * Fills feedback_listviewrow rows from FeedbackModel items: the feedback text, its type, its date
 * and who updated it. The list passed in is the one the screen indexes by position.
 */
public class FeedbackCustomAdapter extends ArrayAdapter<FeedbackModel> {

    /**
     * Kept only to load the row animations.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Holds the four text views of one row, so a recycled row skips findViewById.
         */
        TextView tvFeedbackText, tvFeedbackType, tvFeedbackDate, tvFeedbackUpdatedBy;
    }

    /**
     * The adapter shows this list directly, so the caller's positions and the list rows stay
     * aligned.
     */
    public FeedbackCustomAdapter(ArrayList<FeedbackModel> data, Context context) {
        super(context, R.layout.feedback_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem reads the list given to the constructor at this position.
        FeedbackModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        // A new row is inflated only when no recycled one is offered. Passing parent with false
        // gives it the parent's layout parameters without attaching it yet.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.feedback_listviewrow, parent, false);
            viewHolder.tvFeedbackText = (TextView) convertView.findViewById(R.id.tvFeedbackText);
            viewHolder.tvFeedbackType = (TextView) convertView.findViewById(R.id.tvFeedbackType);
            viewHolder.tvFeedbackDate = (TextView) convertView.findViewById(R.id.tvFeedbackDate);
            viewHolder.tvFeedbackUpdatedBy = (TextView) convertView.findViewById(R.id.tvFeedbackUpdatedBy);
            result = convertView;

            // The holder travels with the row, so a later call with this row as convertView finds
            // its views again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // One lastPosition serves every row. Moving from position 3 to 4 picks up_from_bottom,
        // while going back from 4 to 2 picks down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Each field is set on every call, so a recycled row shows no text left from its last
        // item.
        viewHolder.tvFeedbackText.setText(dataModel.getFeedBack());
        viewHolder.tvFeedbackType.setText(dataModel.getFeedBackType());
        viewHolder.tvFeedbackDate.setText(dataModel.getDate());
        viewHolder.tvFeedbackUpdatedBy.setText(dataModel.getUpdatedBy());

        return convertView;
    }
}
