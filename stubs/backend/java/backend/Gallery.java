/* Backend stand-in: gallery chapters and pictures (gallery.php), the translator's words (translator.php)
   and the vehicle-tracking service (app.avlview.com/api/getvehiclecurrentlocation). */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Gallery {

    static void register(Map<String, Backend.Php> php) {
        php.put("gallery.php", Gallery::gallery);
        php.put("translator.php", form -> Backend.json("server_response", Backend.rows("SELECT Question, Answer FROM translator ORDER BY SNo")));
        php.put("getvehiclecurrentlocation", Gallery::vehicle);
    }

    static String gallery(Map<String, String> form) throws Exception {
        String operation = form.get("operation");
        if (operation.equals("listofchapters")) {
            return Media.feed("gallery", "Gallery", Backend.rows("SELECT SNo, Class, Subject, Chapter, ImagePath FROM gallery ORDER BY SNo"));
        }
        String cls = form.get("class"), subject = form.get("subject");
        int changed;
        if (operation.equals("addchapter")) {
            changed = Backend.update("INSERT INTO gallery (Class, Subject, Chapter) VALUES (?, ?, ?)", cls, subject, form.get("chapter"));
        } else if (operation.equals("updatechapter")) {
            changed = Backend.update("UPDATE gallery SET Chapter = ? WHERE Class = ? AND Subject = ? AND Chapter = ?", form.get("newchapter"), cls, subject, form.get("chapter"));
        } else if (operation.equals("deletechapter")) {
            changed = Backend.update("DELETE FROM gallery WHERE Class = ? AND Subject = ? AND Chapter = ?", cls, subject, form.get("chapter"));
        } else {
            changed = 0;
        }
        return changed > 0 ? "success" : "failure";
    }

    /** The stored position of the plate named in the iXml query, in the tracking service's reply shape. */
    static String vehicle(Map<String, String> form) throws Exception {
        Matcher plate = Pattern.compile("<plate_number>(.*?)</plate_number>").matcher(form.getOrDefault("iXml", ""));
        List<Map<String, Object>> rows = plate.find()
                ? Backend.rows("SELECT Latitude AS \"latitude\", Longitude AS \"longitude\" FROM vehicles WHERE PlateNumber = ?", plate.group(1))
                : List.of();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", rows.isEmpty() ? "404" : "200");
        reply.put("currentlocation", rows);
        return Backend.object(reply);
    }
}
