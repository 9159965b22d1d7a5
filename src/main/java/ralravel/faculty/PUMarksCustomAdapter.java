package ralravel.faculty;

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
 * Fills pumarks_listviewrow rows from PUMarksModel items: exam name, its dates and its subjects.
 * The list passed in is the one the screen indexes by position, so there is no header row.
 */
public class PUMarksCustomAdapter extends ArrayAdapter<PUMarksModel> {

    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvExamName, tvExamDates, tvExamSubjects;
    }

    public PUMarksCustomAdapter(ArrayList<PUMarksModel> data, Context context) {
        super(context, R.layout.pumarks_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PUMarksModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.pumarks_listviewrow, parent, false);
            viewHolder.tvExamName = (TextView) convertView.findViewById(R.id.tvExamName);
            viewHolder.tvExamDates = (TextView) convertView.findViewById(R.id.tvExamDates);
            viewHolder.tvExamSubjects = (TextView) convertView.findViewById(R.id.tvExamSubjects);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvExamName.setText(dataModel.getExamName());
        viewHolder.tvExamDates.setText(dataModel.getFromDate() + " to " + dataModel.getToDate());

        // Subjects has the form "Name@MaxMarks@PassMarks;...". Only the names are shown, e.g.
        // "Maths@100@35;Physics@100@35;" shows "Maths, Physics".
        StringBuilder subjectNames = new StringBuilder();
        for (String subject : dataModel.getSubjects().split(";")) {
            if (!subject.isEmpty()) {
                if (subjectNames.length() > 0) {
                    subjectNames.append(", ");
                }
                subjectNames.append(subject.split("@")[0]);
            }
        }
        viewHolder.tvExamSubjects.setText(subjectNames.toString());

        return convertView;
    }
}
