/*
 * Shows the keywords stored for one class, subject and chapter, lets users whose login mode is not
 * "S" add, rename or delete them, and exports them as a PDF that is handed to a background worker
 * with the action "sendemailwithattachment". onCreate reads the etymology JSON held by the
 * application object, keeps the matching entries in three parallel lists, and populateListView
 * binds them to the list and wires taps, long taps and the add button. The options menu picks a
 * PDF mode, and checkPermission stores it in pdfMode and either builds the file at once or asks
 * for storage permission and resumes in onRequestPermissionsResult. write builds a two-column
 * table and writeWithImage builds one paragraph per keyword with any cached image; both set fpath
 * before the caller passes it to the worker.
 */
package ralravel.etymology;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import ralravel.faculty.FacultyBackgroundWorker;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.io.ByteArrayOutputStream;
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

public class etymoloty_keywords extends AppCompatActivity {
    ListView listView;
    /**
     * keywords, sNos and imagePaths are filled together in onCreate, so one index names the same
     * JSON entry in all three; list positions can index them because the adapter is built over
     * keywords.
     */
    List<String> keywords;
    List<String> sNos;
    List<String> imagePaths;
    FloatingActionButton fab;
    /**
     * Raw JSON read once in onCreate; addKeyword and both PDF writers re-parse this same string,
     * so they see the data as it was when the activity was created.
     */
    String etymologyJSON = "";
    /**
     * myJsonObject and myJsonArray are overwritten by each parse and carry nothing from one call
     * to the next.
     */
    JSONObject myJsonObject = null;
    JSONArray myJsonArray = null;
    /**
     * Filter keys taken from the intent; an entry belongs to this screen only when its Standard,
     * Subject and Chapter all equal these exactly.
     */
    String selectedClass = "";
    String selectedSubject = "";
    String selectedChapter = "";
    ArrayList<Bitmap> bitmapArray =new ArrayList<Bitmap>();
    /**
     * Request code passed to requestPermissions for the write-storage permission and matched in
     * onRequestPermissionsResult; it only has to be the same in both places.
     */
    private static final int READ_EXTERNAL_STORAGE = 2;
    /**
     * Either "withoutimage" or "withimage", set by checkPermission so the choice survives the
     * permission dialog.
     */
    String pdfMode="";
    /**
     * Output path set by write or writeWithImage and read right after by the caller when it starts
     * the worker.
     */
    String fpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etymoloty_keywords);

        keywords = new ArrayList<>();
        sNos = new ArrayList<>();
        imagePaths =new ArrayList<>();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        listView = (ListView) findViewById(R.id.etymologyKeywordsListView);
        fab=(FloatingActionButton)findViewById(R.id.fab);

        // Login mode "S" hides the add button; the long-click handler checks the same mode, so
        // such users can only browse and open entries.
        if(((RalraVel) getApplicationContext()).getLoginMode().equals("S")){
            fab.setVisibility(View.GONE);
        }

        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // getStringExtra gives null for a missing extra; equals against null is false, so no entry
        // would match and the list would stay empty.
        selectedClass = this.getIntent().getStringExtra("Standard");
        selectedSubject = this.getIntent().getStringExtra("Subject");
        selectedChapter = this.getIntent().getStringExtra("Chapter");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Etymology:Chapter: " + selectedChapter);
        }

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /*Get the saved etymology JSOn string from application*/
        etymologyJSON = ((RalraVel) this.getApplication()).getEtymology();

        // A malformed string or a missing Etymology key throws JSONException, which is only
        // printed, leaving the list without an adapter.
        try {
            /*Loop the JSON object and fill the ArrayList*/
            myJsonObject = new JSONObject(etymologyJSON);
            myJsonArray = myJsonObject.getJSONArray("Etymology");
            if (myJsonArray.length() > 0) {
                for (int i = 0; i < myJsonArray.length(); i++) {
                    JSONObject JO = myJsonArray.getJSONObject(i);
                    if (JO.getString("Standard").equals(selectedClass) && JO.getString("Subject").equals(selectedSubject) && JO.getString("Chapter").equals(selectedChapter)) {
                        // Entries with an empty keyword are skipped, e.g. a chapter with entries
                        // "Atom", "" and "Ion" lists two rows.
                        if (!JO.getString("Keyword").equals("")) {
                            keywords.add(JO.getString("Keyword"));
                            sNos.add(JO.getString("SNo"));
                            imagePaths.add(JO.getString("ImagePath"));
                            Log.i("INFO","etymology_keywords: ImagePath is "+ JO.getString("ImagePath"));
                        }
                    }
                }
                // populateListView runs only for a non-empty array, and it is also where the add
                // button gets its click listener.
                populateListView();
            } else {
                Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void populateListView() {
        // The adapter is built over the keywords list, so a position in the view is also the index
        // into sNos and imagePaths.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, keywords);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The explanation screen receives the filter keys plus the SNo and ImagePath at
                // the same position, which identify the tapped entry.
                final String keyword = (String) listView.getItemAtPosition(position);
                Intent intent = new Intent(etymoloty_keywords.this, etymology_explanation.class);
                intent.putExtra("Standard", selectedClass);
                intent.putExtra("Subject", selectedSubject);
                intent.putExtra("Chapter", selectedChapter);
                intent.putExtra("Keyword", keyword);
                intent.putExtra("SNo", sNos.get(position));
                intent.putExtra("ImagePath", imagePaths.get(position));
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                    // The long tap is consumed (true is returned) for every user, but only users
                    // whose mode is not "S" get the edit dialog.
                    if (!((RalraVel) getApplicationContext()).getLoginMode().equals("S")) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(etymoloty_keywords.this);

                        LinearLayout layout = new LinearLayout(etymoloty_keywords.this);
                        final EditText etKeyword = new EditText(etymoloty_keywords.this);
                        // The original text is kept before editing because the update request
                        // sends both the old and the new keyword, naming the row by its old text.
                        final String oldKeyword=(String) listView.getItemAtPosition(i);
                        etKeyword.setText((String) listView.getItemAtPosition(i));

                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(etKeyword);

                        alert.setView(layout);
                        Log.i("INFO","Old keyword is "+oldKeyword);
                        Log.i("INFO","new keyword is "+etKeyword.getText());
                        // Update sits in the negative button slot and Delete in the positive slot;
                        // each click builds a new worker and passes an action string followed by
                        // class, subject, chapter and keyword arguments.
                        alert.setNegativeButton("Update", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(etymoloty_keywords.this);
                                etymologyBackgroundWorker.execute("updatekeyword",
                                        selectedClass, selectedSubject, selectedChapter,oldKeyword,etKeyword.getText().toString());
                            }
                        });

                        alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(etymoloty_keywords.this);
                                etymologyBackgroundWorker.execute("deletekeyword",
                                        selectedClass, selectedSubject, selectedChapter,oldKeyword);
                            }


                        });
                        alert.show();
                    }
                return true;

            }
        });
        // The add button's listener is attached only here, so it responds only once a non-empty
        // array has been loaded.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addKeyword();

            }
        });

    }
    /**
     * Shows a dialog with one text field and, on Add, searches the chapter's entries in the stored
     * JSON for the same keyword ignoring case before asking the worker to add it; e.g. "atom" is
     * refused when "Atom" exists.
     */
    private void addKeyword() {
        AlertDialog.Builder alert = new AlertDialog.Builder(etymoloty_keywords.this);

        LinearLayout layout = new LinearLayout(this);
        TextView tvAddNewKeyword = new TextView(this);
        final EditText etKeyword = new EditText(this);
        tvAddNewKeyword.setText("Enter new keyword name");
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tvAddNewKeyword);
        layout.addView(etKeyword);
        alert.setView(layout);

        alert.setNegativeButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                try {
                    myJsonObject = new JSONObject(etymologyJSON);
                    myJsonArray = myJsonObject.getJSONArray("Etymology");
                    boolean alreadyExist = false;
                    if (myJsonArray.length() > 0) {
                        for (int i = 0; i < myJsonArray.length(); i++) {
                            JSONObject JO = myJsonArray.getJSONObject(i);
                            if (JO.getString("Standard").equals(selectedClass) && JO.getString("Subject").equals(selectedSubject) && JO.getString("Chapter").equals(selectedChapter)) {
                                // Empty keywords are not skipped here, so an empty input counts as
                                // a duplicate whenever the chapter has an entry with an empty
                                // keyword.
                                if (JO.getString("Keyword").equalsIgnoreCase(etKeyword.getText().toString())) {
                                    alreadyExist = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The local lists are not changed here; adding goes only through the worker.
                    if (!alreadyExist) {
                        EtymologyBackgroundWorker etymologyBackgroundWorker = new EtymologyBackgroundWorker(etymoloty_keywords.this);
                        etymologyBackgroundWorker.execute("addkeyword",
                                selectedClass, selectedSubject, selectedChapter, etKeyword.getText().toString());
                    } else {
                        Toast.makeText(etymoloty_keywords.this, "Keyword already exist..", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // cancel has an empty handler because the dialog closes by itself when a button is
        // pressed.
        alert.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.etymology_pdf, menu);
        return true;
    }

    /**
     * Only the two PDF items are handled here; every item, including the ones matched here, is
     * also passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.generatePDFwoImage) {
            GeneratePDFwoImage();
        } else if (item.getItemId() == R.id.generatePDFwithImage) {

            GeneratePDFWithImage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both entry points only route through checkPermission, which decides whether generation runs
     * now or after the permission dialog.
     */
    public void GeneratePDFwoImage() {

        checkPermission("withoutimage");
    }

    public void GeneratePDFWithImage() {

        checkPermission("withimage");
    }

    /**
     * Writes one paragraph per matching keyword with its explanation and, when the application's
     * image map has a bitmap under that entry's SNo, the image too; returns false only when
     * building the PDF throws.
     */
    public Boolean writeWithImage() {
        // Same path as write, so both modes overwrite one file per chapter, e.g. chapter "Atoms"
        // gives Atoms.pdf in the external storage root.
        fpath = Environment.getExternalStorageDirectory().getPath() + "/" +selectedChapter +".pdf";
        // A failed file creation here is only printed; whether writing can go ahead is then
        // decided by the FileOutputStream opened below.
        try {
            File file = new File(fpath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Document doc = new Document();
        PdfWriter docWriter = null;
        try {

            Font bfBold12 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            Font bf12 = new Font(Font.FontFamily.TIMES_ROMAN, 12);
            docWriter = PdfWriter.getInstance(doc , new FileOutputStream(fpath));
            doc.addAuthor("Example Labs");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("labs.example");
            doc.addTitle("Report with Column Headings");
            // open must come before any add call on the document.
            doc.open();

            Paragraph paragraph = new Paragraph("Class      :"+selectedClass+"\nSubject    :" + selectedSubject + "\nChapter    :"+selectedChapter +"\n\n\n");
            doc.add(paragraph);

            try {
                //Add data
                myJsonObject = new JSONObject(etymologyJSON);
                myJsonArray = myJsonObject.getJSONArray("Etymology");
                HashMap<String, Bitmap> etymologyBitmap;
                if (myJsonArray.length() > 0) {
                    // sNo counts only the entries written, so numbering stays 1, 2, 3 even when
                    // other chapters' entries sit between them in the array.
                    int sNo = 1;
                    for (int i = 0; i < myJsonArray.length(); i++) {
                        JSONObject JO = myJsonArray.getJSONObject(i);
                        if (JO.getString("Standard").equals(selectedClass) && JO.getString("Subject").equals(selectedSubject) && JO.getString("Chapter").equals(selectedChapter)) {
                            if (!JO.getString("Keyword").equals("")) {
                                Paragraph paragraph1 = new Paragraph("");
                                paragraph1.add(Integer.toString(sNo) + ". Keyword :" + JO.getString("Keyword") + "\n");
                                Log.i("INFO", "Keyword is " + JO.getString("Keyword"));
                                paragraph1.add("Explanation :" + JO.getString("Explanation") + "\n\n");

                                // The image map is read from the application object for each entry
                                // and looked up by SNo; entries without a key get text only.
                                etymologyBitmap = ((RalraVel) this.getApplication()).getEtymologyImages();
                                if (etymologyBitmap.containsKey(JO.getString("SNo"))) {
                                    Log.i("INFO", "SNo is " + JO.getString("SNo"));
                                    Bitmap bitmap = etymologyBitmap.get(JO.getString("SNo"));
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // The bitmap is re-encoded as JPEG at quality 100 so iText can
                                    // read it from a byte array.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                    Image myImg = Image.getInstance(stream.toByteArray());
                                    // With iText's default A4 page of 595 by 842 points and
                                    // 36-point margins, the usable area is 523 by 770, so the
                                    // image fits in about 349 by 513 points.
                                    float documentWidth = doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin();
                                    float documentHeight = doc.getPageSize().getHeight() - doc.topMargin() - doc.bottomMargin();
                                    myImg.scaleToFit((float) (documentWidth / 1.5), (float) (documentHeight / 1.5));
                                    myImg.setAlignment(Image.MIDDLE);
                                    // Wrapping the image in a Chunk with changeLeading set keeps
                                    // it inside paragraph1 and lets that line grow to the image
                                    // height, shifted 5 points right and 5 up.
                                    paragraph1.add(new Chunk(myImg, 5, 5, true));
                                }

                                sNo++;
                                paragraph1.add("\n\n");
                                doc.add(paragraph1);
                            }

                        }
                    }
                } else {
                    // For an empty array a toast is shown and true is returned; the finally block
                    // still closes the document before the return completes.
                    Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }catch(DocumentException dex){
            Log.i("INFO","dex exception is " + dex.getMessage());
            dex.printStackTrace();
            return false;
        }
        catch (Exception ex) {
            Log.i("INFO","ex exception is " + ex.getMessage());
            ex.printStackTrace();
            return false;
        } finally {
            // Closing the document writes out its pages before the writer is closed; this runs on
            // every return path, including the early return for an empty array.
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
     * Builds a two-column table of numbered keywords and their explanations under a class, subject
     * and chapter heading, and returns false when the file cannot be made or PDF building throws.
     */
    public Boolean write() {
        fpath = Environment.getExternalStorageDirectory().getPath() + "/" +selectedChapter +".pdf";

        try {
            File file = new File(fpath);
            if (!file.exists()) {
                // A file that cannot be made, or a PDF that cannot be written below, returns
                // false, so the caller emails nothing. A JSON error is only logged.
                if(!file.createNewFile()){
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Document doc = new Document();
        PdfWriter docWriter = null;
        try {

            Font bfBold12 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));

            Font bf12 = new Font(Font.FontFamily.TIMES_ROMAN, 12);

            docWriter = PdfWriter.getInstance(doc , new FileOutputStream(fpath));
            doc.addAuthor("Example School");
            doc.addCreationDate();
            doc.addProducer();
            doc.addCreator("");
            doc.addTitle("Report with Column Headings");
            doc.open();
            // This paragraph later receives the table, so the heading and the table reach the
            // document in one add call.
            Paragraph paragraph = new Paragraph("Class      :"+selectedClass+"\nSubject    :" + selectedSubject + "\nChapter    :"+selectedChapter +"\n\n");
            // Keyword column takes 1 part of the width, explanation 4 parts
            List<Float> columnWidthArrayList=new ArrayList<>();
            columnWidthArrayList.add(1f);
            columnWidthArrayList.add(4f);
            // ArrayUtils.toPrimitive turns the boxed Float array into the float[] that PdfPTable
            // takes.
            float[] columnWidths= ArrayUtils.toPrimitive(columnWidthArrayList.toArray(new Float[0]));
            // At 100 percent of the default 523-point text width, the 1:4 split gives the columns
            // about 105 and 418 points.
            PdfPTable table = new PdfPTable(columnWidths);
            table.setWidthPercentage(100f);
            insertCell(table, "Keyword", Element.ALIGN_CENTER, 1, bfBold12);
            insertCell(table, "Explanation", Element.ALIGN_CENTER, 1, bfBold12);
            // The first row, holding the two headings, repeats at the top of each page the table
            // spans.
            table.setHeaderRows(1);
            try {
                //Add data
                myJsonObject = new JSONObject(etymologyJSON);
                myJsonArray = myJsonObject.getJSONArray("Etymology");
                if (myJsonArray.length() > 0) {
                    int sNo = 1;
                    for (int i = 0; i < myJsonArray.length(); i++) {
                        JSONObject JO = myJsonArray.getJSONObject(i);
                        if (JO.getString("Standard").equals(selectedClass) && JO.getString("Subject").equals(selectedSubject) && JO.getString("Chapter").equals(selectedChapter)) {
                            if (!JO.getString("Keyword").equals("")) {
                                Log.i("INFO", "Keyword is " + JO.getString("Keyword"));
                                // Keyword cells are bold and numbered, e.g. "3. Ion"; explanation
                                // cells use the regular font, and two cells make one row.
                                insertCell(table, Integer.toString(sNo) + ". " + JO.getString("Keyword"), Element.ALIGN_LEFT, 1, bfBold12);
                                insertCell(table, JO.getString("Explanation"), Element.ALIGN_LEFT, 1, bf12);
                                sNo++;
                            }

                        }
                    }
                } else {
                    Toast.makeText(this, "Problem occured while fetching the data. Please try again later", Toast.LENGTH_LONG).show();
                    // An empty array shows a toast and returns true, while the finally block
                    // closes the document first.
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The table is nested in the heading paragraph, so no rows reach the document until
            // this single add after all of them are built.
            paragraph.add(table);
            doc.add(paragraph);

        }catch(DocumentException dex){
            Log.i("INFO","dex exception is " + dex.getMessage());
            dex.printStackTrace();
            return false;
        }
        catch (Exception ex) {
            Log.i("INFO","ex exception is " + ex.getMessage());
            ex.printStackTrace();
            return false;
        } finally {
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
     * Builds one cell from trimmed text; callers here always pass colspan 1, so each call fills
     * one column and the table starts a new row every two cells.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font){

        //create a new cell with the specified Text and Font
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
        //set the cell alignment
        cell.setHorizontalAlignment(align);
        //set the cell column span in case you want to merge two or more cells
        cell.setColspan(colspan);
        //in case there is no text and you wan to create an empty row
        if(text.trim().equalsIgnoreCase("")){
            cell.setMinimumHeight(10f);
        }
        //add the cell to the table
        table.addCell(cell);

    }


    /**
     * Loads an image from the given path and puts it in a cell; passing true asks iText to scale
     * the image to the cell's width.
     */
    public static PdfPCell createImageCell(String path) throws DocumentException, IOException {
        Image img = Image.getInstance(path);
        PdfPCell cell = new PdfPCell(img, true);
        return cell;
    }

    /**
     * Page event that stamps fixed text at absolute coordinates; iText calls these methods only
     * for a writer it is registered on with setPageEvent.
     */
    public class HeaderFooterPageEvent extends PdfPageEventHelper {

        @Override
        public void onStartPage(PdfWriter writer, Document document) {
            // Coordinates are in points from the bottom-left corner, so y 800 is near the top of
            // an 842-point A4 page, y 30 near the bottom, and x 30 and 550 near the left and right
            // edges of its 595-point width.
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Top Left"), 30, 800, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Top Right"), 550, 800, 0);
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("Example School, Example Town"), 110, 30, 0);
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_CENTER, new Phrase("page " + document.getPageNumber()), 550, 30, 0);
        }
    }
    /**
     * Saves the mode before anything else so onRequestPermissionsResult can resume it after the
     * dialog; below Android M, or once granted, the PDF is built and handed to the worker right
     * away.
     */
    private void checkPermission(String mode) {
        pdfMode=mode;
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //Permission is requested at runtime only when missing on Android M and above
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE);
        } else {
            // A mode other than these two strings does nothing.
            if (mode.equals("withoutimage")) {
                // fpath is read only after write returns true, because write is what sets it.
                if (write() == true) {
                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                    facultyBackgroundWorker.execute("sendemailwithattachment", fpath);
                } else {
                    Toast.makeText(getApplicationContext(), "Error occured while generating the PDF", Toast.LENGTH_SHORT).show();
                }
            } else if (mode.equals("withimage")) {
                if (writeWithImage() == true) {
                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                    facultyBackgroundWorker.execute("sendemailwithattachment", fpath);
                } else {
                    Toast.makeText(getApplicationContext(), "Error occured while generating the PDF", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
   /**
    * Resumes the choice stored in pdfMode once the user grants the permission; a denial, or an
    * empty result array from an interrupted request, does nothing.
    */
   @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        switch(requestCode){
            case READ_EXTERNAL_STORAGE:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if (pdfMode.equals("withoutimage")) {
                        if (write() == true) {
                            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                            facultyBackgroundWorker.execute("sendemailwithattachment", fpath);
                        } else {
                            Toast.makeText(getApplicationContext(), "Error occured while generating the PDF", Toast.LENGTH_SHORT).show();
                        }
                    } else if (pdfMode.equals("withimage")) {
                        if (writeWithImage() == true) {
                            FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                            facultyBackgroundWorker.execute("sendemailwithattachment", fpath);
                        } else {
                            Toast.makeText(getApplicationContext(), "Error occured while generating the PDF", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
        }
   }

}
