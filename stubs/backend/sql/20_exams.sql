-- Exams: chapter tests (chapters, questions, saved answers), previous papers, live exams and
-- their results, and the question images the app downloads.

-- The chapters of each standard's subject (subject as subjects_menu1 names it).
CREATE TABLE chapters (
    Standard VARCHAR(10) NOT NULL,
    Subject VARCHAR(20) NOT NULL,
    SNo INT NOT NULL,
    Chapter VARCHAR(100) NOT NULL,
    PRIMARY KEY (Standard, Subject, Chapter)
);

-- Previous exam papers of a standard's subject. A paper name is unique (the app saves by it).
CREATE TABLE previous_papers (
    Exam VARCHAR(50) NOT NULL,
    Paper VARCHAR(50) PRIMARY KEY,
    Standard VARCHAR(10) NOT NULL,
    Subject VARCHAR(20) NOT NULL
);

-- The live exams; exam_config names the current one.
CREATE TABLE live_exams (
    LiveExamId CHAR(12) PRIMARY KEY,
    LiveExamName VARCHAR(100) NOT NULL,
    StartTime TIMESTAMP NOT NULL,
    EndTime TIMESTAMP NOT NULL
);

CREATE TABLE exam_config (
    Id VARCHAR(50) PRIMARY KEY,
    ConfigValue VARCHAR(200) NOT NULL
);

-- Every question belongs to a chapter (Standard, Subject, Chapter), a previous paper (Exam,
-- Paper) or a live exam (LiveExamId, Subject M/P/C/B). QuestionId is exactly 6 characters;
-- CorrectAnswer is A-D; QuestionImage Y when an image is stored for it.
CREATE TABLE questions (
    QuestionId CHAR(6) PRIMARY KEY,
    Standard VARCHAR(10) DEFAULT '' NOT NULL,
    Subject VARCHAR(20) DEFAULT '' NOT NULL,
    Chapter VARCHAR(100) DEFAULT '' NOT NULL,
    Exam VARCHAR(50) DEFAULT '' NOT NULL,
    Paper VARCHAR(50) DEFAULT '' NOT NULL,
    LiveExamId VARCHAR(12) DEFAULT '' NOT NULL,
    Question VARCHAR(1000) NOT NULL,
    FirstChoice VARCHAR(200) NOT NULL,
    SecondChoice VARCHAR(200) NOT NULL,
    ThirdChoice VARCHAR(200) NOT NULL,
    FourthChoice VARCHAR(200) NOT NULL,
    CorrectAnswer CHAR(1) NOT NULL,
    QuestionImage CHAR(1) DEFAULT 'N' NOT NULL
);

-- A student's answers (";" + id + chosen (A-D or N) + correct, repeated) to a chapter or a paper.
CREATE TABLE chapter_results (
    UserId VARCHAR(50) NOT NULL,
    Standard VARCHAR(10) NOT NULL,
    Subject VARCHAR(20) NOT NULL,
    Chapter VARCHAR(100) NOT NULL,
    Result VARCHAR(4000) NOT NULL,
    PRIMARY KEY (UserId, Standard, Subject, Chapter)
);

CREATE TABLE paper_results (
    UserId VARCHAR(50) NOT NULL,
    Paper VARCHAR(50) NOT NULL,
    Result VARCHAR(4000) NOT NULL,
    PRIMARY KEY (UserId, Paper)
);

-- One result per student and live exam.
CREATE TABLE live_results (
    UserId VARCHAR(50) NOT NULL,
    LiveExamId CHAR(12) NOT NULL,
    LiveExamName VARCHAR(100) NOT NULL,
    Result VARCHAR(4000) NOT NULL,
    MathsCorrect INT NOT NULL, MathsWrong INT NOT NULL, MathsUnattempted INT NOT NULL,
    PhysicsCorrect INT NOT NULL, PhysicsWrong INT NOT NULL, PhysicsUnattempted INT NOT NULL,
    ChemistryCorrect INT NOT NULL, ChemistryWrong INT NOT NULL, ChemistryUnattempted INT NOT NULL,
    BioCorrect INT NOT NULL, BioWrong INT NOT NULL, BioUnattempted INT NOT NULL,
    PRIMARY KEY (UserId, LiveExamId)
);

