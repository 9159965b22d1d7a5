// Stand-in for de.codecrafters LongPressAwareTableDataAdapter (not served): a long-pressed row shows
// the long-press cell views until a row is clicked.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.codecrafters.tableview.TableDataAdapter;
import de.codecrafters.tableview.TableView;

import java.util.List;

public abstract class LongPressAwareTableDataAdapter<T> extends TableDataAdapter<T> {

    private int longPressedRow = -1;

    public LongPressAwareTableDataAdapter(Context context, List<T> data, TableView<T> tableView) {
        super(context, data);
        tableView.addDataLongClickListener((rowIndex, rowData) -> {
            longPressedRow = rowIndex;
            notifyDataSetChanged();
            return true;
        });
        tableView.addDataClickListener((rowIndex, rowData) -> {
            if (longPressedRow != -1) {
                longPressedRow = -1;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public final View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        if (rowIndex == longPressedRow) {
            return getLongPressCellView(rowIndex, columnIndex, parentView);
        }
        return getDefaultCellView(rowIndex, columnIndex, parentView);
    }

    public abstract View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    public abstract View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView);
}
