/*
 * Shows a finished live exam's result as a three-slice pie chart of correct, wrong and unattempted
 * answer counts, all read from the shared RalraVel application object. onCreate sets up the
 * toolbar, loads the counts into yValues, grades the score into a coloured centre label and
 * registers a tap listener, then calls setDataForPieChart. setDataForPieChart pairs yValues,
 * xValues and MY_COLORS by index, so the three must stay in the same order. The button handlers
 * delete cached image files and open the chapter menu, start a BackgroundWorker1 task, or open the
 * analysis screen.
 */
package ralravel.liveexamresult;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import in.co.norrotor.www.ralravel.BackgroundWorker1;
import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;
import in.co.norrotor.www.ralravel.chapter_menu1;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class liveexam_piechart extends AppCompatActivity {

    // Our chart
    PieChart mChart;

    // Our chart data
    List<Integer> yValues;

    // Our labels
    private String[] xValues = {
            "Correctly Answered",
            "Wrongly Answered",
            "Unattended"
    };

    // Our colour pallettes
    public static final int[] MY_COLORS = {
            Color.rgb(0,255,0), Color.rgb(255,0,0), Color.rgb(191,128,64)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveexam_piechart);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The toolbar's up arrow simply finishes this activity rather than navigating to a parent
        // screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                liveexam_piechart.this.finish();
            }
        });

        // Correct, wrong and unattempted answer counts
        yValues = new ArrayList<>();
        // The order in which the counts are added (correct, wrong, unattempted) must match xValues
        // and MY_COLORS, because setDataForPieChart pairs them by position.
        yValues.add(((RalraVel)getApplication()).getTotalCorrectlyAnsweredCount());
        yValues.add(((RalraVel)getApplication()).getTotalWronglyAnsweredCount());
        yValues.add(((RalraVel)getApplication()).getTotalUnattemptedCount());


        mChart = (PieChart) findViewById(R.id.pieChartChapterResult);
        // The live exam id is used as the chart's description text.
        mChart.setDescription(((RalraVel)getApplication()).getLiveExamId());

        mChart.setRotationEnabled(true);

        // The score is a whole-number percentage of all questions: correct*100 divided by
        // correct+wrong+unattempted using int division, so it is truncated before being widened to
        // float. For 7 correct, 2 wrong and 1 unattempted, 700/10 gives 70; for 2 correct, 1 wrong
        // and 0 unattempted, 200/3 gives 66. When all three counts are zero, the int division
        // throws ArithmeticException.
        int percent = (((RalraVel) getApplication()).getTotalCorrectlyAnsweredCount() * 100);
        int total = ((RalraVel) getApplication()).getTotalCorrectlyAnsweredCount() + ((RalraVel) getApplication()).getTotalWronglyAnsweredCount();
        float percentage = percent / (total + ((RalraVel) getApplication()).getTotalUnattemptedCount());

        Log.i("INFO", "percentage is " + percentage);

        // Bands: 90 and above is Excellent, 80-89 Good, 70-79 Average and 60-69 Poor; anything
        // lower is Very Poor. With the examples above, 70 shows Average and 66 shows Poor.
        if(percentage >= 90)
        {
            mChart.setCenterText("Excellent");
            mChart.setCenterTextColor(Color.rgb(0, 255, 0));
        }
        else if(percentage >= 80 && percentage < 90)
        {
            mChart.setCenterText("Good");
            mChart.setCenterTextColor(Color.rgb(0, 255, 255));
        }
        else if(percentage >= 70 && percentage < 80)
        {
            mChart.setCenterText("Average");
            mChart.setCenterTextColor(Color.rgb(255, 255, 0));
        }
        else if(percentage >= 60 && percentage < 70)
        {
            mChart.setCenterText("Poor");
            mChart.setCenterTextColor(Color.rgb(255, 51, 0));
        }
        else
        {
            mChart.setCenterText("Very Poor");
            mChart.setCenterTextColor(Color.rgb(255, 0, 0));
        }

        mChart.setCenterTextSize(20);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;
                // getXIndex is the position i given to the Entry in setDataForPieChart, so it
                // selects the matching label. getVal is a float, so the toast reads like "Wrongly
                // Answered is 2.0".
                Toast.makeText(liveexam_piechart.this, xValues[e.getXIndex()] + " is "+ e.getVal(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        setDataForPieChart();
    }

    /**
     * Builds one Entry per count, using its list index as the x index, so slice i is labelled
     * xValues[i] and coloured MY_COLORS[i]. It must run after onCreate has filled yValues and
     * looked up mChart.
     */
    public void setDataForPieChart() {

        ArrayList<Entry> yVals1 = new ArrayList<>();

        for(int i = 0; i < yValues.size(); i++) {
            yVals1.add(new Entry(yValues.get(i), i));
        }

        ArrayList<String> xVals = new ArrayList<>();

        for(int i = 0; i < xValues.length; i++) {
            xVals.add(xValues[i]);
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        // Add colours to dataset
        ArrayList<Integer> colors = new ArrayList<>();

        for(int c : MY_COLORS) {
            colors.add(c);
        }
        dataSet.setColors(colors);

        // Instantiate pie data object now
        PieData data = new PieData(xVals, dataSet);

        // Custom ValueFormatter
        data.setValueFormatter(new MyValueFormatter());

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        // After the data is set, highlightValues(null) clears any selected slice and invalidate
        // forces a redraw. The 1400 ms animation then runs on both axes.
        mChart.setData(data);

        // Undo all highlights
        mChart.highlightValues(null);

        // Update pie chart
        mChart.invalidate();

        // Let's add some animation
        mChart.animateXY(1400, 1400);

        // Customize legend entries
        Legend l = mChart.getLegend();
        // The legend lists the labels from xVals and is centred below the chart.
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);


    }

    // Custom formatter class
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // When a pattern has several grouping separators, DecimalFormat uses the spacing after
            // the last one, so this groups every two digits and shows no fraction. For example,
            // 12345 becomes "1,23,45" and 7.5 rounds half-even to "8".
            mFormat = new DecimalFormat("###,###,##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

    public void clearImageFiles(View v)
    {
        // The null test comes first, so the length check never runs on a null array. Each listed
        // name maps to that name plus ".PNG" in the app's internal files directory, and names with
        // no such file are skipped.
        if((((RalraVel)getApplication()).getImages() != null) && (((RalraVel)getApplicationContext()).getImages().length > 0))
        {
            String[] filenames = ((RalraVel)getApplication()).getImages();
            for(String item : filenames)
            {
                Log.i("INFO", "item is " + item);
                File file = new File(getFilesDir() + "/" + item + ".PNG");
                if(file.exists())
                    file.delete();
            }
        }

        // The chapter menu opens whether or not any file was deleted.
        Intent intentClearImageFiles = new Intent(liveexam_piechart.this, chapter_menu1.class);
        startActivity(intentClearImageFiles);
    }

    public void onClickPieChartReviewButton(View v)
    {
        BackgroundWorker1 backgroundWorker1 = new BackgroundWorker1(liveexam_piechart.this);
        backgroundWorker1.execute("liveexam", ((RalraVel)getApplication().getApplicationContext()).getLiveExamId());
    }

    public void onClickPieChartAnalysisButton(View view)
    {
        Intent intentLiveExamSubjectWisePerformance = new Intent(liveexam_piechart.this, liveexam_analysis.class);
        startActivity(intentLiveExamSubjectWisePerformance);
    }


    /**
     * finish() is called before the default back handling, which closes the activity as well.
     */
    public void onBackPressed()
    {
        liveexam_piechart.this.finish();
        super.onBackPressed();
    }
}
