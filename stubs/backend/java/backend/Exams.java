/* Backend stand-in: chapter tests, previous papers and live exams (chapters.php, result.php,
 * previouspapers.php, liveexam.php, config.php, saveliveresult.php, retrieveliveresults.php). */
package backend;

import java.util.Map;

class Exams {

    static void register(Map<String, Backend.Php> php) {
        php.put("chapters.php", Exams::chapters);
        php.put("result.php", Exams::result);
        php.put("previouspapers.php", Exams::previousPapers);
        php.put("liveexam.php", Exams::liveExam);
        php.put("config.php", Exams::config);
        php.put("saveliveresult.php", Exams::saveLiveResult);
        php.put("retrieveliveresults.php", Exams::retrieveLiveResults);
    }

    static final String QUESTIONS = "SELECT QuestionId, Question, FirstChoice, SecondChoice, ThirdChoice, FourthChoice, CorrectAnswer, QuestionImage, Subject FROM questions ";

    /** listofchapters: the chapters of a standard's subject; quetionery: the questions of a chapter. */
    static String chapters(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "listofchapters":
                return Backend.json("server_response", Backend.rows(
                        "SELECT Chapter FROM chapters WHERE Standard = ? AND Subject = ? ORDER BY SNo",
                        form.get("selectedstandard"), form.get("selectedsubject")));
            case "quetionery":
                return Backend.json("server_response", Backend.rows(
                        QUESTIONS + "WHERE Standard = ? AND Subject = ? AND Chapter = ? AND Chapter <> '' ORDER BY QuestionId",
                        form.get("selectedstandard"), form.get("selectedsubject"), form.get("selectedchapter")));
            default:
                return "invalid";
        }
    }

    /** save: keeps a student's answers to a chapter (replacing earlier ones); savedanswers: gives them back. */
    static String result(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "save":
                Backend.update("MERGE INTO chapter_results KEY (UserId, Standard, Subject, Chapter) VALUES (?, ?, ?, ?, ?)",
                        form.get("username"), form.get("selectedstandard"), form.get("selectedsubject"), form.get("selectedchapter"), form.get("finalresult"));
                return "success";
            case "savedanswers":
                return Backend.json("server_response", Backend.rows(
                        "SELECT Result FROM chapter_results WHERE UserId = ? AND Standard = ? AND Subject = ? AND Chapter = ?",
                        form.get("username"), form.get("selectedstandard"), form.get("selectedsubject"), form.get("selectedchapter")));
            default:
                return "invalid";
        }
    }

    /** The same operations on previous papers: listofchapters lists a subject's papers as "chapters". */
    static String previousPapers(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "listofchapters":
                return Backend.json("server_response", Backend.rows(
                        "SELECT Exam || ' ' || Paper AS Chapter, Exam, Paper FROM previous_papers WHERE Standard = ? AND Subject = ? ORDER BY Exam, Paper",
                        form.get("selectedstandard"), form.get("selectedsubject")));
            case "quetionery":
                return Backend.json("server_response", Backend.rows(
                        QUESTIONS + "WHERE Exam = ? AND Paper = ? AND Paper <> '' ORDER BY QuestionId",
                        form.get("selectedexam"), form.get("selectedpaper")));
            case "save":
                Backend.update("MERGE INTO paper_results KEY (UserId, Paper) VALUES (?, ?, ?)",
                        form.get("username"), form.get("selectedpaper"), form.get("finalresult"));
                return "success";
            case "savedanswers":
                return Backend.json("server_response", Backend.rows(
                        "SELECT Result FROM paper_results WHERE UserId = ? AND Paper = ?", form.get("username"), form.get("selectedpaper")));
            default:
                return "invalid";
        }
    }

    /** The questions of a live exam, with their Subject M/P/C/B. */
    static String liveExam(Map<String, String> form) throws Exception {
        return Backend.json("server_response", Backend.rows(
                QUESTIONS + "WHERE LiveExamId = ? AND LiveExamId <> '' ORDER BY QuestionId", form.get("liveexamid")));
    }

    /** id=CurrentExam: the current live exam's id, name, start and end, and the server's time now. */
    static String config(Map<String, String> form) throws Exception {
        return Backend.json("server_response", Backend.rows(
                "SELECT e.LiveExamId AS Parameter1, e.LiveExamName AS Parameter2,"
                        + " FORMATDATETIME(e.StartTime, 'yyyy-MM-dd''T''HH:mm:ss') AS Parameter3,"
                        + " FORMATDATETIME(e.EndTime, 'yyyy-MM-dd''T''HH:mm:ss') AS Parameter4,"
                        + " FORMATDATETIME(LOCALTIMESTAMP, 'yyyy-MM-dd HH:mm:ss') AS Parameter5"
                        + " FROM exam_config c JOIN live_exams e ON e.LiveExamId = c.ConfigValue WHERE c.Id = ?",
                form.get("id")));
    }

    /** Keeps a student's live exam result once: "already exist" for a second one. */
    static String saveLiveResult(Map<String, String> form) throws Exception {
        if (Backend.value("SELECT COUNT(*) FROM live_results WHERE UserId = ? AND LiveExamId = ?",
                form.get("username"), form.get("liveexamid")).toString().equals("1"))
            return "already exist";
        Object[] values = {form.get("username"), form.get("liveexamid"), form.get("liveexamname"), form.get("result"), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        String[] subjects = {"maths", "physics", "chemistry", "bio"};
        String[] counts = {"correct", "wrong", "unattempted"};
        for (int s = 0; s < subjects.length; s++)
            for (int c = 0; c < counts.length; c++)
                values[4 + 3 * s + c] = Integer.valueOf(form.get(subjects[s] + counts[c]));
        Backend.update("INSERT INTO live_results VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
        return "success";
    }

    /** examname: the live exams the student has sat; results: every student's result of one exam. */
    static String retrieveLiveResults(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "examname":
                return Backend.json("server_response", Backend.rows(
                        "SELECT LiveExamId, LiveExamName FROM live_results WHERE UserId = ? ORDER BY LiveExamId", form.get("username")));
            case "results":
                return Backend.json("server_response", Backend.rows(
                        "SELECT UserId, Result, MathsCorrect, MathsWrong, MathsUnattempted, PhysicsCorrect, PhysicsWrong, PhysicsUnattempted,"
                                + " ChemistryCorrect, ChemistryWrong, ChemistryUnattempted, BioCorrect, BioWrong, BioUnattempted"
                                + " FROM live_results WHERE LiveExamId = ? ORDER BY UserId", form.get("liveexamid")));
            default:
                return "invalid";
        }
    }
}
