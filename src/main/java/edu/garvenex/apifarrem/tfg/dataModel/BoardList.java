package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.ArrayList;

/**
 * Holder for a list of Board objects; the list is stored and returned as the same reference.
 */
public class BoardList {

	/**
	 * The JSON key must be "boards"; without it this stays null, not empty.
	 */
	private ArrayList<Board> boards;

	public ArrayList<Board> getBoards() {
		return boards;
	}
}
