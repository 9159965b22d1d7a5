/*
 * Backend stand-in: videos (videos.php) and etymology (etymology.php); the etymology pictures
 * that the ImagePath URLs name are served from the images table.
 */
package backend;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

class Media {

    static void register(Map<String, Backend.Php> php) {
        php.put("videos.php", Media::videos);
        php.put("etymology.php", Media::etymology);
    }

    /** listofvideos, addvideo, deletevideo, and the chapter changes of the videos. */
    static String videos(Map<String, String> form) throws Exception {
        switch (form.get("operation")) {
            case "listofvideos":
                return feed("videos", "Videos", Backend.rows("SELECT Id, Class, Subject, Chapter, Title, Link FROM videos ORDER BY Id"));
            case "addvideo":
                return done(Backend.update("INSERT INTO videos (Class, Subject, Chapter, Title, Link) VALUES (?, ?, ?, ?, ?)",
                        form.get("class"), form.get("subject"), form.get("chapter"), form.get("title"), form.get("link")));
            case "deletevideo":
                return done(Backend.update("DELETE FROM videos WHERE Id = ?", form.get("id")));
            default:
                return chapter("videos", "Class", form);
        }
    }

    /** fetchchapters, the keyword changes, and the chapter changes of the etymology. */
    static String etymology(Map<String, String> form) throws Exception {
        String where = " WHERE Standard = ? AND Subject = ? AND Chapter = ? AND Keyword = ?";
        switch (form.get("operation")) {
            case "fetchchapters":
                return feed("etymology", "Etymology", Backend.rows(
                        "SELECT Standard, Subject, Chapter, Keyword, SNo, ImagePath, Explanation FROM etymology ORDER BY SNo"));
            case "addkeyword":
                return done(Backend.update("INSERT INTO etymology (Standard, Subject, Chapter, Keyword) VALUES (?, ?, ?, ?)",
                        form.get("class"), form.get("subject"), form.get("chapter"), form.get("keyword")));
            case "updatekeyword":
                return done(Backend.update("UPDATE etymology SET Keyword = ?" + where,
                        form.get("newkeyword"), form.get("class"), form.get("subject"), form.get("chapter"), form.get("keyword")));
            case "deletekeyword":
                return done(Backend.update("DELETE FROM etymology" + where,
                        form.get("class"), form.get("subject"), form.get("chapter"), form.get("keyword")));
            default:
                return chapter("etymology", "Standard", form);
        }
    }

    /** addchapter, updatechapter, deletechapter on a section's table, whose class column is column. */
    private static String chapter(String table, String column, Map<String, String> form) throws Exception {
        String where = " WHERE " + column + " = ? AND Subject = ? AND Chapter = ?";
        switch (form.get("operation")) {
            case "addchapter":
                return done(Backend.update("INSERT INTO " + table + " (" + column + ", Subject, Chapter) VALUES (?, ?, ?)",
                        form.get("class"), form.get("subject"), form.get("chapter")));
            case "updatechapter":
                return done(Backend.update("UPDATE " + table + " SET Chapter = ?" + where,
                        form.get("newchapter"), form.get("class"), form.get("subject"), form.get("chapter")));
            case "deletechapter":
                return done(Backend.update("DELETE FROM " + table + where, form.get("class"), form.get("subject"), form.get("chapter")));
            default:
                return "unknown operation";
        }
    }

    /** {"Classes":[{"Classes":"a:b"}],"Subjects":[{"Subjects":"x:y"}],"<key>":[rows]}: the section's picker lists and rows. */
    static String feed(String section, String key, List<Map<String, Object>> rows) throws SQLException {
        return "{\"Classes\":" + Backend.array(Backend.rows("SELECT Classes FROM media_lists WHERE Section = ?", section))
                + ",\"Subjects\":" + Backend.array(Backend.rows("SELECT Subjects FROM media_lists WHERE Section = ?", section))
                + "," + Backend.quote(key) + ":" + Backend.array(rows) + "}";
    }

    private static String done(int changed) {
        return changed > 0 ? "success" : "failure";
    }

}
