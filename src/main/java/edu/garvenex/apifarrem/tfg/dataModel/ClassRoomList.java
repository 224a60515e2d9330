/*
 * Wraps a list of ClassRoom objects behind a getter and setter, and prints the list through
 * toString.
 */
package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.ArrayList;

public class ClassRoomList {

	/**
	 * Stays null until setClassRooms is called; the getter hands back this same list object, not a
	 * copy.
	 */
	private ArrayList<ClassRoom> classrooms;

	public ArrayList<ClassRoom> getClassRooms() {
		return classrooms;
	}

	public void setClassRooms(ArrayList<ClassRoom> classrooms) {
		this.classrooms = classrooms;
	}
	
	@Override
	public String toString() {
		return "ClassRoomList [classrooms=" + classrooms + "]";
	}
	
	
}
