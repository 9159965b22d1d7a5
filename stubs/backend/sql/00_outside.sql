-- What the outside services received: text messages and mail.
CREATE TABLE sms_messages (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    Mobile VARCHAR(20) NOT NULL,
    Sender VARCHAR(20),
    Message VARCHAR(2000)
);

CREATE TABLE mails (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    Sender VARCHAR(200),
    Recipient VARCHAR(200),
    Subject VARCHAR(500),
    Message VARCHAR(1000000)
);
