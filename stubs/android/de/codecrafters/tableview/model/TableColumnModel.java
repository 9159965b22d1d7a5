// Stand-in for de.codecrafters TableColumnModel (not served): the column count and column widths.
package de.codecrafters.tableview.model;

public abstract class TableColumnModel {

    private final int columnCount;

    protected TableColumnModel(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** The width in pixels of a column of a table that is tableWidthInPx wide. */
    public abstract int getColumnWidth(int columnIndex, int tableWidthInPx);
}
