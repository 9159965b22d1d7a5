/*
 * Shows the expense entries dated today, read from the JSON string that the application object
 * keeps under "ExpensesDetails", and the sum of their amounts. A toolbar option opens a dialog to
 * pick a date range, a category and a subcategory. Its OK button parses the dates and calls
 * showStatement, which rebuilds the list and total for that filter. The list behind the adapter is
 * kept in dataModels, so that item taps open the right entry. One calendar is shared by both date
 * pickers. The floating button and item taps open management_add_expense in "Add" or "View" mode.
 */
package ralravel.management;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class management_expenses extends AppCompatActivity {
    ListView listView;
    EditText enterFromDate, enterToDate;
    /**
     * categoryList holds the names from "ExpensesCategory" with "All" added at the end;
     * subCategoryList is rebuilt each time a stored category is chosen.
     */
    List<String> categoryList, subCategoryList;
    Spinner categorySpinner, subCategorySpinner;
    /**
     * Maps each category name to its raw subcategory string. It is never cleared, so a repeated
     * name keeps the string read last.
     */
    HashMap<String, String> categoryHashMap;
    /**
     * Writes picked dates into the text fields and parses stored dates in showStatement. It uses
     * the same "dd-MM-yyyy" pattern as the OK handler, so the text a picker writes parses back to
     * the same day.
     */
    DateFormat dateFormatter;
    /**
     * Both pickers read and set this one calendar, so each picker opens at the date chosen last in
     * either.
     */
    Calendar dateTime;
    /**
     * Item clicks look up an entry by its position in this list, so it must be the same list the
     * adapter shows; showStatement replaces both.
     */
    ArrayList<ExpensesModel> dataModels;
    /**
     * A float sum of the shown "Amount" strings; for example, "120.50" and "30" give 150.5.
     */
    Float totalExpenses=0.f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_expenses);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        TextView totalExpensesTextView=(TextView)findViewById(R.id.totalExpenses);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Expenses");
        }
        // The navigation icon closes the activity and does not start a new one.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}});

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setSize(FloatingActionButton.SIZE_AUTO);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(management_expenses.this, management_add_expense.class);
                intent.putExtra("Mode", "Add");
                startActivity(intent);
            }
        });

        categoryList = new ArrayList<>();
        categoryHashMap = new HashMap<>();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        dateTime = Calendar.getInstance();

        // If this string is not valid JSON, the JSONException below is only printed, and the list
        // gets no adapter and the total is not set.
        String existingExpenses = ((RalraVel) this.getApplication()).getExpenses().get("ExpensesDetails");
        listView = (ListView) findViewById(R.id.expensesListView);

        java.util.Calendar calender = java.util.Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy");
        // Stored "Date" values are compared to this as plain strings, so an entry counts as today
        // only if its text matches this exact "dd-MM-yyyy" form.
        String currentDate = mdformat.format(calender.getTime());

        dataModels = new ArrayList<>();
        JSONObject myJsonObject = null;
        JSONArray myJsonArray = null;
        JSONObject JO = null;

        try {
            myJsonObject = new JSONObject(existingExpenses);
            myJsonArray = myJsonObject.getJSONArray("Expenses");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JO = myJsonArray.getJSONObject(i);
                if (currentDate.equals(JO.getString("Date"))) {
                    dataModels.add(new ExpensesModel(JO.getString("SNo"), JO.getString("Date"), JO.getString("Category"), JO.getString("SubCategory"), JO.getString("Amount"), JO.getString("Notes"), JO.getString("Image")));
                    // The amount is added only for matching entries. An "Amount" that is not a
                    // number throws NumberFormatException, which the JSONException catch below
                    // does not handle.
                    totalExpenses+=Float.parseFloat(JO.getString("Amount"));
                }
            }
            // This runs after the loop, so an error partway through leaves both the text and the
            // adapter unset.
            totalExpensesTextView.setText("Total Expenses :₹"+Float.toString(totalExpenses));
            ExpensesCustomAdapter adapter = new ExpensesCustomAdapter(dataModels, getApplicationContext());
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is an index into dataModels, which is the list this adapter shows.
                ExpensesModel dataModel = dataModels.get(position);
                Intent intent = new Intent(management_expenses.this, management_add_expense.class);
                // The entry's fields are copied into extras; "SNo" is not passed.
                intent.putExtra("Mode", "View");
                intent.putExtra("Date", dataModel.getDate());
                intent.putExtra("Category", dataModel.getCategory());
                intent.putExtra("SubCategory", dataModel.getSubCategory());
                intent.putExtra("Amount", dataModel.getAmount());
                intent.putExtra("Notes", dataModel.getNotes());
                intent.putExtra("Image", dataModel.getImage());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.management_expenses, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.expensesStatement) {
            // This must run first. It inflates a new dialog view and assigns enterFromDate and
            // enterToDate, and the listeners below are then attached to those new fields.
            displayExpensesStatement();
            enterFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateFromDate();
                }
            });
            enterToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateToDate();
                }
            });
        }
        if(item.getItemId()==R.id.showCategory) {
            showCategory();
        }
        // Both handled items still pass on to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void displayExpensesStatement() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.alertdialog_expensesrange, null);
        // Each opening inflates a new view and replaces these four fields, so older dialogs keep
        // no link to them.
        enterFromDate = (EditText) promptsView.findViewById(R.id.editTextFromDate);
        enterToDate = (EditText) promptsView.findViewById(R.id.editTextToDate);
        categorySpinner = (Spinner) promptsView.findViewById(R.id.categorySpinner);
        subCategorySpinner = (Spinner) promptsView.findViewById(R.id.subCategorySpinner);
        alert.setView(promptsView);
        // Passing a listener makes the positive button appear. The real handler is attached in
        // onShow, because getButton returns the button only once the dialog is shown.
        alert.setPositiveButton(android.R.string.ok, null);

        final AlertDialog d = alert.create();
        String categoryDetails = ((RalraVel) this.getApplication()).getExpenses().get("ExpensesDetails");

        try {
            JSONObject myJsonObject = new JSONObject(categoryDetails);
            JSONArray myJsonArray = myJsonObject.getJSONArray("ExpensesCategory");
            // Rebuilt on every opening of the dialog
            categoryList.clear();
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                categoryList.add(JO.getString("Category"));
                // The raw string is kept per name and split only when that category is chosen in
                // the spinner.
                categoryHashMap.put(JO.getString("Category"), JO.getString("SubCategory"));
            }
            // "All" is always the last entry. The spinner starts on the first stored category, or
            // on "All" if none were read.
            categoryList.add("All");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_customized, categoryList);
        categorySpinner.setAdapter(categoryAdapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Any category whose name is "All", stored or not, takes this branch and turns
                 // off subcategory filtering.
                 if (!categorySpinner.getSelectedItem().equals("All")) {
                    subCategorySpinner.setEnabled(true);
                    String subCategory = categoryHashMap.get(categorySpinner.getSelectedItem());
                    // The stored string starts with a separator before the semicolon-separated
                    // names, e.g. ";Fuel;Tolls" gives ["Fuel", "Tolls"]. An empty string gives no
                    // names.
                    String[] subCategoryArray = subCategory.isEmpty() ? new String[0] : subCategory.substring(1).split(";");
                    // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to
                    // allow adding "All".
                    subCategoryList = new ArrayList<String>(Arrays.asList(subCategoryArray));
                    subCategoryList.add("All");
                    ArrayAdapter<String> subCategoryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, subCategoryList);
                    subCategorySpinner.setAdapter(subCategoryAdapter);
                }
                else{
                     // After a stored category the list already ends with "All"; before one, the
                     // spinner has no list yet and gets one holding "All" alone.
                     if (subCategorySpinner.getAdapter() == null) {
                         subCategoryList = new ArrayList<String>(Arrays.asList("All"));
                         subCategorySpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, subCategoryList));
                     }
                     // Selects the last entry, which is "All".
                     subCategorySpinner.setSelection(subCategoryList.size()-1);
                     // The selected view can be null before the spinner has laid out its items.
                     if (subCategorySpinner.getSelectedView() != null)
                         subCategorySpinner.getSelectedView().setEnabled(false);
                     subCategorySpinner.setEnabled(false);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        View.OnClickListener myListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog closes before the dates are checked. A parse failure is only logged.
                d.dismiss();
                try {
                    Log.i("INFO", "Button clicked");
                    // An empty or badly formed field throws ParseException. The dialog is already
                    // closed, and the list stays unchanged.
                    Date fromDate = new SimpleDateFormat("dd-MM-yyyy").parse(enterFromDate.getText().toString());
                    Date toDate = new SimpleDateFormat("dd-MM-yyyy").parse(enterToDate.getText().toString());
                    // The spinner items are Strings, so the casts hold. When the category is
                    // "All", the subcategory is also "All".
                    showStatement(fromDate, toDate, (String) categorySpinner.getSelectedItem(), (String) subCategorySpinner.getSelectedItem());
                } catch(ParseException e){
                    e.printStackTrace();
                }
            }
        };
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(myListener);
            }});
        d.show();
    }

    private void updateFromDate() {
        // The picker opens on the shared calendar's current date, which starts as today.
        new DatePickerDialog(this, fromdate, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateToDate() {
        new DatePickerDialog(this, todate, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Setting each field on the shared calendar keeps its time of day unchanged; only the
            // formatted date is used.
            dateTime.set(Calendar.YEAR, selectedYear);
            dateTime.set(Calendar.MONTH, selectedMonth);
            dateTime.set(Calendar.DAY_OF_MONTH, selectedDay);
            updateFromDateEditText();
        }
    };

    DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            dateTime.set(Calendar.YEAR, selectedYear);
            dateTime.set(Calendar.MONTH, selectedMonth);
            dateTime.set(Calendar.DAY_OF_MONTH, selectedDay);
            updateToDateEditText();
        }
    };

    private void updateFromDateEditText() {
        // Fills the from-field of the most recently inflated dialog.
        enterFromDate.setText(dateFormatter.format(dateTime.getTime()));
    }

    private void updateToDateEditText() {
        enterToDate.setText(dateFormatter.format(dateTime.getTime()));
    }
    /**
     * Lists the entries dated fromDate to toDate (both included) of the category and subcategory
     * ("All" for any), and their total, in place of today's.
     */
    private void showStatement(Date fromDate, Date toDate, String category, String subCategory) {
        String existingExpenses = ((RalraVel) this.getApplication()).getExpenses().get("ExpensesDetails");
        dataModels = new ArrayList<>();
        // The total is reset here, so the figure shown covers only the filtered entries and not
        // today's entries added to them.
        totalExpenses = 0.f;
        try {
            JSONArray myJsonArray = new JSONObject(existingExpenses).getJSONArray("Expenses");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                // The try wraps the whole loop, so one bad date or missing key stops the scan.
                // Entries gathered up to then are still shown with their partial total.
                Date date = dateFormatter.parse(JO.getString("Date"));
                // Both ends are included. Parsed dates fall at midnight, so a range whose from and
                // to are the same day matches that day's entries. A category of "All" ignores the
                // subcategory; otherwise a subcategory of "All" matches every entry in that
                // category.
                if (!date.before(fromDate) && !date.after(toDate) && (category.equals("All")
                        || (category.equals(JO.getString("Category")) && (subCategory.equals("All") || subCategory.equals(JO.getString("SubCategory")))))) {
                    dataModels.add(new ExpensesModel(JO.getString("SNo"), JO.getString("Date"), JO.getString("Category"), JO.getString("SubCategory"), JO.getString("Amount"), JO.getString("Notes"), JO.getString("Image")));
                    totalExpenses += Float.parseFloat(JO.getString("Amount"));
                }
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        // Only the title changes. Today's list comes back only when the activity is created again.
        getSupportActionBar().setTitle("Expenses statement");
        ((TextView) findViewById(R.id.totalExpenses)).setText("Total Expenses :₹" + Float.toString(totalExpenses));
        // The new adapter and the new dataModels are set together, so item clicks index the
        // statement entries.
        listView.setAdapter(new ExpensesCustomAdapter(dataModels, getApplicationContext()));
    }

    /**
     * Opens the category screen without waiting for a result. Changes made there show up in this
     * dialog the next time it is opened, since the category list is rebuilt on each opening.
     */
    private void showCategory(){
        Intent intent = new Intent(this, management_expenses_category.class);
        startActivity(intent);
    }
}
