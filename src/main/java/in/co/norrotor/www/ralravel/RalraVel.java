/*
 * Keeps the app's shared state in one Application object that other components read and write
 * through getters and setters. Two kinds of storage sit side by side. Plain fields live only as
 * long as the process. Other values are serialized by their setter into a private file through
 * writeObjectToMemory, and their getter reads them back through readObjectFromMemory. A
 * file-backed getter builds a fresh copy on every call and returns null when the file is absent or
 * unreadable, so a changed collection persists only if it is passed back to its setter. Nothing
 * here is synchronized, so every thread that reaches this object shares the fields unguarded.
 */
package in.co.norrotor.www.ralravel;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Android creates one instance of this class per process, before any activity, when the manifest
 * names it as the application class. Components reach it by casting getApplication() or
 * getApplicationContext(). As an Application it is itself a Context, which is what lets the two
 * storage methods at the bottom call openFileOutput and openFileInput directly. Every in-memory
 * field below goes back to its initializer when the process is recreated.
 */
public class RalraVel extends Application {


    /**
     * Held only in memory because Bitmap is not Serializable, so these images cannot go through
     * writeObjectToMemory. The getter hands out this same map, so an entry one caller adds is seen
     * by all the others until setEtymologyImages swaps in a different map.
     */
    private HashMap<String, Bitmap> etymologyImagesHashmp = new HashMap<String, Bitmap>();//contains the images against their names


    /**
     * This is a boxed Boolean, so setbrefreshMarksList accepts null. A caller that then unboxes
     * the result in a condition would throw NullPointerException.
     */
    private Boolean brefreshMarksList = false;

    /**
     * Reads the file named "StudentHashmap". It returns null if setStudentDetails has never run or
     * the file cannot be deserialized. Each call builds a new map from disk, so edits to the
     * returned map are lost unless that map is passed back to setStudentDetails.
     */
    public HashMap<String, String> getStudentDetails() {
        // The cast is unchecked because generic types are erased. A stored HashMap with non-String
        // values passes here and fails only when a caller reads an element as a String. A stored
        // object that is not a HashMap at all throws ClassCastException on this line, which
        // nothing here catches.
        return (HashMap<String, String>) readObjectFromMemory("StudentHashmap");
    }

    public void setStudentDetails(HashMap<String, String> studentDetailsHashmap) {
        // Replaces the whole file rather than merging entries. Passing null writes a serialized
        // null, after which getStudentDetails returns null exactly as if nothing had been saved.
        writeObjectToMemory("StudentHashmap", studentDetailsHashmap);
    }

    public HashMap<String, String> getFaculty() {
        // Same pattern under "FacultyHashmap". Each getter and setter pair shares one literal file
        // name, and no two pairs share a name. Renaming the literal on one side only leaves the
        // getter reading a file that is never written, so it returns null.
        return (HashMap<String, String>) readObjectFromMemory("FacultyHashmap");
    }

    public void setFaculty(HashMap<String, String> facultyHashmap) {
        // The disk write runs on the calling thread and finishes before this setter returns.
        // Called from the main thread, a large map delays the UI for the length of the write.
        writeObjectToMemory("FacultyHashmap", facultyHashmap);
    }

    public HashMap<String, String> getCollege() {
        // Returns null until setCollege has saved a map at least once on this install, because the
        // file outlives the process.
        return (HashMap<String, String>) readObjectFromMemory("CollegeHashmap");
    }

    public void setCollege(HashMap<String, String> collegeHashmap) {
        // writeObjectToMemory only prints a failed write, so this setter returns normally even
        // when nothing reached the file.
        writeObjectToMemory("CollegeHashmap", collegeHashmap);
    }

    public HashMap<String, String> getFacultyAttendanceDetails() {
        // File-backed under "FacultyAttendanceHashmap". This is separate from the
        // FacultyTotalAttendance string below, which lives only in memory.
        return (HashMap<String, String>) readObjectFromMemory("FacultyAttendanceHashmap");
    }

    public void setFacultyAttendanceDetails(HashMap<String, String> facultyAttendanceHashmap) {
        writeObjectToMemory("FacultyAttendanceHashmap", facultyAttendanceHashmap);
    }

    public HashMap<String, String> getSMSConfigurationHashmap() {
        // Reads "SMSConfigurationHashmap"; the result is null until the matching setter has run
        // once.
        return (HashMap<String, String>) readObjectFromMemory("SMSConfigurationHashmap");
    }

    public void setSMSConfigurationHashmap(HashMap<String, String> SMSConfigurationHashmap) {
        writeObjectToMemory("SMSConfigurationHashmap", SMSConfigurationHashmap);
    }

    public HashMap<String, String> getStudentContactDetails() {
        // The file name "StudentContactNumberHashmap" differs from the method name. Anything that
        // deletes or inspects the stored file must use the literal, not the method name.
        return (HashMap<String, String>) readObjectFromMemory("StudentContactNumberHashmap");
    }

    public void setStudentContactDetails(HashMap<String, String> studentContactNumberHashmap) {
        writeObjectToMemory("StudentContactNumberHashmap", studentContactNumberHashmap);
    }

    public HashMap<String, String> getStudentUserIdMapping() {
        return (HashMap<String, String>) readObjectFromMemory("StudentUserIdMappingHashmap");
    }

    public void setStudentUserIdMapping(HashMap<String, String> studentUserIdMappingHashmap) {

        // Overwrites any earlier mapping in full, so entries left out of the passed map disappear
        // from the stored copy.
        writeObjectToMemory("StudentUserIdMappingHashmap", studentUserIdMappingHashmap);
    }

    public HashMap<String, String> getTimeTableDetails() {
        // Reads "TimeTableHashmap"; a fresh map is deserialized per call, so repeated calls in a
        // loop repeat the file read each time.
        return (HashMap<String, String>) readObjectFromMemory("TimeTableHashmap");
    }

    public void setTimeTableDetails(HashMap<String, String> timeTableHashmap) {
        writeObjectToMemory("TimeTableHashmap", timeTableHashmap);
    }

