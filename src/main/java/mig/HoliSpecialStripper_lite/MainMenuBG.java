/*
 * Animates a tile-grid line-cutting game by itself as a background view: a timer asks for a redraw
 * every 100 ms, and each onDraw first advances the game and then paints it. The grid holds film,
 * line, edge and cleared tiles. A line head follows a scripted path, laying line tiles across the
 * film until it reaches an edge or a cleared tile; clean then flood-fills the area on one side to
 * cleared and scores it. Bouncing balls that touch the line send the head back to the line's start
 * through go2Start. Every 50 ticks the film is restored and the head restarts at the top-left
 * corner, and every 40 ticks three pickup images move to new random film tiles. All state lives in
 * fields shared by these methods, and the grid exists only after onSizeChanged has run.
 */
package mig.HoliSpecialStripper_lite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainMenuBG extends View {
	/**
	 * Log tag for the Log.v calls in onSizeChanged, clean, getCleanXY and getNewBallCords.
	 */
	public static String tag = "Holi Special Stripper";
	static final Random RNG = new Random();
	/**
	 * Tile coordinates of the three pickups, each being the top-left tile its image is drawn from;
	 * generateHurdules sets them and drawImages draws them.
	 */
	int decreaserX;
	int decreaserY;
	int increaserX;
	int increaserY;
	int up1X;
	int up1Y;
	/**
	 * startX/startY is the tile where the current line began, with (0, 0) meaning not set yet;
	 * width and height keep the view size for drawText.
	 */
	int startX, startY, width, height;
	int tempPointX, tempPointY;

	protected int BALL_COUNT = 2;
	int xTileCount;
	/**
	 * Indexed [x][y], each cell holding one of the tile constants below; it is created in
	 * onSizeChanged.
	 */
	int[][] tileGrid;
	/**
	 * Tile position of the line head; it starts at the top-left interior corner, and moveLine
	 * keeps it within 1..count-2 on each axis.
	 */
	int currentX = 1, currentY = 1;
	int prevCurrentX = 1, prevCurrentY = 1;
	/**
	 * tempCounter2 counts ticks toward the 50-tick reset in moveLine.
	 */
	int tempCounter2, tempCurrentX2, tempCurretnY2;
	/**
	 * Ball direction codes stored in Ball.d; moveBalls gives the eight codes only four motions,
	 * for example TL and RB both step left and down.
	 */
	final int TL = 0;
	final int TR = 1;
	final int BL = 2;
	final int BR = 3;
	final int LT = 4;
	final int LB = 5;
	final int RT = 6;
	final int RB = 7;
	int ballDirection = 1;

	ArrayList<Ball> ballArray = new ArrayList<Ball>();

	int yTileCount;
	// to check tile propertities
	final int NO_TILE = 0;
	final int FILM_TILE = 1;
	final int LINE_TILE = 2;
	final int EDGE_TILE = 3;
	// size of each tile
	int TILE_SIZE = 8;
	/**
	 * Starts as RIGHT (4), so the head's first moves run along the top interior row.
	 */
	int direction = 4;
	/**
	 * getCleanXY and getNewBallCords read this only when the line ends in the same column or row
	 * it started in.
	 */
	int prevDirection = 0;
	// direction : up,down, right, left, no direction
	final int noDirection = 0;
	final int UP = 1;
	final int DOWN = 2;
	final int LEFT = 3;
	final int RIGHT = 4;
	/**
	 * Tiles a ball moves on each axis per tick.
	 */
	int ballSpead = 2;
	int gameSpead = 200;

	int counter = 0;
	/**
	 * Lowered by one on each go2Start.
	 */
	private int life;
	/**
	 * Percentage of interior tiles cleared, set by updateScore.
	 */
	private int score;
	int status = 0;
	int level = 1;
	Context context;
	Resources res;
	Bitmap lineHeader;
	Bitmap missile;
	Bitmap speed_increaser;
	Bitmap speed_decreaser;
	Bitmap up1;
	Bitmap up;
	Bitmap down;
	Bitmap left;
	Bitmap right;
	/**
	 * Counts ticks from 0 to 39 in generateHurdules; the pickups move when it is 0.
	 */
	int tempCounter = 0;
	Paint filmPaint;
	// Paint for the line tile
	Paint linePaint;
	// paint for the ball
	Paint spritePaint;
	// paint for the boundary
	Paint edgePaint;
	Paint textPaint;
	Random random;

	/**
	 * Decodes every bitmap once and sets up the paints before starting the repaint timer; the film
	 * paint is slightly transparent (alpha 210).
	 */
	public MainMenuBG(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		random = new Random();

		res = context.getResources();
		lineHeader = BitmapFactory.decodeResource(res, R.drawable.line_head);
		missile = BitmapFactory.decodeResource(res, R.drawable.missile);
		speed_increaser = BitmapFactory.decodeResource(res, R.drawable.green);
		speed_decreaser = BitmapFactory.decodeResource(res, R.drawable.red);
		up1 = BitmapFactory.decodeResource(res, R.drawable.up1);
		up = BitmapFactory.decodeResource(res, R.drawable.up);
		down = BitmapFactory.decodeResource(res, R.drawable.down);
		left = BitmapFactory.decodeResource(res, R.drawable.left);
		right = BitmapFactory.decodeResource(res, R.drawable.right);
		// painting
		filmPaint = new Paint();
		filmPaint.setAntiAlias(false);
		filmPaint.setARGB(210, 0, 255, 0);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setARGB(255, 255, 0, 0);

		spritePaint = new Paint();
		spritePaint.setAntiAlias(true);
		spritePaint.setARGB(255, 255, 255, 4);

		edgePaint = new Paint();
		edgePaint.setAntiAlias(true);
		edgePaint.setARGB(255, 0, 0, 255);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextSize(15f);
		textPaint.setStrokeWidth(2f);
		// The TimerTask runs on the timer's own thread, hence postInvalidate rather than
		// invalidate. onDraw advances the game, so this 100 ms period is the tick rate. The timer
		// is cancelled when the view leaves its window.
		t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				postInvalidate(); // cause a redraw
			}
		}, 0, 100);
	}

	Timer t;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		t.cancel();
	}

	@Override
	// Called when the size of this view is set or changes
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// number of tiles depends on dimension of view and TILE_SIZE
		int resolution = w * h;
		// Picks the tile size in pixels from the view area; above 410020 pixels TILE_SIZE keeps
		// its current value, which is 8 on the first call. For example, 320 x 240 = 76800 gives 3,
		// so the grid is 106 x 80 tiles.
		if (resolution <= 76900) {
			TILE_SIZE = 3;
		} else if (resolution <= 153700) {
			TILE_SIZE = 4;
		} else if (resolution <= 410020) {
			TILE_SIZE = 6;
		}
		Log.v(tag, "w = " + w + " h = " + h + " TILE_SIZE = " + TILE_SIZE);

		// The division is on ints and already truncates, so leftover pixels at the right and
		// bottom belong to no tile.
		xTileCount = (int) Math.floor(w / TILE_SIZE);
		yTileCount = (int) Math.floor(h / TILE_SIZE);
		// A fresh grid is built on every size change, so any game in progress is lost; initGame
		// fills it before the balls are placed.
		tileGrid = new int[xTileCount][yTileCount];
		initGame();

		ballArray.clear();
		// All three balls start on the same tile and differ only in direction; the view size
		// divided by ten is used directly as tile indices, giving (32, 24) for 320 x 240.
		ballArray.add(new Ball(w / 10, h / 10, BL));
		ballArray.add(new Ball(w / 10, h / 10, TR));
		ballArray.add(new Ball(w / 10, h / 10, TL));
		height = h;
		width = w;
	}

	/**
	 * Fills the interior with film and counts those tiles into totalRects, then makes the outer
	 * ring edge; a 106 x 80 grid has 104 * 78 = 8112 film tiles. The four edge loops each cover
	 * one border line, so corner tiles are set twice.
	 */
	protected void initGame() {
		int x, y;
		totalRects = 0;
		for (x = 1; x < xTileCount - 1; x++) {
			for (y = 1; y < yTileCount - 1; y++) {
				setTile(FILM_TILE, x, y);
				totalRects++;
			}
		}
		for (x = 0; x < 1; x++) {
			for (y = 0; y < yTileCount; y++) {
				setTile(EDGE_TILE, x, y);
			}
		}
		for (x = xTileCount - 1; x < xTileCount; x++) {
			for (y = 0; y < yTileCount; y++) {
				setTile(EDGE_TILE, x, y);
			}
		}
		for (y = 0; y < 1; y++) {
			for (x = 0; x < xTileCount; x++) {
				setTile(EDGE_TILE, x, y);
			}
		}
		for (y = yTileCount - 1; y < yTileCount; y++) {
			for (x = 0; x < xTileCount; x++) {
				setTile(EDGE_TILE, x, y);
			}
		}
	}

	public void setTile(int tileindex, int x, int y) {
		tileGrid[x][y] = tileindex;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The game advances here, once per painted frame and before painting; cleared tiles match
		// no case below and are left unpainted.
		moveLine();
		moveBalls();
		generateHurdules();
		for (int x = 0; x < xTileCount; x += 1) {
			for (int y = 0; y < yTileCount; y += 1) {
				switch (tileGrid[x][y]) {
				case FILM_TILE:
					canvas.drawRect(x * TILE_SIZE, y * TILE_SIZE, (x + 1)
							* TILE_SIZE, (y + 1) * TILE_SIZE, filmPaint);
					break;
				case LINE_TILE:
					canvas.drawRect(x * TILE_SIZE, y * TILE_SIZE, (x + 1)
							* TILE_SIZE, (y + 1) * TILE_SIZE, linePaint);
					break;
				case EDGE_TILE:
					canvas.drawRect(x * TILE_SIZE, y * TILE_SIZE, (x + 1)
							* TILE_SIZE, (y + 1) * TILE_SIZE, edgePaint);
					break;
				}
			}
		}
		// Each ball's missile image is centred on the top-left corner of its tile.
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			canvas.drawBitmap(missile, b.x * TILE_SIZE - missile.getWidth() / 2,
					b.y * TILE_SIZE - missile.getHeight() / 2, null);

		}

		drawImages(canvas);
	}

	/**
	 * Interior tile count from initGame, used as the denominator in updateScore.
	 */
	int totalRects;

	/**
	 * Cleared tiles found by the last updateScore.
	 */
	int unCoveredRects;

	/**
	 * Goal percentage shown next to the score in drawText.
	 */
	int target = 65;

	/**
	 * Lays the three labels out right to left on a baseline 50 px down. remSpace is a third of the
	 * unused width; the score ends remSpace / 2 from the right edge, and each earlier label ends
	 * remSpace before the next one starts. With width 320 and label widths 60, 50 and 100,
	 * remSpace is 36 and the labels start at 20, 116 and 202.
	 */
	public void drawText(Canvas canvas) {
		int level_len = (int) textPaint.measureText("Level : " + level);
		int life_len = (int) textPaint.measureText("Life : " + life);
		int score_len = (int) textPaint.measureText("Score : "
				+ score + "/" + target);
		int remSpace = this.width - level_len - life_len - score_len;
		remSpace /= 3;
		int s = width - score_len - remSpace + remSpace / 2;
		int l = s - life_len - remSpace;
		int lev = l - level_len - remSpace;
		canvas.drawText("Level : " + level, lev, 50, textPaint);
		canvas.drawText("Life : " + life, l, 50, textPaint);
		canvas.drawText("Score : " + score + "/" + target, s, 50, textPaint);
	}

	/**
	 * Each pickup is drawn with its top-left at its tile. The line head is shifted 2 px left while
	 * it moves vertically and 2 px up while it moves horizontally.
	 */
	public void drawImages(Canvas canvas) {
		canvas.drawBitmap(speed_increaser, increaserX * TILE_SIZE, increaserY
				* TILE_SIZE, null);
		canvas.drawBitmap(speed_decreaser, decreaserX * TILE_SIZE, decreaserY
				* TILE_SIZE, null);
		canvas.drawBitmap(up1, up1X * TILE_SIZE, up1Y * TILE_SIZE, null);
		switch (direction) {
		case noDirection:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE, currentY
					* TILE_SIZE, null);
			break;
		case UP:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE - 2, currentY
					* TILE_SIZE, null);
			break;
		case DOWN:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE - 2, currentY
					* TILE_SIZE, null);
			break;
		case LEFT:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE, currentY
					* TILE_SIZE - 2, null);
			break;
		case RIGHT:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE, currentY
					* TILE_SIZE - 2, null);
		}
	}

	/**
	 * Steps the head one tile. It then either fails the line, if the head landed on its own line,
	 * or lays a line tile and checks whether the line has closed.
	 */
	public void moveLine() {
		int tempCurrentX = currentX;
		int tempCurrentY = currentY;
		// Each move is clamped to the interior. The two hard-coded turns, RIGHT to DOWN at column
		// 10 and DOWN to LEFT at row 15, give a path of right, down, then left, and LEFT runs
		// until the head stops at column 1.
		switch (direction) {
		case noDirection:
			break;
		case UP:
			if (currentY > 1) {
				currentY = currentY - 1;
			}
			break;
		case DOWN:
			if (currentY < yTileCount - 2) {
				currentY = currentY + 1;
			}
			if (currentY >= 15) {
				direction = LEFT;
			}
			break;
		case LEFT:
			if (currentX > 1) {
				currentX = currentX - 1;
			}
			break;
		case RIGHT:
			if (currentX < xTileCount - 2) {
				currentX = currentX + 1;
			}
			if (currentX >= 10) {
				direction = DOWN;
			}
			break;
		}

		// Landing on a line tile means the head crossed its own line, which counts as a failed
		// line.
		if (tileGrid[currentX][currentY] == LINE_TILE) {
			go2Start();
		} else {
			// the line is attached when it runs along the border next to the
			// edge, no line tile is drawn there
			boolean attached_Left = currentX == 1
					&& (direction == UP || direction == DOWN);
			boolean attached_right = currentX == xTileCount - 2
					&& (direction == UP || direction == DOWN);
			boolean attached_top = currentY == 1
					&& (direction == LEFT || direction == RIGHT);
			boolean attached_bottom = currentY == yTileCount - 2
					&& (direction == LEFT || direction == RIGHT);
			// Line tiles are laid only on film, only while moving, and not while the head runs
			// along the first interior row or column.
			if (tileGrid[currentX][currentY] == FILM_TILE
					&& !(attached_top || attached_bottom || attached_Left || attached_right)
					&& direction != noDirection) {

				// On the first step off the border row or column, the start is recorded there and
				// that tile is marked as well, because it was skipped while attached. Example:
				// moving down from (10, 1) to (10, 2) sets the start to (10, 1) and marks it.
				if (direction == DOWN && currentY == 2) {
					startX = currentX;
					startY = 1;
					setTile(LINE_TILE, currentX, 1);
				} else if (direction == UP && currentY == yTileCount - 3) {
					startX = currentX;
					startY = yTileCount - 2;
					setTile(LINE_TILE, currentX, yTileCount - 2);
				} else if (direction == RIGHT && currentX == 2) {
					startX = 1;
					startY = currentY;
					setTile(LINE_TILE, 1, currentY);
				} else if (direction == LEFT && currentX == xTileCount - 3) {
					startX = xTileCount - 2;
					startY = currentY;
					setTile(LINE_TILE, xTileCount - 2, currentY);
				}

				if (!(currentX == 1 && currentY == 1)) {

					// (0, 0) means no start has been recorded, so the previous head tile becomes
					// the start; clean sets it back to (0, 0) once a line closes.
					if (startX == 0 && startY == 0) {
						startX = tempCurrentX;
						startY = tempCurrentY;
					}
					// Only a ball exactly on the new tile ends the line here; balls that touch the
					// line nearby are caught in moveBalls.
					if (lineCollidesWithBall()) {
						go2Start();
					} else {
						setTile(LINE_TILE, currentX, currentY);
					}
				}
			}
			// while a line is on the grid, check whether it has reached an
			// edge or a cleared area
			if (lineDrawn()) {
				check4Collisions();

			}
			// every 50 frames the film is restored and the line head goes
			// back to the corner to run its path again
			tempCounter2++;
			if (tempCounter2 >= 50) {
				tempCounter2 = 0;
				coverTile();
				currentY = 1;
				currentX = 1;
				direction = RIGHT;
			}
		}
	}

	/**
	 * Turns every cleared tile back into film; edge and line tiles are left as they are.
	 */
	public void coverTile() {
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == NO_TILE) {
					setTile(FILM_TILE, i, j);
				}
			}
		}
	}

	/**
	 * Matches only the head's exact tile. With ballSpead 2 a ball can step past it, which is why
	 * moveBalls also checks a 2 x 2 block.
	 */
	boolean lineCollidesWithBall() {
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			if (currentX == b.x && currentY == b.y) {
				return true;
			}
		}
		return false;

	}

	/**
	 * True when the head is on any tile of the 2 x 2 block whose top-left is the increaser's tile.
	 */
	boolean lineCollidesWithIncreaser() {

		if (currentX == increaserX && currentY == increaserY
				|| currentX == increaserX + 1 && currentY == increaserY
				|| currentX == increaserX && currentY == increaserY + 1
				|| currentX == increaserX + 1 && currentY == increaserY + 1) {

			return true;
		}

		return false;

	}

	/**
	 * The same 2 x 2 test as lineCollidesWithIncreaser, applied to the decreaser.
	 */
	boolean lineCollidesWithDecreaser() {

		if (currentX == decreaserX && currentY == decreaserY
				|| currentX == decreaserX + 1 && currentY == decreaserY
				|| currentX == decreaserX && currentY == decreaserY + 1
				|| currentX == decreaserX + 1 && currentY == decreaserY + 1) {

			return true;
		}

		return false;

	}

	/**
	 * The same 2 x 2 test, applied to the extra-life pickup.
	 */
	boolean lineCollidesWithLifePlus() {

		if (currentX == up1X && currentY == up1Y || currentX == up1X + 1
				&& currentY == up1Y || currentX == up1X && currentY == up1Y + 1
				|| currentX == up1X + 1 && currentY == up1Y + 1) {

			return true;
		}

		return false;

	}

	/**
	 * A failed line costs a life and puts the head back on the recorded start. The head then
	 * always heads DOWN, whatever the line's direction was, and the line tiles turn back into
	 * film.
	 */
	public void go2Start() {
		life--;
		currentX = startX;
		currentY = startY;
		direction = DOWN;
		eraseLine(FILM_TILE);

	}

	/**
	 * Scans the whole grid and stops at the first line tile, so it is true exactly when any tile
	 * is LINE_TILE.
	 */
	public boolean lineDrawn() {
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == LINE_TILE) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Looks one tile ahead of the head in its direction; an edge or cleared tile there closes the
	 * line, and clean fills the area. The head stays within 1..count-2, so the look-ahead index
	 * stays inside the grid. With noDirection nothing is checked.
	 */
	public void check4Collisions() {
		int temCurrentX, temCurrentY;
		temCurrentX = currentX;
		temCurrentY = currentY;
		switch (direction) {
		case UP:
			temCurrentY = currentY - 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE
					|| tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		case DOWN:
			temCurrentY = currentY + 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE
					|| tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		case LEFT:
			temCurrentX = currentX - 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE
					|| tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);

			}
			break;
		case RIGHT:
			temCurrentX = currentX + 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE
					|| tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		}
	}

	/**
	 * Flood-fills from a seed beside the line's end, then turns the line itself into cleared
	 * tiles, rescores, moves enclosed balls and ends the line. Example: a line from start (10, 1)
	 * down to row 15 and then left to end (1, 15) gets seed (1, 14), and the fill clears the 9 x
	 * 14 block the line encloses.
	 */
	private synchronized void clean(int endX, int endY) {
		int[] clean = getCleanXY(endX, endY);
		int x = clean[0];
		int y = clean[1];
		Log.v(tag, "clean called pointX = " + x + " pointY = " + y);
		// An ArrayList used as a stack, with push and pop at the end, gives an iterative
		// depth-first fill, so large areas do not deepen the call stack. Only eight-connected film
		// tiles inside the border ring are pushed. A tile may be pushed twice before it is popped,
		// and clearing it a second time changes nothing.
		ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
		stack.add(new Coordinate(x, y));
		while (!stack.isEmpty()) {
			Coordinate c = stack.get(stack.size() - 1);
			x = c.x;
			y = c.y;
			stack.remove(stack.size() - 1);
			// The edge guard matters only for the seed, which is pushed without any check.
			if (tileGrid[x][y] != EDGE_TILE) {
				tileGrid[x][y] = NO_TILE;
			}

			// check bottom right pixel
			if (x + 1 > 0 && y + 1 > 0 && x + 1 < xTileCount - 1
					&& y + 1 < yTileCount - 1 && tileGrid[x + 1][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y + 1));
			}

			// check right pixel
			if (x + 1 > 0 && y > 0 && x + 1 < xTileCount - 1
					&& y < yTileCount - 1 && tileGrid[x + 1][y] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y));
			}

			// check top right pixel
			if (x + 1 > 0 && y - 1 > 0 && x + 1 < xTileCount - 1
					&& y - 1 < yTileCount - 1 && tileGrid[x + 1][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y - 1));
			}

			// check below pixel
			if (x > 0 && y + 1 > 0 && x < xTileCount - 1
					&& y + 1 < yTileCount - 1 && tileGrid[x][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x, y + 1));
			}
			// check above pixel
			if (x > 0 && y - 1 > 0 && x < xTileCount - 1
					&& y - 1 < yTileCount - 1 && tileGrid[x][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x, y - 1));
			}
			// check left bottom pixel
			if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount - 1
					&& y + 1 < yTileCount - 1 && tileGrid[x - 1][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y + 1));
			}

			// check left pixel
			if (x - 1 > 0 && y > 0 && x - 1 < xTileCount - 1
					&& y < yTileCount - 1 && tileGrid[x - 1][y] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y));
			}

			// check top left pixel
			if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount - 1
					&& y - 1 < yTileCount - 1 && tileGrid[x - 1][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y - 1));
			}
		}

		// The order matters: checkBallPos reads direction and startX/startY, so both are reset
		// only after it runs. Setting the start to zero restores the not-set value that moveLine
		// tests.
		eraseLine(NO_TILE);
		updateScore();
		checkBallPos(endX, endY);

		direction = noDirection;
		// resetting the startX and start Y
		startX = 0;
		startY = 0;

	}

	/**
	 * Counts cleared tiles over the whole grid and takes the integer percentage of totalRects; the
	 * cleared line tiles count too. Example: 2028 of 8112 gives 25.
	 */
	public void updateScore() {
		unCoveredRects = 0;
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == NO_TILE) {
					unCoveredRects++;
				}
			}
		}
		score = (unCoveredRects * 100) / totalRects;
	}

	/**
	 * A grid position pushed on the fill stack in clean.
	 */
	private class Coordinate {
		public int x;
		public int y;

		public Coordinate(int newX, int newY) {
			x = newX;
			y = newY;
		}
	}

	/**
	 * Chooses the seed for the fill by shifting the end tile one tile toward the start, across the
	 * final direction: by column for a vertical finish and by row for a horizontal one. When the
	 * end and start share that column or row, prevDirection picks the side; if it is neither of
	 * the two tested values, the seed is the end tile itself. Example: LEFT, end (1, 15), start
	 * (10, 1) gives (1, 14).
	 */
	public int[] getCleanXY(int endX, int endY) {
		int[] xy = new int[2];
		int x = endX;
		int y = endY;
		Log.v(tag, "endX = " + endX + " endY = " + endY + " startX = " + startX
				+ " startY = " + startY);
		switch (direction) {
		case UP:
			if (endX > startX)
				x = endX - 1;
			else if (endX < startX)
				x = endX + 1;
			else if (endX == startX && prevDirection == RIGHT)
				x = endX - 1;
			else if (endX == startX && prevDirection == LEFT)
				x = endX + 1;
			break;
		case DOWN:
			if (endX > startX)
				x = endX - 1;
			else if (endX < startX)
				x = endX + 1;
			else if (endX == startX && prevDirection == RIGHT)
				x = endX - 1;
			else if (endX == startX && prevDirection == LEFT)
				x = endX + 1;
			break;

		case LEFT:
			if (endY > startY)
				y = endY - 1;
			else if (endY < startY)
				y = endY + 1;
			else if (endY == startY && prevDirection == DOWN)
				y = endY - 1;
			else if (endY == startY && prevDirection == UP)
				y = endY + 1;
			break;
		case RIGHT:
			if (endY > startY)
				y = endY - 1;
			else if (endY < startY)
				y = endY + 1;
			else if (endY == startY && prevDirection == DOWN)
				y = endY - 1;
			else if (endY == startY && prevDirection == UP)
				y = endY + 1;
			break;

		}
		xy[0] = x;
		xy[1] = y;
		return xy;
	}

	/**
	 * A ball whose neighbourhood was all cleared by the fill is moved across the line, only if the
	 * target is an interior film tile; otherwise it stays.
	 */
	public void checkBallPos(int endX, int endY) {
		for (int i = 0; i < ballArray.size(); i++) {

			Ball b = ballArray.get(i);
			int x = b.x;
			int y = b.y;
			// Seven tiles are tested: the ball's own tile and six around it, which do not include
			// below-left or above-right.
			if (tileGrid[x][y] == NO_TILE && tileGrid[x + 1][y] == NO_TILE
					&& tileGrid[x][y + 1] == NO_TILE
					&& tileGrid[x + 1][y + 1] == NO_TILE
					&& tileGrid[x - 1][y] == NO_TILE
					&& tileGrid[x][y - 1] == NO_TILE
					&& tileGrid[x - 1][y - 1] == NO_TILE) {
				int[] newCords = getNewBallCords(endX, endY);
				// The target must be film with both indices in 2..count-2. In the end (1, 15)
				// example the target is (1, 16), whose x of 1 fails, so the ball stays where it
				// is.
				if (newCords[0] > 1 && newCords[0] < xTileCount - 1
						&& newCords[1] > 1 && newCords[1] < yTileCount - 1
						&& tileGrid[newCords[0]][newCords[1]] == FILM_TILE) {
					b.x = newCords[0];
					b.y = newCords[1];
				}

			}
		}
	}

	/**
	 * Mirrors getCleanXY by shifting the end tile one tile away from the start, onto the side of
	 * the line the fill did not start from. Example: LEFT, end (1, 15), start (10, 1) gives (1,
	 * 16).
	 */
	public int[] getNewBallCords(int endX, int endY) {
		int[] xy = new int[2];
		int x = endX;
		int y = endY;
		Log.v(tag, "endX = " + endX + " endY = " + endY + " startX = " + startX
				+ " startY = " + startY);
		switch (direction) {
		case UP:
			if (endX > startX)
				x = endX + 1;
			else if (endX < startX)
				x = endX - 1;
			else if (endX == startX && prevDirection == RIGHT)
				x = endX + 1;
			else if (endX == startX && prevDirection == LEFT)
				x = endX - 1;
			break;
		case DOWN:
			if (endX > startX)
				x = endX + 1;
			else if (endX < startX)
				x = endX - 1;
			else if (endX == startX && prevDirection == RIGHT)
				x = endX + 1;
			else if (endX == startX && prevDirection == LEFT)
				x = endX - 1;
			break;

		case LEFT:
			if (endY > startY)
				y = endY + 1;
			else if (endY < startY)
				y = endY - 1;
			else if (endY == startY && prevDirection == DOWN)
				y = endY + 1;
			else if (endY == startY && prevDirection == UP)
				y = endY - 1;
			break;
		case RIGHT:
			if (endY > startY)
				y = endY + 1;
			else if (endY < startY)
				y = endY - 1;
			else if (endY == startY && prevDirection == DOWN)
				y = endY + 1;
			else if (endY == startY && prevDirection == UP)
				y = endY - 1;
			break;

		}
		xy[0] = x;
		xy[1] = y;
		Log.v(tag, "2 endX = " + endX + " endY = " + endY + " X = " + x
				+ " Y = " + y);
		return xy;

	}

	/**
	 * A ball's tile position and its direction code, one of TL..RB; moveBalls changes all three.
	 */
	public class Ball {
		int x, y, d;

		Ball(int x, int y, int d) {
			this.x = x;
			this.y = y;
			this.d = d;
		}
	}

	/**
	 * Runs every tick. On ticks when the counter is 0, including the first tick, it places the
	 * three pickups on random film tiles; the counter then wraps at 40.
	 */
	public void generateHurdules() {
		if (tempCounter == 0) {
			int[] increaserLoc = generateRandomIndex();
			increaserX = increaserLoc[0];
			increaserY = increaserLoc[1];
			int[] decreaserLoc = generateRandomIndex();
			decreaserX = decreaserLoc[0];
			decreaserY = decreaserLoc[1];
			int[] up1Loc = generateRandomIndex();
			up1X = up1Loc[0];
			up1Y = up1Loc[1];
		}
		// new hurdle positions every 40 frames
		tempCounter++;
		if (tempCounter >= 40) {
			tempCounter = 0;
		}
	}

	/**
	 * nextInt(count - 2) yields 0..count-3, and only picks above 1 on both axes that land on a
	 * film tile are kept, so results lie in 2..count-3. Each rejected pick recurses, so the call
	 * returns only once such a tile is found.
	 */
	public int[] generateRandomIndex() {
		int[] xy = new int[2];
		int x = random.nextInt(this.xTileCount - 2);
		int y = random.nextInt(this.yTileCount - 2);
		if (x > 1 && y > 1) {
			if (tileGrid[x][y] == FILM_TILE) {
				xy[0] = x;
				xy[1] = y;
			} else {
				xy = generateRandomIndex();
			}
		} else {
			xy = generateRandomIndex();
		}
		return xy;
	}

	boolean speedIncreased, speedDecreased;

	/**
	 * For each ball, the x and y step targets are tested separately, not the diagonal tile. An
	 * axis blocked by its bound or by a cleared tile turns the ball instead of moving it that
	 * tick. TL/RB move (-2, +2), TR/LB (+2, +2), BL/RT (-2, -2) and BR/LT (+2, -2). A blocked x
	 * selects a code from LT..RB, and a blocked y selects one from TL..BR.
	 */
	public void moveBalls() {
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			int ballX = b.x;
			int ballY = b.y;
			switch (b.d) {
			case TL:

				if ((ballX - ballSpead) > 1
						&& tileGrid[ballX - ballSpead][ballY] != NO_TILE) {

					if (((ballY + ballSpead) < (yTileCount - 2))
							&& (tileGrid[ballX][ballY + ballSpead] != NO_TILE)) {
						b.x -= ballSpead;
						b.y += ballSpead;
					} else {
						b.d = BL;
					}
				} else {
					b.d = LB;
				}
				// After the move or turn, a line tile on the ball's tile or in the 2 x 2 block
				// toward where this case's motion comes from ends the line through go2Start; every
				// case closes with the same kind of check.
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x + 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y - 1] == LINE_TILE
						|| tileGrid[b.x + 1][b.y - 1] == LINE_TILE)
					go2Start();
				break;
			case TR:
				if ((ballX + ballSpead) < (xTileCount - 2)
						&& (tileGrid[ballX + ballSpead][ballY] != NO_TILE)) {

					if (((ballY + ballSpead) < (yTileCount - 2))
							&& (tileGrid[ballX][ballY + ballSpead] != NO_TILE)) {
						b.x += ballSpead;
						b.y += ballSpead;
					} else {
						b.d = BR;
					}
				} else {
					b.d = RB;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x - 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y - 1] == LINE_TILE
						|| tileGrid[b.x - 1][b.y - 1] == LINE_TILE)
					go2Start();
				break;

			case BL:
				if ((ballX - ballSpead) > 1
						&& tileGrid[ballX - ballSpead][ballY] != NO_TILE) {
					if ((ballY - ballSpead) > 1
							&& tileGrid[ballX][ballY - ballSpead] != NO_TILE) {
						b.x -= ballSpead;
						b.y -= ballSpead;
					} else {
						b.d = TL;
					}
				} else {
					b.d = LT;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x + 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y + 1] == LINE_TILE
						|| tileGrid[b.x + 1][b.y + 1] == LINE_TILE)
					go2Start();
				break;
			case BR:
				if ((ballX + ballSpead) < (this.xTileCount - 2)
						&& (tileGrid[ballX + ballSpead][ballY] != NO_TILE)) {
					if ((ballY - ballSpead) > 1
							&& tileGrid[ballX][ballY - ballSpead] != NO_TILE) {
						b.x += ballSpead;
						b.y -= ballSpead;
					} else {
						b.d = TR;
					}
				} else {
					b.d = RT;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x - 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y + 1] == LINE_TILE
						|| tileGrid[b.x - 1][b.y + 1] == LINE_TILE)
					go2Start();
				break;
			case RT:
				if ((ballX - ballSpead) > 1
						&& tileGrid[ballX - ballSpead][ballY] != NO_TILE) {
					if ((ballY - ballSpead) > 1
							&& (tileGrid[ballX][ballY - ballSpead] != NO_TILE)) {
						b.x -= ballSpead;
						b.y -= ballSpead;
					} else {
						b.d = TL;
					}
				} else {
					b.d = LT;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x + 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y + 1] == LINE_TILE
						|| tileGrid[b.x + 1][b.y + 1] == LINE_TILE)
					go2Start();
				break;
			case RB:
				if ((ballX - ballSpead) > 1
						&& (tileGrid[ballX - ballSpead][ballY] != NO_TILE)) {
					if ((ballY + ballSpead) < (yTileCount - 2)
							&& tileGrid[ballX][ballY + ballSpead] != NO_TILE) {
						b.x -= ballSpead;
						b.y += ballSpead;
					} else {
						b.d = BL;
					}
				} else {
					b.d = LB;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x + 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y - 1] == LINE_TILE
						|| tileGrid[b.x + 1][b.y - 1] == LINE_TILE)
					go2Start();
				break;
			case LB:
				if ((ballX + ballSpead) < (xTileCount - 2)
						&& tileGrid[ballX + ballSpead][ballY] != NO_TILE) {
					if (((ballY + ballSpead) < (yTileCount - 2))
							&& tileGrid[ballX][ballY + ballSpead] != NO_TILE) {
						b.x += ballSpead;
						b.y += ballSpead;
					} else {
						b.d = BR;
					}
				} else {
					b.d = RB;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x - 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y - 1] == LINE_TILE
						|| tileGrid[b.x - 1][b.y - 1] == LINE_TILE)
					go2Start();
				break;
			// LT is the only case that tests the y step before the x step.
			case LT:
				if ((ballY - ballSpead) > 1
						&& tileGrid[ballX][ballY - ballSpead] != NO_TILE) {
					if (((ballX + ballSpead) < (xTileCount - 2))
							&& (tileGrid[ballX + ballSpead][ballY] != NO_TILE)) {
						b.x += ballSpead;
						b.y -= ballSpead;
					} else {
						b.d = RT;
					}
				} else {
					b.d = TR;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE
						|| tileGrid[b.x - 1][b.y] == LINE_TILE
						|| tileGrid[b.x][b.y + 1] == LINE_TILE
						|| tileGrid[b.x - 1][b.y + 1] == LINE_TILE)
					go2Start();
				break;
			}
		}
	}

	/**
	 * Replaces every line tile with tileType: FILM_TILE when a line fails (go2Start) and NO_TILE
	 * when it closes (clean).
	 */
	public void eraseLine(int tileType) {
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == LINE_TILE) {
					setTile(tileType, i, j);
				}
			}
		}
	}

}
