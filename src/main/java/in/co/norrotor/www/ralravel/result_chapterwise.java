/*
 * Shows a chapter's result as a pie chart of correct, wrong and unattended answers. In
 * "progressreport" mode the counts are worked out by parsing the stored answered-questionary
 * string; in other modes they are read from totals on the application object. The percentage
 * correct decides a rating label and colour in the chart's centre. One button deletes cached
 * chapter images and returns to the chapter menu, and another opens the exam screen in "review"
 * mode.
 */
package in.co.norrotor.www.ralravel;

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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class result_chapterwise extends AppCompatActivity {

	PieChart mChart;
	/**
	 * Slice colours by index, matching xValues and yValues: green for correct, red for wrong,
	 * brown for unattended.
	 */
	public static final int[] MY_COLORS = {Color.rgb(0,255, 0), Color.rgb(255, 0, 0), Color.rgb(191, 128, 64)};
	private int yValues[];
	private String[] xValues = {"Correctly Answered", "Wrongly Answered", "Unattended"};

	/**
	 * These counters are filled only in "progressreport" mode.
	 */
	private int tempCorrectlyAnswered = 0, tempWronglyAnswered=0, tempTotalUnattempted=0;
	/**
	 * Stays 0 when no answers are counted, which gives the "Very Poor" label.
	 */
	private float percentage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_chapterwise);
		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RalraVel)result_chapterwise.this.getApplication()).setSelectedChapter("");
				finish();
			}
		});
		if(((RalraVel)this.getApplication()).getExamMode().equals("progressreport")){
			String answeredQuetionary = ((RalraVel) this.getApplication()).getAnsweredQuestionary();
			if (answeredQuetionary.length()>0) {
				// The first character is dropped and the rest is split on ";". In each item, the
				// character at index 6 is compared with the one at index 7. "N" at index 6 counts
				// as unattended, two equal characters count as correct, and anything else counts
				// as wrong.
				String[] answeredQuetionaryArray = answeredQuetionary.substring(1).split(";");
				for (String item : answeredQuetionaryArray) {
					Log.i("INFO", "ExamLayout: item is.." + item);
					Log.i("INFO", "ExamLayout: item.substring(6,7) is.." + item.substring(6, 7));
					Log.i("INFO", "ExamLayout: item.substring(7,8) is.." + item.substring(7, 8));
					if (item.substring(6, 7).equals("N")) {
						Log.i("INFO", "ExamLayout: Not Saved");
						tempTotalUnattempted++;
					} else {
						if (item.substring(6, 7).equals(item.substring(7, 8))) {
							Log.i("INFO", "ExamLayout: Correct");
							tempCorrectlyAnswered++;
						} else {
							Log.i("INFO", "ExamLayout: Wrong");
							tempWronglyAnswered++;
						}
					}
				}
			}
			yValues = new int[]{tempCorrectlyAnswered, tempWronglyAnswered, tempTotalUnattempted};
			if((tempCorrectlyAnswered+tempWronglyAnswered+tempTotalUnattempted) > 0) {
				// The division is done in integers before being stored as a float, so the result
				// is truncated. For example, 7 correct out of 9 gives 700/9 = 77, which is rated
				// "Average".
				percentage=((tempCorrectlyAnswered * 100) / (tempCorrectlyAnswered + tempWronglyAnswered + tempTotalUnattempted));
			}
		}else {
			yValues = new int[]{((RalraVel) this.getApplication()).getTotalCorrectlyAnsweredCount(),
					((RalraVel) this.getApplication()).getTotalWronglyAnsweredCount(),
					((RalraVel) this.getApplication()).getTotalUnattemptedCount()};
			// This is the same truncating integer percentage, divided by the total number of
			// selected questions. There is no zero guard on this path, so a zero total throws
			// ArithmeticException.
			percentage=(((RalraVel) this.getApplicationContext()).getTotalCorrectlyAnsweredCount()*100)/((RalraVel) this.getApplication()).getTotalSelectedQuetionaryCount();
		}
		mChart = (PieChart) findViewById(R.id.pieChartChapterResult);
		mChart.setDescription("Chapter: " + ((RalraVel) this.getApplication()).getSelectedChapter());
		mChart.setRotationEnabled(true);
		Log.i("INFO", "percentage is " +percentage);
		// The bands are 90 and above "Excellent", 80–89 "Good", 70–79 "Average", 60–69 "Poor", and
		// everything below "Very Poor".
		if(percentage>=90){
			mChart.setCenterText("Excellent");
			mChart.setCenterTextColor(Color.rgb(0, 255, 0));
		}else if(percentage>=80 && percentage<90){
			mChart.setCenterText("Good");
			mChart.setCenterTextColor(Color.rgb(0, 255, 255));
		}else if(percentage>=70 && percentage<80){
			mChart.setCenterText("Average");
			mChart.setCenterTextColor(Color.rgb(255, 255, 0));
		}else if(percentage>=60 && percentage<70){
			mChart.setCenterText("Poor");
			mChart.setCenterTextColor(Color.rgb(255, 51, 0));
		}else{
			mChart.setCenterText("Very Poor");
			mChart.setCenterTextColor(Color.rgb(255, 0, 0));
		}
		mChart.setCenterTextSize(20);
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				if (e == null) return;
				// The tapped entry's x index picks its label from xValues, so the toast reads, for
				// example, "Wrongly Answered is 3.0".
				Toast.makeText(result_chapterwise.this, xValues[e.getXIndex()] + " is " + (e.getVal()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNothingSelected() {

			}
		});
		setDataForPieChart();
	}

	/**
	 * Builds one entry per count at x index i. Label i and colour i line up with entry i, so the
	 * three arrays must keep the same order.
	 */
	public void setDataForPieChart(){
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < yValues.length; i++) {
			yVals1.add(new Entry((float) yValues[i], i));
		}
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < xValues.length; i++) {
			xVals.add(xValues[i]);
		}
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3);
		dataSet.setSelectionShift(5);
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int c : MY_COLORS) {
			colors.add(c);
		}
		dataSet.setColors(colors);
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new MyValueFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);
		// Clears any old highlight and redraws the chart, then animates both axes over 1.4
		// seconds.
		mChart.highlightValues(null);
		mChart.invalidate();
		mChart.animateXY(1400, 1400);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
	}

	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			// The pattern has no fraction digits, so the slice values are shown as whole numbers,
			// for example 5.0 as "5".
			mFormat = new DecimalFormat("###,###,##");
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			return "" + mFormat.format(value) ;
		}
	}


	/**
	 * For each stored image name, deletes the matching "<name>.PNG" file from the app's files
	 * directory if it exists. It then opens the chapter menu whether or not any files were found.
	 */
	public void clearImageFiles(View view){
		if(((RalraVel)this.getApplication()).getImages()!=null && ((RalraVel)this.getApplication()).getImages().length>0) {
			for (String item : ((RalraVel) this.getApplication()).getImages()) {
				Log.i("INFO", "item is " + item);
				File file = new File(getFilesDir() + "/" + item + ".PNG");
				if (file.exists()) {
					file.delete();
				}
			}
		}
		Intent intent = new Intent(this, chapter_menu1.class);
		startActivity(intent);
	}

	public void onClickPieChartReviewButton(View view){
		// Outside "progressreport" mode, the attempted questionary is copied into the answered
		// slot so the review screen can read it. In that mode the slot already holds it. Either
		// way the mode then switches to "review".
		if(!((RalraVel)this.getApplication()).getExamMode().equals("progressreport")){
			((RalraVel)this.getApplicationContext()).setAnsweredQuestionary(((RalraVel)this.getApplication()).getAttemptedQuestionary());
		}
		((RalraVel)this.getApplication()).setExamMode("review");
		Intent intent = new Intent(this, exam_layout.class);
		startActivity(intent);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
