package mig.HoliSpecialStripper_lite;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest extends Screens {

	static final Class<?>[] levels = { Level1.class, Level2.class, Level3.class, Level4.class, Level5.class };

	/** A field of a level or of its TileView, which the five classes name alike. */
	static Field field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static int number(Object object, String name) throws Exception {
		return field(object, name).getInt(object);
	}

	/** Draws frames until the condition holds, at most limit of them. */
	static void playUntil(View view, int limit, Check check) throws Exception {
		for (int i = 0; i < limit && !check.holds(); i++)
			frames(view, 1);
		assertTrue(check.holds());
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/**
	 * Each level: the head runs down the left edge, then cuts across the board; the closed line
	 * clears the film below it and raises the score.
	 */
	@Test
	public void everyLevelClearsFilmAndRaisesTheScore() throws Exception {
		for (Class<?> c : levels) {
			reset();
			Activity level = open(c.asSubclass(Activity.class));
			final View view = (View) field(level, "tileView").get(level);
			((List<?>) field(view, "ballArray").get(view)).clear();
			field(view, "random").set(view, new java.util.Random(1)); // bonuses at the same places every run
			final int bottom = number(view, "yTileCount") - 3;
			click(level, R.id.button_down);
			playUntil(view, 400, () -> number(view, "currentY") == bottom);
			click(level, R.id.Button_right);
			playUntil(view, 400, () -> MainMenu.score > 0);
			assertEquals(0, number(view, "direction"));
		}
	}

	/** A second size change, as a new layout makes, starts the board over with three balls. */
	@Test
	public void aSecondSizeChangeStartsTheBoardOver() throws Exception {
		TileView1 view = open(Level1.class).tileView;
		view.layout(0, 0, view.getWidth(), view.getHeight() - 40);
		assertEquals(3, view.ballArray.size());
		assertEquals((view.xTileCount - 2) * (view.yTileCount - 2), view.totalRects);
	}

	/** Level 1 with no balls, its head cutting a line from the left edge along row 10. */
	static Level1 cutting(int length) throws Exception {
		Level1 level = open(Level1.class);
		final TileView1 view = level.tileView;
		view.ballArray.clear();
		view.random = new java.util.Random(1);
		click(level, R.id.button_down);
		playUntil(view, 100, () -> view.currentY == 10);
		click(level, R.id.Button_right);
		playUntil(view, 100, () -> view.currentX == length);
		return level;
	}

	/** The D-pad steers like the arrows, and reversing costs a life and sends the head back to its start. */
	@Test
	public void reversingSendsTheHeadBackToItsStart() throws Exception {
		Level1 level = cutting(6);
		TileView1 view = level.tileView;
		assertTrue(view.lineDrawn());
		level.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_UP, null);
		assertEquals(view.UP, view.direction);
		level.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertEquals(4, MainMenu.life);
		assertEquals(1, view.currentX);
		assertEquals(10, view.currentY);
		assertEquals(view.noDirection, view.direction);
		assertFalse(view.lineDrawn());
	}

	@Test
	public void aBallOnTheLineCostsALife() throws Exception {
		TileView1 view = cutting(6).tileView;
		view.ballArray.add(view.new Ball(7, 10, view.TL));
		frames(view, 1);
		assertEquals(4, MainMenu.life);
		assertFalse(view.lineDrawn());
	}

	/** A ball shut in by a line closed at the top edge moves whole onto film or stays put. */
	@Test
	public void aShutInBallMovesWholeOrStays() throws Exception {
		Level1 level = open(Level1.class);
		final TileView1 view = level.tileView;
		view.ballArray.clear();
		view.random = new java.util.Random(1);
		click(level, R.id.button_down);
		playUntil(view, 200, () -> view.currentY == view.yTileCount - 2);
		click(level, R.id.Button_right);
		playUntil(view, 100, () -> view.currentX == 8);
		click(level, R.id.Button_up);
		playUntil(view, 200, () -> view.currentY == 2);
		TileView1.Ball ball = view.new Ball(4, 5, view.TL);
		view.ballArray.add(ball);
		playUntil(view, 2, () -> !view.lineDrawn()); // columns 1 to 7 cleared
		assertTrue(ball.x == 4 && ball.y == 5 || view.tileGrid[ball.x][ball.y] == view.FILM_TILE);
	}

	/** Bonuses: green speeds the game up, red slows it down, up1 gives a life. */
	@Test
	public void bonusesOnTheLinesPath() throws Exception {
		TileView1 view = cutting(6).tileView;
		view.increaserX = 6; view.increaserY = 10;
		frames(view, 1);
		assertEquals(100, view.gameSpead);
		view.decreaserX = 8; view.decreaserY = 10;
		frames(view, 1);
		assertEquals(300, view.gameSpead);
		view.up1X = 10; view.up1Y = 10;
		frames(view, 2);
		assertEquals(6, MainMenu.life);
	}

	/** With no film left to put them on, the bonuses stay hidden. */
	@Test
	public void noFilmLeftHidesTheBonuses() throws Exception {
		TileView2 view = open(Level2.class).tileView;
		for (int x = 1; x < view.xTileCount - 1; x++)
			java.util.Arrays.fill(view.tileGrid[x], 1, view.yTileCount - 1, view.NO_TILE);
		view.tempCounter = 0;
		frames(view, 1);
		assertEquals(-1, view.increaserX);
		assertEquals(-1, view.up1Y);
	}

	/** The pause button stops the level's clock and shows play; pressed again it goes on. */
	@Test
	public void pauseAndResume() throws Exception {
		Level2 level = open(Level2.class);
		click(level, R.id.button_play_pause);
		assertEquals("Paused", level.state);
		int counter = level.tileView.counter;
		Thread.sleep(50);
		assertEquals(counter, level.tileView.counter);
		level.findViewById(R.id.Button_up).performClick();
		assertEquals(0, level.tileView.direction);

		click(level, R.id.button_play_pause);
		assertEquals("Playing", level.state);
		waitFor("the clock", () -> level.tileView.counter > counter);
	}

	/** A level out of sight (Home, a call) stops its clock and waits for its play button. */
	@Test
	public void leavingTheScreenPausesTheLevel() throws Exception {
		for (Class<?> c : levels) {
			Activity level = controller(c.asSubclass(Activity.class), null).pause().get();
			assertEquals("Paused", field(level, "state").get(level));
			Object view = field(level, "tileView").get(level);
			int counter = number(view, "counter");
			Thread.sleep(50);
			assertEquals(counter, number(view, "counter"));
		}
	}

	/** Life, score against the level's target, and on levels 4 and 5 the time left. */
	@Test
	public void textsShowLifeScoreAndTime() throws Exception {
		Level4 level = open(Level4.class);
		frames(level.tileView, 10);
		MainMenu.score = 300;
		waitFor("the texts", () -> ((TextView) level.findViewById(R.id.textView3)).getText().toString().equals("300/410"));
		assertEquals("Life : 5", ((TextView) level.findViewById(R.id.textView2)).getText().toString());
		assertEquals("298", ((TextView) level.findViewById(R.id.textView4)).getText().toString());
	}

	/** Back pauses and asks; No goes on, Yes leaves with the level kept for Resume. */
	@Test
	public void backDuringALevel() throws Exception {
		Level3 level = open(Level3.class);
		level.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("Paused", level.state);
		assertEquals("Do you want to exit?", message(dialog()));
		dialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Playing", level.state);

		MainMenu.score = 150;
		level.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(level.isFinishing());
		assertEquals(0, MainMenu.score);
		closeAll();
		assertEquals("3", level.myApp.getGameInfo());
	}

	/**
	 * A level with no balls, the head cutting a line down from the top edge, 5 tiles from the
	 * right edge, until it is rowsShort tiles from the bottom edge's film row.
	 */
	static Activity cuttingDown(Class<?> c, int rowsShort) throws Exception {
		reset();
		Activity level = open(c.asSubclass(Activity.class));
		final View view = (View) field(level, "tileView").get(level);
		((List<?>) field(view, "ballArray").get(view)).clear();
		field(view, "random").set(view, new java.util.Random(1));
		final int column = number(view, "xTileCount") - 6, row = number(view, "yTileCount") - 2 - rowsShort;
		click(level, R.id.Button_right);
		playUntil(view, 400, () -> number(view, "currentX") == column);
		click(level, R.id.button_down);
		playUntil(view, 400, () -> number(view, "currentY") == row);
		return level;
	}

	/** The straight line clears the narrow strip on its right; a ball caught there goes onto the film. */
	@Test
	@SuppressWarnings("unchecked")
	public void everyLevelPutsABallCaughtByAStraightLineOntoTheFilm() throws Exception {
		for (Class<?> c : levels) {
			Activity level = cuttingDown(c, 1);
			View view = (View) field(level, "tileView").get(level);
			Class<?> ballClass = Class.forName(view.getClass().getName() + "$Ball");
			java.lang.reflect.Constructor<?> make = ballClass.getDeclaredConstructor(view.getClass(), int.class, int.class, int.class);
			Object ball = make.newInstance(view, number(view, "xTileCount") - 3, 10, 0);
			((List<Object>) field(view, "ballArray").get(view)).add(ball);
			frames(view, 1);
			assertTrue(MainMenu.score > 0);
			int[][] grid = (int[][]) field(view, "tileGrid").get(view);
			assertEquals(c.getSimpleName(), 1, grid[number(ball, "x")][number(ball, "y")]);
		}
	}

	/**
	 * After a life lost on a line begun from cleared area, a line begun further along that area
	 * has its own start, and reversing sends the head back there.
	 */
	@Test
	public void everyLevelGivesALineAfterALostLifeItsOwnStart() throws Exception {
		for (Class<?> c : levels) {
			Activity level = cuttingDown(c, 0);
			final View view = (View) field(level, "tileView").get(level);
			final int column = number(view, "currentX");
			int[] rows = { 10, 20 };
			for (final int row : rows) {
				click(level, row == 10 ? R.id.Button_up : R.id.button_down);
				playUntil(view, 400, () -> number(view, "currentY") == row);
				click(level, R.id.Button_left);
				playUntil(view, 400, () -> number(view, "currentX") == column - 3);
				click(level, R.id.Button_right);
				assertEquals(c.getSimpleName(), row, number(view, "currentY"));
				assertEquals(column, number(view, "currentX"));
			}
			assertEquals(3, MainMenu.life);
		}
	}
}