-- Question images by request path: /<Standard>/<Subject>/<id>.PNG, /<Exam>/<Paper>/<id>.PNG,
-- /<LiveExamId>/<id>.PNG.
CREATE TABLE images (
    Path VARCHAR(200) PRIMARY KEY,
    Image VARBINARY(10000) NOT NULL
);

INSERT INTO chapters VALUES ('12', 'physics', 1, 'Electrostatics');
INSERT INTO chapters VALUES ('12', 'physics', 2, 'Current Electricity');
INSERT INTO chapters VALUES ('12', 'chemistry', 1, 'Solutions');
INSERT INTO chapters VALUES ('12', 'maths', 1, 'Matrices');
INSERT INTO chapters VALUES ('12', 'bio', 1, 'Genetics');

INSERT INTO questions (QuestionId, Standard, Subject, Chapter, Question, FirstChoice, SecondChoice, ThirdChoice, FourthChoice, CorrectAnswer, QuestionImage) VALUES
('P12001', '12', 'physics', 'Electrostatics', 'The field lines in the figure show', 'a positive charge', 'a negative charge', 'a dipole', 'no charge', 'A', 'Y'),
('P12002', '12', 'physics', 'Electrostatics', 'The SI unit of charge is', 'ampere', 'coulomb', 'volt', 'farad', 'B', 'N'),
('P12003', '12', 'physics', 'Electrostatics', 'Capacitance is \(Q/V\). Its unit is', 'henry', 'tesla', 'farad', 'ohm', 'C', 'N'),
('P12004', '12', 'physics', 'Current Electricity', 'The current through the resistor in the circuit is', '1 A', '2 A', '3 A', '4 A', 'D', 'Y'),
('P12005', '12', 'physics', 'Current Electricity', 'Ohm''s law is', '\(V = IR\)', '\(P = VI\)', '\(Q = It\)', '\(E = mc^2\)', 'A', 'N'),
('P12006', '12', 'physics', 'Current Electricity', 'Resistivity depends on', 'length', 'material', 'area', 'shape', 'B', 'N'),
('C12001', '12', 'chemistry', 'Solutions', 'Molarity is moles per', 'litre of solution', 'kg of solvent', 'kg of solution', 'litre of solvent', 'A', 'N'),
('C12002', '12', 'chemistry', 'Solutions', 'Raoult''s law is about', 'osmosis', 'vapour pressure', 'boiling', 'freezing', 'B', 'N'),
('M12001', '12', 'maths', 'Matrices', 'The order of a 2 by 3 matrix has', '6 elements', '5 elements', '3 elements', '2 elements', 'A', 'N'),
('M12002', '12', 'maths', 'Matrices', '\(|I_2|\) equals', '0', '2', '1', '-1', 'C', 'N'),
('B12001', '12', 'bio', 'Genetics', 'Mendel worked on', 'maize', 'pea', 'wheat', 'rice', 'B', 'N'),
('B12002', '12', 'bio', 'Genetics', 'DNA is a', 'protein', 'lipid', 'sugar', 'nucleic acid', 'D', 'N');

INSERT INTO previous_papers VALUES ('CET', '2016-PHYSICS', '12', 'physics');
INSERT INTO questions (QuestionId, Exam, Paper, Question, FirstChoice, SecondChoice, ThirdChoice, FourthChoice, CorrectAnswer, QuestionImage) VALUES
('Q16001', 'CET', '2016-PHYSICS', 'The lens in the figure is', 'concave', 'convex', 'plane', 'prism', 'B', 'Y'),
('Q16002', 'CET', '2016-PHYSICS', 'The speed of light is about', '\(3 \times 10^5\) m/s', '\(3 \times 10^6\) m/s', '\(3 \times 10^7\) m/s', '\(3 \times 10^8\) m/s', 'D', 'N');

-- Two past live exams that the students sat, and the current one (started an hour ago, ends in two).
INSERT INTO live_exams VALUES ('LIVEEXAM0001', 'Weekly Test 1', DATEADD('DAY', -14, LOCALTIMESTAMP), DATEADD('HOUR', 3, DATEADD('DAY', -14, LOCALTIMESTAMP)));
INSERT INTO live_exams VALUES ('LIVEEXAM0002', 'Weekly Test 2', DATEADD('DAY', -7, LOCALTIMESTAMP), DATEADD('HOUR', 3, DATEADD('DAY', -7, LOCALTIMESTAMP)));
INSERT INTO live_exams VALUES ('LIVEEXAM0003', 'Grand Test', DATEADD('HOUR', -1, LOCALTIMESTAMP), DATEADD('HOUR', 2, LOCALTIMESTAMP));
INSERT INTO exam_config VALUES ('CurrentExam', 'LIVEEXAM0003');

