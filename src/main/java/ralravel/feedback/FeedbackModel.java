/*
 * Holds one feedback entry as six strings, filled from one JSON row in FeedBack_main and read back
 * when a row is long-pressed.
 */
package ralravel.feedback;

public class FeedbackModel {
    String SNo;
    String UserId;
    String FeedBack;
    String FeedBackType;
    String Date;
    String UpdatedBy;

    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public FeedbackModel(String SNo, String UserId, String FeedBack, String FeedBackType, String Date, String UpdatedBy)
    {
        this.SNo = SNo;
        this.UserId = UserId;
        this.FeedBack = FeedBack;
        this.FeedBackType = FeedBackType;
        this.Date = Date;
        this.UpdatedBy = UpdatedBy;
    }

    public String getSNo() {
        return SNo;
    }

    public String getUserId() {
        return UserId;
    }

    public String getFeedBack() {
        return FeedBack;
    }

    public String getFeedBackType() {
        return FeedBackType;
    }

    public String getDate() {
        return Date;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }
}
