-- Colleges, their classes and sections (":"-joined, as the app splits them), and the users.
CREATE TABLE colleges (
    CollegeId VARCHAR(20) PRIMARY KEY,
    CollegeName VARCHAR(100) NOT NULL,
    Classes VARCHAR(200) NOT NULL,
    Sections VARCHAR(200) NOT NULL
);

-- Role: S student, F faculty, M management. ClassTeacher is a marker character and
-- "standard:section" (or "" when none); Engages ";standard:section:subject;..."; Subjects "A:B".
CREATE TABLE users (
    UserId VARCHAR(50) PRIMARY KEY,
    Password VARCHAR(100) NOT NULL,
    Role CHAR(1) NOT NULL,
    FirstName VARCHAR(100) NOT NULL,
    LastName VARCHAR(100) DEFAULT '' NOT NULL,
    CollegeId VARCHAR(20),
    Standard VARCHAR(20) DEFAULT '' NOT NULL,
    Section VARCHAR(20) DEFAULT '' NOT NULL,
    ClassTeacher VARCHAR(40) DEFAULT '' NOT NULL,
    Subjects VARCHAR(400) DEFAULT '' NOT NULL,
    Engages VARCHAR(2000) DEFAULT '' NOT NULL,
    EmailId VARCHAR(200) DEFAULT '' NOT NULL,
    SecretQuestion VARCHAR(200) DEFAULT '' NOT NULL,
    SecretAnswer VARCHAR(200) DEFAULT '' NOT NULL,
    ContactNumber VARCHAR(20) DEFAULT '' NOT NULL,
    ParentPhoneNumber VARCHAR(20) DEFAULT '' NOT NULL,
    Status CHAR(1) DEFAULT 'A' NOT NULL
);

-- The colleges a faculty or management user works for.
CREATE TABLE user_colleges (
    UserId VARCHAR(50) NOT NULL,
    CollegeId VARCHAR(20) NOT NULL,
    PRIMARY KEY (UserId, CollegeId)
);

-- The SMS gateway account the app sends through.
CREATE TABLE sms_config (
    SMSAccountUserId VARCHAR(50) NOT NULL,
    SMSAccountPassword VARCHAR(50) NOT NULL,
    Sender VARCHAR(20) NOT NULL
);

INSERT INTO colleges VALUES ('DMFS', 'DE MONT FORT', '11:12', 'A:B');
INSERT INTO colleges VALUES ('NGA', 'Northgate Academy', '11:12', 'A:B');

INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, Subjects, Engages, EmailId, SecretQuestion, SecretAnswer, ContactNumber)
VALUES ('admin1', 'admin123', 'M', 'Meera', 'Nair', 'DMFS', 'Physics:Chemistry:Maths:Biology', '', 'admin1@school.example', 'First school?', 'St Anne', '9000000001');
INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, ClassTeacher, Subjects, Engages, EmailId, SecretQuestion, SecretAnswer, ContactNumber)
VALUES ('faculty1', 'faculty123', 'F', 'Ravi', 'Kumar', 'DMFS', 'C12:A', 'Physics:Chemistry', ';12:A:Physics;11:B:Chemistry', 'faculty1@school.example', 'Pet name?', 'Tiger', '9000000002');
INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, Standard, Section, EmailId, SecretQuestion, SecretAnswer, ContactNumber, ParentPhoneNumber)
VALUES ('student1', 'student123', 'S', 'Asha', 'Menon', 'NGA', '12', 'A', 'student1@school.example', 'Favourite colour?', 'Blue', '9000000003', '9100000003');

INSERT INTO user_colleges VALUES ('admin1', 'DMFS');
INSERT INTO user_colleges VALUES ('admin1', 'NGA');
INSERT INTO user_colleges VALUES ('faculty1', 'DMFS');

INSERT INTO sms_config VALUES ('schoolsms', 'sms123', 'SCHOOL');

-- More students, so that class lists and ranks have several rows.
INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, Standard, Section, ContactNumber, ParentPhoneNumber)
VALUES ('student2', 'student234', 'S', 'Kiran', 'Das', 'DMFS', '12', 'A', '9000000004', '9100000004');
INSERT INTO users (UserId, Password, Role, FirstName, LastName, CollegeId, Standard, Section, ContactNumber, ParentPhoneNumber)
VALUES ('student3', 'student345', 'S', 'Lata', 'Iyer', 'DMFS', '12', 'A', '9000000005', '9100000005');
