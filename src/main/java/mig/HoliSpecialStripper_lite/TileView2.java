/*
 * Runs a tile-based area-capture game inside a custom Android View, advancing the game one step in
 * each onDraw call and then painting it. onSizeChanged must run before any draw: it picks the tile
 * size, builds tileGrid as film surrounded by a ring of edge tiles, and places four balls. Each
 * frame moveLine steps the head, whose path through film becomes line tiles, moveBalls bounces the
 * balls off cleared tiles and the grid limits, and generateHurdules places pickups. When the line
 * reaches the border or a cleared tile, clean flood-fills one side to NO_TILE and writes the
 * score, while a ball or the head touching the line calls go2Start, which costs a life. Score and
 * lives are kept in static fields of MainMenu.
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

public class TileView2 extends View {
	/**
	 * Frames between head steps: moveLine counts GAME_COUNTER1 up and steps once it reaches this
	 * value, so 1 steps every frame and 2 every second frame.
	 */
	int LINE_SPEED = 1;
	/**
	 * Same frame gating for the balls through GAME_COUNTER2 in moveBalls.
	 */
	int BALL_SPEED = 1;
	long GAME_COUNTER1 = 0;
	long GAME_COUNTER2 = 0;
	protected int BALL_COUNT = 2;
	/**
	 * Tile position of the line head. The head is kept within 1..count-2, so it never stands on
	 * the edge ring; columns and rows 1 and count-2 form the track it can run along without
	 * drawing a line.
	 */
	int currentX = 1;
	int currentY = 1;
	int prevCurrentX = 1;
	int prevCurrentY = 1;
	int tempCurrentX2, tempCurretnY2;
	/**
	 * Border-side tile where the current line began; 0,0 means no start has been recorded yet.
	 * moveLine records it, go2Start and clean reset it, and getCleanXY and getNewBallCords compare
	 * the line end against it.
	 */
	int startX, startY;
	/**
	 * Seed of the last flood fill, kept so getNewBallCords can put caught balls on the opposite
	 * side of the line end.
	 */
	int tempPointX, tempPointY;
	/**
	 * Ball headings. With s = ballSpead, the step each takes in moveBalls is TL (-s,+s), TR
	 * (+s,+s), BL (-s,-s), BR (+s,-s), LT (+s,-s), LB (+s,+s), RT (-s,-s) and RB (-s,+s), so each
	 * of the last four repeats the step of one of the first four.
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

	/**
	 * Balls in tile units; onSizeChanged clears and refills it with four entries.
	 */
	ArrayList<Ball> ballArray = new ArrayList<Ball>();
	/**
	 * NO_TILE must stay 0: a new grid starts as NO_TILE.
	 */
	final int NO_TILE = 0;
	/**
	 * FILM_TILE is uncaptured area painted translucent green, LINE_TILE is the line being drawn in
	 * red, and EDGE_TILE is the one-tile border ring in blue; NO_TILE tiles are not painted, so
	 * the background shows there.
	 */
	final int FILM_TILE = 1;
	final int LINE_TILE = 2;
	final int EDGE_TILE = 3;
	/**
	 * Pixel edge of one square tile; 8 unless onSizeChanged picks a smaller size for a small view.
	 */
	int TILE_SIZE = 8;
	int width, height;
	/**
	 * Tile types indexed [x][y], column first, sized xTileCount by yTileCount.
	 */
	int[][] tileGrid;
	int xTileCount, yTileCount;
	Context context;
	Bitmap bgImg;
	Bitmap lineHeader;
	Bitmap missile;
	Bitmap speed_increaser;
	Bitmap speed_decreaser;
	Bitmap up1;
	Bitmap up ;
	Bitmap down ;
	Bitmap left ;
	Bitmap right ;
	
	
	Resources res;
	Paint filmPaint, linePaint, spritePaint, edgePaint, textPaint;
	/**
	 * totalRects is the film tile count set by initGame and the divisor in updateScore;
	 * unCoveredRects is the NO_TILE count that updateScore recounts.
	 */
	int totalRects, unCoveredRects ;
	/**
	 * MainMenu.score as it stood when this view was built; updateScore adds this view's gain on
	 * top of it.
	 */
	int intialScore;
	public static String tag = "Image Stripper";
	/**
	 * Head heading, one of noDirection, UP, DOWN, LEFT or RIGHT; prevDirection keeps the heading
	 * of the last line that clean closed, and getCleanXY reads it.
	 */
	int direction = 0;
	int prevDirection = 0;
	final int noDirection=0;
	final int UP=1;
	final int DOWN=2;
	final int LEFT=3;
	final int RIGHT=4;
	/**
	 * Tiles a ball moves per step along each axis.
	 */
	int ballSpead = 2;
	int gameSpead = 200;
	int counter = 0;
	boolean speedIncreased;
	boolean speedDecreased;
	int status = 0;
	int level = 2;
	/**
	 * Frame counter cycling 0..39; generateHurdules re-places all pickups whenever it is 0, that
	 * is once every 40 frames.
	 */
	int tempCounter = 0;
	int target = 140;
	/**
	 * Tile of the speed-increase pickup; -1,-1 hides it until the next placement. The decreaser
	 * and up1 coordinates work the same way.
	 */
	int increaserX;
	int increaserY;
	Random random;
	int decreaserX;
	int decreaserY;
	int up1X;
	int up1Y;
	static final Random RNG = new Random();
	public TileView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		random = new Random();
		res = context.getResources();
		// This unscaled bitmap is replaced by a scaled copy in onSizeChanged.
		bgImg = BitmapFactory.decodeResource(res, R.drawable.two);
		lineHeader = BitmapFactory.decodeResource(res, R.drawable.line_head);
		missile = BitmapFactory.decodeResource(res, R.drawable.missile);
		speed_increaser = BitmapFactory.decodeResource(res, R.drawable.green);
		speed_decreaser = BitmapFactory.decodeResource(res, R.drawable.red);
		up1 = BitmapFactory.decodeResource(res, R.drawable.up1);
		up = BitmapFactory.decodeResource(res, R.drawable.up);
		down = BitmapFactory.decodeResource(res, R.drawable.down);
		left = BitmapFactory.decodeResource(res, R.drawable.left);
		right = BitmapFactory.decodeResource(res, R.drawable.right);
		filmPaint = new Paint();
		filmPaint.setAntiAlias(false);
		filmPaint.setARGB(220, 0, 255, 0);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setARGB(255, 255, 0, 0);
		spritePaint = new Paint();
		spritePaint.setAntiAlias(true);
		spritePaint.setARGB(255, 255, 255, 4);
		edgePaint = new Paint();
		edgePaint.setAntiAlias(true);
		edgePaint.setARGB(255, 0,0,255);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextSize(15);
		textPaint.setStrokeWidth(2);
		
		intialScore = MainMenu.score;
		
		
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Picks a tile size from the pixel area: up to 76900 gives 3, up to 153700 gives 4, up to
		// 410020 gives 6, and anything larger keeps the current size. A 480x800 view has area
		// 384000, so its tiles are 6 pixels.
		long resolution = (w * h);
		if (resolution<=76900) {
			TILE_SIZE = 3;
		}else if(resolution <= 153700){
			TILE_SIZE = 4;
		}else if(resolution <= 410020){
			TILE_SIZE = 6;
		}
		// Integer division already rounds down; a 480x800 view with 6-pixel tiles gets 80 columns
		// and 133 rows, and the leftover pixels at the right and bottom get no tile.
		xTileCount = (int) Math.floor(w / TILE_SIZE);
		yTileCount = (int) Math.floor(h / TILE_SIZE);
		
		// A new int array is all zero, that is NO_TILE, until initGame fills it.
		tileGrid = new int[xTileCount][yTileCount];
		initGame();
		// Scaled to exactly the tiled area, so background pixels line up with the tiles drawn over
		// them.
		bgImg = Bitmap
				.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.two), TILE_SIZE * xTileCount, TILE_SIZE * yTileCount, true);
		
		// Cleared first so a repeated size change does not add a second set of balls. All four
		// start on one tile with different headings; w/10 and h/10 are used as tile indices, so a
		// 480x800 view puts them at tile 48,80.
		ballArray.clear();
		ballArray.add(new Ball(w / 10, h / 10, BL));
		ballArray.add(new Ball(w / 10, h / 10, BR));
		ballArray.add(new Ball(w / 10, h / 10, TL));
		ballArray.add(new Ball(w / 10, h / 10, TR));
		
		// Kept for the label layout in drawText.
		height = h;
		width = w;
	}

	

	/**
	 * Initialize a new game.
	 */
	protected void initGame() {
		/*
		 * Go through each tile in the grid and set its type. All tiles
		 * inside the grid are FILM_TILE tiles, while tiles at the
		 * horizontal and vertical boundaries of the grid are EDGE_TILE tiles.
		 */
		totalRects = 0;

		// Interior tiles 1..count-2 become film, so totalRects ends at
		// (xTileCount-2)*(yTileCount-2), which is 78*131 = 10218 for an 80 by 133 grid.
		for (int x = 1; x < xTileCount - 1; x++) {
			for (int y = 1; y < yTileCount - 1; y++) {

				setTile(FILM_TILE, x, y);
				totalRects ++;

			}
		}

		// Left edge
		for (int x = 0; x < 1; x++) {
			for (int y = 0; y < yTileCount; y++) {
				setTile(EDGE_TILE, x, y);
			}
		}

		// Right edge
		for (int x = xTileCount - 1; x < xTileCount; x++) {
			for (int y = 0; y < yTileCount; y++) {
				setTile(EDGE_TILE, x, y);
			}
		}

		// Top edge
		for (int y = 0; y < 1; y++) {
			for (int x = 0; x < xTileCount; x++) {
				setTile(EDGE_TILE, x, y);
			}
		}

		// Bottom edge
		for (int y = yTileCount - 1; y < yTileCount; y++) {
			for (int x = 0; x < xTileCount; x++) {
				setTile(EDGE_TILE, x, y);
			}
		}

	}

	/**
	 * No bounds check; x and y must be valid indices into tileGrid.
	 */
	public void setTile(int tileindex, int x, int y) {
		tileGrid[x][y] = tileindex;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Game logic runs before painting and once per draw call, so the pace of the game follows
		// how often the view is redrawn. The line moves before the balls, then pickups are placed.
		moveLine();
		
		
		moveBalls();
		generateHurdules();
		// Background first; film, line and edge tiles are painted over it, and NO_TILE tiles are
		// left bare so the picture shows through.
		canvas.drawBitmap(bgImg, 0, 0, null);
		
		for (int x = 0; x < xTileCount; x += 1) {
			for (int y = 0; y < yTileCount; y += 1) {

				switch (tileGrid[x][y]) {
				case FILM_TILE:
					canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y,
							((x + 1) * TILE_SIZE), ((y + 1) * TILE_SIZE),
							filmPaint);
					break;
					
					case LINE_TILE:
						canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y,
								((x + 1) * TILE_SIZE), ((y + 1) * TILE_SIZE),
								linePaint);
						break;
					
						case EDGE_TILE:
							canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y,
									((x + 1) * TILE_SIZE), ((y + 1) * TILE_SIZE),
									edgePaint);
							break;
					}

			}
		}
		Ball b;
		for (int i = 0; i < ballArray.size(); i++) {
			b = ballArray.get(i);
			// The missile bitmap is centred on the top-left pixel corner of the ball's tile.
			canvas.drawBitmap(missile, b.x * TILE_SIZE - missile.getWidth() / 2, b.y * TILE_SIZE - missile.getHeight() / 2, null);
		}
		
		// Pickups and head are drawn last so they sit on top of tiles and balls.
		drawImages(canvas);
		
		
		
	}
	
	/**
	 * Lays three labels in a row at baseline 50. A third of the free width is the gap d; the score
	 * label ends d/2 from the right edge and each earlier label sits one gap left of the next.
	 * With width 480 and label widths 60, 50 and 100, d is 90, so the labels start at 45, 195 and
	 * 335, leaving 45 pixels at each side.
	 */
	public void drawText(Canvas canvas){
		String label = "Level : " + level;
		int textWidth1 = (int) textPaint.measureText(label);
		label = "Life : " + MainMenu.life;
		int textWidth2 = (int) textPaint.measureText(label);
		label = "Score : " + MainMenu.score + "/" + target;
		int textWidth3 = (int) textPaint.measureText(label);
		
		int differnce = width - (textWidth1 + textWidth2 + textWidth3);
		differnce /= 3;
		
		int startW3 = (width - textWidth3 - differnce) + (differnce / 2);
		int startW2 = (startW3) - textWidth2 - differnce ;
		int startW1 = (startW2) - textWidth1 - differnce ;
		
		canvas.drawText("Level : " + level   , startW1, 50, textPaint);
		canvas.drawText("Life : " + MainMenu.life, startW2, 50, textPaint);
		canvas.drawText("Score : " + MainMenu.score + "/" +target, startW3, 50, textPaint);
	}
	
	public void drawImages(Canvas canvas){
		// A -1 coordinate means the pickup was collected or no film tile was found for it, and it
		// is not drawn.
		if(increaserX != -1 && increaserY != -1){
			canvas.drawBitmap(speed_increaser, increaserX * TILE_SIZE, increaserY * TILE_SIZE, null);
		}
		
		if(decreaserX != -1 && decreaserY != -1){
			canvas.drawBitmap(speed_decreaser, decreaserX * TILE_SIZE, decreaserY * TILE_SIZE, null);
		}
		
		if(up1X != -1 && up1Y != -1){
			canvas.drawBitmap(up1, up1X * TILE_SIZE, up1Y * TILE_SIZE, null);
			
		}
		
		// The head bitmap is shifted 2 pixels left while moving vertically and 2 pixels up while
		// moving horizontally.
		switch (direction) {
		case noDirection:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE, currentY * TILE_SIZE, null);
			
			break;
		case UP:
			canvas.drawBitmap(lineHeader,  currentX * TILE_SIZE - 2, currentY * TILE_SIZE, null);
			break;
			
		case DOWN:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE - 2, currentY * TILE_SIZE, null);
			break;
			
		case RIGHT:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE, currentY * TILE_SIZE - 2, null);
			break;
			
		case LEFT:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE, currentY * TILE_SIZE - 2, null);
			break;
		
	}
	}
	
	/**
	 * Advances the head one tile per LINE_SPEED frames and decides what its new tile means:
	 * hitting the line costs a life, running along the ring draws nothing, moving through film
	 * starts or extends the line, and touching a pickup applies it. After the step, any line in
	 * the grid triggers check4Collisions, which closes the area when the tile ahead is edge or
	 * cleared.
	 */
	public void moveLine(){
		GAME_COUNTER1 ++;
		if (GAME_COUNTER1 >= LINE_SPEED) {

			GAME_COUNTER1 = 0;
			// Position before the move, used as the start when the line does not begin from the
			// ring.
			int tempCurrentX = currentX;
			int tempCurrentY = currentY;
			switch (direction) {
			// Each move is clamped so the head stays within 1..count-2; at the limit it stays put
			// for this step.
			case UP:
				if (currentY > 1) {
					currentY--;
				}
				break;

			case DOWN:
				if (currentY < yTileCount - 2) {
					currentY++;
				}
				break;

			case RIGHT:
				if (currentX < xTileCount - 2) {
					currentX++;
				}
				break;

			case LEFT:
				if (currentX > 1) {
					currentX--;
				}

				break;
			}

			// Running into the line's own tile resets the head and costs a life.
			if (tileGrid[currentX][currentY] == LINE_TILE) {
				go2Start();
			}else {
				boolean leftAttached = false;
				boolean rigthAttached = false;
				boolean topAttached = false;
				boolean bottomAttached = false;
				// The head counts as attached while it runs along the ring at index 1 or count-2
				// parallel to that side; such steps draw no line.
				if (currentX == 1 && (direction == UP || direction == DOWN)) {
					leftAttached = true;
				}
				if (currentX == xTileCount - 2
						&& (direction == UP || direction == DOWN)) {
					rigthAttached = true;
				}
				if (currentY == 1 && (direction == LEFT || direction == RIGHT)) {
					topAttached = true;
				}
				if (currentY == yTileCount - 2
						&& (direction == LEFT || direction == RIGHT)) {
					bottomAttached = true;
				}
				if (tileGrid[currentX][currentY] == FILM_TILE) {
				
					
					if (leftAttached == false && topAttached == false
							&& bottomAttached == false
							&& rigthAttached == false && direction != noDirection) {
						// First step inward from the ring: moving DOWN to row 2 means the head
						// left row 1, so the ring tile behind it becomes the start and the first
						// line tile. The other three branches do the same for the bottom, left and
						// right sides.
						if (direction == DOWN && currentY == 2) {
							startX = currentX;
							startY = 1;
							setTile(LINE_TILE, currentX, 1);

						} else if (direction == UP
								&& currentY == yTileCount - 3) {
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
						if (currentX != 1 || currentY != 1) {// the top-left start corner is ignored
							// If no ring case set a start, as when the line leaves a cleared area
							// instead of the ring, the tile the head came from becomes the start.
							if (startX == 0 && startY == 0) {
								startX = tempCurrentX;
								startY = tempCurrentY;
								Log.v(tag, "startX = " + startX + " startY = " + startY);
							}
							
							// Pickups are checked in this order and at most one applies per step;
							// each check also hides the pickup it hit.
							if(lineCollidesWithIncreaser() == true){
								increaseSpeed();
							}else if(lineCollidesWithDecreaser() == true){
								decreaseSpeed();
							}else if (lineCollidesWithLifePlus() == true) {
								MainMenu.life ++;
							}
							
							// A ball on the head's tile ends the line; otherwise the tile joins
							// the line.
							if (lineCollidesWithBall() == true) {
								go2Start();
							}else {
								setTile(LINE_TILE, currentX, currentY);
							}

							
						}

					}
				}
				
				// lineDrawn scans the whole grid, so this costs xTileCount*yTileCount reads each
				// step; after go2Start the line is gone and the check is skipped.
				if (lineDrawn()) {

					check4Collisions();

				}
				
			}
		}

	}

	/**
	 * Only an exact tile match counts here; moveBalls separately tests a 2x2 block around each
	 * ball against line tiles.
	 */
	boolean lineCollidesWithBall() {
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			
			if (currentX == b.x
					&& currentY == b.y) {
				return true;
			}

			
		}
		return false;
	}
	
	/**
	 * The hit area is the pickup tile, the tiles to its right, below and below-right, and the one
	 * to its left. While hidden at -1,-1 every candidate tile has a coordinate of 0 or less and
	 * the head never goes below 1, so a hidden pickup cannot be collected.
	 */
	boolean lineCollidesWithIncreaser(){
		boolean collide;
		if( (currentX == increaserX && currentY == increaserY) || 
				(currentX == increaserX + 1 && currentY == increaserY) || 
				(currentX == increaserX && currentY == increaserY + 1) ||
				(currentX == increaserX + 1 && currentY == increaserY + 1) || 
				(currentX == increaserX - 1 && currentY == increaserY)){
			collide = true;
		}else{
			collide = false;
		}
		if(collide){
			increaserY = -1;
			increaserX = -1;
		}
		return collide;
	}
	
	boolean lineCollidesWithDecreaser(){
		boolean collide;
		if( (currentX == decreaserX && currentY == decreaserY) || 
				(currentX == decreaserX + 1 && currentY == decreaserY) || 
				(currentX == decreaserX && currentY == decreaserY + 1) ||
				(currentX == decreaserX + 1 && currentY == decreaserY + 1) || 
				(currentX == decreaserX - 1 && currentY == decreaserY)){
			collide = true;
		}else{
			collide = false;
		}
		
		if(collide){
			decreaserY = -1;
			decreaserX = -1;
		}
		return collide;
		
	}
	
	/**
	 * Same test as the increaser with one more tile, two to the right of the pickup.
	 */
	boolean lineCollidesWithLifePlus(){
		boolean collide;
		if( (currentX == up1X && currentY == up1Y) || 
				(currentX == up1X + 1 && currentY == up1Y) || 
				(currentX == up1X + 2 && currentY == up1Y) || 
				(currentX == up1X && currentY == up1Y + 1) ||
				(currentX == up1X + 1 && currentY == up1Y + 1) || 
				(currentX == up1X - 1 && currentY == up1Y)){
			collide = true;
		}else{
			collide = false;
		}
		if(collide){
			up1Y = -1;
			up1X = -1;
		}
		return collide;
	}
	
	/**
	 * BALL_SPEED 2 makes moveBalls step the balls on every second frame until makeSpeedNormal
	 * runs.
	 */
	public void increaseSpeed() {

		gameSpead = 100;
		BALL_SPEED = 2;
		speedIncreased = true;
	}

	/**
	 * LINE_SPEED 2 makes the head move on every second frame until makeSpeedNormal runs.
	 */
	public void decreaseSpeed() {

		gameSpead = 300;
		LINE_SPEED = 2;
		speedDecreased = true;

	}

	/**
	 * clean calls this, so pickup effects last until the next area is closed; go2Start does not
	 * reset them.
	 */
	public void makeSpeedNormal() {

		gameSpead = 200;
		BALL_SPEED = 1;
		LINE_SPEED = 1;
		speedIncreased = false;
		speedDecreased = false;
	}

	/**
	 * Costs a life, moves the head back to the recorded start and turns the unfinished line,
	 * including its anchoring border tile, back into film. The start goes back to 0,0, so the
	 * next line records its own.
	 */
	public void go2Start() {
		MainMenu.life --;
		currentX = startX;
		currentY = startY;
		startX = 0;
		startY = 0;
		direction = noDirection;
		eraseLine(FILM_TILE);

	}

	/**
	 * True as soon as any line tile exists anywhere in the grid.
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
	 * Looks one tile ahead of the head; if that tile is the border or already cleared, the line
	 * has joined it and clean closes the area with the head as its end. Because the head stays
	 * within 1..count-2, the tile ahead is always inside the grid. With noDirection nothing
	 * happens.
	 */
	public void check4Collisions() {
		int temCurrentX = currentX;
		int temCurrentY = currentY;
		switch (direction) {
		case UP:
			temCurrentY = currentY - 1;
			
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
			clean(currentX, currentY);
			}
			break;

		case DOWN:
			temCurrentY = currentY + 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		case LEFT:
			temCurrentX = currentX - 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		case RIGHT:
			temCurrentX = currentX + 1;
			if (tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		}
	}

	/**
	 * Captures the area on one side of the finished line. getCleanXY picks a seed beside the line
	 * end, a flood fill clears every film tile connected to it, the line becomes cleared too, the
	 * score is recounted, and balls left inside the cleared area are moved out.
	 */
	private synchronized void clean(int endX, int endY) {
		int[] points = new int[2];
		points = getCleanXY(endX, endY);
		int pointX = points[0];
		int pointY = points[1];
		// getNewBallCords puts a caught ball on the other side of the line end from this seed.
		tempPointX = pointX;
		tempPointY = pointY;

		Log.v(tag, "clean called pointX = " + pointX + " pointY = " + pointY);
		Coordinate c;
		int x, y;
		// An ArrayList used as a stack: entries are taken from and removed at the end.
		ArrayList<Coordinate> stack = new ArrayList<TileView2.Coordinate>();
		stack.add(new Coordinate(pointX, pointY));
		// flood fill the enclosed film area starting at the chosen point
		while (!stack.isEmpty()) {
			c = stack.get(stack.size() - 1);

			x = c.x;
			y = c.y;

			stack.remove(stack.size() - 1);
			
			// The popped tile is cleared even if it is not film, such as a seed that lands on a
			// line tile; only edge tiles are kept.
			if(tileGrid[x][y] != EDGE_TILE){
			tileGrid[x][y] = NO_TILE;
			}

			// Each of the eight neighbours is pushed only if it lies within 1..count-2 and is
			// still film, so the fill stops at the line, the ring and cleared tiles. A tile can be
			// pushed twice before it is popped; clearing it again changes nothing.
			if (x + 1 > 0 && y + 1 > 0 && (x + 1) < xTileCount - 1
					&& (y + 1) < yTileCount - 1
					&& (tileGrid[x + 1][y + 1] == FILM_TILE)) {
				stack.add(new Coordinate(x + 1, y + 1));

			}

			if (x + 1 > 0 && y > 0 && (x + 1) < xTileCount - 1
					&& y < yTileCount - 1
					&& (tileGrid[x + 1][y] == FILM_TILE)) {
				stack.add(new Coordinate(x + 1, y));

			}

			if (x + 1 > 0 && y - 1 > 0 && (x + 1) < xTileCount - 1
					&& (y - 1) < yTileCount - 1
					&& (tileGrid[x + 1][y - 1] == FILM_TILE)) {
				stack.add(new Coordinate(x + 1, y - 1));

			}

			if (x > 0 && y + 1 > 0 && x < xTileCount - 1
					&& (y + 1) < yTileCount - 1
					&& (tileGrid[x][y + 1] == FILM_TILE)) {
				stack.add(new Coordinate(x, y + 1));

			}

			if (x > 0 && y - 1 > 0 && x < xTileCount - 1 && y - 1 < yTileCount - 1
					&& (tileGrid[x][y - 1] == FILM_TILE)) {
				stack.add(new Coordinate(x, y - 1));

			}

			if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount - 1
					&& (y + 1) < yTileCount - 1
					&& (tileGrid[x - 1][y + 1] == FILM_TILE)) {
				stack.add(new Coordinate(x - 1, y + 1));

			}

			if (x - 1 > 0 && y > 0 && x - 1 < xTileCount - 1 && y < yTileCount - 1
					&& (tileGrid[x - 1][y] == FILM_TILE)) {
				stack.add(new Coordinate(x - 1, y));

			}

			if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount - 1
					&& (y - 1) < yTileCount - 1
					&& (tileGrid[x - 1][y - 1] == FILM_TILE)) {
				stack.add(new Coordinate(x - 1, y - 1));

			}
		}

		// The line becomes cleared area, so it counts toward the score and bounds later fills.
		eraseLine(NO_TILE);

		updateScore();

		// Must run before direction and the start are reset below, because getNewBallCords reads
		// both.
		checkBallPos(endX, endY);
		// Saved for getCleanXY at the next closing.
		prevDirection = direction;
		direction = noDirection;
		startX =0;
		startY =0;
		makeSpeedNormal();

	}
	
	/**
	 * Score is the percent of film turned NO_TILE plus a quarter of that gain, added to the score
	 * this view started from. With 10218 film tiles, 5000 cleared and a start of 0, 500000/10218 =
	 * 48, and 48 + 12 = 60. Recomputing from intialScore keeps the bonus from compounding over
	 * repeated calls.
	 */
	public void updateScore()
	{
		unCoveredRects = 0; // recount the uncovered tiles

		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == NO_TILE) {
					unCoveredRects++;
				}
			}
		}
		
		MainMenu.score = intialScore + ((unCoveredRects * 100) / totalRects);
		MainMenu.score += (MainMenu.score - intialScore)/4;
		
	}
	/**
	 * Returns the seed for clean: one tile beside the line end, across its heading. If the end
	 * lies right of or below the start on that axis the seed is at -1, if left of or above it is
	 * at +1, in both cases toward the start. Example: a line from the left ring at x 1 that ends
	 * heading UP at x 5 seeds at x 4. When end and start share the column or row, both sides are
	 * measured and the one with fewer film tiles wins, ties going to +1.
	 */
	public int[] getCleanXY(int endX, int endY){
		int[] xy = new int[2];
		
		int x = endX;
		int y = endY;
		Log.v(tag, "endX = " + endX + " endY = "+endY + " startX = " + startX + " startY = "+startY +" direction = "
				+direction +" prevDirection = " +prevDirection);
		
		switch (direction) {
		case UP:
			if (endX > startX) {
				x = x - 1;
			}                     
			else if (endX < startX) {
					x = x + 1;
			}else if(endX == startX && prevDirection == RIGHT){
					
					
					// getMinimumArea clears what it counts, so it works on a copy. Both calls
					// share this one copy, so tiles the first call counts are already cleared when
					// the second runs. The three equal-column branches do the same thing whatever
					// prevDirection is.
					int[][] tempGrid = new int[xTileCount][yTileCount];
					for (int i = 0; i < xTileCount; i++) {
						for (int j = 0; j < yTileCount; j++) {
							tempGrid[i][j] = tileGrid[i][j];
						}
					}
					int points1 = getMinimumArea(endX - 1, endY, tempGrid);
					int points2 = getMinimumArea(endX + 1, endY, tempGrid);
					System.out.println("1 points1 = " + points1 + " points2 = "
							+ points2);
					if (points1 < points2) {
						x = x - 1;
					} else {
						x = x + 1;
					}
				
			}else if(endX == startX && prevDirection == LEFT){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("2 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					x = x - 1;
				} else {
					x = x + 1;
				}
			}
			else {
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("3 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					x = x - 1;
				} else {
					x = x + 1;
				}
			}
			break;
			

		case DOWN:
			if (endX > startX) {
				x = x - 1;
			}
			else if (endX < startX) {
				x= x + 1;
			}else if(endX == startX && prevDirection == RIGHT){
				
				
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("1 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					x = x - 1;
				} else {
					x = x + 1;
				}
			
		}else if(endX == startX && prevDirection == LEFT){
			int[][] tempGrid = new int[xTileCount][yTileCount];
			for (int i = 0; i < xTileCount; i++) {
				for (int j = 0; j < yTileCount; j++) {
					tempGrid[i][j] = tileGrid[i][j];
				}
			}
			int points1 = getMinimumArea(endX - 1, endY, tempGrid);
			int points2 = getMinimumArea(endX + 1, endY, tempGrid);
			System.out.println("2 points1 = " + points1 + " points2 = "
					+ points2);
			if (points1 < points2) {
				x = x - 1;
			} else {
				x = x + 1;
			}
		}else {
			int[][] tempGrid = new int[xTileCount][yTileCount];
			for (int i = 0; i < xTileCount; i++) {
				for (int j = 0; j < yTileCount; j++) {
					tempGrid[i][j] = tileGrid[i][j];
				}
			}
			int points1 = getMinimumArea(endX - 1, endY, tempGrid);
			int points2 = getMinimumArea(endX + 1, endY, tempGrid);
			System.out.println("3 points1 = " + points1 + " points2 = "
					+ points2);
			if (points1 < points2) {
				x = x - 1;
			} else {
				x = x + 1;
			}
		}
			break;
		case RIGHT:
			if (endY > startY) {
				y = y - 1;
			}
			else if (endY < startY) {
				y = y + 1;
			}else if(endY == startY && prevDirection == DOWN){
				
				
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				// Same measuring as the UP case, but the two seeds are the tiles above and below
				// the end.
				int points1 = getMinimumArea(endX, endY -1, tempGrid);
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("1 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					y = y - 1;
				} else {
					y = y + 1;
				}
			
		}else if(endY == startY && prevDirection == UP){
			int[][] tempGrid = new int[xTileCount][yTileCount];
			for (int i = 0; i < xTileCount; i++) {
				for (int j = 0; j < yTileCount; j++) {
					tempGrid[i][j] = tileGrid[i][j];
				}
			}
			int points1 = getMinimumArea(endX, endY - 1, tempGrid);
			int points2 = getMinimumArea(endX, endY + 1, tempGrid);
			System.out.println("2 points1 = " + points1 + " points2 = "
					+ points2);
			if (points1 < points2) {
				y = y - 1;
			} else {
				y = y + 1;
			}
		}else {
			int[][] tempGrid = new int[xTileCount][yTileCount];
			for (int i = 0; i < xTileCount; i++) {
				for (int j = 0; j < yTileCount; j++) {
					tempGrid[i][j] = tileGrid[i][j];
				}
			}
			int points1 = getMinimumArea(endX, endY - 1, tempGrid);
			int points2 = getMinimumArea(endX, endY + 1, tempGrid);
			System.out.println("3 points1 = " + points1 + " points2 = "
					+ points2);
			if (points1 < points2) {
				y = y - 1;
			} else {
				y = y + 1;
			}
		}
			break;
		case LEFT:
			if (endY > startY) {
				y = y - 1;
			}
			else if (endY < startY) {
				y = y + 1;
			}else if(endY == startY && prevDirection == DOWN){
				
				
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX, endY -1, tempGrid);
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("1 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					y = y - 1;
				} else {
					y = y + 1;
				}
			
			}else if(endY == startY && prevDirection == UP){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("2 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					y = y - 1;
				} else {
					y = y + 1;
				}
			}else {
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("3 points1 = " + points1 + " points2 = "
						+ points2);
				if (points1 < points2) {
					y = y - 1;
				} else {
					y = y + 1;
				}
			}
			break;
		}
		
		
		xy[0] = x;
		xy[1] = y;
		
		return xy;
	}

	// Counts the film tiles reachable from the given point, marking them
	// as cleared in the supplied grid.
	public int getMinimumArea(int endX, int endY, int[][] tileGrid) {
		// The parameter tileGrid shadows the field, so the fill reads and writes only the array
		// passed in. Neighbour rules match clean: in-range film tiles in eight directions. A seed
		// that is not film is not counted, but its film neighbours still are.
		int points = 0;
		Coordinate c;
		int x, y;
		ArrayList<Coordinate> stack = new ArrayList<TileView2.Coordinate>();
		stack.add(new Coordinate(endX, endY));
		while (!stack.isEmpty()) {
			c = stack.get(stack.size() - 1);

			x = c.x;
			y = c.y;
			stack.remove(stack.size() - 1);
			
			if (tileGrid[x][y] == FILM_TILE) {
				tileGrid[x][y] = NO_TILE;
				points++;
			}

			if (x + 1 > 0 && y + 1 > 0 && (x + 1) < xTileCount - 1
					&& (y + 1) < yTileCount - 1
					&& (tileGrid[x + 1][y + 1] == FILM_TILE)) {
				stack.add(new Coordinate(x + 1, y + 1));

			}

			if (x + 1 > 0 && y > 0 && (x + 1) < xTileCount - 1
					&& y < yTileCount - 1
					&& (tileGrid[x + 1][y] == FILM_TILE)) {
				stack.add(new Coordinate(x + 1, y));

			}

			if (x + 1 > 0 && y - 1 > 0 && (x + 1) < xTileCount - 1
					&& (y - 1) < yTileCount - 1
					&& (tileGrid[x + 1][y - 1] == FILM_TILE)) {
				stack.add(new Coordinate(x + 1, y - 1));

			}

			if (x > 0 && y + 1 > 0 && x < xTileCount - 1
					&& (y + 1) < yTileCount - 1
					&& (tileGrid[x][y + 1] == FILM_TILE)) {
				stack.add(new Coordinate(x, y + 1));

			}

			if (x > 0 && y - 1 > 0 && x < xTileCount - 1
					&& y - 1 < yTileCount - 1
					&& (tileGrid[x][y - 1] == FILM_TILE)) {
				stack.add(new Coordinate(x, y - 1));

			}

			if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount - 1
					&& (y + 1) < yTileCount - 1
					&& (tileGrid[x - 1][y + 1] == FILM_TILE)) {
				stack.add(new Coordinate(x - 1, y + 1));

			}

			if (x - 1 > 0 && y > 0 && x - 1 < xTileCount - 1 && y < yTileCount - 1
					&& (tileGrid[x - 1][y] == FILM_TILE)) {
				stack.add(new Coordinate(x - 1, y));

			}

			if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount - 1
					&& (y - 1) < yTileCount - 1
					&& (tileGrid[x - 1][y - 1] == FILM_TILE)) {
				stack.add(new Coordinate(x - 1, y - 1));

			}
		}
		return points;
	}

	/**
	 * A ball counts as caught when its tile and six around it (right, below, below-right, left,
	 * above, above-left) are all NO_TILE. Every caught ball is sent to the same tile from
	 * getNewBallCords, and only if that tile is film within 2..count-2; otherwise the ball stays
	 * where it is.
	 */
	public void checkBallPos(int endX, int endY) {

		Ball b;
		for (int i = 0; i < ballArray.size(); i++) {
			b = ballArray.get(i);
			int x = b.x;
			int y = b.y;

			if(tileGrid[x][y] == NO_TILE && tileGrid[x+1][y] == NO_TILE && tileGrid[x][y+1] == NO_TILE && tileGrid[x+1][y+1] == NO_TILE && 
					tileGrid[x-1][y] == NO_TILE && tileGrid[x][y-1] == NO_TILE && tileGrid[x-1][y-1] == NO_TILE){
			
			int[] newCords = getNewBallCords(endX, endY);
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
	 * Mirrors getCleanXY with the opposite offset, so the ball lands on the side that was not
	 * cleared. In the same-row or same-column case it takes the side away from the seed that clean stored.
	 */
	public int[] getNewBallCords(int endX, int endY) {
		int[] xy = new int[2];
		
		int x = endX;
		int y = endY;
		Log.v(tag, "endX = " + endX + " endY = "+endY + " startX = " + startX + " startY = "+startY);
		// Continuing the getCleanXY example, a line ending heading UP at x 5 from a start at x 1
		// was seeded at x 4, so the ball goes to x 6. direction still holds the closing heading
		// here because clean resets it only afterwards.
		switch (direction) {
		case UP:
			if (endX > startX) {
				x = x + 1;
			}else if (endX < startX) {
					x = x - 1;
			}
			else if(endX == startX && tempPointX < endX){
					x = x + 1;
				
			}else if(endX == startX && tempPointX > endX){
					x =x -1;
			}
			break;
			

		case DOWN:
			if (endX > startX) {
				x = x + 1;
			}
			else if (endX < startX) {
				x= x - 1;
			}else if(endX == startX && tempPointX < endX){
					x = x+1;
				
			}else if(endX == startX && tempPointX > endX){
					x =x -1;
			}
			break;
		case RIGHT:
			if (endY > startY) {
				y = y + 1;
			}
			else if (endY < startY) {
				y = y - 1;
			}else if(endY == startY && tempPointY < endY){
					y= y + 1;
				
			}else if(endY == startY && tempPointY > endY){
					y =y -1;
			}
			break;
		case LEFT:
			if (endY > startY) {
				y = y +1;
			}
			else if (endY < startY) {
				y =y -1;
			}else if(endY == startY && tempPointY < endY){
				y = y+1;
			
			}else if(endY == startY && tempPointY > endY){
				y = y-1;
			}
			break;
		}
		
		xy[0] = x;
		xy[1] = y;
		Log.v(tag, "2 endX = " + endX + " endY = "+endY + " X = " + x + " Y = " + y);
		
		return xy;
	}
	
	/**
	 * On frames where tempCounter is 0, including the first, all three pickups move to fresh
	 * random film tiles whether or not they were collected; a collected one stays hidden until
	 * then.
	 */
	public void generateHurdules(){
			
		
		if(tempCounter == 0){
			int[] xy = generateRandomIndex();
			
			increaserX = xy[0];
			increaserY = xy[1];
			
			int[] xy2 = generateRandomIndex();
			
			decreaserX = xy2[0];
			decreaserY = xy2[1];
			
			int[] xy3 = generateRandomIndex();
			
			up1X = xy3[0];
			up1Y = xy3[1];
			
		}
		tempCounter ++;
		if(tempCounter >= 40){
			tempCounter = 0;
		}
		
		
	}
	
	public int[] generateRandomIndex(){
		// -1 marks not found; the loop stops as soon as x is set.
		int[] xy = {-1, -1};
		// nextInt gives 0..count-3, and with the > 1 check, accepted positions lie in 2..count-3
		// on film. A miss draws again; after 1000 draws with no film found (little film left) the
		// result stays -1, -1, which hides the pickup.
		for (int tries = 0; tries < 1000 && xy[0] == -1; tries++) {
			int x = random.nextInt(xTileCount - 2);
			int y = random.nextInt(yTileCount - 2);
			if(x > 1 && y > 1){
			if(tileGrid[x][y] == FILM_TILE){
				xy[0] = x;
				xy[1] = y;
			}
			}
		}
		return xy;
	}

	/**
	 * Every BALL_SPEED frames each ball tries one diagonal step of ballSpead tiles. It checks the
	 * tiles s away along x and along y from where it stands, not the diagonal target; if either is
	 * out of range or cleared, it turns to the heading that flips that axis and stays put this
	 * frame. Example: TL at 10,20 with s 2 moves to 8,22 if 8 > 1, tile 8,20 is not cleared, 22 <
	 * yTileCount-2 and tile 10,22 is not cleared.
	 */
	public void moveBalls() {

		Ball b;
		GAME_COUNTER2 ++;

		if (GAME_COUNTER2 >= BALL_SPEED) {
			GAME_COUNTER2 = 0;
			for (int i = 0; i < ballArray.size(); i++) {
				b = ballArray.get(i);

				int x = b.x;
				int y = b.y;

				switch (b.dir) {
				case TL:
					if ((x - ballSpead) > 1 && tileGrid[x - ballSpead][y] != NO_TILE) {
						if (ballSpead + y < yTileCount - 2 && tileGrid[x][ballSpead+y] != NO_TILE) {
							b.x = (x - ballSpead);
							b.y = (y + ballSpead);
						} else {
							// Blocked on y: BL steps (-s,-s), flipping only the y sign.
							b.dir = BL;
						}
					} else {
						// Blocked on x: LB steps (+s,+s), flipping only the x sign; every other
						// heading turns the same way for its blocked axis.
						b.dir = LB;
					}
					// After the move, a 2x2 block on the side the ball came from is tested for
					// line tiles; it holds the tile skipped by a two-tile diagonal step. A hit
					// calls go2Start, which erases the whole line, so later balls in the same pass
					// find none.
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x+1][b.y-1] == LINE_TILE){
						go2Start();
					}
					break;
				case TR:
					if ((ballSpead+x) < xTileCount - 2 && tileGrid[ballSpead+x][y] != NO_TILE) {
						if (ballSpead + y < yTileCount - 2 && tileGrid[x][ballSpead+y] != NO_TILE) {
							b.x = (x + ballSpead);
							b.y = (y + ballSpead);
						} else {
							b.dir = BR;
						}
					} else {
						b.dir = RB;
					}
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x-1][b.y-1] == LINE_TILE) {
						go2Start();
					}
					break;

				case BL:
					if (x - ballSpead > 1 && tileGrid[x - ballSpead][y] != NO_TILE) {
						if (y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
							b.x = x - ballSpead;
							b.y = y - ballSpead;

						} else {
							b.dir = TL;
						}
					} else {
						b.dir = LT;
					}
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y+1] == LINE_TILE || tileGrid[b.x+1][b.y+1] == LINE_TILE) {
						go2Start();
					}
					break;
				case BR:
					if (ballSpead + x < xTileCount - 2 && tileGrid[ballSpead + x][y] != NO_TILE) {
						if (y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
							b.x = (x + ballSpead);
							b.y = (y - ballSpead);

						} else {
							b.dir = TR;

						}
					} else {

						b.dir = RT;
					}
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE ||tileGrid[b.x][b.y+1] == LINE_TILE ||tileGrid[b.x-1][b.y+1] == LINE_TILE ) {
						go2Start();
					}
					break;
				case LT:
					// LT tests y before x, unlike the other headings.
					if (y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
						if (ballSpead + x < xTileCount - 2 && tileGrid[ballSpead + x][y] != NO_TILE) {
							b.x = (x + ballSpead);
							b.y = (y - ballSpead);

						} else {
							b.dir = RT;
						}
					} else {
						b.dir = TR;
					}
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE ||tileGrid[b.x][b.y+1] == LINE_TILE ||tileGrid[b.x-1][b.y+1] == LINE_TILE ) {
						go2Start();
					}
					break;
				case LB:
					if ((ballSpead+x) < xTileCount - 2 && tileGrid[ballSpead+x][y] != NO_TILE) {
						if (ballSpead + y < yTileCount - 2 && tileGrid[x][ballSpead+y] != NO_TILE) {
							b.x = (x + ballSpead);
							b.y = (y + ballSpead);
						} else {
							b.dir = BR;
						}
					} else {
						b.dir = RB;
					}
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x-1][b.y-1] == LINE_TILE) {
						go2Start();
					}
					break;
				case RT:
					 if (x - ballSpead > 1 && tileGrid[x - ballSpead][y] != NO_TILE) {
							if (y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
								b.x = x - ballSpead;
								b.y = y - ballSpead;

							} else {
								b.dir = TL;
							}
						} else {
							b.dir = LT;
						}
					
					 if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y+1] == LINE_TILE || tileGrid[b.x+1][b.y+1] == LINE_TILE) {
							go2Start();
						}
					break;
				case RB:
					if (x - ballSpead > 1 && tileGrid[x - ballSpead][y] != NO_TILE) {
						if (ballSpead + y < yTileCount - 2 && tileGrid[x][ballSpead + y] != NO_TILE) {
							b.x = (x - ballSpead);
							b.y = (y + ballSpead);
						} else {
							b.dir = BL;
						}
					} else {
						b.dir = LB;
					}
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x+1][b.y-1] == LINE_TILE){
						go2Start();
						}
					break;
				}
			}
			
			
		}
	}

	/**
	 * Replaces every line tile with the given tile type.
	 */
	public void eraseLine(int tileType) {
		// go2Start passes FILM_TILE to undo a failed line, and clean passes NO_TILE to claim it.
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == LINE_TILE) {

					setTile(tileType, i, j);

				}

			}
		}
	}

	/**
	 * Ball position in tile indices, with dir one of the eight heading constants that moveBalls
	 * switches on.
	 */
	public class Ball {
		int x;
		int y;
		int dir;

		Ball(int x, int y, int d) {
			this.x = x;
			this.y = y;
			this.dir = d;
		}

	}

	/**
	 * Stack entry for the flood fills in clean and getMinimumArea.
	 */
	private class Coordinate {
		/** x coordinate */
		public int x;

		/** y coordinate */
		public int y;

		/**
		 * Constructor
		 * 
		 * @param newX
		 *            x coordinate.
		 * @param newY
		 *            y coordinate.
		 */
		public Coordinate(int newX, int newY) {
			x = newX;
			y = newY;
		}
	}
}
