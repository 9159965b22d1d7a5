/*
 * Binds a list of DiaryModel notes to rows of the diary_listviewrow layout, showing date, subject,
 * staff name and notes. getView inflates a row only when the list passes no recycled view, and
 * caches its four TextViews in a ViewHolder stored as the row's tag. Every bound row is animated,
 * with the direction chosen by comparing its position with the previously bound one.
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

public class DiaryCustomAdapter extends ArrayAdapter<DiaryModel> implements View.OnClickListener{

    private ArrayList<DiaryModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvDate, tvSubject, tvFaculty, tvDiaryNotes;
    }

    public DiaryCustomAdapter(ArrayList<DiaryModel> data, Context context) {
        super(context, R.layout.diary_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the position of the last row bound and is shared across getView calls. It starts at
     * -1, so the first row shown always slides up from the bottom.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DiaryModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.diary_listviewrow, parent, false);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDiaryDate);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tvDiarySubject);
            viewHolder.tvFaculty = (TextView) convertView.findViewById(R.id.tvFaculty);
            viewHolder.tvDiaryNotes = (TextView) convertView.findViewById(R.id.tvDiaryNotes);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
            // are skipped. This relies on every row having been created by the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // A position above the last bound one (scrolling down) uses up_from_bottom; otherwise
        // down_from_top is used. For example, after row 5, binding row 6 slides up and binding row
        // 4 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvDate.setText(dataModel.getDate());
        viewHolder.tvSubject.setText(dataModel.getSubject());
        viewHolder.tvFaculty.setText(dataModel.getStaffName());
        viewHolder.tvDiaryNotes.setText(dataModel.getNotes());

        // Return the completed view to render on screen
        return convertView;
    }
}
