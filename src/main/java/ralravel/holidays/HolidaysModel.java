/*
 * Holds one holiday row as four strings (serial number, occasion, from date and to date), set once
 * by the constructor and read through getters.
 */
package ralravel.holidays;

public class HolidaysModel {

    String SNo, Occasion, FromDate, ToDate;

    public HolidaysModel(String SNo, String Occasion, String FromDate, String ToDate) {
        this.SNo = SNo;
        this.Occasion = Occasion;
        this.FromDate = FromDate;
        this.ToDate = ToDate;
    }

    public String getSNo() {
        return SNo;
    }

    public String getOccasion() {
        return Occasion;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getToDate() {
        return ToDate;
    }
}
