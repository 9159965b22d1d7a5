// Stand-in for de.codecrafters SortState (not served): the sort state of a table column.
package de.codecrafters.tableview;

public enum SortState {
    SORTED_ASC, SORTED_DESC, SORTABLE, NOT_SORTABLE
}
