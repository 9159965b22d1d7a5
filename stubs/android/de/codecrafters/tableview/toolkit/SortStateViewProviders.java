// Stand-in for de.codecrafters SortStateViewProviders (not served): ready-made sort indicators,
// drawn with the platform's arrow drawables.
package de.codecrafters.tableview.toolkit;

import de.codecrafters.tableview.providers.SortStateViewProvider;

public final class SortStateViewProviders {

    private SortStateViewProviders() {
    }

    /** An up arrow for ascending, a down arrow for descending, nothing otherwise. */
    public static SortStateViewProvider brightArrows() {
        return state -> {
            switch (state) {
                case SORTED_ASC:
                    return android.R.drawable.arrow_up_float;
                case SORTED_DESC:
                    return android.R.drawable.arrow_down_float;
                default:
                    return 0;
            }
        };
    }
}
