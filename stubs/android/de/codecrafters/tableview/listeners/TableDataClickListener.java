// Stand-in for de.codecrafters TableDataClickListener (not served): told when a data row is clicked.
package de.codecrafters.tableview.listeners;

public interface TableDataClickListener<T> {

    void onDataClicked(int rowIndex, T clickedData);
}
