/*
 * Stores the data gathered for one student (semester, student, tutors, calendar events,
 * classrooms, boards, mail folders and messages) in a relational database and reads it back as
 * flat arrays for display. Each alta method runs a COUNT(*) query through consultar and inserts a
 * row only when the count is zero, so repeated calls add no duplicates. The reader methods query
 * through consultar, collect strings into a list, turn it into an Object[] and then close the
 * connection. Every public method ends with gestorBD.tancarConnexio, and a semester travels as a
 * String[] whose index 1 is bound to the year column and index 0 to the name column.
 */
package edu.garvenex.apifarrem.tfg.DataBase;

import edu.garvenex.apifarrem.tfg.Constants;
import edu.garvenex.apifarrem.tfg.dataModel.Board;
import edu.garvenex.apifarrem.tfg.dataModel.BoardList;
import edu.garvenex.apifarrem.tfg.dataModel.ClassRoom;
import edu.garvenex.apifarrem.tfg.dataModel.ClassRoomList;
import edu.garvenex.apifarrem.tfg.dataModel.Event;
import edu.garvenex.apifarrem.tfg.dataModel.EventList;
import edu.garvenex.apifarrem.tfg.dataModel.Folder;
import edu.garvenex.apifarrem.tfg.dataModel.FolderList;
import edu.garvenex.apifarrem.tfg.dataModel.LastConnect;
import edu.garvenex.apifarrem.tfg.dataModel.Message;
import edu.garvenex.apifarrem.tfg.dataModel.MessageList;
import edu.garvenex.apifarrem.tfg.dataModel.User;
import edu.garvenex.apifarrem.tfg.dataModel.UserList;
import edu.garvenex.apifarrem.tfg.tools.GenericTools;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writers report failure by returning false (or null for altaSemestre) after printing to stderr,
 * so callers must check the result rather than catch exceptions.
 */
public class ControladorBD {

	/**
	 * Single database manager shared by every method; it is left null when the constructor catches
	 * an exception, and no method checks it before use.
	 */
	private GestorBD gestorBD;

