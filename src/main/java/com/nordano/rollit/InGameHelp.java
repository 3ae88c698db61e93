/*
 * Maps level IDs to the title, text and image resources of a help dialog and fills a dialog for a
 * given level. initialize must run before setDialogContent. It fills the ID list, then fills three
 * maps by list position. setDialogContent remembers the last dialog it filled so that
 * dismissDialogIfShown can close it.
 */
package com.nordano.rollit;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class InGameHelp {
	
	/** IDs of the levels that have an in-game help dialog */
	public static final ArrayList<Integer> levelsWithHelpIDs = new ArrayList<Integer>();
	
	/**
	 * Keyed by level ID; each ID in levelsWithHelpIDs gets an entry in all three maps.
	 */
	private static final HashMap<Integer, Integer> helpTitles = new HashMap<Integer, Integer>();
	private static final HashMap<Integer, Integer> helpTexts = new HashMap<Integer, Integer>();
	private static final HashMap<Integer, Integer> helpImages = new HashMap<Integer, Integer>();
	
	/**
	 * Replaced only when setDialogContent gets a level that has help.
	 */
	private static Dialog inGameHelpDialog = null;
	
	/**
	 * Appends without clearing, so a second call duplicates the IDs in the list, while the map
	 * puts overwrite the same keys.
	 */
	public static void initialize()
	{
		
		/**
		 * Levels are identified by level ID, not the index.
		 */
		levelsWithHelpIDs.add(1001);
		// The order of these adds matters, because the puts below read IDs by list position.
		levelsWithHelpIDs.add(1003);
		levelsWithHelpIDs.add(1004);
		levelsWithHelpIDs.add(1006);
		levelsWithHelpIDs.add(1008);
		levelsWithHelpIDs.add(1011);
		levelsWithHelpIDs.add(1013);
		levelsWithHelpIDs.add(1015);
		
		// basics help
		helpTitles.put(levelsWithHelpIDs.get(0), R.string.help_basics_title);
		// Position 0 holds 1001, so level 1001 gets the basics title, text and image.
		helpTexts.put(levelsWithHelpIDs.get(0), R.string.help_basics_text);
		helpImages.put(levelsWithHelpIDs.get(0), R.drawable.help_how_to_play);
		
		// red leaf help
		helpTitles.put(levelsWithHelpIDs.get(1), R.string.help_red_falling_cell_title);
		helpTexts.put(levelsWithHelpIDs.get(1), R.string.help_red_falling_cell_text);
		helpImages.put(levelsWithHelpIDs.get(1), R.drawable.help_red_leaf);
		
		// green (yellow) leaf help
		helpTitles.put(levelsWithHelpIDs.get(2), R.string.help_green_falling_cell_title);
		helpTexts.put(levelsWithHelpIDs.get(2), R.string.help_green_falling_cell_text);
		helpImages.put(levelsWithHelpIDs.get(2), R.drawable.help_yellow_leaf);
		
		// high cell help
		helpTitles.put(levelsWithHelpIDs.get(3), R.string.help_high_cell_title);
		helpTexts.put(levelsWithHelpIDs.get(3), R.string.help_high_cell_text);
		helpImages.put(levelsWithHelpIDs.get(3), R.drawable.help_high_cell);
		
		// shift cell help
		helpTitles.put(levelsWithHelpIDs.get(4), R.string.help_shift_cell_title);
		helpTexts.put(levelsWithHelpIDs.get(4), R.string.help_shift_cell_text);
		helpImages.put(levelsWithHelpIDs.get(4), R.drawable.help_shift);
		
		// bridge and button cells help
		helpTitles.put(levelsWithHelpIDs.get(5), R.string.help_bridge_button_cells_title);
		helpTexts.put(levelsWithHelpIDs.get(5), R.string.help_bridge_button_cells_text);
		helpImages.put(levelsWithHelpIDs.get(5), R.drawable.help_bridge_and_button);
		
		//  teleport cells help
		helpTitles.put(levelsWithHelpIDs.get(6), R.string.help_teleport_cell_title);
		helpTexts.put(levelsWithHelpIDs.get(6), R.string.help_teleport_cell_text);
		helpImages.put(levelsWithHelpIDs.get(6), R.drawable.help_teleport);
		
		//  catapult cells help
		helpTitles.put(levelsWithHelpIDs.get(7), R.string.help_catapult_cell_title);
		helpTexts.put(levelsWithHelpIDs.get(7), R.string.help_catapult_cell_text);
		helpImages.put(levelsWithHelpIDs.get(7), R.drawable.help_catapult);
		
	}
	
	/**
	 * A level without help returns early and leaves the dialog untouched; for example, 1002
	 * changes nothing and keeps the earlier stored dialog. The dialog's content must already
	 * contain help_title, help_text_1 and help_image.
	 */
	public static void setDialogContent(Dialog dialog, int levelID){
		
		if(!levelsWithHelpIDs.contains(levelID))
			return;
		
		inGameHelpDialog = dialog;
		
		((TextView)inGameHelpDialog.findViewById(R.id.help_title)).setText(helpTitles.get(levelID));
		((TextView)inGameHelpDialog.findViewById(R.id.help_text_1)).setText(helpTexts.get(levelID));
		((ImageView)inGameHelpDialog.findViewById(R.id.help_image)).setImageResource(helpImages.get(levelID));
	}
	
	public static void dismissDialogIfShown(){
		
		// The reference is kept after dismissal, so later calls check isShowing again.
		if(inGameHelpDialog != null && inGameHelpDialog.isShowing())
			inGameHelpDialog.dismiss();
	}
}
