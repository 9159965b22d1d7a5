/*
 * Draws a two-slice pie chart of the signed-in student's present and absent days, counted from the
 * attendance JSON held by the application object. onCreate scans the records and reads the
 * character after the student's ";Name@" entry to count each day as present or absent. It then
 * fills yValues, sets the centre text to the attendance percentage and wires up the chart's
 * listeners. Only after that does setDataForPieChart build the chart data. A short tap or a long
 * press on the chart opens student_attendance_calendar.
 */
package ralravel.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class student_attendance_piechart extends AppCompatActivity {

    PieChart mChart;
    /**
     * Slice colours follow the same order as xValues and yValues: green for Present at index 0,
     * red for Absent at index 1.
     */
    public static final int[] MY_COLORS = {Color.rgb(0,255,0), Color.rgb(255,0,0)};

    // we're going to display pie chart for attendance of students.
    //So  we have only two pie slices. Indexes are therefore 0 and 1
    private String[] xValues = new String[]{"Present","Absent"};
    /**
     * Holds the present and absent counts; onCreate fills it before calling setDataForPieChart,
     * which reads it, so that call must come after the scan.
     */
    private int[] yValues;


    private int countPresentDays = 0;
    private int countAbsentDays = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_piechart);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        String studentName = ((RalraVel)getApplication()).getStudentDetails().get ("StudentName");
        Log.i("INFO", "Student Name is :"+studentName);
        setSupportActionBar(myToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> studentAttendentDetails = ((RalraVel)getApplication()).getStudentDetails();
        String attendanceDetails = studentAttendentDetails.get("StudentAttendanceDetails");

        try {
            JSONObject myJsonObject = new JSONObject(attendanceDetails);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            Boolean isSameDateRecord = false;
            String date = "";
            for(int i=0; i< myJsonArray.length(); i++){
                JSONObject JO = myJsonArray.getJSONObject(i);
                String attendanceReport  = JO.getString("AttendanceReport");
                // Only the record directly before is compared, so consecutive records sharing a
                // date count once. For dates "01-02-2018", "01-02-2018", "02-02-2018", at most two
                // days are counted, and the first record of each date decides present or absent.
                isSameDateRecord = date.equals(JO.getString("Date"));
                date=JO.getString("Date");
                Log.i("INFO", "attendanceReport is "+attendanceReport);
                // The report reads ";Name@Y;Name@N": the whole entry is looked for, not a longer
                // name that contains this one, and the status follows its "@".
                int indexOfStudent = attendanceReport.indexOf(";" + studentName + "@");
                Log.i("INFO", "indexOfStudent is "+Integer.toString(indexOfStudent));
                if(indexOfStudent != -1){
                    if(attendanceReport.substring(indexOfStudent+studentName.length()+2,indexOfStudent+studentName.length()+3).equals("Y")){
                        if(!isSameDateRecord){
                            countPresentDays++;
                        }

                    }
                    else if(attendanceReport.substring(indexOfStudent+studentName.length()+2,indexOfStudent+studentName.length()+3).equals("N")){
                        if(!isSameDateRecord){
                            countAbsentDays++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error, the counts keep what was tallied before the failure, and the chart
            // is still drawn from them.
            e.printStackTrace();
        }

        yValues = new int[]{countPresentDays,countAbsentDays};
        mChart = (PieChart) findViewById(R.id.pieChartStudentAttendance);
        mChart.setDescription("Student Name: " + studentName);
        mChart.setRotationEnabled(true);
        float percentage = 0;
        // The check avoids dividing by zero when no day was counted, which leaves the percentage
        // at 0. The division is on ints, so 2 present and 1 absent give 200 / 3 = 66, and the
        // centre reads "Attendance: 66.0%".
        if((countAbsentDays+countPresentDays)>0) {
            percentage = (countPresentDays * 100) / (countAbsentDays + countPresentDays);
        }
        Log.i("INFO", "percentage is "+percentage);

        mChart.setCenterText("Attendance: " + Float.toString(percentage) + "%");
        mChart.setCenterTextColor(Color.rgb(0,255,0));
        mChart.setCenterTextSize(20);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;

                // The entry's x-index picks the slice label, so tapping the first slice with value
                // 4 shows "Present is 4.0".
                Toast.makeText(student_attendance_piechart.this, xValues[e.getXIndex()] + " is " + e.getVal(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Returning false lets the view carry on handling the event, which keeps the long-click
        // detection below working. A press that lasts past the long-press timeout is left to that
        // listener, so the calendar is not opened twice.
        mChart.setOnTouchListener(new ChartTouchListener(mChart) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One tap opens the calendar once, when lifted; a long press opens it through the
                // long-click listener below.
                if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout())
                    callStudentCalendarView();
                return false;
            }
        });

        mChart.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callStudentCalendarView();
                return false;
            }
        });


        setDataForPieChart();
    }

    private void callStudentCalendarView(){
        Intent intent = new Intent(this, student_attendance_calendar.class);
        startActivity(intent);
    }
    public void setDataForPieChart(){
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // Each count becomes an Entry whose x-index is its position, which ties it to the label
        // and colour at the same index.
        for(int i = 0; i < yValues.length; i++)
            yVals1.add(new Entry(yValues[i], i));

        ArrayList<String> xVals = new ArrayList<String>();
        for(int i = 0; i < xValues.length; i++)
            xVals.add(xValues[i]);

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        // Added My Own colors
        for (int c : MY_COLORS) colors.add(c);

        dataSet.setColors(colors);
        // Instantiating pie data object
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new MyValueFormatter());

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        //Invalidating chart
        mChart.invalidate();

        // Both axes animate over 1400 ms when the chart is drawn.
        mChart.animateXY(1400, 1400);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXEntrySpace(7);
        l.setYEntrySpace(5);

    }

    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // The "###" pattern prints no decimals, so a slice value of 3.0 is labelled "3".
            mFormat = new DecimalFormat("###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }


}
