-- Fees (particulars per college and financial year, each student's payable and paid amount per
-- particular, the change log), fee reminders, and feedback on students.
CREATE TABLE fee_particulars (
    CollegeId VARCHAR(20) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    Mnemonic VARCHAR(10) NOT NULL,
    Label VARCHAR(100) NOT NULL,
    Position INT NOT NULL,
    PRIMARY KEY (CollegeId, FinancialYear, Mnemonic)
);

-- A student has a fee structure once a row for the college and year exists.
CREATE TABLE student_fees (
    CollegeId VARCHAR(20) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    UserName VARCHAR(50) NOT NULL,
    Mnemonic VARCHAR(10) NOT NULL,
    Payable INT DEFAULT 0 NOT NULL,
    Paid INT DEFAULT 0 NOT NULL,
    PRIMARY KEY (CollegeId, FinancialYear, UserName, Mnemonic)
);

-- TimeStamp as the app sends it: yyyy-MM-ddTHH:mm:ss.
CREATE TABLE fee_transactions (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    CollegeId VARCHAR(20) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    UserName VARCHAR(50) NOT NULL,
    TimeStamp VARCHAR(19) NOT NULL,
    Activity VARCHAR(2000) NOT NULL,
    UpdatedBy VARCHAR(50) NOT NULL
);

CREATE TABLE fee_reminders (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    UserName VARCHAR(50) NOT NULL,
    ReminderDate DATE NOT NULL,
    StaffId VARCHAR(50) NOT NULL,
    Notes VARCHAR(1000) DEFAULT '' NOT NULL
);

-- Date as the app sends it: dd-MM-yyyy. UpdatedBy is the author.
CREATE TABLE feedback (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    UserId VARCHAR(50) NOT NULL,
    FeedBack VARCHAR(2000) NOT NULL,
    FeedBackType VARCHAR(20) NOT NULL,
    Date VARCHAR(10) NOT NULL,
    UpdatedBy VARCHAR(50) NOT NULL
);

INSERT INTO fee_particulars VALUES ('DMFS', '2019-20', 'TF', 'Tuition Fee', 1);
INSERT INTO fee_particulars VALUES ('DMFS', '2019-20', 'BF', 'Bus Fee', 2);
INSERT INTO fee_particulars VALUES ('DMFS', '2019-20', 'LF', 'Library Fee', 3);

INSERT INTO student_fees VALUES ('DMFS', '2019-20', 'student2', 'TF', 30000, 20000);
INSERT INTO student_fees VALUES ('DMFS', '2019-20', 'student2', 'BF', 6000, 6000);
INSERT INTO student_fees VALUES ('DMFS', '2019-20', 'student2', 'LF', 1000, 0);
INSERT INTO student_fees VALUES ('DMFS', '2019-20', 'student3', 'TF', 30000, 30000);
INSERT INTO student_fees VALUES ('DMFS', '2019-20', 'student3', 'BF', 0, 0);
INSERT INTO student_fees VALUES ('DMFS', '2019-20', 'student3', 'LF', 1000, 1000);

INSERT INTO fee_transactions (CollegeId, FinancialYear, UserName, TimeStamp, Activity, UpdatedBy)
VALUES ('DMFS', '2019-20', 'student2', '2019-06-03T10:15:00', 'Amended Tuition Fee from 0 to 30000
Amended Bus Fee from 0 to 6000
Amended Library Fee from 0 to 1000
', 'admin1');
INSERT INTO fee_transactions (CollegeId, FinancialYear, UserName, TimeStamp, Activity, UpdatedBy)
VALUES ('DMFS', '2019-20', 'student3', '2019-06-03T10:20:00', 'Amended Tuition Fee from 0 to 30000
Amended Library Fee from 0 to 1000
', 'admin1');
INSERT INTO fee_transactions (CollegeId, FinancialYear, UserName, TimeStamp, Activity, UpdatedBy)
VALUES ('DMFS', '2019-20', 'student2', '2019-06-10T11:00:00', 'Paid amount 20000 towards Tuition Fee
Paid amount 6000 towards Bus Fee
', 'admin1');
INSERT INTO fee_transactions (CollegeId, FinancialYear, UserName, TimeStamp, Activity, UpdatedBy)
VALUES ('DMFS', '2019-20', 'student3', '2019-06-12T09:30:00', 'Paid amount 30000 towards Tuition Fee
Paid amount 1000 towards Library Fee
', 'admin1');

INSERT INTO fee_reminders (UserName, ReminderDate, StaffId, Notes) VALUES ('student2', DATE '2019-07-15', 'faculty1', 'Second term tuition fee due');
INSERT INTO fee_reminders (UserName, ReminderDate, StaffId, Notes) VALUES ('student2', DATE '2019-10-01', 'faculty1', 'Library fee pending');

INSERT INTO feedback (UserId, FeedBack, FeedBackType, Date, UpdatedBy)
VALUES ('student1', 'Asha helps her classmates with physics problems.', 'Compliment', '12-08-2019', 'faculty1');
INSERT INTO feedback (UserId, FeedBack, FeedBackType, Date, UpdatedBy)
VALUES ('student1', 'Please bring the lab record to every practical class.', 'Suggestion', '20-08-2019', 'admin1');
