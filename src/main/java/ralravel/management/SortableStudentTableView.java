/*
 * Configures a sortable four-column student attendance table with header labels, alternating row
 * colours, arrow sort indicators, fixed column widths and one StudentComparators comparator per
 * column. The two shorter constructors chain into the three-argument one, so the setup runs
 * identically whether the view is built in code or inflated from XML. When no style is given,
 * listViewStyle is used.
 */
package ralravel.management;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import de.codecrafters.tableview.SortableTableView;
import de.codecrafters.tableview.model.TableColumnDpWidthModel;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;
import de.codecrafters.tableview.toolkit.SortStateViewProviders;
import de.codecrafters.tableview.toolkit.TableDataRowBackgroundProviders;

public class SortableStudentTableView extends SortableTableView<Student> {
    public SortableStudentTableView(Context context) {
        this(context, null);
    }

    public SortableStudentTableView(Context context, AttributeSet attributes) {
        this(context, attributes, android.R.attr.listViewStyle);
    }

    public SortableStudentTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);

        // The header order (S.No, Student, Attented, Absented) must match the column indices used
        // for the widths and comparators below, and the cell switch in StudentTableDataAdapter.
        final SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(context, "S.No", "Student", "Attented", "Absented");
        simpleTableHeaderAdapter.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        simpleTableHeaderAdapter.setTextSize(14);
        setHeaderAdapter(simpleTableHeaderAdapter);

        final int rowColorEven = ContextCompat.getColor(context, android.R.color.background_light);
        final int rowColorOdd = ContextCompat.getColor(context, android.R.color.secondary_text_light_nodisable);

        setDataRowBackgroundProvider(TableDataRowBackgroundProviders.alternatingRowColors(rowColorEven, rowColorOdd));
        setHeaderSortStateViewProvider(SortStateViewProviders.brightArrows());

        // Four columns with widths in dp: 75 + 170 + 100 + 120 = 465 dp in total.
        final TableColumnDpWidthModel tableColumnModel = new TableColumnDpWidthModel(getContext(), 4);
        tableColumnModel.setColumnWidth(0, 75);
        tableColumnModel.setColumnWidth(1, 170);
        tableColumnModel.setColumnWidth(2, 100);
        tableColumnModel.setColumnWidth(3, 120);

        setColumnModel(tableColumnModel);

        setColumnComparator(0, StudentComparators.getSNoComparator());
        setColumnComparator(1, StudentComparators.getStudentNameComparator());
        setColumnComparator(2, StudentComparators.getStudentAttendedComparator());
        setColumnComparator(3, StudentComparators.getStudentAbsentedComparator());
    }
}
