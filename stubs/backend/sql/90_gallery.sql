-- The gallery's class and subject pickers (the table is made with the media data).
INSERT INTO media_lists VALUES ('gallery', '11:12', 'Physics:Chemistry:Maths:Biology');

-- Gallery pictures per class, subject and chapter; a chapter with no picture yet has ImagePath ''.
CREATE TABLE gallery (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Class VARCHAR(20) NOT NULL,
    Subject VARCHAR(50) NOT NULL,
    Chapter VARCHAR(200) NOT NULL,
    ImagePath VARCHAR(500) DEFAULT '' NOT NULL
);

INSERT INTO gallery (Class, Subject, Chapter, ImagePath) VALUES ('12', 'Physics', 'Optics', 'http://apps.example/demont/gallery/prism.PNG');
INSERT INTO gallery (Class, Subject, Chapter, ImagePath) VALUES ('12', 'Physics', 'Optics', 'http://apps.example/demont/gallery/lens.PNG');
INSERT INTO gallery (Class, Subject, Chapter, ImagePath) VALUES ('12', 'Physics', 'Magnetism', 'http://apps.example/demont/gallery/magnet.PNG');

-- The pictures themselves, served from the images table (made with the exams data).
INSERT INTO images VALUES ('/demont/gallery/prism.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
INSERT INTO images VALUES ('/demont/gallery/lens.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');
INSERT INTO images VALUES ('/demont/gallery/magnet.PNG', X'89504E470D0A1A0A0000000D4948445200000002000000020802000000FDD49A730000001049444154789C63F8CFC000440C100A001FEE03FD8B5F14D40000000049454E44AE426082');

-- Words to translate and their translations.
CREATE TABLE translator (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Question VARCHAR(500) NOT NULL,
    Answer VARCHAR(500) NOT NULL
);

INSERT INTO translator (Question, Answer) VALUES ('Good morning', 'Suprabhat');
INSERT INTO translator (Question, Answer) VALUES ('Thank you', 'Dhanyavad');

-- The last position the vehicle-tracking service has for each plate.
CREATE TABLE vehicles (
    PlateNumber VARCHAR(20) PRIMARY KEY,
    Latitude VARCHAR(20) NOT NULL,
    Longitude VARCHAR(20) NOT NULL
);

INSERT INTO vehicles VALUES ('KA37A7623', '12.9716', '77.5946');
