-- Class timetables: one row per date of a series (SeriesId counts per college, class and section).
-- Dates are DATE and sent as dd-MM-yyyy; times are HH:mm text.
CREATE TABLE timetable (
    EventId INT AUTO_INCREMENT PRIMARY KEY,
    SeriesId INT NOT NULL,
    College VARCHAR(100) NOT NULL,
    Standard VARCHAR(20) NOT NULL,
    Section VARCHAR(20) NOT NULL,
    EventName VARCHAR(200) NOT NULL,
    EventFaculty VARCHAR(200) NOT NULL,
    StartDate DATE NOT NULL,
    EndDate DATE NOT NULL,
    StartTime VARCHAR(5) NOT NULL,
    EndTime VARCHAR(5) NOT NULL,
    EventDate DATE NOT NULL,
    EventColor VARCHAR(20) NOT NULL,
    EventSubmitter VARCHAR(100) DEFAULT '' NOT NULL
);

-- Admission enquiries; ReferredBy is the user id of who recorded it, Timestamp "dd/MM/yyyy HH:mm:ss".
CREATE TABLE admissions (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    StudentName VARCHAR(200) NOT NULL,
    FatherName VARCHAR(200) DEFAULT '' NOT NULL,
    MotherName VARCHAR(200) DEFAULT '' NOT NULL,
    Phone VARCHAR(20) DEFAULT '' NOT NULL,
    PreviousSchool VARCHAR(200) DEFAULT '' NOT NULL,
    PreviousClass VARCHAR(20) DEFAULT '' NOT NULL,
    StudentAadhar VARCHAR(20) DEFAULT '' NOT NULL,
    Address VARCHAR(500) DEFAULT '' NOT NULL,
    Transportation VARCHAR(20) DEFAULT '' NOT NULL,
    ReferredBy VARCHAR(50) NOT NULL,
    Commitment VARCHAR(50) DEFAULT '' NOT NULL,
    Notes VARCHAR(1000) DEFAULT '' NOT NULL,
    Timestamp VARCHAR(20) DEFAULT '' NOT NULL
);

-- This week's and next week's classes, counted from the day the data is loaded.
INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventDate, EventColor, EventSubmitter)
VALUES (1, 'Northgate Academy', '12', 'A', 'Physics', 'Anil Rao', DATEADD('DAY', 1, CURRENT_DATE), DATEADD('DAY', 8, CURRENT_DATE), '09:00', '10:00', DATEADD('DAY', 1, CURRENT_DATE), 'Yellow', 'Meera');
INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventDate, EventColor, EventSubmitter)
VALUES (1, 'Northgate Academy', '12', 'A', 'Physics', 'Anil Rao', DATEADD('DAY', 1, CURRENT_DATE), DATEADD('DAY', 8, CURRENT_DATE), '09:00', '10:00', DATEADD('DAY', 8, CURRENT_DATE), 'Yellow', 'Meera');
INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventDate, EventColor, EventSubmitter)
VALUES (2, 'Northgate Academy', '12', 'A', 'Maths', 'Sunita Pai', DATEADD('DAY', 1, CURRENT_DATE), DATEADD('DAY', 1, CURRENT_DATE), '10:00', '11:00', DATEADD('DAY', 1, CURRENT_DATE), 'SkyBlue', 'Meera');
INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventDate, EventColor, EventSubmitter)
VALUES (1, 'DE MONT FORT', '12', 'A', 'Chemistry', 'Ravi Kumar', DATEADD('DAY', 2, CURRENT_DATE), DATEADD('DAY', 9, CURRENT_DATE), '09:00', '10:00', DATEADD('DAY', 2, CURRENT_DATE), 'Pink', 'Ravi');
INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventDate, EventColor, EventSubmitter)
VALUES (1, 'DE MONT FORT', '12', 'A', 'Chemistry', 'Ravi Kumar', DATEADD('DAY', 2, CURRENT_DATE), DATEADD('DAY', 9, CURRENT_DATE), '09:00', '10:00', DATEADD('DAY', 9, CURRENT_DATE), 'Pink', 'Ravi');
INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime, EndTime, EventDate, EventColor, EventSubmitter)
VALUES (2, 'DE MONT FORT', '12', 'A', 'Physics', 'Ravi Kumar', DATEADD('DAY', 3, CURRENT_DATE), DATEADD('DAY', 3, CURRENT_DATE), '11:00', '12:00', DATEADD('DAY', 3, CURRENT_DATE), 'Orange', 'Ravi');

-- Holidays of the school (the table is made with the attendance data).
INSERT INTO holidays (Occasion, FromDate, ToDate) VALUES ('Republic Day', DATE '2026-01-26', DATE '2026-01-26');
INSERT INTO holidays (Occasion, FromDate, ToDate) VALUES ('Summer vacation', DATE '2026-05-01', DATE '2026-05-31');
INSERT INTO holidays (Occasion, FromDate, ToDate) VALUES ('Independence Day', DATE '2026-08-15', DATE '2026-08-15');

INSERT INTO admissions (StudentName, FatherName, MotherName, Phone, PreviousSchool, PreviousClass, StudentAadhar, Address, Transportation, ReferredBy, Commitment, Notes, Timestamp)
VALUES ('Arjun Shetty', 'Mohan Shetty', 'Rekha Shetty', '9200000001', 'St Paul School', 'Class 5', '123412341234', '12 Hill Road', 'By SchoolBus', 'faculty1', 'Interested', 'Wants hostel next year', '02/06/2025 10:15:00');
INSERT INTO admissions (StudentName, FatherName, MotherName, Phone, PreviousSchool, PreviousClass, StudentAadhar, Address, Transportation, ReferredBy, Commitment, Notes, Timestamp)
VALUES ('Priya Varma', 'Suresh Varma', 'Latha Varma', '9200000002', 'Green Valley School', 'UKG', '567856785678', '4 Lake View', 'By Self', 'admin1', 'Commited', '', '03/06/2025 11:30:00');
