-- Diary notes, notifications and expenses (Office.java). Dates are dd-MM-yyyy strings, as the
-- screens compare them; the seed dates some "today" (the screens list today's notes and expenses).
CREATE TABLE diary (
    NoteId INT AUTO_INCREMENT PRIMARY KEY,
    College VARCHAR(100) NOT NULL,
    Class VARCHAR(20) NOT NULL,
    Section VARCHAR(20) NOT NULL,
    Subject VARCHAR(100) NOT NULL,
    Date VARCHAR(10) NOT NULL,
    Notes VARCHAR(2000) NOT NULL,
    StaffName VARCHAR(200) DEFAULT '' NOT NULL
);

-- Class and Section may be "All Standards" / "All Sections" / "Faculty", as sent.
CREATE TABLE notifications (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Date VARCHAR(10) NOT NULL,
    HeadLine VARCHAR(200) NOT NULL,
    SentBy VARCHAR(100) DEFAULT '' NOT NULL,
    College VARCHAR(100) NOT NULL,
    Class VARCHAR(20) NOT NULL,
    Section VARCHAR(20) NOT NULL,
    Body VARCHAR(2000) NOT NULL
);

-- FinancialYear as the app asks for it ("2017-18"); Amount as entered.
CREATE TABLE expenses (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    FinancialYear VARCHAR(10) NOT NULL,
    Date VARCHAR(10) NOT NULL,
    Category VARCHAR(100) NOT NULL,
    SubCategory VARCHAR(100) DEFAULT '' NOT NULL,
    Amount VARCHAR(20) NOT NULL,
    Notes VARCHAR(500) DEFAULT '' NOT NULL,
    Image VARCHAR(500) DEFAULT '' NOT NULL
);

-- SubCategory: the names, each after a ";" (";Fuel;Repairs").
CREATE TABLE expense_categories (
    Category VARCHAR(100) PRIMARY KEY,
    SubCategory VARCHAR(1000) NOT NULL
);

INSERT INTO diary (College, Class, Section, Subject, Date, Notes, StaffName)
VALUES ('DE MONT FORT', '12', 'A', 'Physics', FORMATDATETIME(DATEADD(DAY, -1, CURRENT_DATE), 'dd-MM-yyyy'), 'Read chapter 4: work and energy', 'Ravi Kumar');
INSERT INTO diary (College, Class, Section, Subject, Date, Notes, StaffName)
VALUES ('DE MONT FORT', '12', 'A', 'Physics', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Laws of motion: exercise 5.1', 'Ravi Kumar');
INSERT INTO diary (College, Class, Section, Subject, Date, Notes, StaffName)
VALUES ('Northgate Academy', '12', 'A', 'Maths', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Integration: problems 1 to 10', 'Suma Rao');

INSERT INTO notifications (Date, HeadLine, SentBy, College, Class, Section, Body)
VALUES ('05-06-2017', 'School reopens', 'Meera', 'DE MONT FORT', 'All Standards', 'All Sections', 'School reopens on Monday 12 June.');
INSERT INTO notifications (Date, HeadLine, SentBy, College, Class, Section, Body)
VALUES ('20-07-2017', 'Sports day', 'Meera', 'Northgate Academy', '12', 'A', 'Sports day on Friday; come in sports uniform.');

INSERT INTO expense_categories VALUES ('Stationery', ';Paper;Ink');
INSERT INTO expense_categories VALUES ('Transport', ';Fuel;Repairs');

INSERT INTO expenses (FinancialYear, Date, Category, SubCategory, Amount, Notes)
VALUES ('2017-18', '15-06-2017', 'Transport', 'Repairs', '800', 'Bus tyre');
INSERT INTO expenses (FinancialYear, Date, Category, SubCategory, Amount, Notes)
VALUES ('2017-18', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Transport', 'Fuel', '1500', 'Bus diesel');
INSERT INTO expenses (FinancialYear, Date, Category, SubCategory, Amount, Notes)
VALUES ('2017-18', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Stationery', 'Paper', '250.5', 'A4 paper');
