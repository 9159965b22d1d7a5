/*
 * Lists holidays parsed from a JSON string kept on the application object and lets users outside
 * login mode S add, edit or delete them. populateListView rebuilds the model list and adapter from
 * that string. onResume calls it, so the list is redrawn whenever the screen returns, for example
 * after AddHoliday finishes. The floating button opens AddHoliday empty. A long press offers Edit,
 * which opens AddHoliday with the row's four values as extras, and Delete, which starts a
 * HolidaysBackgroundWorker and drops the row from the adapter at once.
 */
package ralravel.holidays;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class holidays extends AppCompatActivity {

    String HolidaysJSON = "";
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    ListView listView;
    ArrayList<HolidaysModel> dataModels;
    private HolidaysCustomAdapter adapter;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Holidays");
        }

        fab = findViewById(R.id.fab);

        // Login mode S hides the add button; the long-press handler applies the same check, so
        // such users can only view the list.
        if(((RalraVel)getApplicationContext()).getLoginMode().equals("S")){
            fab.setVisibility(View.GONE);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        populateListView();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holidays.this, AddHoliday.class);
                startActivity(intent);
            }
        });
    }

    private void populateListView(){
        // Expected shape: an object whose Holidays array holds objects with string fields SNo,
        // Occasion, FromDate and ToDate. A missing field or malformed text throws JSONException,
        // which is only printed, and the list keeps whatever adapter it already had.
        HolidaysJSON = ((RalraVel)getApplication()).getHoliday();
        try{
            listView = findViewById(R.id.holidaysListView);

            // A fresh list and adapter are built on each call, so repeated calls replace the rows
            // instead of appending to them.
            dataModels= new ArrayList<>();

            myJsonObject = new JSONObject(HolidaysJSON);
            myJsonArray = myJsonObject.getJSONArray("Holidays");
            for(int i=0; i < myJsonArray.length() ; i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                dataModels.add(new HolidaysModel(JO.getString("SNo"), JO.getString("Occasion"), JO.getString("FromDate"), JO.getString("ToDate")));
            }
            adapter= new HolidaysCustomAdapter(dataModels,getApplicationContext());

            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                // The handler returns true below even when mode S shows no dialog, so the long
                // press is consumed either way.
                if(!((RalraVel)getApplicationContext()).getLoginMode().equals("S")){
                    AlertDialog.Builder alert = new AlertDialog.Builder(holidays.this);
                    LinearLayout layout = new LinearLayout(holidays.this);
                    alert.setTitle("What's on your mind?");


                    layout.setOrientation(LinearLayout.VERTICAL);
                    alert.setView(layout);

                    alert.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is read by position before it is removed from the adapter,
                            // so the worker gets the SNo of the row that was pressed.
                            HolidaysModel dataModel= dataModels.get(pos);
                            HolidaysBackgroundWorker holidaysBackgroundWorker = new HolidaysBackgroundWorker(holidays.this);
                            holidaysBackgroundWorker.execute("deleteholiday", dataModel.getSNo());
                            // Removing the row locally shows the deletion at once, without waiting
                            // for the worker. The application's JSON string is not changed by this
                            // code, so a later populateListView rebuilds from whatever that string
                            // holds.
                            adapter.remove(adapter.getItem(pos));
                            adapter.notifyDataSetChanged();
                        }
                    });

                    alert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HolidaysModel dataModel= dataModels.get(pos);
                            Intent intent = new Intent(holidays.this, AddHoliday.class);
                            // These extra keys are the ones AddHoliday reads to prefill its fields
                            // and to switch its submit to the edit command.
                            intent.putExtra("SNo", dataModel.getSNo());
                            intent.putExtra("Occasion", dataModel.getOccasion());
                            intent.putExtra("FromDate", dataModel.getFromDate());
                            intent.putExtra("ToDate", dataModel.getToDate());
                            startActivity(intent);
                        }
                    });

                    alert.show();
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate on first start, so each time the screen becomes
        // visible the rows reflect the application's current JSON string.
        populateListView();
        super.onResume();
    }
}
