// Stand-in for de.codecrafters TableDataRowBackgroundProvider (not served): the background of a row.
package de.codecrafters.tableview.providers;

import android.graphics.drawable.Drawable;

public interface TableDataRowBackgroundProvider<T> {

    Drawable getRowBackground(int rowIndex, T rowData);
}