    public HashMap<String, String> getNotification() {
        // Returns null before the first setNotification, so callers must check the result before
        // iterating.
        return (HashMap<String, String>) readObjectFromMemory("NotificationHashmap");
    }

    public void setNotification(HashMap<String, String> NotificationHashmap) {
        writeObjectToMemory("NotificationHashmap", NotificationHashmap);
    }

    public HashMap<String, String> getExpenses() {
        // Reads "ExpensesHashmap"; values come back as the Strings that were written, with no
        // parsing done here.
        return (HashMap<String, String>) readObjectFromMemory("ExpensesHashmap");
    }

    public void setExpenses(HashMap<String, String> ExpensesHashmap) {
        writeObjectToMemory("ExpensesHashmap", ExpensesHashmap);
    }

    public HashMap<String, Bitmap> getEtymologyImages(){
        // Returns the live map, not a copy, and never touches disk.
        return etymologyImagesHashmp;
    }
    public void setEtymologyImages(HashMap<String, Bitmap> etymologyHashmap){
        // Only the reference is stored. Passing null makes getEtymologyImages return null until it
        // is set again, because no default is restored.
        etymologyImagesHashmp = etymologyHashmap;
    }

    public HashMap<String, String> getPUMarks() {
        // "PUMarksHashmap" is a different file from the "marksHashMap" used by getmarksHashMap.
        // Nothing here keeps the two in step.
        return (HashMap<String, String>) readObjectFromMemory("PUMarksHashmap");
    }

    public void setPUMarks(HashMap<String, String> marksHashmap) {
        writeObjectToMemory("PUMarksHashmap", marksHashmap);
    }

    public HashMap<Integer, String> getDiaryNotes() {
        // Keys are Integer objects, and serialization keeps them as Integer. Lookups must
        // therefore use Integer keys; a String form of the same number will not match.
        return (HashMap<Integer, String>) readObjectFromMemory("DiaryNotesHashmap");
    }

    public void setDiaryNotes(HashMap<Integer, String> diaryNotesHashmap) {
        writeObjectToMemory("DiaryNotesHashmap", diaryNotesHashmap);
    }

    public Boolean getbrefreshMarksList(){
        // Returns false until the setter is first called, and whatever Boolean was last stored
        // after that, including null.
        return brefreshMarksList;
    }
    public void setbrefreshMarksList(Boolean refreshMarks){
        brefreshMarksList = refreshMarks;
    }

    public HashMap<String, String> getNameIdHashmap() {
        // Reads "NameIdHashmap" and returns null when absent, like the other file-backed getters.
        return (HashMap<String, String>) readObjectFromMemory("NameIdHashmap");
    }

    public void setNameIdHashmap(HashMap<String, String> nameIdHashmap) {
        writeObjectToMemory("NameIdHashmap", nameIdHashmap);
    }

    public HashMap<String, String> getNameLinkHashmap() {
        // Reads "NameLinkHashmap"; its keys and values are whatever Strings the caller saved, with
        // no checking here.
        return (HashMap<String, String>) readObjectFromMemory("NameLinkHashmap");
    }

    public void setNameLinkHashmap(HashMap<String, String> nameLinkHashmap) {
        writeObjectToMemory("NameLinkHashmap", nameLinkHashmap);
    }


    /**
     * In-memory strings start as "", so their getters return "" rather than null unless a setter
     * was handed null. Unlike the file-backed maps, these values are gone once the process ends.
     */
    private  String FacultyTotalAttendance = "";

    public String getFacultyTotalAttendance() {
        return FacultyTotalAttendance;
    }

    public void setFacultyTotalAttendance(String facultyTotalAttendance) {
        FacultyTotalAttendance = facultyTotalAttendance;
    }

    /**
     * Stored in FacultyBiometricAttendance but exposed as getBiometricAttendance and
     * setBiometricAttendance, so search for those method names rather than the field.
     */
    private  String FacultyBiometricAttendance = "";

    public String getBiometricAttendance() {
        return FacultyBiometricAttendance;
    }

    public void setBiometricAttendance(String biometricAttendance) {
        FacultyBiometricAttendance = biometricAttendance;
    }



    /**
     * Holds whatever single string the caller sets. Nothing here parses or validates it.
     */
    private  String StudentProfile = "";

    public String getStudentProfile() {
        return StudentProfile;
    }

    public void setStudentProfile(String studentProfile) {
        StudentProfile = studentProfile;
    }

    private  String FeePaid = "";

    public String getFeePaid() {
        return FeePaid;
    }

    public void setFeePaid(String feePaid) {
        FeePaid = feePaid;
    }

    /**
     * Memory-only string exposed through getTranslator and setTranslator; it starts empty on each
     * process start.
     */
    private String Translator ="";

    public String getTranslator(){ return Translator; }

    public void setTranslator(String translator){
        Translator = translator;
    }

    /**
     * Each call to setTransactionLog replaces the whole string. Nothing here appends, so a caller
     * that wants a growing log must read, extend and set it again.
     */
    private  String TransactionLog = "";

    public String getTransactionLog() {
        return TransactionLog;
    }

    public void setTransactionLog(String transactionLog) {
        TransactionLog = transactionLog;
    }

    private  String SelectedButton = "";

    public String getSelectedButton() {
        return SelectedButton;
    }

    public void setSelectedButton(String selectedButton) {
        SelectedButton = selectedButton;
    }

    private String ReminderHistory = "";

    public String getReminderHistory() {
        return ReminderHistory;
    }

    public void setReminderHistory(String reminderHistory) {
        ReminderHistory = reminderHistory;
    }

    private String ClassReminders = "";

    public String getClassReminders() {
        return ClassReminders;
    }

    public void setClassReminders(String classReminders) {
        ClassReminders = classReminders;
    }

    private  String FeePayable = "";

    public String getFeePayable() {
        return FeePayable;
    }

    public void setFeePayable(String feePayable) {
        FeePayable = feePayable;
    }

    /**
     * A raw HashMap, so neither keys nor values are type-checked. Callers cast each element
     * themselves.
     */
    public HashMap getTempFeePayable() {
        // A file under "tempFeePayableHashMap" that holds anything other than a HashMap throws
        // ClassCastException here, and that exception is not caught.
        return (HashMap) readObjectFromMemory("tempFeePayableHashMap");
    }

