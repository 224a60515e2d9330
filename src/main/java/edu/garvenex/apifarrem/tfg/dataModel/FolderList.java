package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.ArrayList;

/**
 * Holder for a list of Folder objects; the list is stored and returned as the same reference.
 */
public class FolderList {

	/**
	 * The JSON key must be "folders"; without it this stays null.
	 */
	private ArrayList<Folder> folders;

	public ArrayList<Folder> getFolders() {
		return folders;
	}
}
