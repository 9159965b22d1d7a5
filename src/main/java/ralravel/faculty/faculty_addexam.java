/*
 * Builds a form for creating or editing an exam: a name, start and end dates in dd-MM-yyyy form,
 * and one table row per subject holding name, maximum marks and pass marks. In edit mode the rows
 * are prefilled from the "Subjects" extra; otherwise the number of blank rows comes from the
 * "SubjectsCount" extra. Tapping either date field opens a date picker. The picker starts on the
 * field's current text or, when the field is empty, on a shared Calendar, and the picked date is
 * written back through that same Calendar. onClickSubmit checks the rows and then the header
 * fields, joins the rows into one string and hands everything to FacultyBackgroundWorker with
 * either an edit or a save operation.
 */
package ralravel.faculty;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class faculty_addexam extends AppCompatActivity {
    /**
     * Shared by both date listeners. Each pick overwrites its year, month and day, so a picker
     * opened on an empty field starts at the last date picked in either field, or today before any
     * pick.
     */
    Calendar dateTime;
    /**
     * Both writes and reads use this day-month-year order: the picker methods split the field text
     * on "-" and expect day, month, year in that order.
     */
    DateFormat dateFormatter;
    EditText endDateEditText, examNameEditText;
    EditText startDateEditText;
    TableLayout addExamTableLayout;
    /**
     * Stays empty unless the "Mode" extra is present. Only the exact value "edit" turns on edit
     * behaviour; any other value is treated as add.
     */
    String mode = "";
    /**
     * subjects holds the ";"-separated entries of the Subjects extra in edit mode. dates is
     * scratch space for the split date text in both picker methods.
     */
    String[] subjects, dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_addexam);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(Color.WHITE);
        // mode must be read here, before the toolbar title is chosen and before any rows are
        // built.
        if (getIntent().hasExtra("Mode")) {
            mode = getIntent().getStringExtra("Mode");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (mode.equals("edit")) {
                getSupportActionBar().setTitle("Edit Exam Details");
            } else {
                getSupportActionBar().setTitle("Add Exam Details");
            }
        }
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addExamTableLayout = (TableLayout) findViewById(R.id.addExamTableLayout);
        examNameEditText = (EditText) findViewById(R.id.examName);
        startDateEditText = (EditText) findViewById(R.id.startDate);
        endDateEditText = (EditText) findViewById(R.id.endDate);
        dateTime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        if (getIntent().hasExtra("ExamName")) {
            examNameEditText.setText(getIntent().getStringExtra("ExamName"));
        }
        if (getIntent().hasExtra("FromDate")) {
            startDateEditText.setText(getIntent().getStringExtra("FromDate"));
        }
        if (getIntent().hasExtra("ToDate")) {
            endDateEditText.setText(getIntent().getStringExtra("ToDate"));
        }
        // Subjects come as "name@max@pass;name@max@pass;..." in edit mode
        int subjectsCount;
        if (mode.equals("edit")) {
            // In edit mode the "Subjects" extra must be present, and each entry becomes one row,
            // so "A@100@35;B@50@18" gives two rows. A trailing ";" adds no row, because split
            // drops trailing empty strings.
            subjects = getIntent().getStringExtra("Subjects").split(";");
            subjectsCount = subjects.length;
        } else {
            // In add mode "SubjectsCount" must be present and must parse as an integer. A count of
            // 0 builds no rows.
            subjectsCount = Integer.parseInt(getIntent().getStringExtra("SubjectsCount"));
        }
        Log.i("INFO", "SubjectsCount is " + Integer.toString(subjectsCount));
        for (int subjectIndex = 0; subjectIndex < subjectsCount; subjectIndex++) {
            String[] subjectDetails = null;
            if (mode.equals("edit")) {
                // Each entry needs three "@" parts (name, max, pass); the fields below read
                // indexes 0, 1 and 2.
                subjectDetails = subjects[subjectIndex].split("@");
            }
            TableRow newTableRow = new TableRow(this);
            final EditText SubjectEditText = new EditText(this);
            if (mode.equals("edit")) {
                SubjectEditText.setText(subjectDetails[0]);
            } else {
                SubjectEditText.setHint("Subject");
            }
            SubjectEditText.setHintTextColor(getResources().getColor(com.google.android.gms.R.color.common_google_signin_btn_text_light_default));
            SubjectEditText.setGravity(Gravity.START);
            SubjectEditText.setPadding(10, 10, 10, 10);
            final EditText MaxMarksEditText = new EditText(this);
            if (mode.equals("edit")) {
                MaxMarksEditText.setText(subjectDetails[1]);
            } else {
                MaxMarksEditText.setHint("Max. Marks");
            }
            MaxMarksEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The key listener also accepts ".", so a decimal such as "35.5" can be typed. The
            // click check below and onClickSubmit then reject it, because isDigitsOnly is false
            // for it.
            MaxMarksEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            MaxMarksEditText.setHintTextColor(getResources().getColor(com.google.android.gms.R.color.common_google_signin_btn_text_light_default));
            MaxMarksEditText.setGravity(Gravity.CENTER);
            MaxMarksEditText.setPadding(10, 10, 10, 10);
            // This runs only when the field is tapped. It marks the current text with an error but
            // leaves the text unchanged.
            MaxMarksEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isDigitsOnly(MaxMarksEditText.getText().toString())) {
                        MaxMarksEditText.setError("Only digits are allowed..");
                    }
                }
            });
            final EditText PassMarksEditText = new EditText(this);
            if (mode.equals("edit")) {
                PassMarksEditText.setText(subjectDetails[2]);
            } else {
                PassMarksEditText.setHint("Pass Marks");
            }
            PassMarksEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            PassMarksEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            PassMarksEditText.setHintTextColor(getResources().getColor(com.google.android.gms.R.color.common_google_signin_btn_text_light_default));
            PassMarksEditText.setGravity(Gravity.CENTER);
            PassMarksEditText.setPadding(10, 10, 10, 10);
            PassMarksEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isDigitsOnly(PassMarksEditText.getText().toString())) {
                        PassMarksEditText.setError("Only digits are allowed..");
                    }
                }
            });
            // Rows are always built as name, max marks, pass marks. onClickSubmit depends on this
            // order: it treats column 0 as free text, columns 1 and 2 as digits only, and joins
            // them in this order.
            newTableRow.addView(SubjectEditText);
            newTableRow.addView(MaxMarksEditText);
            newTableRow.addView(PassMarksEditText);
            addExamTableLayout.addView(newTableRow);
        }
        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStartDate();
            }
        });
        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEndDate();
            }
        });
    }

    private void updateStartDate() {
        // The text is read as day-month-year. The third part is the year, and the second part
        // minus one is the zero-based month DatePickerDialog expects, so a month part of "03"
        // becomes 2.
        if (startDateEditText.getText().toString().length() > 0) {
            dates = startDateEditText.getText().toString().split("-");
            Log.i("INFO", "dates are " + dates[0] + " and " + dates[1] + " and " + dates[2]);
            new DatePickerDialog(faculty_addexam.this, startDateSetListener, Integer.parseInt(dates[2]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[0])).show();
        } else {
            // For an empty field the picker starts on the shared Calendar, which holds today until
            // some date is picked.
            new DatePickerDialog(faculty_addexam.this, startDateSetListener, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picked date is stored in the shared Calendar first and then formatted back into
            // the start field.
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateStartDateEditText();
        }
    };

    private void updateStartDateEditText() {
        startDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    /**
     * Works the same way as updateStartDate, but for the end field and the end listener. Both
     * methods share the dates array and dateTime.
     */
    private void updateEndDate() {
        if (endDateEditText.getText().toString().length() > 0) {
            dates = endDateEditText.getText().toString().split("-");
            new DatePickerDialog(faculty_addexam.this, endDateSetListener, Integer.parseInt(dates[2]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[0])).show();
        } else {
            new DatePickerDialog(faculty_addexam.this, endDateSetListener, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, monthOfYear);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateEndDateEditText();
        }
    };

    private void updateEndDateEditText() {
        endDateEditText.setText(dateFormatter.format(dateTime.getTime()));
    }

    /**
     * Walks every child of the table, skips any that is not a TableRow, and builds a string such
     * as "A@100@35;B@50@18;" with a trailing ";". The labelled break stops at the first empty
     * field or the first marks field that is not all digits; that field gets an error and focus,
     * and nothing further is checked or sent. Only when every row passes are the exam name, start
     * date and end date checked, in that order, showing one error at a time.
     */
    public void onClickSubmit(View view) {
        String subjects = "", tempSubjects;
        boolean isEmpty = false, isOnlyDigits = true;
        out:
        for (int i = 0; i < addExamTableLayout.getChildCount(); i++) {
            View child = addExamTableLayout.getChildAt(i);
            if (child instanceof TableRow) {
                TableRow row = (TableRow) child;
                tempSubjects = "";
                for (int x = 0; x < row.getChildCount(); x++) {
                    // Every child of a row is cast to EditText, which matches the three fields
                    // onCreate adds to each row.
                    EditText editText = (EditText) row.getChildAt(x);
                    if (editText.getText().toString().length() == 0) {
                        editText.setError("Field is mandatory..");
                        editText.requestFocus();
                        isEmpty = true;
                        break out;
                    } else if (x > 0) {
                        if (!TextUtils.isDigitsOnly(editText.getText().toString())) {
                            editText.setError("Only digits are allowed..");
                            editText.requestFocus();
                            isOnlyDigits = false;
                            break out;
                        }
                    }
                    // Each field gets a leading "@", so a row yields "@A@100@35". The substring(1)
                    // below removes the first "@".
                    tempSubjects += "@" + editText.getText().toString();
                    Log.i("INFO", "tempSubjects is " + tempSubjects + " and x is " + Integer.toString(x));
                }
                if (isOnlyDigits && !isEmpty) {
                    // A row with no children leaves tempSubjects empty, so nothing is added for
                    // it.
                    if (tempSubjects.length() > 1) {
                        subjects += tempSubjects.substring(1) + ";";
                    }
                } else {
                    break;
                }
            }
        }
        if (!isEmpty && isOnlyDigits) {
            if (examNameEditText.getText().toString().equals("")) {
                examNameEditText.setError("Exam Name is mandatory..");
            } else if (startDateEditText.getText().toString().equals("")) {
                startDateEditText.setError("Start Date is mandatory..");
            } else if (endDateEditText.getText().toString().equals("")) {
                endDateEditText.setError("End date is mandatory..");
            } else {
                // College, class and section come from application-wide state and are sent only
                // when saving a new exam.
                HashMap<String, String> puMarksHashMap = ((RalraVel) getApplication()).getPUMarks();
                if (mode.equals("edit")) {
                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                    // The first argument names the operation. Edit passes the exam id from the
                    // launching intent last; the worker receives the arguments in this order.
                    facultyBackgroundWorker.execute("editexistingexam", examNameEditText.getText().toString(), startDateEditText.getText().toString(), endDateEditText.getText().toString(), subjects, getIntent().getStringExtra("ExamId"));
                } else {
                    FacultyBackgroundWorker facultyBackgroundWorker = new FacultyBackgroundWorker(this);
                    // For a new exam, college, class and section come before the name, the dates
                    // and the subjects string.
                    facultyBackgroundWorker.execute("savenewexam", puMarksHashMap.get("SelectedCollege"), puMarksHashMap.get("SelectedClass"), puMarksHashMap.get("SelectedSection"), examNameEditText.getText().toString(), startDateEditText.getText().toString(), endDateEditText.getText().toString(), subjects);
                }
            }
        }
    }
}
