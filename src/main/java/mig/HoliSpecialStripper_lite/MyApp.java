/*
 * Gives each level activity, and the menu, end-of-game dialogs, a high-score table backed by
 * DBHandler, and the saved level kept in a private file. The activityCode picks which level class
 * the context is cast to when finishing or restarting, so a caller passing 1 to 5 must be that
 * level activity. Scores come from MainMenu's static score. A won or lost game checks isScoreTop5,
 * may lead to the submit dialog, and then stores the score, finishes the level and resets the game
 * data.
 */
package mig.HoliSpecialStripper_lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

// --------------------------------------------------------------------------------------------------------------------------------------------------------

// Game dialogs, score submission and saved game state shared by the levels.

public class MyApp {

	LayoutInflater inflater;
	/**
	 * Owned by this helper; onDestroy closes it.
	 */
	DBHandler dbHandler;
	
	/**
	 * Holds the saved level as plain text: "1" at the start of a game and "-1" after a reset.
	 */
	String gameInfoFile = "GameInfo.txt";

	/**
	 * A value of 1 to 5 selects Level1 to Level5 in finishActivity and resumeGame; any other
	 * value, such as the menu's 0, makes both do nothing.
	 */
	int activityCode;
	/**
	 * Set before validating the entered name and cleared on success, so showPrompt knows whether
	 * to reopen the submit dialog.
	 */
	boolean showSubmitDlgAgain;
	
