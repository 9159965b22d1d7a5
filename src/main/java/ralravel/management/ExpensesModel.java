/*
 * Holds one expense record as seven strings, set once in the constructor and exposed only through
 * getters. Amount stays a String, so any sum or numeric sort must parse it first. Image is
 * likewise kept as plain text.
 */
package ralravel.management;

public class ExpensesModel {
    String SNo, Date, Category, SubCategory, Amount, Notes, Image;

    public ExpensesModel(String SNo, String Date, String Category, String SubCategory, String Amount, String Notes, String Image) {
        this.SNo = SNo;
        this.Date = Date;
        this.Category = Category;
        this.SubCategory = SubCategory;
        this.Amount = Amount;
        this.Notes = Notes;
        this.Image = Image;
    }

    public String getSNo() {
        return SNo;
    }

    public String getDate() {
        return Date;
    }

    public String getCategory() {
        return Category;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public String getAmount() {
        return Amount;
    }

    public String getNotes() {
        return Notes;
    }

    public String getImage() {
        return Image;
    }
}
