/*
 * Turns each HolidaysModel into a row showing the occasion and a "from to" date line. Recycled row
 * views are reused through a holder kept in their tag, and rows are animated by scroll direction.
 */
package ralravel.holidays;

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
 * Fills holidays_listviewrow rows with each holiday's occasion and its dates. The list passed in
 * is the one the holidays screen indexes by position, so remove() through the adapter also
 * shrinks it.
 */
public class HolidaysCustomAdapter extends ArrayAdapter<HolidaysModel> {

    /**
     * Used to load the row animations; the inflater uses getContext() instead.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvHolidayOccasion, tvHolidayDates;
    }

    /**
     * The list passed in is the adapter's backing list, so getItem(position) returns the same
     * element that the list holds at that index.
     */
    public HolidaysCustomAdapter(ArrayList<HolidaysModel> data, Context context) {
        super(context, R.layout.holidays_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolidaysModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        // Only a new row is inflated and searched for its two TextViews. A recycled row brings
        // them back from its tag, which avoids findViewById on every scroll.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.holidays_listviewrow, parent, false);
            viewHolder.tvHolidayOccasion = (TextView) convertView.findViewById(R.id.tvHolidayOccasion);
            viewHolder.tvHolidayDates = (TextView) convertView.findViewById(R.id.tvHolidayDates);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Moving forward (7 after 6) plays up_from_bottom, and moving back (2 after 7) plays
        // down_from_top. The first call compares against -1, so the first row comes up from the
        // bottom.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvHolidayOccasion.setText(dataModel.getOccasion());
        // The dates are joined as given; from "10-08" and "12-08" the row reads "10-08 to 12-08".
        // When both dates are equal, the same date shows twice.
        viewHolder.tvHolidayDates.setText(dataModel.getFromDate() + " to " + dataModel.getToDate());

        return convertView;
    }
}
