// Stand-in for de.codecrafters SortableTableView (not served): a TableView whose header cells sort
// the data by that column's comparator on a tap (a second tap reverses the order) and show the
// column's sort state.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.codecrafters.tableview.providers.SortStateViewProvider;
import de.codecrafters.tableview.toolkit.SortStateViewProviders;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Sort state is kept in sortedColumn and sortedAscending; sortedColumn starts at -1, so no column
 * shows as sorted at first. sort on a column without a comparator changes nothing. Setting or
 * removing a comparator, changing the provider and each sort that is carried out redraw the header
 * through renderHeader.
 */
public class SortableTableView<T> extends TableView<T> {

    private final Map<Integer, Comparator<T>> comparators = new HashMap<>();
    private SortStateViewProvider sortStateViewProvider = SortStateViewProviders.brightArrows();
    private int sortedColumn = -1;
    private boolean sortedAscending = true;

    public SortableTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
    }

    public void setColumnComparator(int columnIndex, Comparator<T> comparator) {
        if (comparator == null) {
            comparators.remove(columnIndex);
        } else {
            comparators.put(columnIndex, comparator);
        }
        renderHeader();
    }

    public void setHeaderSortStateViewProvider(SortStateViewProvider provider) {
        sortStateViewProvider = provider;
        renderHeader();
    }

    /** Sorts by the column, ascending first and reversed when it is already sorted ascending. */
    public void sort(int columnIndex) {
        sort(columnIndex, columnIndex != sortedColumn || !sortedAscending);
    }

    public void sort(int columnIndex, boolean ascending) {
        Comparator<T> comparator = comparators.get(columnIndex);
        if (comparator == null) {
            return;
        }
        sortedColumn = columnIndex;
        sortedAscending = ascending;
        TableDataAdapter<T> adapter = getDataAdapter();
        if (adapter != null) {
            // ArrayAdapter.sort reorders the adapter's list and notifies the table.
            adapter.sort(ascending ? comparator : Collections.reverseOrder(comparator));
        }
        renderHeader();
    }

    private SortState sortStateOf(int columnIndex) {
        if (!comparators.containsKey(columnIndex)) {
            return SortState.NOT_SORTABLE;
        }
        if (columnIndex != sortedColumn) {
            return SortState.SORTABLE;
        }
        return sortedAscending ? SortState.SORTED_ASC : SortState.SORTED_DESC;
    }

    @Override
    View createHeaderCell(final int columnIndex, View headerView) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.addView(headerView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        int indicator = sortStateViewProvider == null ? 0 : sortStateViewProvider.getSortStateViewResource(sortStateOf(columnIndex));
        if (indicator != 0) {
            ImageView sortView = new ImageView(getContext());
            sortView.setImageResource(indicator);
            cell.addView(sortView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (comparators.containsKey(columnIndex)) {
            cell.setOnClickListener(view -> sort(columnIndex));
        }
        return cell;
    }
}
