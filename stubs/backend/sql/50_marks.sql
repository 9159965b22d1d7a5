-- Class exams (Subjects "Name@Max@Pass;...", SentSMS "1" once the marks went to the parents) and
-- each student's marks of an exam (Marks "Subject@mark;...", "A" for absent).
CREATE TABLE pu_exams (
    ExamId INT AUTO_INCREMENT PRIMARY KEY,
    CollegeName VARCHAR(100) NOT NULL,
    ClassName VARCHAR(20) NOT NULL,
    SectionName VARCHAR(20) NOT NULL,
    ExamName VARCHAR(200) NOT NULL,
    FromDate VARCHAR(10) NOT NULL,
    ToDate VARCHAR(10) NOT NULL,
    Subjects VARCHAR(2000) NOT NULL,
    SentSMS CHAR(1) DEFAULT '0' NOT NULL
);

CREATE TABLE pu_marks (
    ExamId INT NOT NULL,
    UserId VARCHAR(50) NOT NULL,
    CollegeName VARCHAR(100) NOT NULL,
    ClassName VARCHAR(20) NOT NULL,
    SectionName VARCHAR(20) NOT NULL,
    Marks VARCHAR(2000) NOT NULL,
    PRIMARY KEY (ExamId, UserId)
);

-- The mail account that the marks PDF (and other attachments) are sent from.
CREATE TABLE marks_mail_account (
    MailId VARCHAR(200) NOT NULL,
    Password VARCHAR(100) NOT NULL
);

INSERT INTO marks_mail_account VALUES ('school.mailer@gmail.com', 'mail123');

-- Exam ids are given in this order: 1, 2, 3.
INSERT INTO pu_exams (CollegeName, ClassName, SectionName, ExamName, FromDate, ToDate, Subjects)
VALUES ('DE MONT FORT', '12', 'A', 'Half Yearly', '01-10-2019', '10-10-2019', 'Physics@100@35;Chemistry@100@35;');
INSERT INTO pu_exams (CollegeName, ClassName, SectionName, ExamName, FromDate, ToDate, Subjects)
VALUES ('DE MONT FORT', '12', 'A', 'Unit Test 1', '05-08-2019', '06-08-2019', 'Physics@50@18;Chemistry@50@18;');
INSERT INTO pu_exams (CollegeName, ClassName, SectionName, ExamName, FromDate, ToDate, Subjects)
VALUES ('Northgate Academy', '12', 'A', 'Half Yearly', '01-10-2019', '10-10-2019', 'Maths@100@35;Physics@100@35;');

INSERT INTO pu_marks VALUES (1, 'student2', 'DE MONT FORT', '12', 'A', 'Physics@78;Chemistry@64;');
INSERT INTO pu_marks VALUES (1, 'student3', 'DE MONT FORT', '12', 'A', 'Physics@55;Chemistry@A;');
INSERT INTO pu_marks VALUES (2, 'student3', 'DE MONT FORT', '12', 'A', 'Physics@40;Chemistry@35;');
INSERT INTO pu_marks VALUES (3, 'student1', 'Northgate Academy', '12', 'A', 'Maths@88;Physics@72;');
