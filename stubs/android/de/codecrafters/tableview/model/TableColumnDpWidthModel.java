// Stand-in for de.codecrafters TableColumnDpWidthModel (not served): fixed column widths in dp.
package de.codecrafters.tableview.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Width is the set dp value, else 100, times density, rounded; the table width is ignored.
 */
public class TableColumnDpWidthModel extends TableColumnModel {

    private static final int DEFAULT_WIDTH_DP = 100;

    private final float density;
    private final Map<Integer, Integer> widthsDp = new HashMap<>();

    public TableColumnDpWidthModel(Context context, int columnCount) {
        super(columnCount);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setColumnWidth(int columnIndex, int widthDp) {
        widthsDp.put(columnIndex, widthDp);
    }

    @Override
    public int getColumnWidth(int columnIndex, int tableWidthInPx) {
        Integer widthDp = widthsDp.get(columnIndex);
        return Math.round((widthDp == null ? DEFAULT_WIDTH_DP : widthDp) * density);
    }
}
