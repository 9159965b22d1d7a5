// Stand-in for de.codecrafters TableDataLongClickListener (not served): told when a data row is
// long-clicked; returns whether it consumed the long click.
package de.codecrafters.tableview.listeners;

public interface TableDataLongClickListener<T> {

    boolean onDataLongClicked(int rowIndex, T clickedData);
}
