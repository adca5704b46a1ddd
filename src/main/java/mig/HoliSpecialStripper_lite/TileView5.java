/*
 * A custom Android View that runs a tile-capture game on a grid of square tiles. The player steers
 * a line head across a layer of FILM tiles, and when the line closes, the film on one side of it
 * is cleared and the score rises. Each onDraw call first advances the game in the order moveLine,
 * moveBalls, generateHurdules, updateTimer, and then paints the background, the tiles, the
 * missiles, the pickups and the head. tileGrid is the state every step shares: onSizeChanged sizes
 * it and initGame fills it, moveLine lays LINE tiles, clean turns film into NO_TILE, and the balls
 * bounce off NO_TILE and reset the line when they touch it. This class only ever resets direction
 * to noDirection, so the head moves only when direction is set from outside. Lives and score live
 * in static fields of MainMenu.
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

public class TileView5 extends View {
	
	static final Random RNG = new Random();
	
	/**
	 * A missile on the grid. x and y are tile indices and d is one of the eight motion codes that
	 * moveBalls switches on. The sprite is drawn centred on the tile corner (x*TILE_SIZE,
	 * y*TILE_SIZE).
	 */
	public class Ball {
 		   
 		   int x ; 
 		   int y ;
 		   int d ; // direction
 		   
 		   Ball (int x , int y, int d) {
 			   this.x = x;
 			   this.y = y;
 			   this.d = d; 
 		   }
 	   }
	
	/**
	 * Motion codes for Ball.d. In grid terms, TL moves x down and y up, TR moves both up, BL moves
	 * both down, and BR moves x up and y down. On the canvas y grows downward, so TL travels left
	 * and down the screen.
	 */
	final int TL = 0 ;
 	final int TR  = 1 ;
 	final int BL = 2 ;
 	final int BR = 3 ;
 	final int LT = 4 ;
 	final int LB = 5 ;
 	final int RT = 6 ;
 	final int RB = 7 ;
	
	/**
	 * updateTimer counts timer down from 300. tempCounter cycles from 0 to 39 in generateHurdules
	 * and sets how often the pickups are placed again.
	 */
	int status = 0, level = 4, counter = 0, timer = 300, tempCounter = 0, target = 500;
	public static String tag = "Image Stripper";
	Paint filmPaint, spritePaint, edgePaint, linePaint,textPaint,timerPaint;
	// different types of tiles
	final int  NO_TILE = 0, FILM_TILE = 1, LINE_TILE = 2, EDGE_TILE = 3;
	Bitmap bgImg, lineHeader, missile, speed_increaser, speed_decreaser, up1, up, down, left,right,outerBall;
	/**
	 * Pixel side of one tile. It stays 8 unless onSizeChanged picks a smaller value for a small
	 * view.
	 */
	int TILE_SIZE = 8;
	/**
	 * Indexed [x][y], with xTileCount columns and yTileCount rows. Row and column 0 and count-1
	 * form the EDGE ring, and indices 1 to count-2 are the playfield the head is clamped to.
	 */
	int [][] tileGrid;
	int xTileCount, yTileCount;
	int prevDirection = 0;
	int direction = 0 ;
	int ballDirection = 1;
	int outerBallDirection = 4;
	/**
	 * Line-head directions. noDirection (also STOP) is 0 and means the head stands still and lays
	 * no line.
	 */
	final int noDirection = 0, STOP = noDirection, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4 ;
	Context context;
	Random random;
	/**
	 * startX and startY mark where the current line left the playfield border, and (0,0) means no
	 * start is recorded yet. Each pickup coordinate pair holds -1,-1 while that pickup is hidden.
	 */
	int startX, startY, up1X, up1Y, increaserX, increaserY, decreaserX, decreaserY;
	int tempPointX, tempPointY;
	int tempCurrentX2, tempCurretnY2;
	/**
	 * Tile of the line head. moveLine keeps it within 1..xTileCount-2 and 1..yTileCount-2.
	 */
	int currentX = 1, currentY = 1;
	int prevCurrentX = 1, prevCurrentY = 1;
	int outerBallX = 0, outerBallY = 0;
	int height, width;
	/**
	 * Number of tiles a ball moves per step. It is also the look-ahead distance moveBalls uses to
	 * decide on a bounce.
	 */
	int ballSpead = 2;
	/**
	 * Only selects the countdown pace in updateTimer. The value is 200 normally, 100 after
	 * increaseSpeed and 300 after decreaseSpeed.
	 */
	int gameSpead = 200;
	/**
	 * Score held by MainMenu when this view was built. updateScore adds this level's gain on top
	 * of it.
	 */
	int intialScore;
	/**
	 * totalRects is the number of playfield tiles and is fixed by initGame. unCoveredRects is
	 * recounted on every capture.
	 */
	int totalRects,unCoveredRects;
	/**
	 * Tile position pushed on the flood-fill stacks in clean and getMinimumArea.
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
	 * increaseSpeed and decreaseSpeed raise these flags, and makeSpeedNormal clears both after a
	 * capture.
	 */
	boolean speedIncreased, speedDecreased;
	/**
	 * Loads bitmaps and paints only. tileGrid and the tile counts stay unset until onSizeChanged
	 * runs, and onDraw depends on that having happened first.
	 */
	public TileView5(Context context, AttributeSet attrs) {
			super(context, attrs);
			 this.context = context;
			 random = new Random();
		     res = context.getResources();
		     // This unscaled copy is replaced in onSizeChanged by one scaled to the tile area.
		     bgImg = BitmapFactory.decodeResource(res, R.drawable.five);
		     lineHeader = BitmapFactory.decodeResource(res, R.drawable.line_head);
		     missile = BitmapFactory.decodeResource(res, R.drawable.missile);
		     speed_increaser = BitmapFactory.decodeResource(res, R.drawable.green);
		     speed_decreaser = BitmapFactory.decodeResource(res, R.drawable.red);
		     up1 = BitmapFactory.decodeResource(res, R.drawable.up1);
		     up = BitmapFactory.decodeResource(res, R.drawable.up);
		     down = BitmapFactory.decodeResource(res, R.drawable.down);
		     left = BitmapFactory.decodeResource(res, R.drawable.left);
		     right = BitmapFactory.decodeResource(res, R.drawable.right);
		     outerBall = BitmapFactory.decodeResource(res, R.drawable.redcorner);
		     filmPaint = new Paint();
		     filmPaint.setAntiAlias(false);
		     // Alpha 220 leaves the background image faintly visible through the film.
		     filmPaint.setARGB(220, 0, 255, 0);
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
		     textPaint.setTextSize(15);
		     textPaint.setStrokeWidth(2);
		     timerPaint = new Paint();
		     timerPaint.setAntiAlias(true);
		     timerPaint.setARGB(255, 0, 0, 0);
		     timerPaint.setTextSize(15);
		     timerPaint.setStrokeWidth(2);
		     // Snapshot taken before any capture on this level, so each updateScore call works out
		     // the score from this base, not by adding to the last result.
		     intialScore = MainMenu.score;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// calculate the TILE_SIZE depending on the area of the view
		long choice = w*h;	
		// For example, a 480x800 view has an area of 384000, which lands in the third band and
		// gives TILE_SIZE 6. Areas above 410020 keep the current value, which is 8 on the first
		// call.
		if ( choice <= 76900 ){
			TILE_SIZE = 3;   // less than roughly 240*320  
		}
		else if ( choice <= 153700 ) {
			TILE_SIZE = 4; // roughly 240*320 to 400*400
		}
		else if ( choice <= 410020 ) {
			TILE_SIZE = 6;  // roughly 400*400 to 860*480
		}
		// Integer division already rounds down, so floor changes nothing. For example, 480/6 = 80
		// columns and 800/6 = 133 rows, covering 798 pixels and leaving the last 2 unused.
		xTileCount = (int) Math.floor(w / TILE_SIZE);
		yTileCount = (int) Math.floor(h / TILE_SIZE);
		// A fresh grid throws away any progress on each size change, and initGame then rebuilds it
		// from scratch.
		tileGrid = new int[xTileCount][yTileCount];
		initGame();
		// the background image has to be scaled accordingly
		bgImg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.five), TILE_SIZE * xTileCount, TILE_SIZE
				* yTileCount, true);	
		// Four balls start on the centre tile with four different motion codes so that they spread
		// apart. Two more start near the bottom corners.
		ballArray.clear();
		ballArray.add(new Ball(xTileCount/2, yTileCount/2, BL));
		ballArray.add(new Ball(xTileCount/2, yTileCount/2, BR));
		ballArray.add(new Ball(xTileCount/2, yTileCount/2, TL));
		ballArray.add(new Ball(xTileCount/2, yTileCount/2, TR));
		ballArray.add(new Ball(2, yTileCount-2, TL));
		ballArray.add(new Ball(xTileCount-2, yTileCount-2, TR));
		height = h;
		width = w;
	}
	/**
	 * Interior tiles become FILM and the one-tile ring around them becomes EDGE. totalRects counts
	 * (xTileCount-2)*(yTileCount-2), e.g. 78*104 = 8112 for an 80x106 grid, and is the denominator
	 * in updateScore.
	 */
	protected void initGame(){
		// Counting happens only in the interior loop, so totalRects excludes the EDGE ring. The
		// four single-pass loops below then paint column 0, column xTileCount-1, row 0 and row
		// yTileCount-1. The corner tiles are written twice with the same value.
		totalRects = 0;
		for ( int x = 1; x < xTileCount-1; x=x+1) {
			for ( int y = 1; y < yTileCount-1; y=y+1) {
				setTile(FILM_TILE,x, y);
				totalRects++;
			}
		}
		for (int x = 0; x < 1; x=x+1) {
			for (int y = 0; y < yTileCount; y=y+1) {
				setTile(EDGE_TILE,x,y);
			}
		}
		for (int x = xTileCount - 1; x < xTileCount; x=x+1) {
			for (int y = 0; y < yTileCount; y=y+1) {
				setTile(EDGE_TILE,x, y);
			}
		}
		for (int y = 0; y < 1; y=y+1) {
			for (int x = 0; x < xTileCount; x=x+1) {
				setTile(EDGE_TILE,x, y);
			}
		}
		for (int y = yTileCount - 1; y < yTileCount; y=y+1) {
			for (int x = 0; x < xTileCount; x=x+1) {
				setTile(EDGE_TILE,x, y);
			}
		}
	}
	// Sets the tile at the given position to be of tileindex
	public void setTile(int tileindex, int x, int y) {
		// No bounds check is made here, so callers must pass indices inside the grid.
		tileGrid[x][y] = tileindex;
	}
	ArrayList <Ball>ballArray = new ArrayList<Ball>();
	ArrayList <OuterBall>outerBalls = new ArrayList<OuterBall>();
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);  
		// Game state is advanced before painting, so each drawn frame shows the result of this
		// step.
		moveLine();
		moveBalls();
		generateHurdules();
		updateTimer();
		// NO_TILE cells draw no rectangle, so cleared regions show the background image at full
		// strength.
		canvas.drawBitmap(bgImg, 0, 0, null); 
		for (int x = 0; x < xTileCount; x=x+1) {
			for (int y = 0; y < yTileCount; y=y+1) {
				switch (tileGrid[x][y]) {	
				case FILM_TILE:
					canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y, TILE_SIZE * (x + 1), TILE_SIZE * (y + 1), filmPaint); // drawing a green rect on all places other then the line
					break;
				case LINE_TILE:
					canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y, TILE_SIZE * (x + 1), TILE_SIZE * (y + 1), linePaint);  // drawing a red rect on al places where the line is 
					break;
				case EDGE_TILE:
					canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y, TILE_SIZE * (x + 1), TILE_SIZE * (y + 1), edgePaint);  // drawing a blue rect on the edges
					break;
					}
			}	
		}
		// Sprites are offset by half their size so that each missile is centred on its tile
		// corner.
		for (int i = 0; i < ballArray.size(); i++) {
			 Ball b = ballArray.get(i);
			 canvas.drawBitmap(missile, b.x*TILE_SIZE-missile.getWidth()/2, b.y*TILE_SIZE-missile.getHeight()/2,null);
		}
		// Pickups and the head are drawn last, on top of the tiles.
		drawImages(canvas);
	}
	int tempTimer;
	/**
	 * timer drops by one every 5 calls at gameSpead 200, every 20 at 50 and every 2 at 500. At 100
	 * or 300, the values set by the two speed pickups, no branch matches and the countdown holds
	 * until makeSpeedNormal restores 200.
	 */
	public void updateTimer(){
		if ( gameSpead == 200 ) {
			tempTimer++;
			if ( tempTimer >= 5 ) {
				timer--;
				tempTimer = 0;
			}
		}
		else if ( gameSpead == 50 ){
			tempTimer++;
			if ( tempTimer >= 20 ) {
				timer--;
				tempTimer = 0;
			}
		}
		else if ( gameSpead == 500 ){
			tempTimer++;
			if ( tempTimer >= 2 ) {
				timer--;
				tempTimer = 0;
			}
		}
	}
	public void drawText(Canvas canvas){
		int levelWidth = (int) textPaint.measureText("Level : "+level);
		int lifeWidth = (int) textPaint.measureText("Life : "+MainMenu.life);
		int scoreWidth = (int) textPaint.measureText("Score : "+MainMenu.score+"/"+target);
		int timerWidth = (int) textPaint.measureText("Timer : "+timer);
		int gap = width-levelWidth-lifeWidth-scoreWidth;
		gap = gap/4;
		int timerX = width-timerWidth-gap-(gap/2);
		int scoreX = timerX-scoreWidth-gap;
		int lifeX = scoreX-lifeWidth-gap;
		int levelX = lifeX-levelWidth-gap;
		canvas.drawText("Level : "+level, levelX, 50, textPaint);
		canvas.drawText("Life : "+MainMenu.life, lifeX, 50, textPaint);
		canvas.drawText("Score : "+MainMenu.score+"/"+target, scoreX, 50, textPaint);
		canvas.drawText("Timer : "+timer, timerX, 50, textPaint);
	}
	public void drawImages(Canvas canvas){
		// The -1 marker comes either from a collected pickup or from generateRandomIndex finding
		// no film, and in both cases the pickup is not drawn.
		if ( increaserX != -1 && increaserY != -1 ){
			canvas.drawBitmap(speed_increaser, increaserX*TILE_SIZE, increaserY*TILE_SIZE,null);
		}
		if ( decreaserX != -1 && decreaserY != -1 ){
			canvas.drawBitmap(speed_decreaser, decreaserX*TILE_SIZE, decreaserY*TILE_SIZE,null);
		}
		if ( up1X != -1 && up1Y != -1 ){
			canvas.drawBitmap(up1, up1X*TILE_SIZE, up1Y*TILE_SIZE,null);
		}
		// The head sprite is nudged 2 pixels across its direction of travel: left when moving
		// vertically, up when moving horizontally.
		switch(direction){
			case noDirection :{
				canvas.drawBitmap(lineHeader, currentX*TILE_SIZE, currentY*TILE_SIZE,null);	
				break;
			}
			case UP :{
				canvas.drawBitmap(lineHeader, currentX*TILE_SIZE-2, currentY*TILE_SIZE,null);	
				break;
			}
			case DOWN :{
				canvas.drawBitmap(lineHeader, currentX*TILE_SIZE-2, currentY*TILE_SIZE,null);	
				break;
			}
			case LEFT :{
				canvas.drawBitmap(lineHeader, currentX*TILE_SIZE, currentY*TILE_SIZE-2,null);	
				break;
			}
			case RIGHT :{
				canvas.drawBitmap(lineHeader, currentX*TILE_SIZE, currentY*TILE_SIZE-2,null);	
				break;
			}
		}	
	}
	/**
	 * Advances the head one tile when the pacing counter allows it, lays line tiles on film,
	 * applies pickups and ball hits, and hands control to check4Collisions once a line exists.
	 */
	public void moveLine(){
		// With LINE_SPEED 1 the head steps on every call, and with 2 (after decreaseSpeed) on
		// every second call.
		GAME_COUNTER1++;
		if ( GAME_COUNTER1 >= LINE_SPEED ){
			GAME_COUNTER1 = 0;
			int tempCurrentX = currentX;
			int tempCurrentY = currentY;
			switch(direction){
				case UP :{
					// Each move is refused at the playfield border, so the head stays off the EDGE
					// ring and every neighbour index used below stays inside the grid.
					if ( currentY > 1){
						currentY--;
					}
					break;
				}
				case DOWN :{
					if ( currentY < yTileCount-2){
						currentY++;
					}
					break;
				}
				case LEFT :{
					if ( currentX > 1){
						currentX--;
					}
					break;
				}
				case RIGHT :{
					if ( currentX < xTileCount-2){
						currentX++;
					}
					break;
				}
			}
			// Stepping onto the head's own unfinished line costs a life through go2Start.
			if ( tileGrid[currentX][currentY] == LINE_TILE ){
				go2Start();
			}
			else {
				// A head moving along the first or last playfield row or column, parallel to it,
				// is sliding along the border. It lays no line there, so it can travel to a new
				// starting point.
				boolean leftAttached = false , rightAttached = false , topAttached = false, bottomAttached = false;
				if ( currentX == 1 && (direction == UP || direction == DOWN )){
					leftAttached = true;	
				}
				if ( currentX == xTileCount-2 && (direction == UP || direction == DOWN )){
					rightAttached = true;
				}
				if ( currentY == 1 && (direction == LEFT || direction == RIGHT )){
					topAttached = true;
				}
				if ( currentY == yTileCount-2 && (direction == LEFT || direction == RIGHT )){
					bottomAttached = true;
				}
			if ( tileGrid[currentX][currentY] == FILM_TILE && !topAttached && !bottomAttached && !leftAttached && !rightAttached  && direction != noDirection) {
				// On the first step off a border row or column, the border tile behind the head
				// becomes the line's start. For example, moving DOWN from (7,1) to (7,2) records
				// start (7,1) and marks that tile as LINE.
				if ( direction == DOWN && currentY == 2){
					startX = currentX;
					startY = 1;
					setTile(LINE_TILE,currentX, 1);
				}
				else if ( direction == UP && currentY == yTileCount - 3 ){
					startX = currentX;
					startY = yTileCount-2;
					setTile(LINE_TILE,currentX, yTileCount-2);	
				}
				else if ( direction == RIGHT && currentX == 2 ){
					startX = 1;
					startY = currentY;
					setTile(LINE_TILE,1, currentY);
				}
				else if ( direction == LEFT && currentX == xTileCount - 3 ) {
					startX = xTileCount -2;
					startY = currentY ;
					setTile(LINE_TILE,xTileCount-2, currentY);
				}
				if ( currentX != 1 || currentY != 1){
					// If the head entered film from somewhere other than the playfield border,
					// such as a cleared area, no start has been recorded yet, so the tile it just
					// left becomes the start.
					if ( startX == 0 && startY == 0 ) {
						startX = tempCurrentX;
						startY = tempCurrentY;
						Log.v(tag, "startX = "+startX+" startY = "+startY);
					}
					// The else-if chain applies at most one pickup per step, checking the speed-up
					// first and the extra life last.
					if ( lineCollidesWithIncreaser() ) {
						increaseSpeed();
					}
					else if ( lineCollidesWithDecreaser() ) {
						decreaseSpeed();
					}
					else if ( lineCollidesWithLifePlus() ) { 
						MainMenu.life++;
					}
					// A ball on the head's new tile resets the line before that tile can become
					// part of it.
					if ( lineCollidesWithBall() ){
						go2Start();
					}
					else {
						setTile(LINE_TILE,currentX, currentY);		
					}
				}
			}
			// The full-grid scan gates the end-of-line test, so a head moving without any LINE
			// tile never triggers a capture.
			if ( lineDrawn()){
				check4Collisions();
			}
		}
	}
	}
	int LINE_SPEED = 1;
	
	int BALL_SPEED = 1;
	long GAME_COUNTER1 = 0, GAME_COUNTER2 = 0;
	/**
	 * Matches only the exact tile of a ball, not the area its sprite covers.
	 */
	boolean lineCollidesWithBall(){
		for(int i=0;i<ballArray.size();i++){
			Ball b = ballArray.get(i);
			if ( ( currentX == b.x && currentY == b.y) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts a hit when the head is on the pickup's tile or the tile to its right, below,
	 * below-right or left. On a hit the pickup is moved to -1,-1, so it is hidden and can be
	 * collected only once until generateHurdules places it again.
	 */
	boolean lineCollidesWithIncreaser(){
		boolean hit = false;
		if ( ( currentX == increaserX && currentY == increaserY) || (currentX == increaserX+1 && currentY == increaserY) || (currentX == increaserX && currentY == increaserY+1) || (currentX == increaserX+1 && currentY == increaserY+1) || (currentX == increaserX-1 && currentY == increaserY)){
			hit = true;
		}
		else {
			hit = false;
		}
		if ( hit ){
			increaserY = -1;
			increaserX = -1;
		}
		return hit;
	}
	
	boolean lineCollidesWithDecreaser(){
		boolean hit = false;
		if ( ( currentX == decreaserX && currentY == decreaserY ) || (currentX == decreaserX+1 && currentY == decreaserY) || (currentX == decreaserX && currentY == decreaserY+1) || (currentX == decreaserX+1 && currentY == decreaserY+1) || (currentX == decreaserX-1 && currentY == decreaserY) ){
			hit = true;
		}
		else {
			hit = false;
		}
		if ( hit ){
			decreaserY = -1;		
			decreaserX = -1;			
		}
		return hit;
	}
	/**
	 * This footprint is wider than the speed pickups: it also counts the tile two to the right of
	 * up1X.
	 */
	boolean lineCollidesWithLifePlus(){
		boolean hit = false;
		if ( ( currentX == up1X && currentY == up1Y ) || (currentX == up1X+1 && currentY == up1Y) || (currentX == up1X+2 && currentY == up1Y) || (currentX == up1X && currentY == up1Y+1) || (currentX == up1X+1 && currentY == up1Y+1) || (currentX == up1X-1 && currentY == up1Y) ){
			hit = true;
		}
		else {
			hit = false;
		}
		if ( hit ){
			up1Y = -1;
			up1X = -1;
		}
		return hit;
	}
	boolean lineCollidesWithOuterBall(){
		boolean hit = false;
		if(currentX != 1 || currentY != 1){
		for(int i=0;i<outerBalls.size();i++){
			if(!hit){
			OuterBall ball = outerBalls.get(i);
			switch(ball.d){
			case 1:{
				if ( ( ( currentX == ball.x+1 && currentY == ball.y ) || ( currentX == ball.x+1 && currentY == ball.y-1 ) || ( currentX == ball.x+1 && currentY == ball.y+1 ) ) ){
					hit = true;
				}
				else {
					hit = false;
				}
				break;
			}
			case 2:{
				if ( ( ( currentX == ball.x-1 && currentY == ball.y ) || ( currentX == ball.x-1 && currentY == ball.y-1 ) || ( currentX == ball.x-1 && currentY == ball.y+1 ) ) ){
					hit = true;
				}
				else {
					hit = false;
				}
				break;
			}
			case 3:{
				if ( ( ( currentY == ball.y-1 && currentX == ball.x ) || ( currentY == ball.y-1 && currentX == ball.x-1 ) || ( currentY == ball.y-1 && currentX == ball.x+1 ) ) ){
					hit = true;
				}
				else {
					hit = false;
				}
				break;
			}
			case 4:{
				if ( ( ( currentY == ball.y+1 && currentX == ball.x ) || ( currentY == ball.y+1 && currentX == ball.x-1 ) || ( currentY == ball.y+1 && currentX == ball.x+1 ) ) ){
					hit = true;
				}
				else {
					hit = false;
				}
				break;
			}
			}
			}
		}
		}
		return hit;
	}
	protected int BALL_COUNT = 2;
	/**
	 * BALL_SPEED 2 makes moveBalls step only on every second call, and gameSpead 100 pauses the
	 * countdown in updateTimer.
	 */
	public void increaseSpeed(){
		gameSpead = 100;
		BALL_SPEED = 2;
		speedIncreased = true;
	}
	/**
	 * LINE_SPEED 2 makes the head step only on every second call, and gameSpead 300 also pauses
	 * the countdown.
	 */
	public void decreaseSpeed(){
		gameSpead = 300;
		LINE_SPEED = 2;
		speedDecreased = true;
	}
	/**
	 * Called at the end of each capture, so pickup effects last only until the next line closes.
	 */
	public void makeSpeedNormal(){	
		gameSpead = 200;
		BALL_SPEED = 1;
		LINE_SPEED = 1;
		speedIncreased = false;
		speedDecreased = false;	
	}
	/**
	 * Costs a life, returns the head to where the line left the border and turns the unfinished
	 * line back into film. The start goes back to the (0,0) marker, so the next line records its
	 * own.
	 */
	public void go2Start(){
		MainMenu.life--;
		currentX = startX;
		currentY = startY;
		startX = 0;
		startY = 0;
		direction = noDirection;
		eraseLine(FILM_TILE);
	}
	/**
	 * Returns on the first LINE tile found. In the worst case, with no line at all, it reads every
	 * tile.
	 */
	public boolean lineDrawn(){
		for(int i=0;i<xTileCount;i++){
			for(int j=0;j<yTileCount;j++){
				if (tileGrid[i][j] == LINE_TILE){
					return true;
				} 
		}
		}
		return false;
	}
	/**
	 * Looks at the tile one step ahead of the head. The line is finished when that tile is EDGE
	 * (the head reached the border) or NO_TILE (it reached a cleared region). For example, a head
	 * moving RIGHT at x = xTileCount-2 sees column xTileCount-1, which is EDGE, and calls clean.
	 */
	public void check4Collisions(){
		int temCurrentX = currentX ;
		int temCurrentY = currentY ; 
		switch(direction){
			case UP :{
				temCurrentY = currentY -1;
				if ( tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE ){
						clean(currentX, currentY);
				}
				break;
		}
			case DOWN :{
				temCurrentY = currentY + 1;
				if ( tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE ){
						clean(currentX, currentY);
				}
				break;
		}
			case LEFT :{
				
				temCurrentX = currentX - 1;
				if ( tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE ){
						clean(currentX, currentY);
				}
				break;	
		}	
			case RIGHT :{
				temCurrentX = currentX + 1;
				if ( tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE ){
						clean(currentX, currentY);
				}
				break;	
			}
			
		}
	}
	// Flood-fills the film area on the chosen side of the finished line and clears it
	private synchronized void clean(int endX, int endY) {
		int points[] = getCleanXY(endX, endY);
		int pointX = points[0];
		int pointY = points[1];
		// getNewBallCords puts a caught ball on the other side of the line end from this seed.
		tempPointX = pointX;
		tempPointY = pointY;
		Log.v(tag, "clean called pointX = "+pointX+" pointY = "+pointY);
			// ArrayList used as a LIFO stack. A tile is turned into NO_TILE only when it is
			// popped, so it can be pushed more than once, and later pops just write NO_TILE again.
			ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
			stack.add(new Coordinate(pointX, pointY) );
			while (!stack.isEmpty()) {
				Coordinate c = stack.get( stack.size() - 1 );
				int x = c.x;
				int y = c.y;
				stack.remove(stack.size()-1);
				// The seed from getCleanXY may be something other than film. An EDGE seed is left
				// as it is.
				if(tileGrid[x][y] != EDGE_TILE){ 
					tileGrid[x][y] = NO_TILE;
					}		
				// A neighbour is pushed only if it lies within the playfield (indices 1 to
				// count-2) and is FILM. The eight directions include diagonals. LINE tiles act as
				// the wall that bounds the fill, which is why eraseLine runs only after the fill.
				if( x+1 > 0 && y+1 > 0 && x+1 < xTileCount-1 && y+1 < yTileCount-1 && tileGrid[x+1][y+1] == FILM_TILE ){ 
					stack.add(new Coordinate(x+1,y+1));
				}		
				if( x+1 > 0 && y > 0 && x+1 < xTileCount-1 && y < yTileCount-1 &&  tileGrid[x+1][y] == FILM_TILE ){ 
					stack.add(new Coordinate(x+1,y));
				}
				if( x+1 > 0 && y-1 > 0 && x+1 < xTileCount-1 && y-1 < yTileCount-1 && tileGrid[x+1][y-1] == FILM_TILE ){ 
					stack.add(new Coordinate(x+1,y-1));
				}
				if( x > 0 && y+1 > 0 && x < xTileCount-1 && y+1 < yTileCount-1 &&  tileGrid[x][y+1] == FILM_TILE ){ 
				stack.add(new Coordinate(x,y+1));
				}
				if( x > 0 && y-1 > 0 && x < xTileCount-1 && y-1 < yTileCount-1 && tileGrid[x][y-1] == FILM_TILE ){ 
				stack.add(new Coordinate(x,y-1));
				}
				if( x-1 > 0 && y+1 > 0 && x-1 < xTileCount-1 && y+1 < yTileCount-1 && tileGrid[x-1][y+1] == FILM_TILE ){ 
					stack.add(new Coordinate(x-1,y+1));
				}
				if( x-1 > 0 && y > 0 && x-1 < xTileCount-1 && y < yTileCount-1 && tileGrid[x-1][y] == FILM_TILE ){ 
					stack.add(new Coordinate(x-1,y));	
				}
				if( x-1 > 0 && y-1 > 0 && x-1 < xTileCount-1 && y-1 < yTileCount-1 && tileGrid[x-1][y-1] == FILM_TILE ){ 
					stack.add(new Coordinate(x-1,y-1));	
			}
			 }
			
			// The line tiles become cleared area too, so updateScore counts them. checkBallPos
			// must run before direction and startX are reset, because getNewBallCords reads both.
			eraseLine(NO_TILE);
			updateScore();
			checkBallPos(endX, endY);
			// prevDirection is the tie-break for a straight line in getCleanXY on the next capture.
			prevDirection = direction;
			direction = noDirection;
			startX = 0;
			startY = 0;
			makeSpeedNormal();
		}
	
		/**
		 * Counts every NO_TILE in the grid, so the score reflects the total cleared area rather
		 * than the last capture alone. For example, 2028 cleared out of 8112 gives 202800/8112 =
		 * 25, then 25/4 = 6 more, so the score becomes intialScore+31.
		 */
		public void updateScore(){
			unCoveredRects = 0;
			for(int i=0;i<xTileCount;i++){
				for(int j=0;j<yTileCount;j++){
					if ( tileGrid[i][j] == NO_TILE ){
						unCoveredRects++;
					}
				}
			}
			MainMenu.score = intialScore+((unCoveredRects*100)/totalRects);
			MainMenu.score += (MainMenu.score-intialScore)/4;
		}
	
		/**
		 * Picks the flood-fill seed: the tile beside the line's end, across the direction of
		 * travel. The two sides run left and right for a vertical finish and up and down for a
		 * horizontal one.
		 */
		public int[] getCleanXY(int endX, int endY){
			int xy[] = new int[2];
			int x = endX;
			int y = endY;
			Log.v(tag, "endX = "+endX+" endY = "+endY+" startX = "+startX+" startY = "+startY + " direction = "+direction+" prevDirection = "+prevDirection);
		switch(direction){
		case UP :{
			// When the line turned, the seed goes on the side of the end facing the start column.
			// For example, start (4,1) and end (10,30) moving DOWN gives seed (9,30).
			if (endX > startX) {
				x = endX ;
				x -= 1;
			}
			else if ( endX < startX  ) {
				x = endX;
				x += 1;
			}
			else if ( endX == startX && prevDirection == RIGHT){
				// The copy keeps the counting fills from clearing tiles in the live grid.
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				// Both calls fill the same copy, so film the first call reaches is no longer FILM
				// when the second call runs.
				int points1 = getMinimumArea(endX-1, endY, tempGrid)	;
				int points2 = getMinimumArea(endX+1, endY, tempGrid)	;
				System.out.println("1 points1 = "+points1+" points2 = "+points2);
				// A tie, including both counts being 0, picks the +1 side.
				if ( points1 < points2 ){
					x = endX;
					x -= 1;
				}
				else {
					x = endX;
					x += 1;
				}
			}
			else if ( endX == startX && prevDirection == LEFT ){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX-1, endY, tempGrid)	;
				int points2 = getMinimumArea(endX+1, endY, tempGrid)	;
				System.out.println("2 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					x = endX;
					x -= 1;
				}
				else {
					x = endX;
					x += 1;
				}
			}
			else {
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX-1, endY, tempGrid)	;
				int points2 = getMinimumArea(endX+1, endY, tempGrid)	;
				System.out.println("3 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					x = endX;
					x -= 1;
				}
				else {
					x = endX;
					x += 1;
				}
			}
			break;
		}
		case DOWN :{
			if (endX > startX) {
				x = endX ;
				x -= 1;
			}
			else if ( endX < startX  ) {
				x = endX;
				x += 1;
			}
			else if ( endX == startX && prevDirection == RIGHT){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX-1, endY, tempGrid)	;
				int points2 = getMinimumArea(endX+1, endY, tempGrid)	;
				System.out.println("1 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					x = endX;
					x -= 1;
				}
				else {
					x = endX;
					x += 1;
				}
			}
			else if ( endX == startX && prevDirection == LEFT ){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX-1, endY, tempGrid)	;
				int points2 = getMinimumArea(endX+1, endY, tempGrid)	;
				System.out.println("2 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					x = endX;
					x -= 1;
				}
				else {
					x = endX;
					x += 1;
				}
			}
			else {
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX-1, endY, tempGrid)	;
				int points2 = getMinimumArea(endX+1, endY, tempGrid)	;
				System.out.println("3 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					x = endX;
					x -= 1;
				}
				else {
					x = endX;
					x += 1;
				}
			}
			break;
		}
		// Same rules for a horizontal finish, with y in place of x: the seed is one row above or
		// below the end.
		case LEFT :{
			if (endY > startY) {
				y = endY ;
				y -= 1;
			}
			else if ( endY < startY  ) {
				y = endY ;
				y += 1;
			}
			else if ( endY == startY && prevDirection == DOWN){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX, endY-1, tempGrid)	;
				int points2 = getMinimumArea(endX, endY+1, tempGrid)	;
				System.out.println("1 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					y = endY;
					y -= 1;
				}
				else {
					y = endY;
					y += 1;
				}
			}
			else if ( endY == startY && prevDirection == UP ){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX, endY-1, tempGrid)	;
				int points2 = getMinimumArea(endX, endY+1, tempGrid)	;
				System.out.println("2 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					y = endY;
					y -= 1;
				}
				else {
					y = endY;
					y += 1;
				}
			}
			else {
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX, endY-1, tempGrid)	;
				int points2 = getMinimumArea(endX, endY+1, tempGrid)	;
				System.out.println("3 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					y = endY;
					y -= 1;
				}
				else {
					y = endY;
					y += 1;
				}
			}
			break;
		}
		case RIGHT :{
			if (endY > startY) {
				y = endY;
				y -= 1;
			}
			else if ( endY < startY  ) {
				y = endY ;
				y += 1;
			}
			else if ( endY == startY && prevDirection == DOWN){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX, endY-1, tempGrid)	;
				int points2 = getMinimumArea(endX, endY+1, tempGrid)	;
				System.out.println("1 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					y = endY;
					y -= 1;
				}
				else {
					y = endY ;
					y += 1;
				}
			}
			else if ( endY == startY && prevDirection == UP ){
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX, endY-1, tempGrid);
				int points2 = getMinimumArea(endX, endY+1, tempGrid);
				System.out.println("2 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					y = endY;
					y -= 1;
				}
				else {
					y = endY;
					y += 1;
				}
			}
			else {
				int[][] tempGrid = new int[xTileCount][yTileCount];
				for(int i=0;i<xTileCount;i=i+1){
					for(int j=0;j<yTileCount;j=j+1){
						tempGrid[i][j] = tileGrid[i][j];
					}
				}	
				int points1 = getMinimumArea(endX, endY-1, tempGrid);
				int points2 = getMinimumArea(endX, endY+1, tempGrid);
				System.out.println("3 points1 = "+points1+" points2 = "+points2);
				if ( points1 < points2 ){
					y = endY;
					y -= 1;
				}
				else {
					y = endY;
					y += 1;
				}
			}
			break;
		}
	}
		// With direction noDirection, no case matches and the end tile itself is returned.
		xy[0] = x;
		xy[1] = y;
		return xy;
}
	
	/**
	 * Counts the FILM tiles 8-connected to (endX,endY) within the playfield and marks each one
	 * NO_TILE in the given grid. This parameter shadows the field, so only the grid passed in is
	 * changed.
	 */
	public int getMinimumArea(int endX ,int endY ,int[][] tileGrid) {
		int points = 0;
		ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
		stack.add(new Coordinate(endX, endY));
		while (!stack.isEmpty()) {
			Coordinate c = stack.get( stack.size() - 1 );
			int x = c.x;
			int y = c.y;
			stack.remove(stack.size()-1);
			// The start tile adds to the count only if it is film itself. A non-film start still
			// spreads to its film neighbours.
			if(tileGrid[x][y] == FILM_TILE ) {
				tileGrid[x][y] = NO_TILE;
				points = points+1;
			}
				if(x+1 > 0 && y+1 > 0 && x+1 < xTileCount-1 && y+1 < yTileCount-1 &&  tileGrid[x+1][y+1] == FILM_TILE ){
					stack.add(new Coordinate(x+1,y+1));
				}
				if(x+1 > 0 && y > 0 && x+1 < xTileCount-1 && y < yTileCount-1 &&  tileGrid[x+1][y] == FILM_TILE ){
					stack.add(new Coordinate(x+1,y));
				}
				if(x+1 > 0 && y-1 > 0 && x+1 < xTileCount-1 && y-1 < yTileCount-1 &&  tileGrid[x+1][y-1] == FILM_TILE ){
					stack.add(new Coordinate(x+1,y-1));
				}
				if(x > 0 && y+1 > 0 && x < xTileCount-1 && y+1 < yTileCount-1 &&  tileGrid[x][y+1] == FILM_TILE ){
				stack.add(new Coordinate(x,y+1));
			}
				if(x > 0 && y-1 > 0 && x < xTileCount-1 && y-1 < yTileCount-1 &&  tileGrid[x][y-1] == FILM_TILE ){
				stack.add(new Coordinate(x,y-1));
			}
				if(x-1 > 0 && y+1 > 0 && x-1 < xTileCount-1 && y+1 < yTileCount-1 &&  tileGrid[x-1][y+1] == FILM_TILE ){
					stack.add(new Coordinate(x-1,y+1));
				}
				if(x-1 > 0 && y > 0 && x-1 < xTileCount-1 && y < yTileCount-1 &&  tileGrid[x-1][y] == FILM_TILE ){
					stack.add(new Coordinate(x-1,y));	
					
				}
				if(x-1 > 0 && y-1 > 0 && x-1 < xTileCount-1 && y-1 < yTileCount-1 &&  tileGrid[x-1][y-1] == FILM_TILE ){
					stack.add(new Coordinate(x-1,y-1));	
				}	
		}
		return points;
}
		/**
		 * Moves any ball left inside the newly cleared region back onto the remaining film. Every
		 * such ball gets the same target tile.
		 */
		public void checkBallPos(int endX, int endY){
		int [] newCords;
			for (int i = 0; i < ballArray.size(); i++) {
				Ball b = ballArray.get(i);
				int x = b.x;
				int y = b.y;
				// A ball counts as trapped when its own tile and six surrounding tiles are all
				// cleared. The tiles (x+1,y-1) and (x-1,y+1) are not tested.
				if (tileGrid[x][y] == NO_TILE && tileGrid[x+1][y] == NO_TILE && tileGrid[x][y+1] == NO_TILE && tileGrid[x+1][y+1] == NO_TILE && tileGrid[x-1][y] == NO_TILE && tileGrid[x][y-1] == NO_TILE && tileGrid[x-1][y-1] == NO_TILE){
					newCords = getNewBallCords(endX, endY);
					b.x = newCords[0];
					b.y = newCords[1];
				}
			}
		}
		/**
		 * Mirrors getCleanXY with the opposite sign, so the ball lands one tile past the line end
		 * on the side that was not cleared. For example, end (10,5) moving UP with startX 4 gives
		 * (11,5). On a straight line that side is read from the seed clean kept in tempPointX and
		 * tempPointY.
		 */
		public int[] getNewBallCords(int endX, int endY){
				int xy[] = new int[2];
				int x = endX;
				int y = endY;
				Log.v(tag, "endX = "+endX+" endY = "+endY+" startX = "+startX+" startY = "+startY);
			switch(direction){
			case UP :{
				if (endX > startX) {
					x = endX ;
					x += 1;
				}
				else if ( endX < startX  ) {
					x = endX;
					x -= 1;
				}
				else if ( endX == startX && tempPointX < endX){
					x = endX;
					x += 1;
				}
				else if ( endX == startX && tempPointX > endX){
					x = endX;
					x -= 1;
				}
				break;
			}
			case DOWN :{
				if (endX > startX) {
					x = endX ;
					x += 1;
				}
				else if ( endX < startX  ) {
					x = endX;
					x -= 1;
				}
				else if ( endX == startX && tempPointX < endX){
					x = endX;
					x += 1;
				}
				else if ( endX == startX && tempPointX > endX){
					x = endX;
					x -= 1;
				}
				break;
			}
			case LEFT :{
				if (endY > startY) {
					y = endY ;
					y += 1;
				}
				else if ( endY < startY  ) {
					y = endY ;
					y -= 1;
				}
				else if ( endY == startY && tempPointY < endY){
					y = endY;
					y += 1;
				}
				else if ( endY == startY && tempPointY > endY){
					y = endY;
					y -= 1;
				}
				break;
			}
			case RIGHT :{
				if (endY > startY) {
					y = endY;
					y += 1;
				}
				else if ( endY < startY  ) {
					y = endY ;
					y -= 1;
				}
				else if ( endY == startY && tempPointY < endY){
					y = endY;
					y += 1;
				}
				else if ( endY == startY && tempPointY > endY){
					y = endY;
					y -= 1;
				}
				break;
			}
		}
			xy[0] = x;
			xy[1] = y;
			Log.v(tag, "2 endX = "+endX+" endY = "+endY+" X = "+x+" Y = "+y);
			return xy;
	}
		/**
		 * Every 40 calls, when tempCounter wraps to 0, all three pickups are placed again on
		 * random film tiles, including ones collected earlier.
		 */
		public void generateHurdules() {
			if ( tempCounter == 0 ) {
     			int xy[] = generateRandomIndex();
     			increaserX = xy[0];
     			increaserY = xy[1];
     			xy = generateRandomIndex();
     			decreaserX = xy[0];
     			decreaserY = xy[1]; 
     			xy = generateRandomIndex();
     			up1X = xy[0];
     			up1Y = xy[1];
			} ;
			tempCounter++;
			if ( tempCounter >= 40 ) {
				tempCounter = 0;
			}

		}
	/**
	 * nextInt(xTileCount-2) yields 0..xTileCount-3 and values of 1 or less are rejected, so x
	 * lands in [2, xTileCount-3], and y likewise. It draws again until it hits a FILM tile; after
	 * 1000 draws with none found (little film left) the result stays -1, -1, which hides the
	 * pickup.
	 */
	public int[] generateRandomIndex(){
		int xy[] = {-1, -1} ;
		for ( int tries = 0; tries < 1000 && xy[0] == -1; tries++ ) {
			// nextInt needs a positive bound, so this requires xTileCount and yTileCount of at
			// least 3.
			int x = random.nextInt(xTileCount-2);
			int y = random.nextInt(yTileCount-2);
			if ( x > 1 && y > 1){
				if( tileGrid[x][y] == FILM_TILE ){
					xy[0] = x ;
					xy[1] = y ;
				}
			}
		}
		return xy;
	}
	/**
	 * Moves each outer ball one tile along the grid's outer ring. Code 1 lowers y until 0 and then
	 * switches to 4, 4 raises x until xTileCount-1 and then switches to 2, 2 raises y until
	 * yTileCount-1 and then switches to 3, and 3 lowers x until 0 and then switches back to 1.
	 */
	public void moveOuterBall(){
		for(int i=0;i<outerBalls.size();i++){
			OuterBall ball = outerBalls.get(i);
			switch(ball.d){
			case 1:{
				ball.y--;
				if ( ball.y <= 0){
					ball.d = 4;
				}
				break;
			}	
			case 2:{
				ball.y++;
				if ( ball.y >= yTileCount-1){
					ball.d = 3;
				}
				break;
			}	
			case 3:{
				ball.x--;
				if ( ball.x <= 0){
					ball.d = 1;
				}
				break;
			}	
			case 4:{
				ball.x++;
				if ( ball.x >= xTileCount-1){
					ball.d = 2;
				}
				break;
			}
		}
		}
	}
	public void moveBalls(){
		
		GAME_COUNTER2++;
		// With BALL_SPEED 1 balls step on every call, and with 2 (after increaseSpeed) on every
		// second call.
		if ( GAME_COUNTER2 >= BALL_SPEED ){
			GAME_COUNTER2 = 0;
			for(int i=0;i<ballArray.size();i++){
				Ball b = ballArray.get(i);
				int x = b.x ;
				int y = b.y ;
				// LT, LB, RT and RB move like BR, TR, BL and TL respectively but bounce to different codes.
				// Only the tile reached along each axis is tested, not the diagonal target itself.
				switch(b.d){
				case TL :{
					// Bounce test for TL with ballSpead 2 at (10,20): if (8,20) is inside the
					// playfield and not cleared, and (10,22) likewise, the ball moves to (8,22).
					// Otherwise only d changes this step and the ball stays where it is.
					if ( x-ballSpead > 1  && tileGrid[x-ballSpead][y] != NO_TILE){ // TL
						if ( ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE){
							b.x -= ballSpead;
							b.y += ballSpead;
						}
						else
							b.d = BL;
					}
					else b.d = LB;
					// After moving or bouncing, a LINE tile on the ball's tile or in the 2x2 block
					// reaching back toward where it came from resets the line and costs a life.
					// This applies even to a ball that did not move.
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x+1][b.y-1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
				case TR :{
					if ( ballSpead+x < xTileCount-2 && tileGrid[ballSpead+x][y] != NO_TILE){ // TR
						if ( ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE){
								b.x += ballSpead;
								b.y += ballSpead;
						}
						else 
								b.d = BR;				
					}
					else b.d = RB;
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x-1][b.y-1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
				case BL :{
					
					if ( x-ballSpead > 1  && tileGrid[x-ballSpead][y] != NO_TILE){ // BL
						if ( y-ballSpead > 1 && tileGrid[x][y-ballSpead] != NO_TILE){
								b.x -= ballSpead;
								b.y -= ballSpead;
						}
						else 
								b.d = TL;				
					}
					else b.d = LT;
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y+1] == LINE_TILE || tileGrid[b.x+1][b.y+1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
				case BR :{
					if ( ballSpead+x < xTileCount-2 && tileGrid[ballSpead+x][y] != NO_TILE){ // BR
						if ( y-ballSpead > 1  && tileGrid[x][y-ballSpead] != NO_TILE){
								b.x += ballSpead;
								b.y -= ballSpead;
						}
						else 
								b.d = TR;				
					}
					else b.d = RT;
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE || tileGrid[b.x][b.y+1] == LINE_TILE || tileGrid[b.x-1][b.y+1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
				case LT :{
					if ( y-ballSpead > 1  && tileGrid[x][y-ballSpead] != NO_TILE){ // LT
						if ( ballSpead+x < xTileCount-2 && tileGrid[ballSpead+x][y] != NO_TILE){
								b.x += ballSpead;
								b.y += -ballSpead;
						}
						else 
								b.d = RT;				
					}
					else b.d = TR;
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE || tileGrid[b.x][b.y+1] == LINE_TILE || tileGrid[b.x-1][b.y+1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
				case LB :{
					if ( ballSpead+x < xTileCount-2 && tileGrid[ballSpead+x][y] != NO_TILE){ // LB
						if ( ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE){
								b.x += ballSpead;
								b.y += ballSpead;
						}
						else 
								b.d = BR;				
					}
					else b.d = RB;
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x-1][b.y-1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
				case RT :{
					if ( x-ballSpead > 1  && tileGrid[x-ballSpead][y] != NO_TILE){ // RT
						if ( y-ballSpead > 1 && tileGrid[x][y-ballSpead] != NO_TILE){
								b.x -= ballSpead;
								b.y -= ballSpead;
						}
						else 
								b.d = TL;				
					}
					else b.d = LT;
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y+1] == LINE_TILE || tileGrid[b.x+1][b.y+1] == LINE_TILE) {
						go2Start();
					}
					break;
				}
					case RB :{
						if ( x-ballSpead > 1  && tileGrid[x-ballSpead][y] != NO_TILE){ // RB
							if ( ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE){
									b.x -= ballSpead;
									b.y += ballSpead;
							}
							else 
									b.d = BL;				
						}
						else 
							b.d = LB;
						if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y] == LINE_TILE || tileGrid[b.x][b.y-1] == LINE_TILE || tileGrid[b.x+1][b.y-1] == LINE_TILE) {
							go2Start();
						}
						break;
					}
				}
		}
	}
	}
	/**
	 * go2Start passes FILM_TILE to undo an unfinished line, and clean passes NO_TILE to turn a
	 * finished line into cleared area.
	 */
	public void eraseLine(int tileType){
		for(int i = 0 ; i < xTileCount ; i++ ){
			for(int j = 0 ; j < yTileCount ; j++ ) { // replace every LINE_TILE with tileType
				if(tileGrid[i][j] == LINE_TILE){
					setTile(tileType,i,j);
				}
			}
		}
	}
	Resources res;
	/**
	 * Position and code of a ball that moves around the outer ring. Its d values 1 to 4 belong to
	 * moveOuterBall, not to the TL..RB codes.
	 */
	class OuterBall {
		public int x ;
		public int y ;
		public int d ;
		public OuterBall(int x, int y, int d){
			this.x = x;
			this.y = y;
			this.d = d;
		}
	}
	
}
