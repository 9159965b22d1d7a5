/*
 * Shows one expense, either as a read-only record built from intent extras or as an entry form
 * that submits a new one. In "View" mode onCreate fills the fields and spinners from the extras,
 * disables them, hides save and returns before any listener or category data is set up. In add
 * mode the date starts at today and the category spinner is filled from the ExpensesCategory JSON
 * held by the application. Choosing a category rebuilds the subcategory spinner from a map filled
 * in the same pass. onClickSaveExpense checks the form and hands the values to
 * ManagementBackgroundWorker.
 */
package ralravel.management;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One expense. Mode "Add": date, category, subcategory (from ExpensesCategory), amount and notes,
 * saved through ManagementBackgroundWorker "addexpense". Mode "View": the given entry, read-only.
 */
public class management_add_expense extends AppCompatActivity {
    EditText dateEditText, amountEditText, notesEditText;
    Spinner categorySpinner, subCategorySpinner;
    /**
     * Maps each category name to its raw SubCategory string. If a category name repeats, the map
     * keeps the last entry's subcategories while the spinner lists the name twice.
     */
    HashMap<String, String> categoryHashMap;
    /**
     * Holds the chosen date between picker calls; it stays null in View mode because that branch
     * returns first.
     */
    Calendar dateTime;
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_add_expense);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Expense");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dateEditText = (EditText) findViewById(R.id.dateEditText);
        categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        subCategorySpinner = (Spinner) findViewById(R.id.subCategorySpinner);
        amountEditText = (EditText) findViewById(R.id.amountEditText);
        notesEditText = (EditText) findViewById(R.id.notesEditText);

        // Only "View" takes this branch; any other Mode value falls through to the add form.
        if (getIntent().getStringExtra("Mode").equals("View")) {
            dateEditText.setText(getIntent().getStringExtra("Date"));
            // Each spinner gets a one-item adapter holding just the stored value, because the
            // category list is not loaded in this mode.
            categorySpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, new String[]{getIntent().getStringExtra("Category")}));
            subCategorySpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, new String[]{getIntent().getStringExtra("SubCategory")}));
            amountEditText.setText(getIntent().getStringExtra("Amount"));
            notesEditText.setText(getIntent().getStringExtra("Notes"));
            dateEditText.setEnabled(false);
            categorySpinner.setEnabled(false);
            subCategorySpinner.setEnabled(false);
            amountEditText.setEnabled(false);
            notesEditText.setEnabled(false);
            findViewById(R.id.saveExpenseButton).setVisibility(View.GONE);
            return;
        }

        dateTime = Calendar.getInstance();
        dateEditText.setText(dateFormatter.format(dateTime.getTime()));
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date last chosen. DatePicker months are 0-based like
                // Calendar's, so they pass straight to set.
                new DatePickerDialog(management_add_expense.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        dateTime.set(selectedYear, selectedMonth, selectedDay);
                        dateEditText.setText(dateFormatter.format(dateTime.getTime()));
                    }
                }, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        List<String> categoryList = new ArrayList<>();
        categoryHashMap = new HashMap<>();
        try {
            // If the JSON cannot be read, the loop stops where it failed. The spinner then keeps
            // only the categories read so far, possibly none, and save refuses to send.
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getExpenses().get("ExpensesDetails")).getJSONArray("ExpensesCategory");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                categoryList.add(JO.getString("Category"));
                categoryHashMap.put(JO.getString("Category"), JO.getString("SubCategory"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        categorySpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, categoryList));
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // SubCategory starts with its separator: ";Fuel;Tolls" gives ["Fuel", "Tolls"], and ""
                // gives none.
                String subCategories = categoryHashMap.get(categorySpinner.getSelectedItem());
                String[] subCategoryArray = subCategories.isEmpty() ? new String[0] : subCategories.substring(1).split(";");
                subCategorySpinner.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_customized, new ArrayList<String>(Arrays.asList(subCategoryArray))));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void onClickSaveExpense(View view) {
        // Nothing is sent when no category is loaded or the amount is empty; the error mark goes
        // on the amount field in both cases.
        if (categorySpinner.getSelectedItem() == null || amountEditText.getText().toString().isEmpty()) {
            amountEditText.setError("Mandatory");
            Toast.makeText(this, "Category and Amount are mandatory", Toast.LENGTH_SHORT).show();
            return;
        }
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        // The arguments go in this order: operation, date as dd-MM-yyyy, category, subcategory or
        // "" when the category has none, amount, notes.
        managementBackgroundWorker.execute("addexpense", dateEditText.getText().toString(), categorySpinner.getSelectedItem().toString(),
                subCategorySpinner.getSelectedItem() == null ? "" : subCategorySpinner.getSelectedItem().toString(),
                amountEditText.getText().toString(), notesEditText.getText().toString());
    }
}
