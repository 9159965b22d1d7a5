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
 * Fills videos_listviewrow rows with each video's title. The list passed in is the one
 * activity_videos indexes by position, so remove() through the adapter also shrinks it.
 */
public class VideosCustomAdapter extends ArrayAdapter<VideosModel> {

    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvVideoTitle;
    }

    public VideosCustomAdapter(ArrayList<VideosModel> data, Context context) {
        super(context, R.layout.videos_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideosModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.videos_listviewrow, parent, false);
            viewHolder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tvVideoTitle);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvVideoTitle.setText(dataModel.getTitle());

        return convertView;
    }
}
