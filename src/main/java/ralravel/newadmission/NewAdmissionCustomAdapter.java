/*
 * Turns each NewAdmissionModel in the list into a row view, reusing rows the ListView hands back
 * and starting a slide animation on every row it shows. A row is inflated once and its five text
 * views are looked up once and kept in a ViewHolder set as the row's tag. Later calls for a
 * recycled row only read that tag and rewrite the texts.
 */
package ralravel.newadmission;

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
 * Fills newadmission_listviewrow rows from NewAdmissionModel items: student name, phone, previous
 * class, commitment and when the enquiry was recorded. The list passed in is the one Admissions
 * indexes by position, so remove() through the adapter also shrinks it.
 */
public class NewAdmissionCustomAdapter extends ArrayAdapter<NewAdmissionModel> {

    /**
     * The context given to the constructor, used only to load the row animations.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Looked up once per inflated row, so rebinding a recycled row needs no findViewById
         * calls.
         */
        TextView tvAdmissionStudentName, tvAdmissionPhone, tvAdmissionPreviousClass, tvAdmissionCommitment, tvAdmissionTimestamp;
    }

    public NewAdmissionCustomAdapter(ArrayList<NewAdmissionModel> data, Context context) {
        super(context, R.layout.newadmission_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewAdmissionModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row is inflated without attaching it to parent, because the ListView attaches
            // the returned view itself.
            convertView = inflater.inflate(R.layout.newadmission_listviewrow, parent, false);
            viewHolder.tvAdmissionStudentName = (TextView) convertView.findViewById(R.id.tvAdmissionStudentName);
            viewHolder.tvAdmissionPhone = (TextView) convertView.findViewById(R.id.tvAdmissionPhone);
            viewHolder.tvAdmissionPreviousClass = (TextView) convertView.findViewById(R.id.tvAdmissionPreviousClass);
            viewHolder.tvAdmissionCommitment = (TextView) convertView.findViewById(R.id.tvAdmissionCommitment);
            viewHolder.tvAdmissionTimestamp = (TextView) convertView.findViewById(R.id.tvAdmissionTimestamp);
            result = convertView;

            // The else branch reads this tag back, so every row this adapter inflates must carry
            // its holder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // The direction follows the scroll. On the first call lastPosition is -1, so position 0
        // slides up from the bottom; after 5 has been shown, a call for 3 slides down from the
        // top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // All five texts are rewritten each time because a recycled row still shows those of the
        // item it last held.
        viewHolder.tvAdmissionStudentName.setText(dataModel.getStudentName());
        viewHolder.tvAdmissionPhone.setText(dataModel.getPhone());
        viewHolder.tvAdmissionPreviousClass.setText(dataModel.getPreviousClass());
        viewHolder.tvAdmissionCommitment.setText(dataModel.getCommitment());
        viewHolder.tvAdmissionTimestamp.setText(dataModel.getTimestamp());

        return convertView;
    }
}