INSERT INTO questions (QuestionId, LiveExamId, Subject, Question, FirstChoice, SecondChoice, ThirdChoice, FourthChoice, CorrectAnswer, QuestionImage) VALUES
('L10001', 'LIVEEXAM0001', 'M', 'The graph in the figure is a', 'parabola', 'line', 'circle', 'hyperbola', 'A', 'Y'),
('L10002', 'LIVEEXAM0001', 'M', '\(2 + 2\) is', '3', '4', '5', '6', 'B', 'N'),
('L10003', 'LIVEEXAM0001', 'P', 'The unit of force is', 'joule', 'watt', 'newton', 'pascal', 'C', 'N'),
('L10004', 'LIVEEXAM0001', 'C', 'Water is', '\(H_2O\)', '\(CO_2\)', '\(O_2\)', '\(H_2\)', 'A', 'N'),
('L10005', 'LIVEEXAM0001', 'B', 'The powerhouse of the cell is', 'nucleus', 'ribosome', 'golgi body', 'mitochondrion', 'D', 'N'),
('L20001', 'LIVEEXAM0002', 'M', '\(3 \times 3\) is', '6', '9', '12', '27', 'B', 'N'),
('L20002', 'LIVEEXAM0002', 'P', 'The unit of power is', 'watt', 'joule', 'volt', 'ohm', 'A', 'N'),
('L20003', 'LIVEEXAM0002', 'P', 'The unit of energy is', 'watt', 'joule', 'volt', 'ohm', 'B', 'N'),
('L20004', 'LIVEEXAM0002', 'P', 'The unit of resistance is', 'watt', 'joule', 'volt', 'ohm', 'D', 'N'),
('L30001', 'LIVEEXAM0003', 'M', 'The area of the shaded region in the figure is', '1', '2', '3', '4', 'A', 'Y'),
('L30002', 'LIVEEXAM0003', 'M', '\(\sqrt{16}\) is', '2', '4', '8', '16', 'B', 'N'),
('L30003', 'LIVEEXAM0003', 'P', 'Sound travels fastest in', 'air', 'water', 'steel', 'vacuum', 'C', 'N'),
('L30004', 'LIVEEXAM0003', 'C', 'The pH of pure water is', '1', '5', '14', '7', 'D', 'N'),
('L30005', 'LIVEEXAM0003', 'B', 'Blood is pumped by the', 'heart', 'lungs', 'liver', 'kidney', 'A', 'N');

-- student1 has answered Current Electricity (1 correct, 1 wrong, 1 unattempted).
INSERT INTO chapter_results VALUES ('student1', '12', 'physics', 'Current Electricity', ';P12004DD;P12005BA;P12006NB');

-- Results of the past live exams. student1 in Weekly Test 1: maths 1 right 1 wrong, physics
-- right, chemistry unattempted, bio right; student2 got all right; student3 none.
INSERT INTO live_results VALUES ('student1', 'LIVEEXAM0001', 'Weekly Test 1', ';L10001AA;L10002CB;L10003CC;L10004NA;L10005DD', 1, 1, 0, 1, 0, 0, 0, 0, 1, 1, 0, 0);
INSERT INTO live_results VALUES ('student2', 'LIVEEXAM0001', 'Weekly Test 1', ';L10001AA;L10002BB;L10003CC;L10004AA;L10005DD', 2, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0);
INSERT INTO live_results VALUES ('student3', 'LIVEEXAM0001', 'Weekly Test 1', ';L10001BA;L10002CB;L10003AC;L10004NA;L10005AD', 0, 2, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0);
INSERT INTO live_results VALUES ('student1', 'LIVEEXAM0002', 'Weekly Test 2', ';L20001BB;L20002AA;L20003NB;L20004DD', 1, 0, 0, 2, 0, 1, 0, 0, 0, 0, 0, 0);

INSERT INTO images VALUES ('/12/physics/P12001.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
INSERT INTO images VALUES ('/12/physics/P12004.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
INSERT INTO images VALUES ('/CET/2016-PHYSICS/Q16001.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
INSERT INTO images VALUES ('/LIVEEXAM0001/L10001.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
INSERT INTO images VALUES ('/LIVEEXAM0003/L30001.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