	Context context;
	/**
	 * Keeps the submit dialog so its Cancel handler can dismiss it.
	 */
	AlertDialog alertDialog;

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public MyApp(Context context, int activityCode) {
		this.context = context;
		this.activityCode = activityCode;
		
		inflater = LayoutInflater.from(context);
		dbHandler = new DBHandler(context);
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void showGameWonDlg(String message) {
		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage(message);
		prompt.setIcon(R.drawable.app_icon);
		// Not cancelable, so the player must pick Submit or Main Menu. Submit is offered only for a
		// high-table score, as after a game over.
		prompt.setCancelable(false);
		if (isScoreTop5())
			prompt.setButton("Submit Score", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
					dia.dismiss();
					showScoreSubmitDialog();							
				}
			});
		// Main Menu clears score, life and the saved level, then closes the current level
		// activity.
		prompt.setButton2("Main Menu", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int which) {
				dia.dismiss();
				resetGameData();
				finishActivity();
			}
		});
		prompt.show();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void showGameOverDlg() {
		// With a top-five score the player may submit or return to the menu; otherwise the only
		// choice is Try Again, which closes this level, resets the data and starts Level1 from
		// this context.
		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage("Not good enough.");
		prompt.setIcon(R.drawable.app_icon);
		prompt.setCancelable(false);

		if (isScoreTop5()) {
			prompt.setButton("Submit Score", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
					dia.dismiss();
					showScoreSubmitDialog();							
				}
			});
			
			prompt.setButton2("Main Menu",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
					dia.dismiss();
					finishActivity();
					resetGameData();
				}
			});
		} else {
			prompt.setButton2("Try Again",	new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dia, int which) {
					dia.dismiss();
					finishActivity();
					resetGameData();
					Intent intent = new Intent(context, Level1.class);
					context.startActivity(intent);
				}
			});
		}

		prompt.show();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public boolean isScoreTop5() {
		// Starts at true, so an empty table or a null cursor counts as qualifying.
		boolean result = true;
		
		Cursor cur = dbHandler.fetchAllRows();
		if (cur != null && cur.moveToFirst()) {
			// Treats column 2 of the first row as the lowest stored score; with five rows and a
			// lowest score of 120, a score of 120 fails and 121 qualifies.
			int lowestScore = cur.getInt(2);
			
			if(cur.getCount() >= 5 && MainMenu.score <= lowestScore) {
				result = false;
			}
		}
		if (cur != null)
			cur.close();
		
		return result;
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	public void resetGameData() {
		// Writing "-1" makes the menu's next play start a fresh Level1.
		MainMenu.score = 0;
		MainMenu.life = 5;
		setGameInfo("-1");
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	public void showScoreSubmitDialog() {
		System.out.println("MainMenu.score = " + MainMenu.score);
		View v = inflater.inflate(R.layout.submit_score_dlg, null);
		
		TextView textView = (TextView) v.findViewById(R.id.score);
		textView.setText("Your score is " + MainMenu.score + ".");
		
		final EditText nameEditText = (EditText) v.findViewById(R.id.user_name);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.app_icon);
		builder.setTitle("Submit Score");
		builder.setView(v);
		builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Stays true for an empty name, so the prompt's OK reopens this dialog for another
				// try.
				showSubmitDlgAgain = true;
				String name = nameEditText.getText().toString();
				if (name == null) {
					showPrompt("Please enter name");
				} else if (name.length() <= 0) {
					showPrompt("Please enter name");
				} else {
					showSubmitDlgAgain = false;
					Cursor cur = dbHandler.fetchAllRows();
					
					// When the table holds five or more rows, the row whose id is in column 0 of
					// the first row is deleted before the insert, so a full table of five stays at
					// five.
					if (cur != null && cur.getCount() >= 5) {
						cur.moveToFirst();
						dbHandler.deleteRow(cur.getInt(0));
					}
					
					if (cur != null)
						cur.close(); 
					
					dbHandler.createRow(name, MainMenu.score);
					finishActivity();
					resetGameData();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel drops the score but still closes the level and resets the saved state.
				alertDialog.dismiss();
				finishActivity();
				resetGameData();
			}
		});

		alertDialog = builder.create();
		// Not cancelable, so only Submit or Cancel can close it, and each of those paths decides
		// what happens next.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void showPrompt(String message) {
		AlertDialog prompt = new AlertDialog.Builder(context).create();
		prompt.setTitle("Note");
		prompt.setMessage(message);
		prompt.setIcon(R.drawable.app_icon);
		prompt.setCancelable(false);
		prompt.setButton2("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int which) {
				dia.dismiss();
				// The flag is cleared before reopening, so each failed submit triggers only one
				// reopen.
				if(showSubmitDlgAgain) {
					showSubmitDlgAgain = false;
					showScoreSubmitDialog();					
				}
			}
		});
		prompt.show();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	public void onDestroy() {
		// The owner must call this to close the score database; it is not tied to any lifecycle
		// here.
		dbHandler.close();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void finishActivity() {
		// The cast throws ClassCastException if the context is not the level class that matches
		// the code.
		switch(activityCode) {
		case 1:
			((Level1)context).finish();
			break;
		case 2:
			((Level2)context).finish();
			break;
		case 3:
			((Level3)context).finish();
			break;
		case 4:
			((Level4)context).finish();
			break;
		case 5:
			((Level5)context).finish();
			break;
		}
	}
	
	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	public void resumeGame() {
		// Restarts play in the matching level after the exit prompt is declined.
		switch(activityCode) {
		case 1:
			((Level1)context).startGame();
			break;
		case 2:
			((Level2)context).startGame();
			break;
		case 3:
			((Level3)context).startGame();
			break;
		case 4:
			((Level4)context).startGame();
			break;
		case 5:
			((Level5)context).startGame();
			break;
		}
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void showBackPressedDlg() {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Note");
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setCancelable(false);

		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes resets score and life but leaves the saved level file unchanged.
				MainMenu.score = 0;
				MainMenu.life = 5;
				finishActivity();
			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				resumeGame();
			}
		});

		alertDialog.show();
	}
	
	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	public void setGameInfo(String message) {
		try {
			// MODE_PRIVATE replaces the file's contents on each call; any failure is only printed.
			FileOutputStream fOut = context.openFileOutput(gameInfoFile, Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 

			osw.write(message);
			osw.flush();
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ----------------------------------------------------------------------------------------------------------------------------------------------------

	public String getGameInfo() {
		String data = "";
		
		// try-with-resources closes both streams; the buffer is sized from available(). Any
		// exception, including a file not yet written, yields "1".
		try (FileInputStream fIn = context.openFileInput (gameInfoFile);
			InputStreamReader isr = new InputStreamReader ( fIn ) ) {
			char[] inputBuffer = new char[fIn.available()];

			isr.read(inputBuffer); 
			data = new String(inputBuffer).trim(); 
		} catch (Exception e) {
			data = "1";
			e.printStackTrace();
		}
		
		return data;
	}
	
	// ----------------------------------------------------------------------------------------------------------------------------------------------------
}

// --------------------------------------------------------------------------------------------------------------------------------------------------------
