/*
 * Shows one exam's marks for a class as an on-screen table. It can also export that table to a
 * landscape PDF and hand the file path to a background worker for emailing, or start an SMS send
 * after a confirmation dialog. onCreate reads two JSON strings from the application's shared map.
 * The exam list gives subject names, maximum and pass marks and the summed maximum; the
 * per-student marks become one float list per student in marksHashMap. updateRank then appends a
 * rank to each list, and only after that do updateTable and write render the lists, so both read
 * the same layout of marks, total, percentage and rank. Sentinel floats carry absent and zero
 * scores through ranking and are turned back into "A" and "0" when shown.
 */
package ralravel.faculty;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class faculty_display_marks extends AppCompatActivity {
    /**
     * Subject names in the order they appear in the matched exam's Subjects string; this order
     * fixes the subject columns of both the screen table and the PDF.
     */
    ArrayList<String> subjectNames;
    /**
     * Student full name mapped to a list of subjectsCount marks, then total, percentage and, once
     * updateRank has run, rank; a repeated full name replaces the earlier student's list.
     */
    HashMap<String, ArrayList<Float>> marksHashMap;
    HashMap<String, String> puMarksHashMap;
    TableLayout marksTableView;
    /**
     * Student full name mapped to the AltContactNumber from the marks JSON; the map is published
     * to the application object after parsing.
     */
    HashMap<String, String> nameNumberHashMap;
    Boolean onlyOnce = true;
    /**
     * Path of the PDF produced by write, passed on to the email worker.
     */
    String fpath;
    /**
     * Number of entries in the last parsed student's Marks string; updateRank uses it as the index
     * of the total, so every student is expected to have the same count.
     */
    int subjectsCount = 0;
    /**
     * Sum of the maximum marks of the matched exam's subjects and the denominator for percentages;
     * for example, two subjects with maximums 100 and 50 give 150.
     */
    float totalMaximumMarks = 0;
    /**
     * Subject name mapped to a label such as "(Max:100;Pass:35)", shared with other screens
     * through the application object.
     */
    HashMap<String,String> subjectMaxPassHashMap;
    /**
     * Distinct section names in first-seen order, listed in the PDF header.
     */
    List<String>sections;
    /**
     * Request code that onRequestPermissionsResult matches to resume PDF generation.
     */
    private static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 2;
    TextView examNameTextView,datesTextView;
    /**
     * Set from the marks JSON in onCreate and overwritten from the shared map by addStudentMarks,
     * so the PDF header shows whichever of the two ran last.
     */
    String selectedCollege = "";
    String selectedClass = "";
    String selectedSection = "";
    String examName="";
    String examDates="";


    /**
     * Builds the whole screen in one pass: parse the exam definition, parse the marks, rank, add
     * header cells, then fill the rows. Ranking must come before updateTable because the table
     * prints the last list element as the rank column.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_display_marks);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        examNameTextView = (TextView) findViewById(R.id.examNameTextView);
        datesTextView = (TextView) findViewById(R.id.datesTextView);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The toolbar's back arrow simply closes this activity.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        subjectNames = new ArrayList<>();
        marksHashMap = new HashMap<>();
        nameNumberHashMap = new HashMap<>();
        subjectMaxPassHashMap = new HashMap<>();
        sections = new ArrayList<>();
        TableRow marksTableRowHeader = (TableRow) findViewById(R.id.marksTableRowHeader);
        marksTableView = (TableLayout) findViewById(R.id.marksTableView);

        //Parsing Json Data---->Fetching Subject Names
        String examwiseTotalMarks = ((RalraVel) this.getApplication()).getPUMarks().get("ExamwiseTotalMarks");
        Log.i("INFO","examwiseTotalMarks is " + examwiseTotalMarks);
        // Both inputs are JSON strings from the application's shared map with their records under
        // "server_response"; the map's examId entry picks which exam is shown.
        String existingExams = ((RalraVel) this.getApplication()).getPUMarks().get("ExistingExams");
        try {
            JSONObject myJsonObject = new JSONObject(existingExams);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            for (int index = 0; index < myJsonArray.length(); index++) {
                JSONObject jsonObject = myJsonArray.getJSONObject(index);
                // Only the record whose ExamId equals the selected id is used; if none matches,
                // the subject lists stay empty and totalMaximumMarks stays 0.
                if (jsonObject.getString("ExamId").equals(((RalraVel) this.getApplication()).getPUMarks().get("examId"))) {
                    String subjects = jsonObject.getString("Subjects");
                    getSupportActionBar().setTitle(jsonObject.getString("ExamName"));
                    examNameTextView.setText(" :"+jsonObject.getString("ExamName"));
                    examName = jsonObject.getString("ExamName");
                    datesTextView.setText(" :"+jsonObject.getString("FromDate")+ " to "+ jsonObject.getString("ToDate"));
                    examDates = jsonObject.getString("FromDate")+ " to "+ jsonObject.getString("ToDate");
                    // Subjects holds entries of the form name@max@pass separated by semicolons;
                    // "Maths@100@35;Physics@50@18" yields two subjects and adds 150 to
                    // totalMaximumMarks.
                    String[] subjectsArray = subjects.split(";");
                    for (int j = 0; j < subjectsArray.length; j++) {
                        // Skips empty pieces left by consecutive separators; split already drops
                        // trailing empty ones.
                        if (!subjectsArray[j].isEmpty() && !subjectsArray[j].equals("")){
                            String[] individualSubjectMarks = subjectsArray[j].split("@");
                            subjectNames.add(individualSubjectMarks[0]);
                            subjectMaxPassHashMap.put(individualSubjectMarks[0],"(Max:"+individualSubjectMarks[1]+";Pass:"+individualSubjectMarks[2]+")");
                            totalMaximumMarks = totalMaximumMarks + Integer.parseInt(individualSubjectMarks[1]);
                        }
                    }
                }
            }
            ((RalraVel) this.getApplication()).setsubjectsInExamArrayList(subjectNames);
            ((RalraVel) this.getApplication()).setsubjectsMaxPassHashMap(subjectMaxPassHashMap);
        }
        catch (JSONException e) {
            // A malformed exam list is only logged, and the screen carries on with whatever was
            // parsed before the failure.
            e.printStackTrace();

        }

        //Parsing Json Data---->Fetching Marks
        try {
            // Each record is one student; the Marks string holds subject@score entries that are
            // matched to the exam's subjects by position, not by name.
            JSONObject myJsonObject = new JSONObject(examwiseTotalMarks);
            JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
            if (myJsonArray.length() > 0){
                displayDropDownList(myJsonArray);
            }
            for (int index = 0; index < myJsonArray.length(); index++) {
                JSONObject jsonObject = myJsonArray.getJSONObject(index);
                ArrayList<Float> marksList = new ArrayList<>();
                String subjects = jsonObject.getString("Marks");
                Log.i("INFO","Marks are "+subjects);
                String studentName = jsonObject.getString("FirstName") + " " + jsonObject.getString("LastName");
                nameNumberHashMap.put(studentName,jsonObject.getString("AltContactNumber"));
                if(sections.contains(jsonObject.getString("SectionName")) == false) {
                    sections.add(jsonObject.getString("SectionName"));
                }
                // College and class are taken from every record in turn, so the last student's
                // values are the ones kept.
                selectedCollege = jsonObject.getString("CollegeName");
                selectedClass = jsonObject.getString("ClassName");
                String[] subjectsArray = subjects.split(";");
                Float totalMarks = Float.valueOf(0);
                Float percentage = Float.valueOf(0);
                boolean isAllAbsent = true;
                subjectsCount = subjectsArray.length;
                for (int j = 0; j < subjectsArray.length; j++) {
                    String[] subjectNamesArray = subjectsArray[j].split("@");
                    if (onlyOnce){

                    }
                    // "A" marks an absent student, stored as 0; a real zero is stored as 99999
                    if (subjectNamesArray[1].equalsIgnoreCase("A")){
                        marksList.add(0f);
                    } else if (subjectNamesArray[1].equals("0")){
                        Log.i("INFO","Adding 99999 to markslist " + Float.toString(Float.parseFloat("99999")));
                        marksList.add(Float.parseFloat("99999"));
                        isAllAbsent = false;
                    } else {
                        marksList.add(Float.parseFloat(subjectNamesArray[1]));
                        // Only real nonzero scores are added, so the absent and zero sentinels
                        // never enter the total.
                        totalMarks = totalMarks + Float.parseFloat(subjectNamesArray[1]);
                        isAllAbsent = false;
                    }
                }
                // Totals use the same encoding as single marks. Every subject absent gives 0,
                // shown as "A". At least one subject attended with no points gives 99999, shown as
                // "0". Otherwise a percentage is computed, e.g. 120 out of a 150 maximum gives
                // 80.0.
                if (isAllAbsent) {
                    totalMarks = 0f;
                    percentage = 0f;
                } else if (totalMarks == 0) {
                    totalMarks = Float.parseFloat("99999");
                    Log.i("INFO","All are Zeors. totalMarks are "+Float.toString(totalMarks));
                    percentage = Float.parseFloat("99999");
                    Log.i("INFO","All are Zeors. percentage is "+Float.toString(percentage));
                } else {
                    percentage = (totalMarks * 100) / totalMaximumMarks;
                }
                onlyOnce = false;
                // Total and percentage are appended after the subject marks, at indexes
                // subjectsCount and subjectsCount + 1.
                marksList.add(totalMarks);
                marksList.add(percentage);
                String markListAsString = TextUtils.join(", ",marksList);
                Log.i("INFO","Mark List as string is " + markListAsString);
                marksHashMap.put(studentName, marksList);
            }
            ((RalraVel) this.getApplication()).setnameNumberHashMap(nameNumberHashMap);
            // Runs only after every student is in the map, because each rank is measured against
            // all totals.
            updateRank();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Subject headers are appended in subjectNames order, followed by Total Marks, Percentage
        // and Rank, matching the order of values in each marks list.
        for (int index = 0; index < subjectNames.size(); index++) {
            TextView subjectNamesTextView = new TextView(this);
            subjectNamesTextView.setText(subjectNames.get(index));
            subjectNamesTextView.setGravity(Gravity.CENTER);
            subjectNamesTextView.setPadding(5,5,5,5);
            subjectNamesTextView.setTypeface(null, Typeface.BOLD);
            marksTableRowHeader.addView(subjectNamesTextView);
        }
        TextView totalMarksTextView = new TextView(this);
        totalMarksTextView.setText("Total Marks");
        totalMarksTextView.setGravity(Gravity.CENTER);
        totalMarksTextView.setPadding(5,5,5,5);
        totalMarksTextView.setTypeface(null, Typeface.BOLD);
        marksTableRowHeader.addView(totalMarksTextView);
        TextView percentageTextView = new TextView(this);
        percentageTextView.setText("Percentage");
        percentageTextView.setGravity(Gravity.CENTER);
        percentageTextView.setPadding(5,5,5,5);
        percentageTextView.setTypeface(null, Typeface.BOLD);
        marksTableRowHeader.addView(percentageTextView);
        TextView rankTextView = new TextView(this);
        rankTextView.setText("Rank");
        rankTextView.setGravity(Gravity.CENTER);
        rankTextView.setPadding(5,5,5,5);
        rankTextView.setTypeface(null, Typeface.BOLD);
        marksTableRowHeader.addView(rankTextView);
        // Rows are filled only once the header row is complete; the map is then published to the
        // application object with ranks included.
        updateTable();
        ((RalraVel) this.getApplication()).setmarksHashMap(marksHashMap);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The add button starts a student-name fetch for the selection stored in the shared map.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addStudentMarks();
            }
        });
    }
    /**
     * When another screen has set the shared refresh flag, the flag is cleared first so the
     * restart happens once. The activity is then finished and relaunched with its own intent and
     * no transition animation, which reruns onCreate on the current shared data.
     */
    @Override
    protected void onResume(){
        super.onResume();

        boolean brefreshMarksList = ((RalraVel) this.getApplication()).getbrefreshMarksList();
        if(brefreshMarksList){
            ((RalraVel) this.getApplication()).setbrefreshMarksList(false);
            finish();
            overridePendingTransition(0,0);
            startActivity(getIntent());
            overridePendingTransition(0,0);
        }
    }
    // Inflating the menu found in menu/generate_pdf.xml
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The generatePDF and sendSMS items defined here are handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.generate_pdf, menu);
        return true;
    }
    /**
     * Starts the worker with the "sendemailwithattachment" action and the file path only when
     * write reports success; otherwise shows a short error toast.
     */
    public void GeneratePDF(){
        if(write()){
            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
            facultyBackgroundWorker.execute("sendemailwithattachment", fpath);

        }
        else{
            Toast.makeText(getApplicationContext(),"Error occured while generating the PDF",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Renders the same data as the on-screen table into marks.pdf at the external storage root and
     * returns whether the document was built without an exception. The file is created if it is
     * missing, then overwritten through a new output stream. Document and writer are closed in
     * finally on both the success and failure paths.
     */
    public Boolean write(){
        fpath = Environment.getExternalStorageDirectory().getPath() + "/marks" + ".pdf";
        try {
            File file = new File(fpath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        com.itextpdf.text.Document doc = new com.itextpdf.text.Document();
        com.itextpdf.text.pdf.PdfWriter docWriter = null;
        try {
            Font bfBold12 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            Font bf12 = new Font(Font.FontFamily.TIMES_ROMAN, 12);

            //create PdfWriter for specific location
            docWriter = com.itextpdf.text.pdf.PdfWriter.getInstance(doc, new FileOutputStream(fpath));
            //document header attributes
            doc.addAuthor("EXAMPLE ACADEMY");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("");
            doc.addTitle("");
            // Page size is set before open, which is when iText applies it to the first page;
            // rotating Letter gives a landscape page.
            doc.setPageSize(com.itextpdf.text.PageSize.LETTER.rotate());

            //open document
            doc.open();

                //create a paragraph
                Paragraph paragraph = new Paragraph("School     :"+selectedCollege+"\n" +
                                                    "Class      :"+selectedClass+"\n" +
                                                    "Section(s) :"+ TextUtils.join(", ", sections)+"\n"+
                                                    "Exam Name  :"+examName+"\n" +
                                                    "Exam Dates :"+examDates+"\n");
                //specify column widths
                List<Float> columnWidthArrayList = new ArrayList<>();
                // Widths are relative. With three subjects the row sums to 1.25 + 4 + 6 + 2 + 2 +
                // 1.5 = 16.75, so the name column takes about 24% of the page width.
                columnWidthArrayList.add(1.25f) ;        //Column for S.No
                columnWidthArrayList.add(4f) ;          //Column for names
                for(int i = 0; i<subjectNames.size();i++) {
                    columnWidthArrayList.add(2f) ;      //Columns for subjects
                }
                columnWidthArrayList.add(2f) ;          //Column for total marks
                columnWidthArrayList.add(2f) ;          //Column for percentage
                columnWidthArrayList.add(1.5f);         //Column for rank
                // PdfPTable needs a primitive float array, so the boxed list is unboxed here.
                float[] columnWidths = ArrayUtils.toPrimitive(columnWidthArrayList.toArray(new Float[0]));
                //create PDF table with the given widths
                PdfPTable table = new PdfPTable(columnWidths);

                table.setWidthPercentage(100f);

                //insert column headings
                insertCell(table, "S.No", Element.ALIGN_CENTER, 1, bfBold12);
                insertCell(table, "Name", Element.ALIGN_LEFT, 1, bfBold12);
                for(int i = 0; i<subjectNames.size();i++) {
                    insertCell(table, subjectNames.get(i), Element.ALIGN_CENTER, 1, bfBold12);
                }
                insertCell(table, "Total Marks", Element.ALIGN_CENTER, 1, bfBold12);
                insertCell(table, "Percentage", Element.ALIGN_CENTER, 1, bfBold12);
                insertCell(table, "Rank", Element.ALIGN_CENTER, 1, bfBold12);
                // Marking the first row as a header makes iText repeat it at the top of each new
                // page.
                table.setHeaderRows(1);
                int sno = 1;
                // Each student adds 2 + subjectsCount + 3 cells. This matches the column count
                // only when the student's mark count equals subjectNames.size(); otherwise cells
                // wrap into the next row. Rows follow the map's iteration order, not rank.
                for (HashMap.Entry<String, ArrayList<Float>> entry : marksHashMap.entrySet()) {
                    Log.i("INFO", "getKey is " + entry.getKey());
                    Log.i("INFO", "getValue is " + String.valueOf(entry.getValue()));
                    TableRow newTableRow = new TableRow(this);
                    //insert S.No
                    insertCell(table, Integer.toString(sno), Element.ALIGN_CENTER, 1, bf12);
                    insertCell(table, entry.getKey(), Element.ALIGN_LEFT, 1, bf12);
                    ArrayList<Float> marksArrayList = marksHashMap.get(entry.getKey());
                    String markListAsString = TextUtils.join(", ", marksArrayList);
                    Log.i("INFO", "marksArrayList as string is " + markListAsString);
                    for (int j = 0; j < marksArrayList.size(); j++) {
                        // Only the rank, the last element, is rounded to a whole number; marks,
                        // total and percentage print as floats such as 80.0. The sentinels 0 and
                        // 99999 become "A" and "0" in every column.
                        if (j == (marksArrayList.size() - 1)) {
                            if (marksArrayList.get(j) == 0) {
                                insertCell(table, "A", Element.ALIGN_CENTER, 1, bf12);
                            } else if (marksArrayList.get(j) == Float.parseFloat("99999")) {
                                insertCell(table, "0", Element.ALIGN_CENTER, 1, bf12);
                            } else {
                                insertCell(table, Integer.toString(Math.round(marksArrayList.get(j))), Element.ALIGN_CENTER, 1, bf12);
                            }
                        } else if (marksArrayList.get(j) == 0) {
                            insertCell(table, "A", Element.ALIGN_CENTER, 1, bf12);
                        } else if (marksArrayList.get(j) == Float.parseFloat("99999")) {
                            insertCell(table, "0", Element.ALIGN_CENTER, 1, bf12);
                        } else {
                            insertCell(table, Float.toString(marksArrayList.get(j)), Element.ALIGN_CENTER, 1, bf12);
                        }
                    }

                    sno++;
                }
                //add our table
                paragraph.add(table);
                doc.add(paragraph);
        } catch (DocumentException e) {
            e.printStackTrace();
            // Any exception, from iText or from file I/O, makes write report false, which
            // GeneratePDF turns into the error toast.
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if (doc != null) {
                //close the document
                doc.close();
            }
            if (docWriter != null) {
                //close the writer
                docWriter.close();
            }
        }
        return true;
    }

    /**
     * Every call in this class passes a span of 1. The text is trimmed before use, so
     * whitespace-only text becomes a blank cell that still keeps a 10-point minimum height.
     */
    private void insertCell(com.itextpdf.text.pdf.PdfPTable table, String text, int align, int colspan, Font font){

        //create a new cell with the specified Text and Font
        com.itextpdf.text.pdf.PdfPCell cell = new com.itextpdf.text.pdf.PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell column span in case you want to merge two or more cells
        cell.setColspan(colspan);
        //in case there is no text and you want to create an empty row
        if(text.trim().equalsIgnoreCase("")){
            cell.setMinimumHeight(10f);
        }
        //add the cell to the table
        table.addCell(cell);

    }

    /**
     * generatePDF goes through the permission check. sendSMS looks up the selected exam's SentSMS
     * flag; when it is "1", the duplicate warning is shown first and its Yes leads on to the
     * ordinary confirmation, so a repeat send needs two confirmations. Both paths still return the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.generatePDF) {
            checkForPermissions();
        } else if (item.getItemId() == R.id.sendSMS) {
            String existingExams = ((RalraVel) this.getApplication()).getPUMarks().get("ExistingExams");
            String selectedExamId = ((RalraVel) this.getApplication()).getPUMarks().get("examId");
            try {
                JSONObject myJsonObject = new JSONObject(existingExams);
                JSONArray myJsonArray = myJsonObject.getJSONArray("server_response");
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject jsonObject = myJsonArray.getJSONObject(i);
                    if (jsonObject.getString("ExamId").equals(selectedExamId)) {
                        if (jsonObject.getString("SentSMS").equals("1")) {
                            sendSMSSecondTime(selectedExamId);
                        } else {
                            sendSMSFirstTime(selectedExamId);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With write permission already held, the PDF is made at once; otherwise the system prompt is
     * shown and generation resumes in onRequestPermissionsResult.
     */
    void checkForPermissions(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
        else{
            GeneratePDF();
        }
    }
    /**
     * Only the first result is checked because a single permission is requested. A denial, or a
     * cancelled prompt with empty results, only logs, and no PDF is made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GeneratePDF();

                } else {
                    Log.e("INFO","Write permissions has to be granted tp ATMS, otherwise it cannot operate properly.\n Exiting the program...\n");
                }
                return;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only Yes or No closes it; Yes starts the background
     * worker with the "smsconfig" action.
     */
    private void sendSMSFirstTime(String selectedExamId) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage("It is always recommended to send SMS after entering all the student's marks. \n\n Press 'Yes' to continue else 'No'")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(faculty_display_marks.this);
                        facultyBackgroundWorker.execute("smsconfig");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    /**
     * Yes opens sendSMSFirstTime's dialog, so the user confirms a second time after reading this
     * duplicate warning.
     */
    private void sendSMSSecondTime(final String selectedExamId) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage("SMS was already sent to parents for the selected exam. If you send again, duplicate SMS will go to parents. \n\n Press 'Yes' to continue else 'No'")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendSMSFirstTime(selectedExamId);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    /**
     * Appends one row per map entry under the header: a running S.No, the name, then each list
     * value decoded as in write. S.No follows the map's iteration order, so it is neither the rank
     * nor necessarily the order of the source JSON.
     */
    private void updateTable() {
        int sno = 1;
        for (HashMap.Entry<String, ArrayList<Float>> entry : marksHashMap.entrySet())
        {
            Log.i("INFO","getKey is "+ entry.getKey());
            Log.i("INFO","getValue is " + String.valueOf(entry.getValue()));
            TableRow newTableRow = new TableRow(this);
            //insert S.No
            TextView sNoTextView = new TextView(this);
            sNoTextView.setText(Integer.toString(sno));
            sNoTextView.setGravity(Gravity.CENTER);
            sNoTextView.setPadding(5,5,5,5);
            newTableRow.addView(sNoTextView);
            //Insert student name
            TextView nameTextView = new TextView(this);
            nameTextView.setText(entry.getKey());
            nameTextView.setGravity(Gravity.START);
            nameTextView.setPadding(5,5,5,5);
            newTableRow.addView(nameTextView);
            ArrayList<Float> marksArrayList = marksHashMap.get(entry.getKey());
            String markListAsString = TextUtils.join(", ",marksArrayList);
            Log.i("INFO","marksArrayList as string is " + markListAsString);
            for (int j = 0; j<marksArrayList.size(); j++){
                TextView marksTextView = new TextView(this);
                if (j == (marksArrayList.size()-1)) {
                    if (marksArrayList.get(j) == 0) {
                        marksTextView.setText("A");
                    } else if(marksArrayList.get(j) == Float.parseFloat("99999")){
                        marksTextView.setText("0");
                    }
                    else{
                        marksTextView.setText(Integer.toString(Math.round(marksArrayList.get(j))));
                    }
                } else if(marksArrayList.get(j) == 0){
                    marksTextView.setText("A");
                } else if(marksArrayList.get(j) == Float.parseFloat("99999")){
                    marksTextView.setText("0");
                }
                else {
                    marksTextView.setText(Float.toString(marksArrayList.get(j)));
                }
                marksTextView.setGravity(Gravity.CENTER);
                marksTextView.setPadding(5,5,5,5);
                newTableRow.addView(marksTextView);
            }
            sno++;
            marksTableView.addView(newTableRow);
        }
    }

    /**
     * Appends a rank after each total, at index subjectsCount + 2. A rank is 1 plus the number of
     * students with a strictly higher total, skipping totals of 99999, so equal totals share a
     * rank: totals 90, 80, 80 give ranks 1, 2, 2. A total of 0 gets rank 0 and a total of 99999
     * gets rank 99999, which the renderers show as "A" and "0".
     */
    private void updateRank() {
        for (HashMap.Entry<String, ArrayList<Float>> entry : marksHashMap.entrySet()) {
            ArrayList<Float> marksArrayList = entry.getValue();
            // Reads the total by position, which is correct only if this list holds exactly
            // subjectsCount marks before it.
            Float totalMarks = marksArrayList.get(subjectsCount);
            int rank = 1;
            if (totalMarks == 0) {
                marksArrayList.add(Float.valueOf(0));
            } else if (totalMarks == Float.parseFloat("99999")){
                marksArrayList.add(Float.parseFloat("99999"));
            }
            else {
                for (HashMap.Entry<String, ArrayList<Float>> entry1 : marksHashMap.entrySet()) {
                    Float totalMarks1 = entry1.getValue().get(subjectsCount);
                    if (totalMarks1 > totalMarks && totalMarks1 != Float.parseFloat("99999")) {
                        rank = rank + 1;
                    }
                }
                marksArrayList.add(Float.valueOf(rank));
            }

            // Putting the same list back under an existing key leaves the map's structure
            // unchanged, so doing this while iterating the map does not throw.
            marksHashMap.put(entry.getKey(), marksArrayList);
        }
    }

    private void displayDropDownList(JSONArray myJsonArray) {
    }

    /**
     * Takes college, class and section from the shared map rather than from the marks JSON, stores
     * them in this activity's fields, and passes them to the background worker with the
     * "fetchstudentnames" action.
     */
    private void addStudentMarks() {
        puMarksHashMap = ((RalraVel)this.getApplication()).getPUMarks();
        selectedCollege = puMarksHashMap.get("SelectedCollege");
        selectedClass = puMarksHashMap.get("SelectedClass");
        selectedSection = puMarksHashMap.get("SelectedSection");
        FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
        facultyBackgroundWorker.execute("fetchstudentnames", selectedCollege, selectedClass, selectedSection);
    }
}
