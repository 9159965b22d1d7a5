/*
 * Renders each ExpensesModel into a recycled or newly inflated row, caching its four TextViews in
 * a holder set as the row's tag. Category and subcategory are joined on one line, and the amount
 * gets a rupee sign. Rows slide in from the bottom or the top, depending on whether the list moved
 * forward or back.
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
 * Fills expenses_listviewrow rows from ExpensesModel items: date, category and subcategory,
 * amount and notes. The list passed in is the one the screen indexes by position.
 */
public class ExpensesCustomAdapter extends ArrayAdapter<ExpensesModel> {

    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvExpenseDate, tvExpenseCategory, tvExpenseAmount, tvExpenseNotes;
    }

    /**
     * The list passed in backs the adapter directly, so getItem(position) is the list's element at
     * that index.
     */
    public ExpensesCustomAdapter(ArrayList<ExpensesModel> data, Context context) {
        super(context, R.layout.expenses_listviewrow, data);
        this.mContext = context;
    }

    /**
     * The last position shown, which sets the animation direction.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpensesModel dataModel = getItem(position);
        ViewHolder viewHolder;

        final View result;

        // Only a new row is inflated and searched for its four TextViews. A recycled row brings
        // them back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.expenses_listviewrow, parent, false);
            viewHolder.tvExpenseDate = (TextView) convertView.findViewById(R.id.tvExpenseDate);
            viewHolder.tvExpenseCategory = (TextView) convertView.findViewById(R.id.tvExpenseCategory);
            viewHolder.tvExpenseAmount = (TextView) convertView.findViewById(R.id.tvExpenseAmount);
            viewHolder.tvExpenseNotes = (TextView) convertView.findViewById(R.id.tvExpenseNotes);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // lastPosition is shared by all rows. A jump back from 9 to 4 plays down_from_top, and 4
        // then 5 plays up_from_bottom.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvExpenseDate.setText(dataModel.getDate());
        // Category and subcategory share one view; "Transport" and "Fuel" show as "Transport /
        // Fuel".
        viewHolder.tvExpenseCategory.setText(dataModel.getCategory() + " / " + dataModel.getSubCategory());
        // The same rupee sign as the total on management_expenses.
        viewHolder.tvExpenseAmount.setText("₹" + dataModel.getAmount());
        // Every field is set on each call, because a recycled row still shows the previous
        // expense.
        viewHolder.tvExpenseNotes.setText(dataModel.getNotes());

        return convertView;
    }
}
