/*
 * Holds one notification as eight strings: serial number, date, headline, sender, college,
 * standard, section and body. Values are set only in the constructor and read through getters, and
 * the package-private fields can also be read directly within ralravel.management.
 */
package ralravel.management;

public class NotificationsModel {
    String SNo, Date, HeadLine, SentBy, College, Standard, Section, Body;

    public NotificationsModel(String SNo, String Date, String HeadLine, String SentBy, String College, String Standard, String Section, String Body) {
        this.SNo = SNo;
        this.Date = Date;
        this.HeadLine = HeadLine;
        this.SentBy = SentBy;
        this.College = College;
        this.Standard = Standard;
        this.Section = Section;
        this.Body = Body;
    }

    public String getSNo() {
        return SNo;
    }

    public String getDate() {
        return Date;
    }

    public String getHeadLine() {
        return HeadLine;
    }

    public String getSentBy() {
        return SentBy;
    }

    public String getCollege() {
        return College;
    }

    public String getStandard() {
        return Standard;
    }

    public String getSection() {
        return Section;
    }

    public String getBody() {
        return Body;
    }
}
