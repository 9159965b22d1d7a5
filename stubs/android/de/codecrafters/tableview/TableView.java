// Stand-in for de.codecrafters TableView (not served): a working table: a header row from the
// header adapter and one row per data item from the data adapter's cell views, sized by the
// column model, with row backgrounds from the background provider and click/long-click listeners.
package de.codecrafters.tableview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.listeners.TableDataLongClickListener;
import de.codecrafters.tableview.model.TableColumnModel;
import de.codecrafters.tableview.providers.TableDataRowBackgroundProvider;

import java.util.ArrayList;
import java.util.List;

public class TableView<T> extends LinearLayout {

    private final LinearLayout headerRow;
    private final LinearLayout dataRows;
    private final List<TableDataClickListener<T>> clickListeners = new ArrayList<>();
    private final List<TableDataLongClickListener<T>> longClickListeners = new ArrayList<>();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            renderData();
        }
    };

    private TableHeaderAdapter headerAdapter;
    private TableDataAdapter<T> dataAdapter;
    private TableColumnModel columnModel;
    private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;

    public TableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        setOrientation(VERTICAL);

        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        addView(headerRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // All rows are built at once in a ScrollView, unlike the library's recycling ListView.
        dataRows = new LinearLayout(context);
        dataRows.setOrientation(VERTICAL);
        ScrollView scroller = new ScrollView(context);
        scroller.addView(dataRows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        if (this.dataAdapter != null) {
            this.dataAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.dataAdapter = dataAdapter;
        if (dataAdapter != null) {
            dataAdapter.registerDataSetObserver(dataObserver);
        }
        renderData();
    }

    public TableDataAdapter<T> getDataAdapter() {
        return dataAdapter;
    }

    public void setColumnModel(TableColumnModel columnModel) {
        this.columnModel = columnModel;
        renderHeader();
        renderData();
    }

    /** The number of columns of the column model; nothing is shown before a model is set. */
    public int getColumnCount() {
        return columnModel == null ? 0 : columnModel.getColumnCount();
    }

    public void setDataRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> provider) {
        this.rowBackgroundProvider = provider;
        renderData();
    }

    public void addDataClickListener(TableDataClickListener<T> listener) {
        clickListeners.add(listener);
    }

    public void addDataLongClickListener(TableDataLongClickListener<T> listener) {
        longClickListeners.add(listener);
    }

    /** The header cell for a column; SortableTableView adds its sort indicator here. */
    View createHeaderCell(int columnIndex, View headerView) {
        return headerView;
    }

    final void renderHeader() {
        headerRow.removeAllViews();
        if (headerAdapter == null) {
            return;
        }
        for (int column = 0; column < getColumnCount(); column++) {
            View headerView = headerAdapter.getHeaderView(column, headerRow);
            if (headerView == null) {
                headerView = new View(getContext());
            }
            headerRow.addView(createHeaderCell(column, headerView), cellParams(column));
        }
    }

    final void renderData() {
        dataRows.removeAllViews();
        if (dataAdapter == null) {
            return;
        }
        for (int rowIndex = 0; rowIndex < dataAdapter.getCount(); rowIndex++) {
            dataRows.addView(createRow(rowIndex));
        }
    }

    private View createRow(final int rowIndex) {
        final T rowData = dataAdapter.getRowData(rowIndex);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (int column = 0; column < getColumnCount(); column++) {
            View cell = dataAdapter.getCellView(rowIndex, column, row);
            if (cell == null) {
                cell = new View(getContext());
            }
            row.addView(cell, cellParams(column));
        }
        if (rowBackgroundProvider != null) {
            Drawable background = rowBackgroundProvider.getRowBackground(rowIndex, rowData);
            row.setBackground(background);
        }
        row.setOnClickListener(view -> {
            for (TableDataClickListener<T> listener : new ArrayList<>(clickListeners)) {
                listener.onDataClicked(rowIndex, rowData);
            }
        });
        row.setOnLongClickListener(view -> {
            boolean handled = false;
            for (TableDataLongClickListener<T> listener : new ArrayList<>(longClickListeners)) {
                handled |= listener.onDataLongClicked(rowIndex, rowData);
            }
            return handled;
        });
        return row;
    }

    private LayoutParams cellParams(int columnIndex) {
        return new LayoutParams(columnModel.getColumnWidth(columnIndex, getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
