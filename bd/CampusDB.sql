-- Esquema de la base de dades CampusDB i l'usuari amb què s'hi connecta el programa.
-- mariadb -uroot < bd/CampusDB.sql

CREATE DATABASE IF NOT EXISTS CampusDB CHARACTER SET utf8mb4;
USE CampusDB;

CREATE TABLE IF NOT EXISTS Login (
	password VARCHAR(128) NOT NULL
);

CREATE TABLE IF NOT EXISTS Semester (
	Year_id VARCHAR(4) NOT NULL,
	Name_id VARCHAR(20) NOT NULL,
	PRIMARY KEY (Year_id, Name_id)
);

CREATE TABLE IF NOT EXISTS Student (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	username VARCHAR(255),
	name VARCHAR(255),
	number VARCHAR(64),
	fullName VARCHAR(255),
	photoUrl VARCHAR(1024),
	language VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS Tutor (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	username VARCHAR(255),
	name VARCHAR(255),
	number VARCHAR(64),
	fullName VARCHAR(255),
	photoUrl VARCHAR(1024),
	language VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS Student_has_Tutor (
	Student_id VARCHAR(64) NOT NULL,
	Tutor_id VARCHAR(64) NOT NULL,
	PRIMARY KEY (Student_id, Tutor_id)
);

CREATE TABLE IF NOT EXISTS StudentTeachingCourse (
	yearSem_id VARCHAR(4) NOT NULL,
	name_id VARCHAR(20) NOT NULL,
	ClassRoom_id VARCHAR(64) NOT NULL,
	Student_id VARCHAR(64) NOT NULL,
	PRIMARY KEY (yearSem_id, name_id, ClassRoom_id, Student_id)
);

CREATE TABLE IF NOT EXISTS lastconnect (
	User_id VARCHAR(64) NOT NULL,
	SemesterYear_id VARCHAR(4) NOT NULL,
	SemesterName_id VARCHAR(20) NOT NULL,
	data DATE
);

CREATE TABLE IF NOT EXISTS Event (
	id VARCHAR(64) NOT NULL,
	url VARCHAR(1024),
	summary VARCHAR(1024),
	start DATE,
	end DATE,
	Student_id VARCHAR(64) NOT NULL,
	PRIMARY KEY (id, Student_id)
);

CREATE TABLE IF NOT EXISTS Folder (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	name VARCHAR(255),
	totalMessages INT,
	unreadMessages INT,
	Student_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS ClassRoom (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	title VARCHAR(255),
	color VARCHAR(32),
	fatherId VARCHAR(64),
	assignments TEXT
);

CREATE TABLE IF NOT EXISTS Board (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	ClassRoom_id VARCHAR(64),
	title VARCHAR(255),
	subtype VARCHAR(64),
	domainId VARCHAR(64),
	code VARCHAR(64),
	totalMessages INT,
	unreadMessages INT
);

CREATE TABLE IF NOT EXISTS Message (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	subject VARCHAR(1024),
	date DATE,
	snippet TEXT,
	status BIGINT,
	color BIGINT,
	fromField VARCHAR(1024),
	toField VARCHAR(1024),
	cc VARCHAR(1024),
	body TEXT,
	Folder_id VARCHAR(64),
	Board_id VARCHAR(64)
);

CREATE USER IF NOT EXISTS 'campus'@'localhost' IDENTIFIED BY 'campus';
CREATE USER IF NOT EXISTS 'campus'@'127.0.0.1' IDENTIFIED BY 'campus';
GRANT ALL PRIVILEGES ON CampusDB.* TO 'campus'@'localhost';
GRANT ALL PRIVILEGES ON CampusDB.* TO 'campus'@'127.0.0.1';
