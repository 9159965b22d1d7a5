/*
 * Shows every expense category with its subcategories in a list and sends a new category and
 * subcategory pair to the server. The list is built from the ExpensesCategory JSON held by the
 * application. onClickAddCategory checks the two fields and hands them to
 * ManagementBackgroundWorker, which calls showCategories again, as its comment says, once fresh
 * categories are fetched.
 */
package ralravel.management;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the expense categories with their subcategories, and adds a subcategory to a new or an
 * existing category through ManagementBackgroundWorker "addexpensecategory".
 */
public class management_expenses_category extends AppCompatActivity {
    ListView listView;
    EditText categoryEditText, subCategoryEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_expenses_category);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Expense categories");
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.categoryListView);
        categoryEditText = (EditText) findViewById(R.id.categoryEditText);
        subCategoryEditText = (EditText) findViewById(R.id.subCategoryEditText);
        showCategories();
    }

    /**
     * One row per category of ExpensesCategory: "Transport : Fuel, Repairs". Called again when the
     * worker has fetched the categories after an addition.
     */
    public void showCategories() {
        List<String> categories = new ArrayList<>();
        try {
            JSONArray myJsonArray = new JSONObject(((RalraVel) getApplication()).getExpenses().get("ExpensesDetails")).getJSONArray("ExpensesCategory");
            for (int i = 0; i < myJsonArray.length(); i++) {
                JSONObject JO = myJsonArray.getJSONObject(i);
                String subCategories = JO.getString("SubCategory");
                // ";Fuel;Repairs" loses its leading separator and becomes "Fuel, Repairs"; an
                // empty SubCategory leaves just "Transport : ".
                categories.add(JO.getString("Category") + " : " + (subCategories.isEmpty() ? "" : subCategories.substring(1).replace(";", ", ")));
            }
        } catch (JSONException e) {
            // On a JSON error, the rows read before it are still shown.
            e.printStackTrace();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_customized, categories));
    }

    public void onClickAddCategory(View view) {
        // Both fields are trimmed, so text of only spaces counts as empty and is rejected.
        String category = categoryEditText.getText().toString().trim();
        String subCategory = subCategoryEditText.getText().toString().trim();
        if (category.isEmpty() || subCategory.isEmpty()) {
            Toast.makeText(this, "Category and Subcategory are mandatory", Toast.LENGTH_SHORT).show();
            return;
        }
        ManagementBackgroundWorker managementBackgroundWorker = new ManagementBackgroundWorker(this);
        // The arguments are operation, category and subcategory; the same call serves both new and
        // existing categories.
        managementBackgroundWorker.execute("addexpensecategory", category, subCategory);
    }
}
