package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.ArrayList;

/**
 * Holder for a list of User objects; the list is stored and returned as the same reference.
 */
public class UserList {

	/**
	 * The JSON key must be "users"; without it this stays null.
	 */
	private ArrayList<User> users;

	public ArrayList<User> getUsers() {
		return users;
	}
}
