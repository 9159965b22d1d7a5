// Stand-in for de.codecrafters SortStateViewProvider (not served): the drawable shown in a header
// cell for a sort state (0 for none).
package de.codecrafters.tableview.providers;

import de.codecrafters.tableview.SortState;

public interface SortStateViewProvider {

    int getSortStateViewResource(SortState state);
}