    public void setTempFeePayable(HashMap tempFeePayable) {
        // Written to disk despite the temporary-sounding name, so the value survives process
        // restarts until overwritten. Nothing here deletes the file.
        writeObjectToMemory("tempFeePayableHashMap", tempFeePayable);
    }

    /**
     * Memory-only, unlike the two temporary fee maps around it, so after a process restart this
     * field is empty while those maps still hold their last saved values.
     */
    private  String tempUserId = "";

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        // The this prefix is needed because the parameter has the same name as the field. Without
        // it, the assignment would set the parameter to itself and leave the field unchanged.
        this.tempUserId = tempUserId;
    }

    public HashMap getTempFeePaid() {
        // Reads "tempFeePaidHashMap" with the same raw, unchecked element types as the fee-payable
        // map.
        return (HashMap) readObjectFromMemory("tempFeePaidHashMap");
    }

    public void setTempFeePaid(HashMap tempFeePaid) {
        // Any key or value in the map that is not Serializable makes the write fail, and that
        // failure is only printed.
        writeObjectToMemory("tempFeePaidHashMap", tempFeePaid);
    }

    /**
     * These three selection fields are independent strings. Nothing here checks that the college
     * id and college name refer to the same college.
     */
    private  String SelectedAcademicYear = "";

    public String getSelectedAcademicYear() {
        return SelectedAcademicYear;
    }

    public void setSelectedAcademicYear(String selectedAcademicYear) {
        SelectedAcademicYear = selectedAcademicYear;
    }

    private  String SelectedCollegeId = "";

    public String getSelectedCollegeId() {
        return SelectedCollegeId;
    }

    public void setSelectedCollegeId(String selectedCollegeId) {
        SelectedCollegeId = selectedCollegeId;
    }

    private  String SelectedCollegeName = "";

    public String getSelectedCollegeName() {
        return SelectedCollegeName;
    }

    public void setSelectedCollegeName(String selectedCollegeName) {
        SelectedCollegeName = selectedCollegeName;
    }

    /**
     * Held in FeeStructure but read and written through getFeeDetails and setFeeDetails.
     */
    private String FeeStructure = "";
    public String getFeeDetails() {
        return FeeStructure;
    }
    public void setFeeDetails(String feeDetails) {
        FeeStructure = feeDetails;
    }


    /**
     * Exposed through getSelectedExam and setSelectedExam; the field name differs from the
     * accessor names.
     */
    private String SelectedPreviousExam = "";

    //Selected Previous Exam
    public String getSelectedExam() {
        return SelectedPreviousExam;
    }

    public void setSelectedExam(String selectedExam) {
        SelectedPreviousExam = selectedExam;
    }

    /**
     * Kept only in memory and never passed to writeObjectToMemory, so it is empty again after the
     * process is recreated.
     */
    private String PWord = "";

    public String getPWord() {
        return PWord;
    }

    public void setPWord(String pWord) {
        PWord = pWord;
    }


    private String UName = "";

    public String getUName() {
        return UName;
    }

    public void setUName(String uName) {
        UName = uName;
    }


    /**
     * A plain string, separate from the etymology image map above. Setting one has no effect on
     * the other.
     */
    private String Etymology = "";

    public String getEtymology() {
        return Etymology;
    }

    public void setEtymology(String etymology) {
        Etymology = etymology;
    }

    private String Feedback = "";

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    private String Gallery = "";
    public String getGallery() {
        return Gallery;
    }
    public void setGallery(String gallery) {
        Gallery = gallery;
    }


    /**
     * Stored as a plain string behind getVideo and setVideo. Nothing in this class parses it, and
     * the same holds for the holiday, admissions and diary strings below.
     */
    private String VideoJSON = "";
    public String getVideo() {
        return VideoJSON;
    }
    public void setVideo(String video) {
        VideoJSON = video;
    }

    private String HolidayJSON = "";
    public String getHoliday() {

        return HolidayJSON;
    }
    public void setHoliday(String holiday) {

        HolidayJSON = holiday;
    }

    private String AdmissionsJSON = "";
    public String getAdmissions() {

        return AdmissionsJSON;
    }
    public void setAdmissions(String admissions) {

        AdmissionsJSON = admissions;
    }

    private String DiaryJSON = "";
    public String getDiary() {

        return DiaryJSON;
    }
    public void setDiary(String diary) {

        DiaryJSON = diary;
    }

    /**
     * The class teacher, engagement and subject strings are set and read independently, with no
     * link among them here.
     */
    private String ClassTeacher = "";

    public String getClassTeacher() {
        return ClassTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        ClassTeacher = classTeacher;
    }

    private String Engages = "";

    public String getEngages() {
        return Engages;
    }

    public void setEngages(String engages) {
        Engages = engages;
    }

    private String Subjects = "";

    public String getSubjects() {
        return Subjects;
    }

    public void setSubjects(String subjects) {
        Subjects = subjects;
    }


    /**
     * Starts as null, unlike the string fields, so callers must check it before drawing. It is
     * held in memory only.
     */
    private Bitmap Studentpicture;

    /**
     * Returns the same Bitmap instance that was set, so recycling it in one place affects every
     * holder.
     */
    public Bitmap getStudentPicture(){return Studentpicture;}
    public void setStudentPicture(Bitmap studentPic){
        Studentpicture = studentPic;
    }

    public ArrayList<String> getsubjectsInExamArrayList() {
        // Reads "subjectsInExamArrayList" and returns null when the file is missing. The unchecked
        // cast lets a list with non-String elements through until an element is read.
        return (ArrayList<String>) readObjectFromMemory("subjectsInExamArrayList");
    }

    public void setsubjectsInExamArrayList(ArrayList<String> subjectsInExamArrayList) {
        // The list and each element must be Serializable for the write to succeed; ArrayList and
        // String both are.
        writeObjectToMemory("subjectsInExamArrayList", subjectsInExamArrayList);
    }

    /**
     * This function returns the hashmap retrieved from memory under "nameNumberHashMap".
     **/
    public HashMap getnameNumberHashMap() {
        // The cast fails with ClassCastException only when the file holds an object that is not a
        // HashMap. Element types are never checked.
        return (HashMap) readObjectFromMemory("nameNumberHashMap");
    }

    /*This function is used to write the data to the memory*/
    public void setnameNumberHashMap(HashMap nameNumberHashMap) {
        // Overwrites the file in full. Passing null stores a null that the getter returns as if
        // the file were missing.
        writeObjectToMemory("nameNumberHashMap", nameNumberHashMap);
    }


    /**
     * This function returns the hashmap retrieved from memory under "marksHashMap".
     **/
    public HashMap getmarksHashMap() {
        // Separate file from "PUMarksHashmap". Changes saved through one pair never show up in the
        // other.
        return (HashMap) readObjectFromMemory("marksHashMap");
    }


    /*This function is used to write the data to the memory*/
    public void setmarksHashMap(HashMap marksHashMap) {
        // Runs the serialization on the caller's thread, like every other file-backed setter.
        writeObjectToMemory("marksHashMap", marksHashMap);
    }

    /**
     * This function returns the hashmap retrieved from memory under "subjectsMaxPassHashMap".
     **/
    public HashMap getsubjectsMaxPassHashMap() {
        // Returns null until setsubjectsMaxPassHashMap has been called at least once on this
        // install.
        return (HashMap) readObjectFromMemory("subjectsMaxPassHashMap");
    }


    /*This function is used to write the data to the memory*/
    public void setsubjectsMaxPassHashMap(HashMap subjectsMaxPassHashMap) {
        // A map holding non-Serializable values is not saved. The failure is only printed, so the
        // getter keeps returning the previous file contents, or null if the open had already
        // emptied the file.
        writeObjectToMemory("subjectsMaxPassHashMap", subjectsMaxPassHashMap);
    }

    /**
     * Defaults to true, so the waiting window is on unless some caller turns it off.
     */
    private boolean showWaitingWindow = true; // whether the waiting window is shown

    public boolean getShowWaitingWindow(){

        return showWaitingWindow;
    }

    public void setShowWaitingWindow(boolean waitingWindow){

        showWaitingWindow = waitingWindow;
    }

    /**
     * Login mode, first name and the two user-id strings are memory-only and start empty on each
     * process start.
     */
    private String LoginMode = "";

    public String getLoginMode(){

        return LoginMode;
    }

    public void setLoginMode(String loginMode){

        LoginMode = loginMode;
    }

    private String UserFirstName = "";

    public String getUserFirstName(){

        return UserFirstName;
    }

    public void setUserFirstName(String userFirstName){

        UserFirstName = userFirstName;
    }

    private String FacultyUserId = "";

    public String getFacultyUserId(){

        return FacultyUserId;
    }

    public void setFacultyUserId(String facultyUserId){

        FacultyUserId = facultyUserId;
    }

    private String UserId = "";

    /**
     * Reads the field that setUserId writes. There is no getUserId in this class.
     */
    public String getUserId_2() {

        return UserId;
    }

    public void setUserId(String userId) {

        UserId = userId;
    }

    /**
     * The selected menu option, subject, chapter and questionnaire strings below track the current
     * browsing choice and are overwritten on each set.
     */
    private String SelectedMenuOption = "";

    public String getSelectedMenuOption(){ return SelectedMenuOption;}

    public void setSelectedMenuOption(String selectedMenuOption){ SelectedMenuOption = selectedMenuOption;}

    private String SelectedSubject = "";

    public String getSelectedSubject(){ return SelectedSubject;}

    public void setSelectedSubject(String selectedSubject){ SelectedSubject = selectedSubject;}

    private String SelectedChapter = "";

    public String getSelectedChapter(){ return SelectedChapter;}

    public void setSelectedChapter(String selectedChapter){ SelectedChapter = selectedChapter;}

    private String SelectedQuetionary = "";

    public String getSelectedQuetionary(){ return SelectedQuetionary;}

    public void setSelectedQuetionary(String selectedQuetionary){ SelectedQuetionary = selectedQuetionary;}

    /**
     * The review strings are separate from the live-exam per-subject strings further down; setting
     * one group never updates the other.
     */
    private String ReviewLiveExamSelectedQuetionary = "";

    public String getReviewLiveExamSelectedQuetionary(){ return ReviewLiveExamSelectedQuetionary;}

    public void setReviewLiveExamSelectedQuetionary(String reviewLiveExamSelectedQuetionary){ ReviewLiveExamSelectedQuetionary = reviewLiveExamSelectedQuetionary;}

    private String ReviewLiveExamAnsweredQuetionary = "";

    public String getReviewLiveExamAnsweredQuetionary(){ return ReviewLiveExamAnsweredQuetionary;}

    public void setReviewLiveExamAnsweredQuetionary(String reviewLiveExamAnsweredQuetionary){ ReviewLiveExamAnsweredQuetionary = reviewLiveExamAnsweredQuetionary;}

    private String AttemptedQuestionary = "";

    public String getAttemptedQuestionary(){ return AttemptedQuestionary;}

    public void setAttemptedQuestionary(String attemptedQuestionary){ AttemptedQuestionary = attemptedQuestionary;}

    private String AnsweredQuestionary = "";

    public String getAnsweredQuestionary(){ return AnsweredQuestionary;}

    public void setAnsweredQuestionary(String answeredQuestionary){ AnsweredQuestionary = answeredQuestionary;}

    /**
     * The counters start at 0 and are set independently. No method here derives one from another
     * or checks that they add up, for example that answered plus unattempted equals the selected
     * total.
     */
    private int TotalSelectedQuetionaryCount = 0;

    public int getTotalSelectedQuetionaryCount(){ return TotalSelectedQuetionaryCount;}

    public void setTotalSelectedQuetionaryCount(int totalSelectedQuetionaryCount){ TotalSelectedQuetionaryCount = totalSelectedQuetionaryCount;}

    private int TotalCorrectlyAnsweredCount = 0;

    public int getTotalCorrectlyAnsweredCount(){ return TotalCorrectlyAnsweredCount;}

    public void setTotalCorrectlyAnsweredCount(int totalCorrectlyAnsweredCount){ TotalCorrectlyAnsweredCount = totalCorrectlyAnsweredCount;}

    private int TotalWronglyAnsweredCount = 0;

    public int getTotalWronglyAnsweredCount(){ return TotalWronglyAnsweredCount;}

    public void setTotalWronglyAnsweredCount(int totalWronglyAnsweredCount){ TotalWronglyAnsweredCount = totalWronglyAnsweredCount;}

    private int TotalAnsweredCount = 0;

    public int getTotalAnsweredCount(){ return TotalAnsweredCount;}

    public void setTotalAnsweredCount(int totalAnsweredCount){ TotalAnsweredCount = totalAnsweredCount;}

    private int TotalUnattemptedCount = 0;

    public int getTotalUnattemptedCount(){ return TotalUnattemptedCount;}

    public void setTotalUnattemptedCount(int totalUnattemptedCount){ TotalUnattemptedCount = totalUnattemptedCount;}

    private String SelectedStandard = "";

    public String getSelectedStandard(){ return SelectedStandard;}

    public void setSelectedStandard(String selectedStandard){ SelectedStandard = selectedStandard;}


    /**
     * Starts as null. The getter returns the array itself, so a caller that writes an element
     * changes what every later getImages call sees.
     */
    private String[] Images =null;
    public String[] getImages(){ return Images;}
    public void setImages(String[] images){ Images = images;}

    /**
     * Exam mode is a free-form string. Nothing here restricts it to a fixed set of values.
     */
    private String ExamMode = "";
    public String getExamMode(){ return ExamMode;}
    public void setExamMode(String examMode){ ExamMode = examMode;}

    private String SelectedLiveExamSubject = "";

    public String getSelectedLiveExamSubject(){ return SelectedLiveExamSubject;}

    public void setSelectedLiveExamSubject(String selectedLiveExamSubject){ SelectedLiveExamSubject = selectedLiveExamSubject;}

    /**
     * Defaults to false and is kept only in memory, so a process restart during an exam makes it
     * read false again.
     */
    private boolean IsExamStarted = false;

    public boolean getIsExamStarted(){ return IsExamStarted; }

    public void setIsExamStarted(boolean isExamStarted){ IsExamStarted = isExamStarted; }

    /**
     * The id, name and start and end times are plain strings. No parsing or ordering check happens
     * here.
     */
    private String LiveExamId = "";

    public String getLiveExamId(){ return LiveExamId;}

    public void setLiveExamId(String liveExamId){ LiveExamId = liveExamId;}

    private String LiveExamName = "";

    public String getLiveExamName(){ return LiveExamName;}

    public void setLiveExamName(String liveExamName){ LiveExamName = liveExamName;}

    private String LiveExamStartTime = "";

    public String getLiveExamStartTime(){ return LiveExamStartTime;}

    public void setLiveExamStartTime(String liveExamStartTime){ LiveExamStartTime = liveExamStartTime;}

    private String LiveExamEndTime = "";

    public String getLiveExamEndTime(){ return LiveExamEndTime;}

    public void setLiveExamEndTime(String liveExamEndTime){ LiveExamEndTime = liveExamEndTime;}

    /**
     * There is one questionnaire string per subject, held separately. Setting the maths one leaves
     * the physics, chemistry and bio strings unchanged.
     */
    private String SelectedLiveExamMathsQuetionary = "";

    public String getSelectedLiveExamMathsQuetionary(){ return SelectedLiveExamMathsQuetionary;}

    public void setSelectedLiveExamMathsQuetionary(String selectedLiveExamMathsQuetionary){ SelectedLiveExamMathsQuetionary = selectedLiveExamMathsQuetionary;}

    private String SelectedLiveExamPhysicsQuetionary = "";

    public String getSelectedLiveExamPhysicsQuetionary(){ return SelectedLiveExamPhysicsQuetionary;}

    public void setSelectedLiveExamPhysicsQuetionary(String selectedLiveExamPhysicsQuetionary){ SelectedLiveExamPhysicsQuetionary = selectedLiveExamPhysicsQuetionary;}

    private String SelectedLiveExamChemistryQuetionary = "";

    public String getSelectedLiveExamChemistryQuetionary(){ return SelectedLiveExamChemistryQuetionary;}

    public void setSelectedLiveExamChemistryQuetionary(String selectedLiveExamChemistryQuetionary){ SelectedLiveExamChemistryQuetionary = selectedLiveExamChemistryQuetionary;}

    private String SelectedLiveExamBioQuetionary = "";

    public String getSelectedLiveExamBioQuetionary(){ return SelectedLiveExamBioQuetionary;}

    public void setSelectedLiveExamBioQuetionary(String selectedLiveExamBioQuetionary){ SelectedLiveExamBioQuetionary = selectedLiveExamBioQuetionary;}

    private String LiveExamMathsAnsweredQuetionary = "";

    public String getLiveExamMathsAnsweredQuetionary(){ return LiveExamMathsAnsweredQuetionary;}

    public void setLiveExamMathsAnsweredQuetionary(String liveExamMathsAnsweredQuetionary){ LiveExamMathsAnsweredQuetionary = liveExamMathsAnsweredQuetionary;}

    private String LiveExamPhysicsAnsweredQuetionary = "";

    public String getLiveExamPhysicsAnsweredQuetionary(){ return LiveExamPhysicsAnsweredQuetionary;}

    public void setLiveExamPhysicsAnsweredQuetionary(String liveExamPhysicsAnsweredQuetionary){ LiveExamPhysicsAnsweredQuetionary = liveExamPhysicsAnsweredQuetionary;}

    private String LiveExamChemistryAnsweredQuetionary = "";

    public String getLiveExamChemistryAnsweredQuetionary(){ return LiveExamChemistryAnsweredQuetionary;}

    public void setLiveExamChemistryAnsweredQuetionary(String liveExamChemistryAnsweredQuetionary){ LiveExamChemistryAnsweredQuetionary = liveExamChemistryAnsweredQuetionary;}

    private String LiveExamBioAnsweredQuetionary = "";

    public String getLiveExamBioAnsweredQuetionary(){ return LiveExamBioAnsweredQuetionary;}

    public void setLiveExamBioAnsweredQuetionary(String liveExamBioAnsweredQuetionary){ LiveExamBioAnsweredQuetionary = liveExamBioAnsweredQuetionary;}

    /**
     * The per-subject answered, question, correct, wrong and unattempted counters that follow all
     * start at 0. They are stored exactly as given, with no range check.
     */
    private int LiveExamMathsTotalAnsweredCount = 0;

    public int getLiveExamMathsTotalAnsweredCount(){ return LiveExamMathsTotalAnsweredCount;}

    public void setLiveExamMathsTotalAnsweredCount(int liveExamMathsTotalAnsweredCount){ LiveExamMathsTotalAnsweredCount = liveExamMathsTotalAnsweredCount;}

    private int LiveExamPhysicsTotalAnsweredCount = 0;

    public int getLiveExamPhysicsTotalAnsweredCount(){ return LiveExamPhysicsTotalAnsweredCount;}

    public void setLiveExamPhysicsTotalAnsweredCount(int liveExamPhysicsTotalAnsweredCount){ LiveExamPhysicsTotalAnsweredCount = liveExamPhysicsTotalAnsweredCount;}

    private int LiveExamChemistryTotalAnsweredCount = 0;

    public int getLiveExamChemistryTotalAnsweredCount(){ return LiveExamChemistryTotalAnsweredCount;}

    public void setLiveExamChemistryTotalAnsweredCount(int liveExamChemistryTotalAnsweredCount){ LiveExamChemistryTotalAnsweredCount = liveExamChemistryTotalAnsweredCount;}

    private int LiveExamBioTotalAnsweredCount = 0;

    public int getLiveExamBioTotalAnsweredCount(){ return LiveExamBioTotalAnsweredCount;}

    public void setLiveExamBioTotalAnsweredCount(int liveExamBioTotalAnsweredCount){ LiveExamBioTotalAnsweredCount = liveExamBioTotalAnsweredCount;}

    private int LiveExamMathsTotalQuestionCount = 0;

    public int getLiveExamMathsTotalQuestionCount(){ return LiveExamMathsTotalQuestionCount;}

    public void setLiveExamMathsTotalQuestionCount(int liveExamMathsTotalQuestionCount){ LiveExamMathsTotalQuestionCount = liveExamMathsTotalQuestionCount;}

    private int LiveExamPhysicsTotalQuestionCount = 0;

    public int getLiveExamPhysicsTotalQuestionCount(){ return LiveExamPhysicsTotalQuestionCount;}

    public void setLiveExamPhysicsTotalQuestionCount(int liveExamPhysicsTotalQuestionCount){ LiveExamPhysicsTotalQuestionCount = liveExamPhysicsTotalQuestionCount;}

    private int LiveExamChemistryTotalQuestionCount = 0;

    public int getLiveExamChemistryTotalQuestionCount(){ return LiveExamChemistryTotalQuestionCount;}

    public void setLiveExamChemistryTotalQuestionCount(int liveExamChemistryTotalQuestionCount){ LiveExamChemistryTotalQuestionCount = liveExamChemistryTotalQuestionCount;}

    private int LiveExamBioTotalQuestionCount = 0;

    public int getLiveExamBioTotalQuestionCount(){ return LiveExamBioTotalQuestionCount;}

    public void setLiveExamBioTotalQuestionCount(int liveExamBioTotalQuestionCount){ LiveExamBioTotalQuestionCount = liveExamBioTotalQuestionCount;}

    private int LiveExamMathsCorrectlyAnsweredCount = 0;

    public int getLiveExamMathsCorrectlyAnsweredCount(){ return LiveExamMathsCorrectlyAnsweredCount;}

    public void setLiveExamMathsCorrectlyAnsweredCount(int liveExamMathsCorrectlyAnsweredCount){ LiveExamMathsCorrectlyAnsweredCount = liveExamMathsCorrectlyAnsweredCount;}

    private int LiveExamPhysicsCorrectlyAnsweredCount = 0;

    public int getLiveExamPhysicsCorrectlyAnsweredCount(){ return LiveExamPhysicsCorrectlyAnsweredCount;}

    public void setLiveExamPhysicsCorrectlyAnsweredCount(int liveExamPhysicsCorrectlyAnsweredCount){ LiveExamPhysicsCorrectlyAnsweredCount = liveExamPhysicsCorrectlyAnsweredCount;}

    private int LiveExamChemistryCorrectlyAnsweredCount = 0;

    public int getLiveExamChemistryCorrectlyAnsweredCount(){ return LiveExamChemistryCorrectlyAnsweredCount;}

    public void setLiveExamChemistryCorrectlyAnsweredCount(int liveExamChemistryCorrectlyAnsweredCount){ LiveExamChemistryCorrectlyAnsweredCount = liveExamChemistryCorrectlyAnsweredCount;}

    private int LiveExamBioCorrectlyAnsweredCount = 0;

    public int getLiveExamBioCorrectlyAnsweredCount(){ return LiveExamBioCorrectlyAnsweredCount;}

    public void setLiveExamBioCorrectlyAnsweredCount(int liveExamBioCorrectlyAnsweredCount){ LiveExamBioCorrectlyAnsweredCount = liveExamBioCorrectlyAnsweredCount;}

    private int LiveExamMathsWronglyAnsweredCount = 0;

    public int getLiveExamMathsWronglyAnsweredCount(){ return LiveExamMathsWronglyAnsweredCount;}

    public void setLiveExamMathsWronglyAnsweredCount(int liveExamMathsWronglyAnsweredCount){ LiveExamMathsWronglyAnsweredCount = liveExamMathsWronglyAnsweredCount;}

    private int LiveExamPhysicsWronglyAnsweredCount = 0;

    public int getLiveExamPhysicsWronglyAnsweredCount(){ return LiveExamPhysicsWronglyAnsweredCount;}

    public void setLiveExamPhysicsWronglyAnsweredCount(int liveExamPhysicsWronglyAnsweredCount){ LiveExamPhysicsWronglyAnsweredCount = liveExamPhysicsWronglyAnsweredCount;}

    private int LiveExamChemistryWronglyAnsweredCount = 0;

    public int getLiveExamChemistryWronglyAnsweredCount(){ return LiveExamChemistryWronglyAnsweredCount;}

    public void setLiveExamChemistryWronglyAnsweredCount(int liveExamChemistryWronglyAnsweredCount){ LiveExamChemistryWronglyAnsweredCount = liveExamChemistryWronglyAnsweredCount;}

    private int LiveExamBioWronglyAnsweredCount = 0;

    public int getLiveExamBioWronglyAnsweredCount(){ return LiveExamBioWronglyAnsweredCount;}

    public void setLiveExamBioWronglyAnsweredCount(int liveExamBioWronglyAnsweredCount){ LiveExamBioWronglyAnsweredCount = liveExamBioWronglyAnsweredCount;}

    private int LiveExamMathsUnattemptedCount = 0;

    public int getLiveExamMathsUnattemptedCount(){ return LiveExamMathsUnattemptedCount;}

    public void setLiveExamMathsUnattemptedCount(int liveExamMathsUnattemptedCount){ LiveExamMathsUnattemptedCount = liveExamMathsUnattemptedCount;}

    private int LiveExamPhysicsUnattemptedCount = 0;

    public int getLiveExamPhysicsUnattemptedCount(){ return LiveExamPhysicsUnattemptedCount;}

    public void setLiveExamPhysicsUnattemptedCount(int liveExamPhysicsUnattemptedCount){ LiveExamPhysicsUnattemptedCount = liveExamPhysicsUnattemptedCount;}

    private int LiveExamChemistryUnattemptedCount = 0;

    public int getLiveExamChemistryUnattemptedCount(){ return LiveExamChemistryUnattemptedCount;}

    public void setLiveExamChemistryUnattemptedCount(int liveExamChemistryUnattemptedCount){ LiveExamChemistryUnattemptedCount = liveExamChemistryUnattemptedCount;}

    private int LiveExamBioUnattemptedCount = 0;

    public int getLiveExamBioUnattemptedCount(){ return LiveExamBioUnattemptedCount;}

    public void setLiveExamBioUnattemptedCount(int liveExamBioUnattemptedCount){ LiveExamBioUnattemptedCount = liveExamBioUnattemptedCount;}

    private String SelectedPapertype = "";

    public String getSelectedPaper(){ return SelectedPapertype;}

    public void setSelectedPaper(String selectedPaper){ SelectedPapertype = selectedPaper;}

    /**
     * The ScoredMore and AccuracyMore ints and the Accuracy float for each subject are only stored
     * here. This class computes none of them.
     */
    private int LiveExamMathsScoredMore = 0;

    public int getLiveExamMathsScoredMore(){ return LiveExamMathsScoredMore;}

    public void setLiveExamMathsScoredMore(int liveExamMathsScoredMore){ LiveExamMathsScoredMore = liveExamMathsScoredMore;}

    private int LiveExamMathsAccuracyMore = 0;

    public int getLiveExamMathsAccuracyMore(){ return LiveExamMathsAccuracyMore;}

    public void setLiveExamMathsAccuracyMore(int liveExamMathsAccuracyMore){ LiveExamMathsAccuracyMore = liveExamMathsAccuracyMore;}

    /**
     * Defaults to 0 and keeps the float as given, with no rounding or bounds.
     */
    private float LiveExamMathsAccuracy = 0;

    public float getLiveExamMathsAccuracy(){ return LiveExamMathsAccuracy;}

    public void setLiveExamMathsAccuracy(float liveExamMathsAccuracy){ LiveExamMathsAccuracy = liveExamMathsAccuracy;}

    private int LiveExamPhysicsScoredMore = 0;

    public int getLiveExamPhysicsScoredMore(){ return LiveExamPhysicsScoredMore;}

    public void setLiveExamPhysicsScoredMore(int liveExamPhysicsScoredMore){ LiveExamPhysicsScoredMore = liveExamPhysicsScoredMore;}

    private int LiveExamPhysicsAccuracyMore = 0;

    public int getLiveExamPhysicsAccuracyMore(){ return LiveExamPhysicsAccuracyMore;}

    public void setLiveExamPhysicsAccuracyMore(int liveExamPhysicsAccuracyMore){ LiveExamPhysicsAccuracyMore = liveExamPhysicsAccuracyMore;}

    private float LiveExamPhysicsAccuracy = 0;

    public float getLiveExamPhysicsAccuracy(){ return LiveExamPhysicsAccuracy;}

    public void setLiveExamPhysicsAccuracy(float liveExamPhysicsAccuracy){ LiveExamPhysicsAccuracy = liveExamPhysicsAccuracy;}

    private int LiveExamChemistryScoredMore = 0;

    public int getLiveExamChemistryScoredMore(){ return LiveExamChemistryScoredMore;}

    public void setLiveExamChemistryScoredMore(int liveExamChemistryScoredMore){ LiveExamChemistryScoredMore = liveExamChemistryScoredMore;}

    private int LiveExamChemistryAccuracyMore = 0;

    public int getLiveExamChemistryAccuracyMore(){ return LiveExamChemistryAccuracyMore;}

    public void setLiveExamChemistryAccuracyMore(int liveExamChemistryAccuracyMore){ LiveExamChemistryAccuracyMore = liveExamChemistryAccuracyMore;}

    private float LiveExamChemistryAccuracy = 0;

    public float getLiveExamChemistryAccuracy(){ return LiveExamChemistryAccuracy;}

    public void setLiveExamChemistryAccuracy(float liveExamChemistryAccuracy){ LiveExamChemistryAccuracy = liveExamChemistryAccuracy;}

    private int LiveExamBioScoredMore = 0;

    public int getLiveExamBioScoredMore(){ return LiveExamBioScoredMore;}

    public void setLiveExamBioScoredMore(int liveExamBioScoredMore){ LiveExamBioScoredMore = liveExamBioScoredMore;}

    private int LiveExamBioAccuracyMore = 0;

    public int getLiveExamBioAccuracyMore(){ return LiveExamBioAccuracyMore;}

    public void setLiveExamBioAccuracyMore(int liveExamBioAccuracyMore){ LiveExamBioAccuracyMore = liveExamBioAccuracyMore;}

    private float LiveExamBioAccuracy = 0;

    public float getLiveExamBioAccuracy(){ return LiveExamBioAccuracy;}

    public void setLiveExamBioAccuracy(float liveExamBioAccuracy){ LiveExamBioAccuracy = liveExamBioAccuracy;}

    /**
     * The overall figures are separate fields. Nothing here sums them from the per-subject values.
     */
    private int LiveExamOverallScoredMore = 0;

    public int getLiveExamOverallScoredMore(){ return LiveExamOverallScoredMore;}

    public void setLiveExamOverallScoredMore(int liveExamOverallScoredMore){ LiveExamOverallScoredMore = liveExamOverallScoredMore;}

    private int LiveExamOverallAccuracyMore = 0;

    public int getLiveExamOverallAccuracyMore(){ return LiveExamOverallAccuracyMore;}

    public void setLiveExamOverallAccuracyMore(int liveExamOverallAccuracyMore){ LiveExamOverallAccuracyMore = liveExamOverallAccuracyMore;}

    private float LiveExamOverallAccuracy = 0;

    public float getLiveExamOverallAccuracy(){ return LiveExamOverallAccuracy;}

    public void setLiveExamOverallAccuracy(float liveExamOverallAccuracy){ LiveExamOverallAccuracy = liveExamOverallAccuracy;}

    private int OverallScore = 0;

    public int getOverallScore(){ return OverallScore;}

    public void setOverallScore(int overallScore){ OverallScore = overallScore;}

    /**
     * Defaults to 0 until a caller sets a student count.
     */
    private int LiveExamOverallStudentsCount = 0;

    public int getLiveExamOverallStudentsCount(){ return LiveExamOverallStudentsCount;}

    public void setLiveExamOverallStudentsCount(int liveExamOverallStudentsCount){ LiveExamOverallStudentsCount = liveExamOverallStudentsCount;}

    /**
     * A long that defaults to 0 and is stored without conversion. Its unit and sign are whatever
     * the caller of the setter uses.
     */
    private long TimeDifferenceBetweenServerAndDevice = 0;

    public long getTimeDifferenceBetweenServerAndDevice(){ return TimeDifferenceBetweenServerAndDevice;}

    public void setTimeDifferenceBetweenServerAndDevice(long timeDifferenceBetweenServerAndDevice){ TimeDifferenceBetweenServerAndDevice = timeDifferenceBetweenServerAndDevice;}

    /*Each object is stored in its own file, named by the caller.
        The file is created when the object is first saved and rewritten when the same object is saved again.
        Objects are stored with java serialization.
     */
    /*This function writes a Serializable object to the FileSystem in the Memory*/
    public void writeObjectToMemory(String filename, Object s){

        // The file I/O runs on the calling thread. MODE_PRIVATE truncates an existing file of the
        // same name, so each save replaces the earlier value rather than appending. The name must
        // be a plain file name. Android rejects a name containing a path separator with
        // IllegalArgumentException, which is not caught here. The object and everything it holds
        // must be Serializable, or writeObject throws NotSerializableException, which the
        // IOException handler below catches. The flush pushes the bytes buffered by
        // ObjectOutputStream into the file before the underlying stream is closed.
        //opens a private file so that no other program can access its data; it is closed on a failed write too
        try (FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE)) {
            // wrapping our FileStream with a ObjectOputputStream
            ObjectOutputStream os = new ObjectOutputStream(fos);
            //write our Object to our file
            os.writeObject(s);
            //flush our ObjectOputputStream
            os.flush();
            //close our FileOutputStream
            fos.close();
        }
        catch (FileNotFoundException e){
            // Open failures land here. This catch must come before the IOException catch, because
            // FileNotFoundException is its subclass and a later subclass catch would not compile.
            e.printStackTrace();
        }
        catch (IOException e){
            // Serialization failures land here, and the method then returns normally, so callers
            // get no signal. Because the open had already truncated the file, the earlier value
            // can be gone, and the file may hold only part of a stream, which a later read reports
            // by returning null.
            e.printStackTrace();
        }

    }
    /*This Function reads the specified file from FileSystem*/

    public Object readObjectFromMemory(String filename){
        // Stays null unless readObject completes. A caught failure and a file holding a serialized
        // null therefore both return null, and callers cannot tell them apart.
        Object defautObject = null;
        // Opening, wrapping and reading all run on the calling thread. Only the first object in
        // the file is read, which matches writeObjectToMemory writing exactly one object per file.
        try{
            //opens the app's private file
            FileInputStream fis = openFileInput(filename);
            // wrapping our FileStream with a ObjectInputStream
            ObjectInputStream is = new ObjectInputStream(fis);
            //read an Object from our fileInputStream
            defautObject = is.readObject();
            //close our ObjectInputStream
            is.close();
            //close our FileInputStream
            fis.close();
        }
        catch (FileNotFoundException e){
            // Thrown when the name has never been saved, which is normal on a first run. It is
            // handled like every other failure: the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        catch (StreamCorruptedException e){
            // The file exists, but its bytes do not begin with a valid Java serialization stream
            // header.
            e.printStackTrace();
        }
        catch (IOException e){
            // Catches the remaining I/O failures, such as an EOFException from a file cut short or
            // an InvalidClassException when a stored class no longer matches the local one. It
            // must follow the two subclass catches above.
            e.printStackTrace();
        }
        catch (ClassNotFoundException e){
            // The stored object names a class the class loader cannot find, so nothing can be
            // rebuilt and null is returned.
            e.printStackTrace();
        }
        // Returned untyped. Each getter casts it to the type it expects, and that cast is where a
        // mismatched file first fails.
        return defautObject;
    }

}
