-- Class attendance, staff biometric punches, and the holidays table (its rows come with the timetable data).
-- One attendance record per class session. Title is "collegeId::class::section::dd-MM-yyyy::session"
-- (the screens match the college part against the ids of getCollege()); AttendanceReport is
-- ";Full Name@Y;Full Name@N" (Y present, N absent); FinancialYear is the year chosen when it was taken.
CREATE TABLE attendance (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    Title VARCHAR(300) NOT NULL,
    CollegeId VARCHAR(20) NOT NULL,
    Standard VARCHAR(20) NOT NULL,
    Section VARCHAR(20) NOT NULL,
    AttendanceDate DATE NOT NULL,
    Session VARCHAR(20) NOT NULL,
    TopicsCovered VARCHAR(2000) DEFAULT '' NOT NULL,
    AttendanceReport VARCHAR(20000) NOT NULL,
    FacultyId VARCHAR(50) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL
);

-- Each punch of a staff member on the biometric device.
CREATE TABLE staff_punches (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    UserId VARCHAR(50) NOT NULL,
    PunchTime TIMESTAMP NOT NULL
);

CREATE TABLE holidays (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Occasion VARCHAR(200) NOT NULL,
    FromDate DATE NOT NULL,
    ToDate DATE NOT NULL
);

-- A faculty member of Northgate Academy, who takes its 12 A's attendance.
INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, Subjects, Engages, ContactNumber)
VALUES ('faculty2', 'faculty234', 'F', 'Sunil', 'Rao', 'NGA', 'English:Maths', ';12:A:English', '9000000006');
INSERT INTO user_colleges VALUES ('faculty2', 'NGA');

-- DE MONT FORT 12 A, taken by faculty1: Kiran present twice and absent once, Lata present once and absent twice.
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('DMFS::12::A::01-07-2019::Morning', 'DMFS', '12', 'A', DATE '2019-07-01', 'Morning', 'Kinematics', ';Kiran Das@Y;Lata Iyer@Y', 'faculty1', '2019-20');
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('DMFS::12::A::01-07-2019::Noon', 'DMFS', '12', 'A', DATE '2019-07-01', 'Noon', 'Organic compounds', ';Kiran Das@Y;Lata Iyer@N', 'faculty1', '2019-20');
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('DMFS::12::A::02-07-2019::Morning', 'DMFS', '12', 'A', DATE '2019-07-02', 'Morning', 'Laws of motion', ';Kiran Das@N;Lata Iyer@N', 'faculty1', '2019-20');

-- Northgate Academy 12 A: Asha present on 1 and 3 July 2019, absent on 2 July.
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('NGA::12::A::01-07-2019::Morning', 'NGA', '12', 'A', DATE '2019-07-01', 'Morning', 'Poetry', ';Asha Menon@Y', 'faculty2', '2019-20');
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('NGA::12::A::01-07-2019::Noon', 'NGA', '12', 'A', DATE '2019-07-01', 'Noon', 'Algebra', ';Asha Menon@Y', 'faculty2', '2019-20');
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('NGA::12::A::02-07-2019::Morning', 'NGA', '12', 'A', DATE '2019-07-02', 'Morning', 'Cell biology', ';Asha Menon@N', 'faculty2', '2019-20');
INSERT INTO attendance (Title, CollegeId, Standard, Section, AttendanceDate, Session, TopicsCovered, AttendanceReport, FacultyId, FinancialYear)
VALUES ('NGA::12::A::03-07-2019::Morning', 'NGA', '12', 'A', DATE '2019-07-03', 'Morning', 'Thermodynamics', ';Asha Menon@Y', 'faculty2', '2019-20');

-- Punches in July 2019 (1 July was a Monday): Ravi on the 1st, 2nd and 4th, Meera on the 1st and 3rd.
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty1', TIMESTAMP '2019-07-01 09:02:10');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty1', TIMESTAMP '2019-07-01 16:45:30');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty1', TIMESTAMP '2019-07-02 09:10:05');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty1', TIMESTAMP '2019-07-02 17:01:40');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty1', TIMESTAMP '2019-07-04 08:55:00');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty1', TIMESTAMP '2019-07-04 16:30:20');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('admin1', TIMESTAMP '2019-07-01 09:30:00');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('admin1', TIMESTAMP '2019-07-01 18:00:00');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('admin1', TIMESTAMP '2019-07-03 09:20:00');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('admin1', TIMESTAMP '2019-07-03 17:45:00');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty2', TIMESTAMP '2019-07-01 08:50:00');
INSERT INTO staff_punches (UserId, PunchTime) VALUES ('faculty2', TIMESTAMP '2019-07-01 15:40:00');