	/**
	 * Builds the manager from Constants.servidor, port and bd; the three checked exceptions are
	 * printed and swallowed, so construction itself never throws.
	 */
	public ControladorBD() {
		try {
			gestorBD = new GestorBD(Constants.servidor,Constants.port,Constants.bd);  //instancio el gestorBD de base de dades
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Alta del semestre actual si no ho està
	 * @return dades del semestre actual
	 */
	public String[] altaSemestre() { 
		
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		String dades[]=null;
		
		// The array from calculaSemestre is both the key to look up and the value returned; index
		// 1 fills Year_id and index 0 fills Name_id in both the SELECT and the INSERT below.
		dades=GenericTools.calculaSemestre();
		//comprobem si existeis el Semestre en base de dades i sino el donem d'alta
		String sentencia = "SELECT COUNT(*) FROM Semester WHERE Year_id LIKE ? AND Name_id LIKE ?";
		// consultar binds its arguments to the placeholders in order, so dades[1] goes to Year_id
		// and dades[0] to Name_id.
		rs=consultar(sentencia, dades[1], dades[0]);
		
		try {
			if (rs!=null){
				// COUNT(*) always yields exactly one row, so a single next() positions the cursor
				// on it.
				rs.next();
			    count=rs.getInt(1);
			    // Only a missing semester is inserted; a second call for the same semester finds
			    // count 1 and writes nothing.
			    if(count==0){
			    	pstmt=gestorBD.getConnection().prepareStatement(
							"INSERT INTO Semester (Year_id,Name_id) VALUES (?,?) ");
			    	pstmt.setString(1, dades[1]);
					pstmt.setString(2, dades[0]);
					pstmt.executeUpdate();
					
			    }
			}
			
			
		} catch (SQLException e) {
			System.err.println("Hi ha hagut un error en la consulta");
			// Any failure discards the computed semester, so the caller receives null instead of
			// data that might not be stored.
			dades=null;
			e.printStackTrace();
		}catch (Exception e) {
			System.err.println("Hi ha hagut un error en la base de dades");
			dades=null;
			e.printStackTrace();
		}
		
		try{
			// Closing runs whether or not the insert happened; a failure while closing also turns
			// the result into null.
			gestorBD.tancarConnexio();
			rs=null;
			// pstmt is non-null only when the INSERT branch ran.
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			dades=null;
		}
		
		return dades;
	}

	/**
	 * Empties twelve tables of the CampusDB schema and returns false if any step fails.
	 * Student_has_Tutor and StudentTeachingCourse, whose columns hold Student, Tutor, ClassRoom
	 * and Semester ids, are emptied before those tables.
	 */
	public boolean esborrarBBDD() {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
	
		// The first failing DELETE jumps to the catch, so the statements after it are not run and
		// their tables keep their rows.
		try {
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Student_has_Tutor`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`StudentTeachingCourse`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`lastconnect`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Tutor`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Student`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Event`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Folder`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Semester`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`ClassRoom`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Board`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Message`");
			pstmt.execute();
			
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `CampusDB`.`Login`");
			pstmt.execute();
			
		} catch (SQLException e) {
			System.err.println("Hi ha hagut un error en la consulta");
			esCorrecte=false;
			
			
		}catch (Exception e) {
			System.err.println("Hi ha hagut un error en la base de dades");
			esCorrecte=false;
		}
		// The connection is closed even after a failed delete; a close failure also makes the
		// result false.
		try{
			gestorBD.tancarConnexio();
			
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Keeps one last-connection record by deleting every row and then inserting the given user,
	 * semester and date. getLastConnect relies on this when it reads the table back.
	 */
	public boolean altaLastConnect(String[] semestre, String usuariId, Date data) {
		
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
	
		try {
			
			// WHERE 1 matches every row, so the table is empty before the insert.
			pstmt=gestorBD.getConnection().prepareStatement("DELETE FROM `lastconnect` WHERE 1");
			pstmt.execute();
			pstmt=gestorBD.getConnection().prepareStatement(
					"INSERT INTO lastconnect (User_id,SemesterYear_id,SemesterName_id,data) VALUES (?,?,?,?) ");
			pstmt.setString(1, usuariId);
			// Same semester layout as altaSemestre: index 1 is the year and index 0 is the name.
			pstmt.setString(2, semestre[1]);
			pstmt.setString(3, semestre[0]);
			// Converting through getTime keeps the millisecond value; a null date throws
			// NullPointerException here, which the generic catch turns into false after the table
			// was already emptied.
			pstmt.setDate(4, new java.sql.Date(data.getTime()));
			pstmt.executeUpdate();
			
		} catch (SQLException e) {
			System.err.println("Hi ha hagut un error en la consulta");
			esCorrecte=false;
			
			
		}catch (Exception e) {
			System.err.println("Hi ha hagut un error en la base de dades");
			esCorrecte=false;
		}
		try{
			gestorBD.tancarConnexio();
			
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Inserts the student only when no Student row matches the id, and returns false if a query or
	 * the insert fails.
	 */
	public boolean altaAlumne(User unAlumne) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//comprobem si existeix el Alumne en base de dades i sino el donem d'alta
		String sentencia = "SELECT COUNT(*) FROM Student WHERE id LIKE ?";
		// LIKE without wildcards compares as equality, but a '%' or '_' inside an id would act as
		// a wildcard and could match other rows.
		rs=consultar(sentencia, unAlumne.getId());
		
		try {
			if (rs!=null){
				rs.next();
			    count=rs.getInt(1);
			    if(count==0){
			    	pstmt=gestorBD.getConnection().prepareStatement(
					"INSERT INTO Student (id,username,name,number,fullName,photoUrl,language) VALUES (?,?,?,?,?,?,?) ");
			    	pstmt.setString(1, unAlumne.getId());
			    	pstmt.setString(2, unAlumne.getUsername());
			    	pstmt.setString(3, unAlumne.getName());
			    	pstmt.setString(4, unAlumne.getNumber());
			    	pstmt.setString(5, unAlumne.getFullName());
			    	pstmt.setString(6, unAlumne.getPhotoUrl());
			    	pstmt.setString(7, unAlumne.getLanguage());
					pstmt.executeUpdate();
					
			    }
			}
			
			
		} catch (SQLException e) {
			System.err.println("Hi ha hagut un error en la consulta");
			e.printStackTrace();
			esCorrecte=false;			
		}catch (Exception e) {
			System.err.println("Hi ha hagut un error en la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * For each tutor, inserts the Tutor row if missing and then the Student_has_Tutor link to
	 * idStudent if missing. Errors are caught per tutor, so one failing tutor makes the result
	 * false while the loop still handles the rest.
	 */
	public boolean altaTutors(UserList tutors, String idStudent) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada tutor
		for(User unTutor: tutors.getUsers()){
			//comprobem si existeix el Tutor en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM Tutor WHERE id LIKE ?";
			rs=consultar(sentencia, unTutor.getId());
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Tutor (id,username,name,number,fullName,photoUrl,language) VALUES (?,?,?,?,?,?,?) ");
				    	pstmt.setString(1, unTutor.getId());
				    	pstmt.setString(2, unTutor.getUsername());
				    	pstmt.setString(3, unTutor.getName());
				    	pstmt.setString(4, unTutor.getNumber());
				    	pstmt.setString(5, unTutor.getFullName());
				    	// trim() throws NullPointerException when the photo URL is null; the
				    	// generic catch then skips this tutor's link as well and sets the result
				    	// to false.
				    	pstmt.setString(6, unTutor.getPhotoUrl().trim());
				    	pstmt.setString(7, unTutor.getLanguage());
						pstmt.executeUpdate();
						
				    }
				    //comprobem si existeix la relació en base de dades i sino la donem d'alta
				    sentencia = "SELECT COUNT(*) FROM Student_has_Tutor WHERE Student_id LIKE ? AND Tutor_id LIKE ?";
					rs=consultar(sentencia, idStudent, unTutor.getId());
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Student_has_Tutor (Student_id,Tutor_id) VALUES (?,?) ");
				    	pstmt.setString(1, idStudent);
				    	pstmt.setString(2, unTutor.getId());
						pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		// The connection is closed once, after all tutors have been processed.
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
		
	}

	/**
	 * Stores each calendar event for one student. An event counts as present only when both its id
	 * and Student_id match, so the same event id is stored again for a different student.
	 */
	public boolean altaEventsCalendari(EventList llistaEvents, String idAlumne) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada event
		for(Event unEvent: llistaEvents.getEvents()){
			//comprobem si existeix l' event en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM Event WHERE id LIKE ? AND Student_id LIKE ?";
			rs=consultar(sentencia, unEvent.getId(), idAlumne);
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Event (id,url,summary,start,end,Student_id) VALUES (?,?,?,?,?,?) ");
				    	pstmt.setString(1, unEvent.getId());
				    	pstmt.setString(2, unEvent.getUrl());
				    	pstmt.setString(3, unEvent.getSummary());
				    	// Start and end go through getTime into java.sql.Date; a null start or end
				    	// throws, and the catch skips that event and returns false.
				    	pstmt.setDate(4, new java.sql.Date(unEvent.getStart().getTime()));
				    	pstmt.setDate(5, new java.sql.Date(unEvent.getEnd().getTime()));
				    	pstmt.setString(6, idAlumne);
						pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Stores each classroom if missing and records that idUser takes it in the given semester
	 * through a StudentTeachingCourse row. getAules reads these rows back through lastconnect.
	 */
	public boolean altaLlistaClasses(ClassRoomList llistaAules, String idUser, String[] semestre) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada aula
		for(ClassRoom unaAula: llistaAules.getClassRooms()){
			//comprobem si existeix l' aula en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM ClassRoom WHERE id LIKE ?";
			rs=consultar(sentencia, unaAula.getId());
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    // Classrooms are keyed by id alone, so an existing classroom's title, colour
				    // and other fields are not refreshed.
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO ClassRoom (id,title,color,fatherId,assignments) VALUES (?,?,?,?,?) ");
				    	pstmt.setString(1, unaAula.getId());
				    	pstmt.setString(2, unaAula.getTitle());
				    	pstmt.setString(3, unaAula.getColor());
				    	pstmt.setString(4, unaAula.getFatherId());
				    	pstmt.setString(5, unaAula.getAssignments());
						pstmt.executeUpdate();
						
				    }
				    //comprobem si existeix la relació en base de dades i sino la donem d'alta
				    sentencia = "SELECT COUNT(*) FROM StudentTeachingCourse WHERE yearSem_id LIKE ?"
				    		+" AND name_id LIKE ?"
				    		+" AND ClassRoom_id LIKE ?"
				    		+" AND Student_id LIKE ?";
					// Arguments follow the four placeholders: semestre[1] as yearSem_id,
					// semestre[0] as name_id, then classroom id and user id.
					rs=consultar(sentencia, semestre[1], semestre[0], unaAula.getId(), idUser);
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO StudentTeachingCourse (yearSem_id,name_id,ClassRoom_id,Student_id) VALUES (?,?,?,?) ");
				    	pstmt.setString(1, semestre[1]);
				    	pstmt.setString(2, semestre[0]);
				    	pstmt.setString(3, unaAula.getId());
				    	pstmt.setString(4, idUser);
						pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Stores each board of a classroom under ClassRoom_id idRoom, keyed by board id. An existing
	 * board keeps its stored totalMessages and unreadMessages, because nothing is updated.
	 */
	public boolean altaLlistaRecursos(BoardList llistaRecursosAula, String idRoom) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada recurs
		for(Board unRecurs: llistaRecursosAula.getBoards()){
			//comprobem si existeix el recurs en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM Board WHERE id LIKE ?";
			rs=consultar(sentencia, unRecurs.getId());
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Board (ClassRoom_id,title,subtype,domainId,code,totalMessages,unreadMessages,id) VALUES (?,?,?,?,?,?,?,?) ");
				    	pstmt.setString(1, idRoom);
				     	pstmt.setString(2, unRecurs.getTitle());
				     	pstmt.setString(3, unRecurs.getSubtype());
				     	pstmt.setString(4, unRecurs.getDomainId());
				     	pstmt.setString(5, unRecurs.getCode());
				     	// Message counts are written as ints; getMissatgesUnRecurs later reads
				     	// them back as strings.
				     	pstmt.setInt(6, unRecurs.getTotalMessages());
				     	pstmt.setInt(7, unRecurs.getUnreadMessages());
				     	pstmt.setString(8, unRecurs.getId());
				    	pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Stores a board's messages with Folder_id null and Board_id set. A message is looked up by id
	 * alone, so one already saved from a folder is not linked to this board.
	 */
	public boolean altaLlistaMissatgesUnRecursUnaAula(MessageList llistaMissatgesUnRecursUnaAula, String idBoard) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada missatge
		for(Message unMissatge: llistaMissatgesUnRecursUnaAula.getMessages()){
			//comprobem si existeix el missatge en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM Message WHERE id LIKE ?";
			rs=consultar(sentencia, unMissatge.getId());
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Message (id,subject,date,snippet,status,color,fromField,toField,cc,body,Folder_id,Board_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?) ");
				    	pstmt.setString(1, unMissatge.getId());
				    	pstmt.setString(2, unMissatge.getSubject());
				    	pstmt.setDate(3, new java.sql.Date(unMissatge.getDate().getTime()));
				    	pstmt.setString(4, unMissatge.getSnippet());
				    	pstmt.setLong(5, unMissatge.getStatus());
				    	pstmt.setLong(6, unMissatge.getColor());
				    	pstmt.setString(7, unMissatge.getFrom());
				    	pstmt.setString(8, unMissatge.getTo());
				    	pstmt.setString(9, unMissatge.getCc());
				    	pstmt.setString(10, unMissatge.getBody());
				    	// Column 11 is Folder_id, left null because this message belongs to a
				    	// board rather than a mail folder.
				    	pstmt.setString(11, null);
				    	pstmt.setString(12, idBoard);
						pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Stores each mail folder for idUsuari, keyed by folder id; getCarpetesCorreu reads them back
	 * by Student_id.
	 */
	public boolean altaLlistaCarpetesCorreu(FolderList llistaCarpetesCorreu, String idUsuari) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada carpeta
		for(Folder unaCarpeta: llistaCarpetesCorreu.getFolders()){
			//comprobem si existeix la carpeta en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM Folder WHERE id LIKE ?";
			rs=consultar(sentencia, unaCarpeta.getId());
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Folder (id,name,totalMessages,unreadMessages,Student_id) VALUES (?,?,?,?,?) ");
				    	pstmt.setString(1, unaCarpeta.getId());
				    	pstmt.setString(2, unaCarpeta.getName());
				    	// Counts are bound as longs; getCarpetesCorreu later reads them back as
				    	// strings.
				    	pstmt.setLong(3, unaCarpeta.getTotalMessages());
				    	pstmt.setLong(4, unaCarpeta.getUnreadMessages());
				    	pstmt.setString(5, idUsuari);
						pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
	}

	/**
	 * Mirror of the board version: Folder_id is idCarpeta and Board_id is null, so
	 * getMissatgesUnaCarpeta finds these rows by Folder_id.
	 */
	public boolean altaLlistaMissatgesCarpeta(MessageList llistaMissatgesCarpeta, String idCarpeta) {
		boolean esCorrecte=true;
		PreparedStatement pstmt= null;
		ResultSet rs= null;
		int count=0;
		
		//para cada missatge
		for(Message unMissatge: llistaMissatgesCarpeta.getMessages()){
			//comprobem si existeix el missatge en base de dades i sino el donem d'alta
			String sentencia = "SELECT COUNT(*) FROM Message WHERE id LIKE ?";
			rs=consultar(sentencia, unMissatge.getId());
			
			try {
				if (rs!=null){
					rs.next();
				    count=rs.getInt(1);
				    if(count==0){
				    	pstmt=gestorBD.getConnection().prepareStatement(
						"INSERT INTO Message (id,subject,date,snippet,status,color,fromField,toField,cc,body,Folder_id,Board_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?) ");
				    	pstmt.setString(1, unMissatge.getId());
				    	pstmt.setString(2, unMissatge.getSubject());
				    	pstmt.setDate(3, new java.sql.Date(unMissatge.getDate().getTime()));
				    	pstmt.setString(4, unMissatge.getSnippet());
				    	pstmt.setLong(5, unMissatge.getStatus());
				    	pstmt.setLong(6, unMissatge.getColor());
				    	pstmt.setString(7, unMissatge.getFrom());
				    	pstmt.setString(8, unMissatge.getTo());
				    	pstmt.setString(9, unMissatge.getCc());
				    	pstmt.setString(10, unMissatge.getBody());
				    	pstmt.setString(11, idCarpeta);
				    	// Column 12 is Board_id, left null for folder messages.
				    	pstmt.setString(12, null);
						pstmt.executeUpdate();
						
				    }
				}
				
				
			} catch (SQLException e) {
				System.err.println("Hi ha hagut un error en la consulta");
				e.printStackTrace();
				esCorrecte=false;			
			}catch (Exception e) {
				System.err.println("Hi ha hagut un error en la base de dades");
				e.printStackTrace();
				esCorrecte=false;
			}
			
		}
		
		try{
			gestorBD.tancarConnexio();
			rs=null;
			if(pstmt!=null)pstmt.close();
		} catch (SQLException e){
			System.err.println("Hi ha hagut un error en tancar la base de dades");
			e.printStackTrace();
			esCorrecte=false;
		}
		return esCorrecte;
		
	}

	/**
	 * Lists the classrooms that lastConnect's user takes in lastConnect's semester. Element 0 is
	 * always the placeholder "Tria aula", followed by "id-title" strings; for example, one
	 * classroom A1 titled Maths gives ["Tria aula", "A1-Maths"].
	 */
	public Object[] getAules(LastConnect lastConnect) {
		ArrayList<String> listDades= new ArrayList<String>();
		Object[] dades=null;
		listDades.add("Tria aula");
		String sentencia= "SELECT * FROM StudentTeachingCourse WHERE Student_id LIKE ? AND yearSem_id LIKE ? AND name_id LIKE ?";
		// The year and name ids come from the stored last connection rather than the current
		// semester.
		ResultSet rs=consultar(sentencia, lastConnect.getUser_id(), lastConnect.getSemesterYear_id(), lastConnect.getSemesterName_id());
		try {
			if (rs!=null){
			    while(rs.next()){
			    	String idClassRoom=rs.getString("ClassRoom_id");
			    	String sentencia2= "SELECT * FROM ClassRoom WHERE id LIKE ?";
			    	// An inner query runs for each link row while the outer result set is still
			    	// being iterated.
			    	ResultSet rs2=consultar(sentencia2, idClassRoom);
			    	while(rs2.next()){
			    		listDades.add(rs2.getString("id")+"-"+rs2.getString("title"));
			    	}
			    }
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// The conversion sits in finally, so after an SQL error the caller still gets whatever
			// was collected, at least the placeholder.
			dades=listDades.toArray();
			gestorBD.tancarConnexio();
			rs=null;
		}
		return dades;
	}


	/**
	 * Returns a flat array: the placeholder "Tria carpeta", then three strings per folder (total
	 * count, unread count, "id-name"). Two folders give 1 + 2×3 = 7 elements, so a caller steps by
	 * three from index 1.
	 */
	public Object[] getCarpetesCorreu(String user_id) {
		ArrayList<String> listDades= new ArrayList<String>();
		Object[] dades= null;
		listDades.add("Tria carpeta");
		
		//fem la consulta
		String sentencia= "SELECT * FROM Folder WHERE Student_id LIKE ?";
		ResultSet rs=consultar(sentencia, user_id);
		
		try {
			if (rs!=null){
			    while(rs.next()){
			    	String numMessages=rs.getString("totalMessages");
			    	listDades.add(numMessages);
			    	String numUnreadMessages=rs.getString("unreadMessages");
			    	listDades.add(numUnreadMessages);
			    	listDades.add(rs.getString("id")+"-"+rs.getString("name"));
			    }
			    
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			dades=listDades.toArray();
			gestorBD.tancarConnexio();
			rs=null;
		}
		return dades;
		
	}

	/**
	 * Returns one "id-subject" string per message in the folder, with no placeholder; no match
	 * gives an empty array.
	 */
	public Object[] getMissatgesUnaCarpeta(String idCarpeta) {
		ArrayList<String> listDades= new ArrayList<String>();
		Object[] dades=null;
		String sentencia= "SELECT * FROM Message WHERE Folder_id LIKE ?";
		ResultSet rs=consultar(sentencia, idCarpeta);
		try {
			if (rs!=null){
			    while(rs.next()){
			    	String missatge=rs.getString("id")+"-"+rs.getString("subject");
			    	listDades.add(missatge);
			    }
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			dades=listDades.toArray();
			gestorBD.tancarConnexio();
			rs=null;
		}
		return dades;
	}

	/**
	 * Returns a flat array of triples (start, end, summary) per event of the student, so n events
	 * give 3n elements.
	 */
	public Object[] getEvents(String idStudent) {
		ArrayList<Object> listDades= new ArrayList<Object>();
		Object[] dades=null;
		String sentencia= "SELECT * FROM Event WHERE Student_id LIKE ?";
		ResultSet rs=consultar(sentencia, idStudent);
		try {
			if (rs!=null){
			    while(rs.next()){
			    	// getDate returns java.sql.Date, a subclass of java.util.Date, so the value is
			    	// stored as is and keeps only the date part read from the column.
			    	Date inici=rs.getDate("start");
			    	listDades.add(inici);
			    	Date fi=rs.getDate("end");
			    	listDades.add(fi);
			    	String summary=rs.getString("summary");
			    	listDades.add(summary);
			    }
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			dades=listDades.toArray();
			gestorBD.tancarConnexio();
			rs=null;
		}
		return dades;
	}

	/**
	 * Returns one "id-title" string per board of the classroom, with no placeholder.
	 */
	public Object[] getRecursos(String idAula) {
		ArrayList<String> listDades= new ArrayList<String>();
		Object[] dades=null;
		String sentencia= "SELECT * FROM Board WHERE ClassRoom_id LIKE ?";
		ResultSet rs=consultar(sentencia, idAula);
		try {
			if (rs!=null){
			    while(rs.next()){
			    	String idBoard=rs.getString("id");
			    	String title=rs.getString("title");
			    	listDades.add(idBoard+"-"+title);
			    }
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			dades=listDades.toArray();
			gestorBD.tancarConnexio();
			rs=null;
		}
		return dades;
	}

	/**
	 * Rebuilds a Message from its row. No match returns a Message with nothing set rather than
	 * null, an SQL error returns null, and when several rows match through LIKE wildcards the last
	 * row wins.
	 */
	public Message getMissatge(String idMissatge) {
		ResultSet rs= null;
		Message missatge=new Message(); 
		String sentencia= "SELECT * FROM Message WHERE id LIKE ?";
		try{
			rs=consultar(sentencia, idMissatge);
		if (rs!=null){
			while(rs.next()){
				missatge.setId(rs.getString("id"));
				missatge.setSubject(rs.getString("subject"));
				missatge.setDate(rs.getDate("date"));
				missatge.setSnippet(rs.getString("snippet"));
				missatge.setStatus(rs.getLong("status"));
				missatge.setColor(rs.getLong("color"));
				missatge.setFrom(rs.getString("fromField"));
				missatge.setTo(rs.getString("toField"));
				missatge.setCc(rs.getString("cc"));
				missatge.setBody(rs.getString("body"));
			}
			// Returning inside try still runs the finally block, so the connection is closed on
			// every path.
			return missatge;
		}
		}
		catch(SQLException e) {
			e.printStackTrace();
			missatge=null;
			return missatge;
		}finally{
			gestorBD.tancarConnexio();
			rs=null;
		}
		
		return missatge;
	}

	/**
	 * Builds one array from two queries: the board's total and unread counts as strings, then
	 * "id-subject" per message on that board. For example, 5 total, 2 unread and two messages give
	 * ["5", "2", "m1-Hi", "m2-Re"]. The counts are present only when a board row matched.
	 */
	public Object[] getMissatgesUnRecurs(String idRecurs) {
		ArrayList<String> listDades= new ArrayList<String>();
		Object[] dades=null;
		
		//recollim el primer array d' objectes
		String sentencia= "SELECT * FROM Board WHERE id LIKE ?";
		ResultSet rs=consultar(sentencia, idRecurs);
		try {
			if (rs!=null){
				while(rs.next()){
					String numMessages=rs.getString("totalMessages");
					listDades.add(numMessages);
					String numUnreadMessages=rs.getString("unreadMessages");
					listDades.add(numUnreadMessages);
				}
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}
			
		//recollim el segon array d' objectes
		String sentencia2= "SELECT * FROM Message WHERE Board_id LIKE ?";
		ResultSet rs2=consultar(sentencia2, idRecurs);
		try {
			if (rs2!=null){
				while(rs2.next()){
					String missatge=rs2.getString("id")+"-"+rs2.getString("subject");
					listDades.add(missatge);
				}
			}
			
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// Reached whether or not either query failed, so partial results are still returned.
			dades=listDades.toArray();
			gestorBD.tancarConnexio();
			rs=null;
			rs2=null;
		}
		
		
		return dades;
	}

	/**
	 * Reads the single last-connection record written by altaLastConnect, or returns null when the
	 * table is empty. This query bypasses consultar and goes straight to executarConsultaSQL,
	 * since it has no parameters.
	 */
	public LastConnect getLastConnect() {
		LastConnect lastConnect=null;
		String sentencia= "SELECT * FROM `lastconnect` WHERE 1";
		ResultSet rs=gestorBD.executarConsultaSQL(sentencia);
		try {
			if (rs!=null){
				//si la consulta retorna dades
				if (rs.isBeforeFirst()) lastConnect=new LastConnect();
			    while(rs.next()){
			    	lastConnect.setUser_id(rs.getString("User_id"));
			    	lastConnect.setSemesterName_id(rs.getString("SemesterName_id"));
			    	// JDBC column labels are case-insensitive, so "semesterYear_id" reads the
			    	// SemesterYear_id column written by altaLastConnect.
			    	lastConnect.setSemesterYear_id(rs.getString("semesterYear_id"));
			    	}
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			gestorBD.tancarConnexio();
			rs=null;
		}
		return lastConnect;
	}

	/**
	 * Prepares the SQL, binds each string argument to the placeholders in order, and runs the
	 * query; any failure is printed and yields null, which every caller checks before reading. The
	 * statement is not closed here, because closing it would also close the returned ResultSet.
	 */
	private ResultSet consultar(String sentencia, String... parametres) {
		try {
			PreparedStatement consulta=gestorBD.getConnection().prepareStatement(sentencia);
			for (int i=0; i<parametres.length; i++) {
				// JDBC parameter indexes start at 1, hence i+1.
				consulta.setString(i+1, parametres[i]);
			}
			return consulta.executeQuery();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
