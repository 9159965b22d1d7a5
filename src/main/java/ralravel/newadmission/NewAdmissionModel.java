/*
 * Immutable-by-use holder for one admission record's fields as strings, built from a parsed JSON
 * entry and read back through its getters when filling Intent extras.
 */
package ralravel.newadmission;

public class NewAdmissionModel {

    /**
     * Package-private fields set only by the constructor; no setters exist, so a record keeps its
     * values after creation.
     */
    String SNo,
            StudentName,
            FatherName,
            MotherName,
            Phone,
            PreviousSchool,
            PreviousClass,
            StudentAadhar,
            Address,
            Transportation,
            ReferredBy,
            Notes,
            Commitment,
            Timestamp;

    /**
     * Parameter order puts Commitment before Notes, unlike the field list. Because all parameters
     * are Strings, a call that swaps two values compiles and silently stores them under the wrong
     * fields.
     */
    public NewAdmissionModel(String SNo,
                             String StudentName,
                             String FatherName,
                             String MotherName,
                             String Phone,
                             String PreviousSchool,
                             String PreviousClass,
                             String StudentAadhar,
                             String Address,
                             String Transportation,
                             String ReferredBy,
                             String Commitment,
                             String Notes,
                             String Timestamp) {
        // Values are stored as given, with no checks, so a null or empty argument is kept and
        // returned unchanged by its getter.
        this.SNo = SNo;
        this.StudentName = StudentName;
        this.FatherName = FatherName;
        this.MotherName = MotherName;
        this.Phone = Phone;
        this.PreviousSchool = PreviousSchool;
        this.PreviousClass = PreviousClass;
        this.StudentAadhar = StudentAadhar;
        this.Address = Address;
        this.Transportation = Transportation;
        this.ReferredBy = ReferredBy;
        this.Notes = Notes;
        this.Commitment = Commitment;
        this.Timestamp = Timestamp;
    }

    public String getSNo() {
        return SNo;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPreviousSchool() {
        return PreviousSchool;
    }

    public String getPreviousClass() {
        return PreviousClass;
    }

    public String getStudentAadhar() {
        return StudentAadhar;
    }

    public String getAddress() {
        return Address;
    }

    public String getTransportation() {
        return Transportation;
    }

    public String getReferredBy() {
        return ReferredBy;
    }

    public String getNotes() {
        return Notes;
    }

    public String getCommitment() {
        return Commitment;
    }

    public String getTimestamp() {
        return Timestamp;
    }
}
