/*
 * Covers the management expenses screens. It checks the list with its running total, adding an
 * expense, viewing a saved one with its amount locked, adding a subcategory, and filtering by date
 * range and category in the statement dialog. Options-menu items are reached by filling a fresh
 * MenuBuilder through the screen's own onCreateOptionsMenu and passing the found item to
 * onOptionsItemSelected. Two tests change the expense_categories table before logging in. They
 * check the statement dialog when no categories are stored and when a category has an empty
 * subcategory.
 */
package ralravel.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import in.co.norrotor.www.ralravel.AppTest;
import in.co.norrotor.www.ralravel.R;

@RunWith(RobolectricTestRunner.class)
public class ExpensesTest extends AppTest {

    /**
     * A new menu on each call means the screen's toolbar need not be shown, and idle lets any
     * dialog or started screen appear before the caller looks.
     */
    private static void select(management_expenses screen, int id) {
        Menu options = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(options);
        screen.onOptionsItemSelected(options.findItem(id));
        idle();
    }

    /**
     * The text includes its label and rupee sign, so callers compare the whole string.
     */
    private static String total(management_expenses screen) {
        return ((TextView) screen.findViewById(R.id.totalExpenses)).getText().toString();
    }

    @Test
    public void managementAddsAnExpenseAndACategoryAndGetsAStatement() {
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Expenses");
        management_expenses expenses = next(menu, management_expenses.class);
        assertEquals(2, ((ListView) expenses.findViewById(R.id.expensesListView)).getCount());
        // The two seeded expenses sum to 1750.5.
        assertEquals("Total Expenses :₹1750.5", total(expenses));

        expenses.findViewById(R.id.fab).performClick();
        management_add_expense add = next(expenses, management_add_expense.class);
        ((Spinner) add.findViewById(R.id.subCategorySpinner)).setSelection(1);
        ((EditText) add.findViewById(R.id.amountEditText)).setText("120");
        ((EditText) add.findViewById(R.id.notesEditText)).setText("Printer ink");
        click(add, "Save expense");
        // Saving is expected to start a new expenses screen instead of refreshing the old one.
        expenses = next(add, management_expenses.class);
        ListView rows = expenses.findViewById(R.id.expensesListView);
        assertEquals(3, rows.getCount());
        // 1750.5 plus the new 120 gives 1870.5.
        assertEquals("Total Expenses :₹1870.5", total(expenses));

        // Position 2 is the expense just added, last of three, and a null view is passed to the
        // click.
        rows.performItemClick(null, 2, 0);
        management_add_expense view = next(expenses, management_add_expense.class);
        assertEquals("Ink", ((Spinner) view.findViewById(R.id.subCategorySpinner)).getSelectedItem());
        // Opening a saved expense shows it with the amount field disabled.
        assertFalse(view.findViewById(R.id.amountEditText).isEnabled());

        select(expenses, R.id.showCategory);
        management_expenses_category categories = next(expenses, management_expenses_category.class);
        ((EditText) categories.findViewById(R.id.categoryEditText)).setText("Transport");
        ((EditText) categories.findViewById(R.id.subCategoryEditText)).setText("Tolls");
        click(categories, "Add category");
        // Position 1 is Transport, whose existing Fuel and Repairs are joined with the new Tolls
        // by ", " after "Transport : ".
        assertEquals("Transport : Fuel, Repairs, Tolls",
                ((ListView) categories.findViewById(R.id.categoryListView)).getItemAtPosition(1));

        // The statement is opened from the first expenses screen, and its result is read from that
        // screen's list kept in rows.
        select(expenses, R.id.expensesStatement);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFromDate)).setText("01-06-2017");
        ((EditText) dialog.findViewById(R.id.editTextToDate)).setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        ((Spinner) dialog.findViewById(R.id.categorySpinner)).setSelection(1);
        // idle after choosing the category lets the subcategory spinner refill before index 3 is
        // picked from it.
        idle();
        ((Spinner) dialog.findViewById(R.id.subCategorySpinner)).setSelection(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The filter replaces the rows of the same ListView, leaving two matching expenses
        // totalling 2300.0.
        assertEquals(2, rows.getCount());
        assertEquals("Total Expenses :₹2300.0", total(expenses));
    }

    /** Opens the expenses statement dialog from the menu. */
    private static AlertDialog statement(management_expenses expenses) {
        select(expenses, R.id.expensesStatement);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutStoredCategoriesTheStatementOffersAll() throws Exception {
        // With no stored categories the dialog is expected to fall back to a single "All"
        // subcategory.
        Backend.update("DELETE FROM expense_categories");
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Expenses");
        AlertDialog dialog = statement(next(menu, management_expenses.class));
        assertEquals("All", ((Spinner) dialog.findViewById(R.id.subCategorySpinner)).getSelectedItem());
    }

    @Test
    public void aCategoryWithoutSubcategoriesCanBePicked() throws Exception {
        // A category whose only subcategory is the empty string.
        Backend.update("INSERT INTO expense_categories (Category, SubCategory) VALUES (?, ?)", "Sports", "");
        management_main_menu menu = next(logIn("admin1", "admin123"), management_main_menu.class);
        click(menu, "Expenses");
        management_expenses expenses = next(menu, management_expenses.class);
        AlertDialog dialog = statement(expenses);
        Spinner categories = dialog.findViewById(R.id.categorySpinner);
        Spinner subCategories = dialog.findViewById(R.id.subCategorySpinner);
        // Sports is expected at position 0 of the category spinner, and its blank subcategory
        // leaves just one entry.
        assertEquals("Sports", categories.getSelectedItem());
        assertEquals(1, subCategories.getCount());
        // Switching to category 1 and then to 3, with idle between, checks that the subcategory
        // list is rebuilt each time rather than added to.
        categories.setSelection(1);
        idle();
        categories.setSelection(3);
        idle();
        // Stationery's Paper and Ink, then All once.
        assertEquals(3, subCategories.getCount());

        expenses.findViewById(R.id.fab).performClick();
        management_add_expense add = next(expenses, management_add_expense.class);
        // The add form, opened on Sports, offers no subcategory at all.
        assertEquals(0, ((Spinner) add.findViewById(R.id.subCategorySpinner)).getCount());
        select(expenses, R.id.showCategory);
        management_expenses_category list = next(expenses, management_expenses_category.class);
        // The category list shows Sports with nothing after the separator.
        assertEquals("Sports : ", ((ListView) list.findViewById(R.id.categoryListView)).getItemAtPosition(0));
    }
}
