/*
 * Supplies the student table's column comparators, one per Student field, as private nested
 * classes reached through static factory methods. The private constructor prevents instances of
 * this holder class, and each factory call returns a new comparator. Every comparator sorts in
 * ascending order.
 */
package ralravel.management;

import java.util.Comparator;

public class StudentComparators {

    private StudentComparators() {

    }

    public static Comparator<Student> getSNoComparator() {
        return new StudentComparators.SNoComparator();
    }

    public static Comparator<Student> getStudentNameComparator() {
        return new StudentComparators.StudentNameComparator();
    }

    public static Comparator<Student> getStudentAttendedComparator() {
        return new StudentComparators.StudentAttendedComparator();
    }

    public static Comparator<Student> getStudentAbsentedComparator() {
        return new StudentComparators.StudentAbsentedComparator();
    }

    private static class SNoComparator implements Comparator<Student> {
        @Override
        public int compare(Student item1, Student item2) {
            // The sign of the difference gives the order: S.No 3 against 5 yields -2, so 3 sorts
            // first, and equal values yield 0.
            return item1.getSNo() - item2.getSNo();
        }
    }

    private static class StudentNameComparator implements Comparator<Student> {
        @Override
        public int compare(Student item1, Student item2) {
            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zara" sorts
            // before "adam".
            return item1.getStudentName().compareTo(item2.getStudentName());
        }
    }

    private static class StudentAttendedComparator implements Comparator<Student> {
        @Override
        public int compare(Student item1, Student item2) {
            return item1.getAttendedClasses() - item2.getAttendedClasses();
        }
    }

    private static class StudentAbsentedComparator implements Comparator<Student> {
        @Override
        public int compare(Student item1, Student item2) {
            return item1.getAbsentedClasses() - item2.getAbsentedClasses();
        }
    }
}
