/*
 * Renders each cell of the student table as a new TextView built from that row's Student, with the
 * column index choosing the field shown. Column 0 is the serial number, 1 the name, 2 attended
 * classes and 3 absent classes, matching the header and comparators in SortableStudentTableView.
 */
package ralravel.management;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.LongPressAwareTableDataAdapter;

import java.util.List;

public class StudentTableDataAdapter extends LongPressAwareTableDataAdapter<Student> {

    /**
     * setTextSize(float) treats this value as scaled pixels (sp), so cell text follows the user's
     * font-size setting.
     */
    private static final int TEXT_SIZE = 12;

    public StudentTableDataAdapter(final Context context, final List<Student> data, final TableView<Student> tableView) {
        super(context, data, tableView);
    }

    @Override
    public View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        final Student student = getRowData(rowIndex);

        // Any column index outside 0 to 3 leaves this null, and null is returned.
        View renderedView = null;
        switch (columnIndex) {
            case 0:
                renderedView = renderSNo(student);
                break;

            case 1:
                renderedView = renderStudentName(student);
                break;

            case 2:
                renderedView = renderStudentPresented(student);
                break;

            case 3:
                renderedView = renderStudentAbsented(student);
                break;
        }
        return renderedView;

    }

    private View renderSNo(final Student student) {
        final int sNo = student.getSNo();

        // A new TextView is created on every call; no cell view is reused.
        final TextView textView = new TextView(getContext());
        // The int is converted with Integer.toString because setText(int) would treat the number
        // as a string resource id.
        textView.setText(Integer.toString(sNo));
        textView.setTextSize(TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * The name is left-aligned with 30 px of padding, while the number columns are centred.
     */
    private View renderStudentName(final Student student) {
        final String studentName = student.getStudentName();

        final TextView textView = new TextView(getContext());
        textView.setText(studentName);
        textView.setTextSize(TEXT_SIZE);
        textView.setPadding(30, 0, 0, 0);
        return textView;
    }

    private View renderStudentPresented(final Student student) {
        final int attendedClasses = student.getAttendedClasses();

        final TextView textView = new TextView(getContext());
        textView.setText(Integer.toString(attendedClasses));
        textView.setTextSize(TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View renderStudentAbsented(final Student student) {
        final int absentedClasses = student.getAbsentedClasses();

        final TextView textView = new TextView(getContext());
        textView.setText(Integer.toString(absentedClasses));
        textView.setTextSize(TEXT_SIZE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        // A long-pressed cell shows the same content as the normal cell view.
        return getDefaultCellView(rowIndex, columnIndex, parentView);
    }
}
