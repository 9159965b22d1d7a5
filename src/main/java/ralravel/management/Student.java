/*
 * An immutable attendance row holding a serial number, a name, and counts of attended and absent
 * classes, all final and set once in the constructor. StudentComparators and
 * StudentTableDataAdapter read it only through the getters.
 */
package ralravel.management;

public class Student {
    private final int sNo, attendedClasses, absentedClasses;
    private final String studentName;

    public Student(int sNo, String studentName, int attendedClasses, int absentedClasses) {
        this.sNo = sNo;
        this.studentName = studentName;
        this.attendedClasses = attendedClasses;
        this.absentedClasses = absentedClasses;
    }

    public int getSNo() {
        return sNo;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getAttendedClasses() {
        return attendedClasses;
    }

    public int getAbsentedClasses() {
        return absentedClasses;
    }
}
