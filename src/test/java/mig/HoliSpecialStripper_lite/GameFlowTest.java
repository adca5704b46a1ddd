/*
 * Plays the game's end-of-level and end-of-game paths as a player would, using the Screens
 * helpers. Each test sets MainMenu's static score and life, then opens a level, LevelComplete or
 * the menu. It then waits for the dialog or next screen and presses its buttons. A DBHandler is
 * opened before each test and closed after it. Tests seed the high-score table with known rows
 * before the screen that reads them opens, and read it back afterwards.
 */
package mig.HoliSpecialStripper_lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest extends Screens {

	/**
	 * Rows written here are the ones the game's dialogs and ScoreList see, so each test must seed
	 * them before opening its screen.
	 */
	DBHandler scores;

	@Before
	public void openScores() {
		scores = new DBHandler(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeScores() {
		scores.close();
	}

	/** A full table of five, player1 to player5 scoring 10 to 50, and the game lost at score. */
	void gameLostAt(int score) {
		// Scores 10 to 50 fill five places, so a score of 25 beats player1's 10 and earns a place,
		// while a score of 10 only ties the lowest and earns none.
		for (int i = 1; i <= 5; i++)
			scores.createRow("player" + i, 10 * i);
		// With no life left, the opened level ends as lost on its first step and shows "Not good
		// enough."
		MainMenu.life = 0;
		MainMenu.score = score;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Level 1 reaching its target opens LevelComplete, whose buttons show once the fade ends. */
	@Test
	public void levelCompleteThenNext() throws Exception {
		MainMenu.score = MainMenu.level1Target;
		Level1 level = open(Level1.class);
		// peekNextStartedActivity leaves the intent in place, so openNext can still take it.
		// LevelComplete is started off the main thread, which is why the looper is polled rather
		// than idled once.
		waitFor("LevelComplete", () -> shadowOf(level).peekNextStartedActivity() != null);
		assertTrue(level.isFinishing());
		LevelComplete complete = openNext(level, LevelComplete.class);
		assertEquals(1, complete.getIntent().getIntExtra("CurrentLevel", 0));
		assertEquals("Life : 5", text(complete, R.id.textView1));
		assertEquals("Score : 65", text(complete, R.id.textView2));
		assertNotNull(complete.findViewById(R.id.imageView1).getBackground());

		// Three seconds of looper time runs the fade's scheduled callbacks, after which the
		// buttons are shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, complete.findViewById(R.id.button1).getVisibility());
		// Back is swallowed here: onKeyDown returns false and the screen stays open.
		assertFalse(complete.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertFalse(complete.isFinishing());
		complete.findViewById(R.id.button1).performClick();
		openNext(complete, Level2.class);
		assertTrue(complete.isFinishing());
	}

	@Test
	public void levelCompleteMainMenuResetsTheGame() {
		MainMenu.score = 300;
		MainMenu.life = 2;
		LevelComplete complete = controller(LevelComplete.class,
				new Intent().putExtra("CurrentLevel", 3)).get();
		// The buttons only take clicks once the fade has shown them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		complete.findViewById(R.id.button2).performClick();
		assertTrue(complete.isFinishing());
		assertEquals(0, MainMenu.score);
		assertEquals(5, MainMenu.life);
		// A new MyApp reads the saved game info back, showing that Main Menu saved level 1.
		assertEquals("1", new MyApp(complete, 0).getGameInfo());
	}

	/** Game over with a top-five score: Submit Score, where an empty name is refused and asked again. */
	@Test
	public void gameOverThenSubmitScore() throws Exception {
		gameLostAt(25);
		Level2 level = open(Level2.class);
		// The game-over dialog is raised by the level's clock, so the test waits for it rather
		// than reading it at once.
		AlertDialog over = waitForDialog("Not good enough.");
		over.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the click's handler, which shows the next dialog.
		idle();

		// dialog() returns the latest alert dialog, so it is fetched again after each click to get
		// the one now showing.
		AlertDialog submit = dialog();
		assertEquals("Your score is 25.", ((TextView) submit.findViewById(R.id.score)).getText().toString());
		// The name field is still empty, so Submit brings up the "Please enter name" prompt
		// instead of saving.
		submit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog prompt = dialog();
		assertEquals("Please enter name", message(prompt));
		// The prompt's negative button shows the submit dialog again, which is why it is fetched
		// anew below.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		submit = dialog();
		((EditText) submit.findViewById(R.id.user_name)).setText("Neo");
		submit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(level.isFinishing());
		Cursor rows = scores.fetchAllRows();
		// Six scores (10, 20, 25, 30, 40, 50) leave five rows. player1's 10 is dropped, and the
		// cursor lists player2's 20 first and Neo's 25 second.
		assertEquals(5, rows.getCount());
		rows.moveToFirst();
		assertEquals("player2", rows.getString(1));
		rows.moveToPosition(1);
		assertEquals("Neo", rows.getString(1));
		rows.close();
		// Submitting clears the saved level, stored as "-1".
		assertEquals("-1", level.myApp.getGameInfo());
	}

	/** Game over below the top five: only Try Again, which starts Level1 afresh. */
	@Test
	public void gameOverBelowTheTopFiveTriesAgain() throws Exception {
		gameLostAt(10);
		Level1 level = open(Level1.class);
		AlertDialog over = waitForDialog("Not good enough.");
		// A score of 10 earns no place, so Submit Score is hidden.
		assertEquals(View.GONE, over.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals("Try Again", over.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		over.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(level.isFinishing());
		openNext(level, Level1.class);
		// Try Again restarts with score 0 and five lives.
		assertEquals(0, MainMenu.score);
		assertEquals(5, MainMenu.life);
	}

	/** The end of Level5: the game is won, with Submit Score or Main Menu. */
	@Test
	public void gameWonAtTheEndOfLevel5() throws Exception {
		MainMenu.score = MainMenu.level5Target;
		Level5 level = open(Level5.class);
		AlertDialog won = waitForDialog("Congrats, you have won the game!");
		assertEquals("Submit Score", won.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		won.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(level.isFinishing());
		// Main Menu after a win clears the score.
		assertEquals(0, MainMenu.score);
	}

	/** The scores screen (the menu's settings button) lists up to five, highest first. */
	@Test
	public void scoresHighestFirst() {
		// Rows are inserted out of score order, so the checks below prove ScoreList sorts them.
		scores.createRow("Ann", 40);
		scores.createRow("Bob", 90);
		scores.createRow("Cid", 65);
		MainMenu menu = open(MainMenu.class);
		click(menu, R.id.settings);
		ScoreList list = openNext(menu, ScoreList.class);
		// Each row takes two text views, name then score: textView4 and textView5 are first,
		// textView6 is the second name, and textView8 and textView9 are third.
		assertEquals("Bob", text(list, R.id.textView4));
		assertEquals("90", text(list, R.id.textView5));
		assertEquals("Cid", text(list, R.id.textView6));
		assertEquals("Ann", text(list, R.id.textView8));
		assertEquals("40", text(list, R.id.textView9));

		// a table of more than five shows its highest five
		scores.createRow("Dee", 10);
		scores.createRow("Eve", 20);
		scores.createRow("Fay", 30);
		// A new ScoreList is opened on the six rows. By score they run Bob 90, Cid 65, Ann 40, Fay
		// 30, Eve 20, Dee 10, so the fifth name, textView12, is Eve and Dee is left out.
		list = open(ScoreList.class);
		assertEquals("Bob", text(list, R.id.textView4));
		assertEquals("Eve", text(list, R.id.textView12));
	}

	@Test
	public void helpShowsTheRules() {
		MainMenu menu = open(MainMenu.class);
		click(menu, R.id.help);
		Help1 help = openNext(menu, Help1.class);
		assertTrue(text(help, R.id.TextView01).contains("Avoid the Killer moving balls"));
		// Only the first help text shows.
		assertEquals(View.GONE, help.findViewById(R.id.TextView02).getVisibility());
	}
}
