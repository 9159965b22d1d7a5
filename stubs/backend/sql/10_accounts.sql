-- Accounts and profiles: the profile fields beyond those of users, the picture (Base64, as the
-- app sends it), the date a profile was hidden or deleted, and the account the app mails from.
-- users.Status: A active, H hidden, D deleted (only A can log in).
ALTER TABLE users ADD COLUMN StatusDate VARCHAR(10) DEFAULT '' NOT NULL;

CREATE TABLE profiles (
    UserId VARCHAR(50) PRIMARY KEY,
    FatherName VARCHAR(100) DEFAULT '' NOT NULL,
    MotherName VARCHAR(100) DEFAULT '' NOT NULL,
    MaidenName VARCHAR(100) DEFAULT '' NOT NULL,
    DOB VARCHAR(20) DEFAULT '' NOT NULL,
    Gender VARCHAR(10) DEFAULT '' NOT NULL,
    Siblings VARCHAR(100) DEFAULT '' NOT NULL,
    BloodGroup VARCHAR(10) DEFAULT '' NOT NULL,
    AdmissionNumber VARCHAR(50) DEFAULT '' NOT NULL,
    Aadhaar VARCHAR(20) DEFAULT '' NOT NULL,
    RationNumber VARCHAR(50) DEFAULT '' NOT NULL,
    Religion VARCHAR(50) DEFAULT '' NOT NULL,
    Caste VARCHAR(50) DEFAULT '' NOT NULL,
    Qualification VARCHAR(100) DEFAULT '' NOT NULL,
    Subject VARCHAR(100) DEFAULT '' NOT NULL,
    State VARCHAR(50) DEFAULT '' NOT NULL,
    AltContactNumber VARCHAR(20) DEFAULT '' NOT NULL,
    Moles VARCHAR(200) DEFAULT '' NOT NULL,
    MotherTongue VARCHAR(50) DEFAULT '' NOT NULL,
    Address VARCHAR(400) DEFAULT '' NOT NULL,
    AdmissionDate VARCHAR(20) DEFAULT '' NOT NULL,
    Transportation VARCHAR(100) DEFAULT '' NOT NULL,
    Photo VARCHAR(1000000) DEFAULT '' NOT NULL
);

-- The mail account the "forgot secret question" mail is sent from.
CREATE TABLE mail_account (
    MailId VARCHAR(200) NOT NULL,
    Password VARCHAR(100) NOT NULL
);

INSERT INTO mail_account VALUES ('ralravel.noreply@gmail.com', 'mail123');

INSERT INTO profiles (UserId, FatherName, MotherName, DOB, Gender, Siblings, BloodGroup, AdmissionNumber, Aadhaar, Religion, State, AltContactNumber, MotherTongue, Address, AdmissionDate, Transportation, Photo)
VALUES ('student1', 'Suresh Menon', 'Latha Menon', '12-04-2007', 'Female', '1', 'B+', 'NGA-1201', '123412341234', 'Hindu', 'Kerala', '9200000003', 'Malayalam', '4 Lake Road, Kochi', '01-06-2019', 'Bus 2',
'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOQizqBFTEMLQkAGBlQATpZBa0AAAAASUVORK5CYII=');
INSERT INTO profiles (UserId, DOB, Gender, BloodGroup, Aadhaar, Qualification, Subject, State, AltContactNumber)
VALUES ('faculty1', '03-09-1985', 'Male', 'O+', '432143214321', 'M.Sc. Physics', 'Physics', 'Karnataka', '9200000002');
INSERT INTO profiles (UserId, DOB, Gender, BloodGroup, Aadhaar, Qualification, State, AltContactNumber)
VALUES ('admin1', '21-11-1978', 'Female', 'A+', '567856785678', 'M.B.A.', 'Karnataka', '9200000001');
