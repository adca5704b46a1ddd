/*
 * Runs a grid-based area-capture game inside an Android View, where each onDraw call advances the
 * game by one frame and then paints it. All game state lives in tileGrid: onSizeChanged allocates
 * it and initGame fills it, so both must happen before the first onDraw. initGame puts an
 * EDGE_TILE border around film, and the moving head turns the film it crosses into LINE_TILE. When
 * the head reaches the border or an uncovered tile, clean flood-fills the side picked by
 * getCleanXY to NO_TILE, which reveals the background; updateScore then writes MainMenu.score and
 * checkBallPos moves any enclosed balls. A ball touching the line, or the head crossing its own
 * line, calls go2Start, which takes one from MainMenu.life and erases the line; random pick-ups
 * change the line or ball step rate until the next line completes.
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

public class TileView3 extends View {
	
	
	/**
	 * Number of moveLine calls per head step, counted by GAME_COUNTER1: 1 moves the head on every
	 * call, 2 on every second call.
	 */
	int LINE_SPEED = 1;
	/**
	 * Number of moveBalls calls per ball step, counted by GAME_COUNTER2; increaseSpeed sets it to
	 * 2, so the balls then step only on every second call.
	 */
	int BALL_SPEED = 1;
	long GAME_COUNTER1 = 0;
	long GAME_COUNTER2 = 0;
	protected int BALL_COUNT = 2;
	
	/**
	 * Head tile. It starts at the inner top-left corner (1,1), where moveLine lays no line tile,
	 * and moveLine keeps it within columns 1..xTileCount-2 and rows 1..yTileCount-2.
	 */
	int currentX = 1;
	int currentY = 1;
	/**
	 * This is where the current line began. (0,0) means none, and clean and go2Start set it back
	 * to that.
	 */
	int startX;
	int startY;
	int prevCurrentX = 1;
	int prevCurrentY = 1;
	int tempCurrentX2;
	int tempCurretnY2;
	/**
	 * Position on the outer ring moved by moveOuterBall and tested by lineCollidesWithOuterBall.
	 */
	int outerBallX = 0;
	int outerBallY = 0;
	/**
	 * Tiles of the three pick-ups; -1 means taken or unplaced. generateHurdules places them, and
	 * the lineCollidesWith methods set them back to -1 on a hit.
	 */
	int increaserX;
	int increaserY;
	int decreaserX;
	int decreaserY;
	int up1X;
	int up1Y;
	
	/**
	 * Ball direction codes kept in Ball.d. moveBalls maps each to a diagonal step of ballSpead
	 * tiles: TL and RB step (-s,+s), TR and LB (+s,+s), BL and RT (-s,-s), BR and LT (+s,-s).
	 */
	final int TL = 0;
	final int TR = 1;
	final int BL = 2;
	final int BR = 3;
	final int LT = 4;
	final int LB = 5;
	final int RT = 6;
	final int RB = 7;
	
	boolean speedDecreased;
	boolean speedIncreased;
	
	ArrayList<Ball> ballArray = new ArrayList<Ball>();
	
	/**
	 * NO_TILE is 0, the int default, so a fresh tileGrid starts fully uncovered until initGame
	 * fills it; onDraw paints nothing on NO_TILE, so the background shows there.
	 */
	final int NO_TILE = 0;
	final int FILM_TILE = 1;
	final int LINE_TILE = 2;
	final int EDGE_TILE = 3;
	
	/**
	 * Pixels per tile side; onSizeChanged may replace this default.
	 */
	int TILE_SIZE = 5;
	/**
	 * Indexed [x][y], column first; tile (x,y) covers pixels x*TILE_SIZE up to (x+1)*TILE_SIZE-1
	 * on each axis.
	 */
	int tileGrid[][];
	
	int xTileCount;
	int yTileCount;
	
	int totalRects;
	int unCoveredRects ;
	int tempPointX;
	int tempPointY;
	
	/**
	 * Head direction, one of noDirection..RIGHT; prevDirection keeps the value from the last
	 * completed line. outerBallDirection uses the same 1..4 numbering, so 4 means moving right.
	 */
	int direction = 0;
	int prevDirection = 0;
	int ballDirection = 1;
	int outerBallDirection = 4;
	
	final int noDirection = 0, STOP = noDirection;
	final int UP = 1;
	final int DOWN = 2;
	final int LEFT = 3;
	final int RIGHT = 4;
	
	/**
	 * Tiles each ball moves along each axis per step.
	 */
	int ballSpead = 2;
	int gameSpead = 200;
	
	int counter = 0;
	int status = 0;
	int level = 3;
	
	int tempCounter = 0;

	/**
	 * Shown by drawText after the score, as "score/target".
	 */
	int target = 220;
	
	Context context;
	Random random;
	Resources res;
	Bitmap bgImg;
	Bitmap lineHeader;
	Bitmap missile;
	Bitmap speed_increaser;
	Bitmap speed_decreaser;
	Bitmap up1;
	
	Bitmap up;
	Bitmap down;
	Bitmap left;
	Bitmap right;
	
	Bitmap outerBall;
	
	Paint filmPaint;
	Paint linePaint;
	Paint spritePaint;
	Paint edgePaint;
	Paint textPaint;
	/**
	 * MainMenu.score when the view was built; updateScore adds this view's earnings on top of it.
	 */
	int intialScore;
	
	public TileView3(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        
        random = new Random();
        
        res = context.getResources();
        
        // Bitmaps are decoded once here; onSizeChanged decodes the background again and scales it
        // to the grid.
        bgImg = BitmapFactory.decodeResource(res,R.drawable.three);
        lineHeader = BitmapFactory.decodeResource(res,R.drawable.line_head);
        missile = BitmapFactory.decodeResource(res,R.drawable.missile);
        speed_increaser = BitmapFactory.decodeResource(res,R.drawable.green);
        speed_decreaser = BitmapFactory.decodeResource(res,R.drawable.red);
        up1 = BitmapFactory.decodeResource(res,R.drawable.up1);
        
        up = BitmapFactory.decodeResource(res,R.drawable.up);
        down = BitmapFactory.decodeResource(res,R.drawable.down);
        left = BitmapFactory.decodeResource(res,R.drawable.left);
        right = BitmapFactory.decodeResource(res,R.drawable.right);
        
        outerBall = BitmapFactory.decodeResource(res,R.drawable.redcorner);
        
        filmPaint = new Paint();
        filmPaint.setAntiAlias(false);
        filmPaint.setARGB(220 , 0, 255, 0);
        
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
        textPaint.setTextSize(20);
        textPaint.setStrokeWidth(2);
        intialScore = MainMenu.score;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// w * h is multiplied as int and then widened. Example: 480x800 = 384000 gives TILE_SIZE
		// 6. Above 410020 the current TILE_SIZE is kept, which is 5 on the first call.
		long resolution = w * h; 
		if(resolution <= 76900){
			TILE_SIZE = 3;
		}else if(resolution <= 153700){
			TILE_SIZE = 4;
		}else if(resolution <= 410020){
			TILE_SIZE = 6;
		}
		
		// Integer division already floors. Example: 480/6 = 80 columns and 800/6 = 133 rows, which
		// leaves 2 pixels of height unused.
		xTileCount = (int) Math.floor(w / TILE_SIZE);
		yTileCount = (int) Math.floor(h / TILE_SIZE);
		tileGrid = new int[xTileCount ][yTileCount ];
		
		// initGame needs the grid allocated first. It counts totalRects afresh.
		initGame();
		
		 // Scaled to exactly the tiled area, e.g. 480x798 for an 80x133 grid, so each tile lines
		 // up with the same pixels of the image.
		 bgImg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,R.drawable.three), TILE_SIZE * xTileCount, TILE_SIZE * yTileCount, true);
		 
		// Four balls start together on the centre tile, each with a code for a different diagonal,
		// so they fan out in four directions.
		ballArray.clear();
		ballArray.add(new Ball(xTileCount / 2, yTileCount / 2, BL));
		ballArray.add(new Ball(xTileCount / 2, yTileCount / 2, BR));
		ballArray.add(new Ball(xTileCount / 2, yTileCount / 2, TL));
		ballArray.add(new Ball(xTileCount / 2, yTileCount / 2, TR));
		
		// Kept for drawText's layout.
		this.height = h;
		this.width = w;
	}
	int height;
	int width;
	
	/**
	 * Fills the inner area with film and surrounds it with edge tiles.
	 */
	protected void initGame() {
		
		// totalRects ends as (xTileCount-2)*(yTileCount-2), e.g. 78*131 = 10218 for an 80x133
		// grid; updateScore divides by it.
		totalRects = 0;
		for (int x = 1; x < xTileCount - 1; x++) {
            for (int y = 1; y < yTileCount - 1; y++) {
                    setTile(FILM_TILE, x, y);
                    totalRects++;
            }
		}
		
		// These four loops overwrite the outer ring (column 0, the last column, row 0, the last
		// row) with EDGE_TILE, which the film loop never reaches.
		for (int x = 0; x < 1; x++) {
            for (int y = 0; y < yTileCount; y++) {
                    setTile(EDGE_TILE, x, y);
            }
		}
		for (int x = xTileCount - 1; x < xTileCount; x++) {
            for (int y = 0; y < yTileCount; y++) {
                    setTile(EDGE_TILE, x, y);
            }
		}
		 
		for (int y = 0; y < 1; y++) {
            for (int x = 0; x < xTileCount; x++) {
                    setTile(EDGE_TILE, x, y);                   
            }
		}
		
		for (int y = yTileCount - 1; y < yTileCount; y++) {
            for (int x = 0; x < xTileCount; x++) {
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
		
		// Each frame advances the game first: head, then balls, then the pick-up timer. moveLine
		// can complete a line before the balls test for line tiles, and a completed line leaves no
		// line tiles for them to hit.
		moveLine();
		moveBalls();
		generateHurdules();
		
		// The background goes down first. Tiles are painted over it, and uncovered tiles get no
		// rect, so the image shows there; filmPaint's alpha of 220 lets a little of the image
		// through the film.
		canvas.drawBitmap(bgImg, 0, 0, null);
		
		for (int x = 0; x < xTileCount; x += 1) {
            for (int y = 0; y < yTileCount; y += 1) {
                    switch (tileGrid[x][y]) {
                    	case FILM_TILE:
                    		 canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y, (x+1) * TILE_SIZE, (y+1) * TILE_SIZE, filmPaint);
                             break;
                    	case LINE_TILE:
                            canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y, (x+1) * TILE_SIZE, (y+1) * TILE_SIZE, linePaint);
                              break;
                    	case EDGE_TILE:
                            canvas.drawRect(TILE_SIZE * x, TILE_SIZE * y, (x+1) * TILE_SIZE, (y+1) * TILE_SIZE, edgePaint);
                            break;
                    }
            }
		}
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			// The missile bitmap is centred on the top-left corner of the ball's tile.
			canvas.drawBitmap(missile,(b.x * TILE_SIZE) - missile.getWidth() /2 , (b.y * TILE_SIZE)  - missile.getHeight() / 2, null);
		}
		drawImages(canvas);
	}
	
	public void drawText(Canvas canvas){
		int levelWidth =  (int) textPaint.measureText("Level : " + level);
		int lifeWidth =  (int) textPaint.measureText("Life : " + MainMenu.life);
		int scoreWidth =  (int) textPaint.measureText("Score : " + MainMenu.score + "/" + target);
		
		// Lays out the labels right to left with equal gaps: gap is a third of the spare width,
		// and the score sits gap/2 from the right edge. Example: width 480 and label widths 80,
		// 70, 130 give gap 66, scoreX 317, lifeX 181, levelX 35, all on baseline 50.
		int gap = width - levelWidth - lifeWidth - scoreWidth;
		gap = gap  / 3;
		
		int scoreX = (width - scoreWidth) - gap + gap / 2;
		int lifeX = scoreX - lifeWidth - gap;
		int levelX = lifeX - levelWidth - gap;
		canvas.drawText("Level : " + level, levelX, 50, textPaint);
	          
		canvas.drawText("Life : " + MainMenu.life, lifeX, 50, textPaint);

	          
		canvas.drawText("Score : " + MainMenu.score + "/" + target, scoreX, 50, textPaint);
	}
	
	public void drawImages(Canvas canvas){
		// A coordinate of -1 marks the item as taken or unplaced, so it is skipped; each item is
		// drawn with its top-left at its tile's top-left.
		if(increaserX != -1 && increaserY != -1){
			canvas.drawBitmap(speed_increaser, increaserX * TILE_SIZE, increaserY * TILE_SIZE, null);
		}
		if(decreaserX != -1 && decreaserY != -1){
			canvas.drawBitmap(speed_decreaser, decreaserX * TILE_SIZE, decreaserY * TILE_SIZE, null);
		}
		if(up1X != -1 && up1Y != -1){
			canvas.drawBitmap(up1, up1X * TILE_SIZE, up1Y * TILE_SIZE, null);
		}
		// The head bitmap is shifted 2 px across its direction of travel: left for vertical moves,
		// up for horizontal ones.
		switch(direction){
		case noDirection:
			canvas.drawBitmap(lineHeader, currentX  * TILE_SIZE ,currentY  * TILE_SIZE, null);
			break;
		case UP:
			canvas.drawBitmap(lineHeader, (currentX  * TILE_SIZE) - 2 ,currentY * TILE_SIZE, null);
			break;
		case DOWN:
			canvas.drawBitmap(lineHeader, (currentX  * TILE_SIZE) - 2 ,currentY * TILE_SIZE, null);
			break;
		case LEFT:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE ,(currentY * TILE_SIZE) - 2, null);
			break;
		case RIGHT:
			canvas.drawBitmap(lineHeader, currentX * TILE_SIZE ,(currentY * TILE_SIZE) - 2, null);
			break;
		}
		
	}
	
	public void moveLine(){
		// The head moves only on every LINE_SPEED-th call; with LINE_SPEED 2 the calls alternate
		// between returning early and moving.
		GAME_COUNTER1++;
		
		if(GAME_COUNTER1 < LINE_SPEED){
			return;
		}
		GAME_COUNTER1 = 0;
		
		int tempCurrentX = currentX;
		int tempCurrentY = currentY;
		// Each move is clamped to the inner area, so the head never enters the EDGE_TILE border; a
		// blocked move leaves the head where it is.
		switch(direction){
		case noDirection:
			break;
		case UP:
			if(currentY > 1){
				--currentY;
			}
			break;
		case DOWN:
			if(currentY < yTileCount - 2){
				currentY++;
			}
			break;
		case LEFT:
			if(currentX > 1){
				currentX--;
			}
			break;
		case RIGHT:
			if(currentX < xTileCount - 2){
				currentX++;
			}
			break;
	}
		
		// Running onto the unfinished line costs a life and undoes the line through go2Start.
		if (tileGrid[currentX][currentY] == LINE_TILE) {
			go2Start();
		}else{
			// A head on the inner border ring that moves along it (in column 1 or xTileCount-2
			// going vertically, in row 1 or yTileCount-2 going horizontally) is attached: it
			// slides there without laying a line.
			boolean leftAttached = false;
            boolean rightAttached = false;
            boolean topAttached = false;
            boolean bottomAttached = false;
            if (currentX == 1 && (direction == UP || direction == DOWN)) {
                 leftAttached = true;
            }
            if (currentX == xTileCount - 2 && (direction == UP || direction == DOWN)) {
                 rightAttached = true;
            }
            if (currentY == 1 && (direction == LEFT || direction == RIGHT)) {
                 topAttached = true;
            }
            if (currentY == yTileCount - 2 && (direction == LEFT || direction == RIGHT)) {
                 bottomAttached = true;
            }
            
            // A line is laid only while moving over film away from the border ring; over uncovered
            // tiles nothing is drawn.
            if (tileGrid[currentX][currentY] == FILM_TILE && !topAttached &&  !bottomAttached && !leftAttached && !rightAttached && direction != noDirection) {
         
                 // On the first step off the border ring, the ring tile just left becomes the
                 // start and the first line tile. Example: heading DOWN from (10,1) to (10,2) sets
                 // start (10,1) and marks it, and (10,2) is marked further down.
                 if (direction == DOWN  && currentY == 2) {
                      startX = currentX;
                      startY = 1;
                      
                      setTile(LINE_TILE, currentX , 1);
                      
                 } else if (direction == UP && currentY == yTileCount - 3) {
                      startX = currentX;
                      startY = yTileCount - 2;
                     
                      setTile(LINE_TILE, currentX , yTileCount - 2);
                      
                 } else if (direction == RIGHT && currentX == 2) {
                      startX = 1;
                      startY = currentY;
                 
                      setTile(LINE_TILE,1 , currentY);
                      
                } else if (direction == LEFT && currentX == xTileCount - 3) {
                     startX = xTileCount - 2;
                     startY = currentY;
                    
                     setTile(LINE_TILE, xTileCount - 2 , currentY);
                     
                 }

                 // When the line leaves an uncovered area instead, start is still (0,0) and takes
                 // the head's previous tile, which stays NO_TILE.
                 if (currentX != 1 || currentY != 1) {
                 	 if(startX == 0 && startY == 0){
                      	startX = tempCurrentX;
                      	startY = tempCurrentY;
                      	
                      	Log.v(tag, "startX = " + startX + " startY = " + startY);
                      }
                	
                	 // At most one pick-up counts per step, tested in this order, and pick-ups are
                	 // tested only while a line is being laid.
                	 if(lineCollidesWithIncreaser()){
                		 increaseSpeed();
                	 }else if(lineCollidesWithDecreaser()){
                		 decreaseSpeed();
                	 }else if(lineCollidesWithLifePlus()){
                		 MainMenu.life++;
                	 }
                
                     // Stepping onto a ball's exact tile costs a life; otherwise the tile joins
                     // the line.
                     if (lineCollidesWithBall()) {
                   	  go2Start();
                  } else {
                        //No Ball hit, so  continue..
                 	  setTile(LINE_TILE, currentX, currentY);
                  }
                 }
            }
            // Any line tile means a line is in progress; check4Collisions then decides whether
            // this step finished it.
            if (lineDrawn()) {
                    check4Collisions();
            }
		}
		
		
	}
	
	/**
	* Did the line collide with a ball?
	*/
	boolean lineCollidesWithBall() {
		// Matches the exact tile only; moveBalls separately tests a 2x2 block around each ball.
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			if(currentX == b.x && currentY == b.y){
				return true;
			}
		}
        return false;
  }
	
	/**
	* Check if line collides with increaser
	*/
	boolean lineCollidesWithIncreaser() {
		// The hit area is the item's tile, the tiles to its right, below and below-right, and the
		// tile to its left. A hit sets the item to -1, so it vanishes and can't be taken again
		// until generateHurdules places it anew.
		boolean collision = (currentX ==increaserX && currentY == increaserY) ||
		(currentX == increaserX+1 && currentY == increaserY) || 
		(currentX == increaserX && currentY == increaserY + 1) || 
		( currentX == increaserX+1 && currentY == increaserY + 1) || 
		 ( currentX == increaserX -1 && currentY == increaserY);
		if (collision) {
			increaserX = -1;
			increaserY = -1;
		}
		return collision;
	}
	
	/**
	* Check if line collides with decreaser
	*/
	boolean lineCollidesWithDecreaser() {
		// Same hit area and reset as the increaser.
		boolean collision = ( currentX == decreaserX && currentY == decreaserY ) ||
		( currentX == decreaserX+1 && currentY == decreaserY ) || 
		( currentX == decreaserX && currentY == decreaserY+1 ) || 
		( currentX == decreaserX+1 && currentY == decreaserY+1) || 
		( currentX == decreaserX-1 && currentY == decreaserY );
		if (collision) {
			decreaserX = -1;
			decreaserY = -1;
		}
		return collision;
	}
	
	/**
	* Check if line collides with increase life
	*/
	boolean lineCollidesWithLifePlus() {
		// Wider hit area: tiles up1X-1 through up1X+2 in row up1Y, plus up1X and up1X+1 in the row
		// below.
		boolean collision = ( currentX == up1X && currentY == up1Y) || 
		(currentX == up1X+1 && currentY == up1Y) || 
		( currentX == up1X+2 && currentY == up1Y) || 
		( currentX == up1X && currentY == up1Y+1) || 
		( currentX == up1X+1  && currentY == up1Y+1) || 
		( currentX == up1X-1   && currentY == up1Y);
		if (collision) {
			up1Y = -1;
			up1X = -1;
		}
		return collision;
	}
	
	/**
	* Check if line collides with outer ball
	*/
	boolean lineCollidesWithOuterBall() {
		boolean collision = false;
		// The head's home corner (1,1) never counts.
		if(currentX == 1 && currentY == 1){
			return collision;
		}
		// Each case tests the three tiles on the inner side of the outer ball's path. Example:
		// moving up (1) on column 0, it tests column outerBallX+1 in rows outerBallY-1 through
		// outerBallY+1.
		switch (outerBallDirection) {
		case 1:
			collision = (currentX == outerBallX + 1 && currentY == outerBallY)
					|| (currentX == outerBallX + 1 && currentY == outerBallY - 1)
					|| (currentX == outerBallX + 1 && currentY == outerBallY + 1);
			break;
		case 2:
			collision = (currentX == outerBallX - 1 && currentY == outerBallY)
					|| (currentX == outerBallX - 1 && currentY == outerBallY - 1)
					|| (currentX == outerBallX - 1 && currentY == outerBallY + 1);
			break;
		case 3:
			collision = (currentY == outerBallY - 1 && currentX == outerBallX)
					|| (currentY == outerBallY - 1 && currentX == outerBallX - 1)
					|| (currentY == outerBallY - 1 && currentX == outerBallX + 1);
			break;
		case 4:
			collision = (currentY == outerBallY + 1 && currentX == outerBallX)
					|| (currentY == outerBallY + 1 && currentX == outerBallX - 1)
					|| (currentY == outerBallY + 1 && currentX == outerBallX + 1);
			break;
		}
		return collision;
	}
	
	public void increaseSpeed(){
		// Setting BALL_SPEED to 2 makes moveBalls step the balls only on every second call;
		// makeSpeedNormal restores 1 when a line completes.
		gameSpead = 100;
		BALL_SPEED = 2;
		speedIncreased = true;
	}
	
	public void decreaseSpeed(){
		// Setting LINE_SPEED to 2 makes the head step only on every second moveLine call.
		gameSpead = 300;
		LINE_SPEED = 2;
		speedDecreased = true;
	}
	
	public void makeSpeedNormal(){
		// Called from clean, so a pick-up's effect lasts until a line completes; go2Start leaves
		// it in place.
		gameSpead = 200;
		BALL_SPEED = 1;
		LINE_SPEED = 1;
		speedIncreased = false;
		speedDecreased = false;
	}
	
	
	
	/**
	 * Costs a life, returns the line head to the start point and turns the line back into film.
	 * The start goes back to (0,0), so the next line records its own.
	 */
	public void go2Start(){
		MainMenu.life--;
		currentX = startX;
		currentY = startY;
		startX = 0;
		startY = 0;
		direction = noDirection;
		// Because every line tile is erased, later balls in the same moveBalls pass find no line
		// and can't call this again.
		eraseLine(FILM_TILE);
	}

	public boolean lineDrawn() {
		// Scans the full grid, so each moveLine step costs one pass over all tiles; it returns at
		// the first line tile found.
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == LINE_TILE) {
					return true;
				}
			}
       }
       return false;
    }
	
	public void check4Collisions(){
		// Looks one tile ahead of the head; the head is clamped to the inner area, so this index
		// stays inside the grid. A border or uncovered tile ahead closes the line, and noDirection
		// does nothing.
		int temCurrentX = currentX;
		int temCurrentY = currentY;
		switch(direction){
		case UP:
			temCurrentY = currentY - 1;
			if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE){
				clean(currentX, currentY);
			}
			break;
		case DOWN:
			temCurrentY = currentY + 1;
			if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE){
				clean(currentX, currentY);
			}
			break;
		case RIGHT:
			temCurrentX = currentX + 1;
			if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE){
				clean(currentX, currentY);
			}
			break;
		case LEFT:
			temCurrentX = currentX - 1;
			if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE || tileGrid[temCurrentX][temCurrentY] == NO_TILE){
				clean(currentX, currentY);
			}
			break;
		}
	}
	
	/**
	 * Flood-fills the chosen side of the finished line, uncovering it.
	 */
	private synchronized void clean(int endX,int  endY) {
		
		// getCleanXY reads direction and start, so it must run before they are reset below.
		int cleanPoints[] = getCleanXY( endX, endY);
		
		int pointX = cleanPoints[0];
		int pointY = cleanPoints[1];
		// getNewBallCords puts a caught ball on the other side of the line end from this seed.
		tempPointX = pointX;
		tempPointY = pointY;
		
		Log.v(tag, "clean called pointX = " + pointX + " pointY = " + pointY);
		int x, y;
		// Iterative depth-first fill with an ArrayList used as a stack and 8-way neighbours. A
		// neighbour is pushed only if it is film inside the inner area, so edge, line and
		// uncovered tiles bound the fill.
		ArrayList<Coordinate>stack = new ArrayList<Coordinate>();
		stack.add(new Coordinate(pointX, pointY));
		while (!stack.isEmpty()) {

			Coordinate c = stack.get(stack.size() - 1);

			x = c.x;
			y = c.y;
			stack.remove(stack.size() - 1);
	
			// The seed is cleared even when it isn't film, unless it is a border tile. A tile can
			// be pushed twice before it is popped, and clearing it again changes nothing.
			if (tileGrid[x][y] != EDGE_TILE) {
				tileGrid[x][y] = NO_TILE;
			}
			if (x + 1 > 0 && y + 1 > 0 && x + 1 < xTileCount - 1 && y + 1 < yTileCount - 1	&& tileGrid[x + 1][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y + 1));
			}
			if (x + 1 > 0 && y > 0 && x + 1 < xTileCount - 1 && y < yTileCount - 1	&& tileGrid[x + 1][y] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y));
			}
			if (x + 1 > 0 && y - 1 > 0 && x + 1 < xTileCount - 1 && y - 1 < yTileCount - 1	&& tileGrid[x + 1][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y - 1));
			}
			if (x > 0 && y + 1 > 0 && x < xTileCount - 1 && y + 1 < yTileCount - 1	&& tileGrid[x][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x, y + 1));
			}
			if (x > 0 && y - 1 > 0 && x < xTileCount - 1 && y - 1 < yTileCount - 1	&& tileGrid[x][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x, y - 1));
			}
			if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount - 1 && y + 1 < yTileCount - 1	&& tileGrid[x - 1][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y + 1));
			}
			if (x - 1 > 0 && y > 0 && x - 1 < xTileCount - 1 && y < yTileCount - 1	&& tileGrid[x - 1][y] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y));
			}
			if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount - 1 && y - 1 < yTileCount - 1	&& tileGrid[x - 1][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y - 1));
			}
		}
		// The line itself becomes uncovered, so it counts toward the score.
		eraseLine(NO_TILE);
		updateScore();
		// Runs while direction and start still describe this line, because getNewBallCords reads
		// them.
		checkBallPos(endX, endY);
		
		// prevDirection changes only when a line completes. getCleanXY uses it when a line ends in
		// the same column or row it started in.
		prevDirection = direction;
		direction = noDirection;
		startX = 0;
		startY = 0;
		
		makeSpeedNormal();
	}
	
	public void updateScore(){
		unCoveredRects = 0;
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == NO_TILE) {
					unCoveredRects++;
				}
			}
		}
		// Counts every NO_TILE tile, including former line tiles. Example: 2555 of 10218 gives
		// 2555*100/10218 = 25, so score = initial + 25, and then a quarter of that gain, 25/4 = 6,
		// is added, for initial + 31.
		MainMenu.score = intialScore + (unCoveredRects * 100 / totalRects);
		MainMenu.score += (MainMenu.score - intialScore) / 4;
	}
	
	/**
	 * Picks the tile next to the line end from which the flood fill starts.
	 */
	public int[] getCleanXY(int endX,int  endY) {
		int xy[] = new int[2];

		int x = endX;
		int y = endY;
		
		Log.v(tag, "endX = " + endX + " endY = " + endY + " startX = " + startX + " startY = " + startY + " direction = " + direction + " prevDirection = " + prevDirection);
		switch(direction){
		case UP:
			// The seed is the tile beside the end, chosen by the line's sideways offset. A
			// vertical line ending right of its start column seeds on the left (x-1), and one
			// ending left of it seeds on the right (x+1).
			if (endX > startX) {
				x = x - 1;
			} else if (endX < startX) {
				x = x + 1;
			} else if (endX == startX && prevDirection == RIGHT){
				// When the end shares the start's column, the film on each side is counted on a
				// copy of the grid and the smaller side is taken, with ties going right. All three
				// same-column branches compare the same two counts, so prevDirection does not
				// change the result.
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go left
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				
				//go right
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				
				System.out.println("1 points1 = " + points1 + " points2 = " + points2);
				if(points1 < points2){
    				 x = x - 1;
    			 }else{
    				 x = x + 1;
    			 }
			} else if (endX == startX && prevDirection == LEFT) {
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go left
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				//go right
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("2 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
   				 x = x - 1;
   			 }else{
   				 x = x + 1;
   			 }
			}else{
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go left
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				//go right
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("3 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
   				 x = x - 1;
				 }else{
   				 x = x + 1;
					} 
			}
			break;
		case DOWN:
			if (endX > startX) {
				x = x - 1;
			} else if (endX < startX) {
				x = x + 1;
			} else if (endX == startX && prevDirection == RIGHT){
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go left
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				//go right
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("1 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
    				 x = x - 1;
    			 }else{
    				 x = x + 1;
    			 }
			} else if (endX == startX && prevDirection == LEFT) {
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go left
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				//go right
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("2 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
   				 x = x - 1;
   			 }else{
   				 x = x + 1;
   			 }
			}else{
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go left
				int points1 = getMinimumArea(endX - 1, endY, tempGrid);
				//go right
				int points2 = getMinimumArea(endX + 1, endY, tempGrid);
				System.out.println("3 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
    				 x = x - 1;
    			 }else{
    				 x = x + 1;
    			 }
			}
			break;
		case RIGHT:
			// The same choice on rows: ending below the start row seeds above (y-1), ending above
			// seeds below (y+1), and the same row compares up against down, with ties going down.
			if (endY > startY) {
				y = y - 1;
			} else if (endY < startY) {
				y = y + 1;
			} else if (endY == startY && prevDirection == DOWN ){
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go up
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				//go down
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("1 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
    				 y = y - 1;
    			 }else{
    				 y = y + 1;
    			 }
			} else if (endY == startY && prevDirection == UP){
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go up
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				//go down
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("2 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
   				 y = y - 1;
				 }else{
   				 y = y + 1;
				 }
			}else{
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go up
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				//go down
				int  points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("3 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
    				 y = y - 1;
				 }else{
    				 y = y + 1;
				 }
			}
			break;
		case LEFT:
			if (endY > startY) {
				y = y - 1;
			} else if (endY < startY) {
				y = y + 1;
			} else if (endY == startY && prevDirection == DOWN ){
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go up
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				//go down
				int  points2 = getMinimumArea(endX, endY + 1, tempGrid);
				
				System.out.println("1 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
    				 y = y - 1;
				 }else{
    				 y = y + 1;
				 }
			} else if (endY == startY && prevDirection == UP){
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				//go up
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				//go down
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				
				System.out.println("2 points1 = " + points1 + " points2 = " + points2);
				if(points1 < points2){
   				 y = y - 1;
				 }else{
   				 y = y + 1;
				 }
			}else{
				int tempGrid[][] = new int[ xTileCount][ yTileCount];
				for (int i = 0; i < xTileCount; i++) {
					for (int j = 0; j < yTileCount; j++) {
						tempGrid[i][j] = tileGrid[i][j];
					}
				}
				int points1 = getMinimumArea(endX, endY - 1, tempGrid);
				int points2 = getMinimumArea(endX, endY + 1, tempGrid);
				System.out.println("3 points1 = " + points1 + " points2 = " + points2);
				
				if(points1 < points2){
    				 y = y - 1;
				 }else{
    				 y = y + 1;
				 }
			}
			break;
		}
		
		xy[0] = x;
		xy[1] = y;
		return xy;
	}
	
	/**
	 * Counts the film tiles reachable from the given point, marking them in the given grid.
	 */
	public int  getMinimumArea(int endX,int  endY, int tileGrid[][]) {
		// The grid parameter shadows the field, so only the passed copy changes, while the bounds
		// still use the field counts. The start tile is counted only if it is film, but its film
		// neighbours are explored either way.
		int points = 0;
		int x, y;
		ArrayList<Coordinate>stack = new ArrayList<Coordinate>();
		stack.add(new Coordinate(endX, endY));
		while (!stack.isEmpty()) {

			Coordinate c = stack.get(stack.size() - 1);

			x = c.x;
			y = c.y;
			stack.remove(stack.size() - 1);

			if (tileGrid[x][y] == FILM_TILE) {
				tileGrid[x][y] = NO_TILE;
				points++;
			}
			if (x + 1 > 0 && y + 1 > 0 && x + 1 < xTileCount - 1 && y + 1 < yTileCount - 1	&& tileGrid[x + 1][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y + 1));
			}
			if (x + 1 > 0 && y > 0 && x + 1 < xTileCount - 1 && y < yTileCount - 1	&& tileGrid[x + 1][y] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y));
			}
			if (x + 1 > 0 && y - 1 > 0 && x + 1 < xTileCount - 1 && y - 1 < yTileCount - 1	&& tileGrid[x + 1][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x + 1, y - 1));
			}
			if (x > 0 && y + 1 > 0 && x < xTileCount - 1 && y + 1 < yTileCount - 1	&& tileGrid[x][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x, y + 1));
			}
			if (x > 0 && y - 1 > 0 && x < xTileCount - 1 && y - 1 < yTileCount - 1	&& tileGrid[x][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x, y - 1));
			}
			if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount - 1 && y + 1 < yTileCount - 1	&& tileGrid[x - 1][y + 1] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y + 1));
			}
			if (x - 1 > 0 && y > 0 && x - 1 < xTileCount - 1 && y < yTileCount - 1	&& tileGrid[x - 1][y] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y));
			}
			if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount - 1 && y - 1 < yTileCount - 1	&& tileGrid[x - 1][y - 1] == FILM_TILE) {
				stack.add(new Coordinate(x - 1, y - 1));
			}
		}
		return points;
	}
	
	/**
	 * Moves balls that ended up inside an uncovered area next to the line end.
	 */
	public void checkBallPos(int endX,int  endY){
		// A ball counts as enclosed when its tile and six neighbours are uncovered, all but the
		// up-right and down-left diagonals. Every enclosed ball goes to the same tile beside the
		// line end.
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);
			int x = b.x;
			int y = b.y;
			
			if(tileGrid[x][y] == NO_TILE   
            	&& tileGrid[x + 1][y ] == NO_TILE 
            	&& tileGrid[x][y + 1] == NO_TILE && 
            	tileGrid[x + 1][y + 1] == NO_TILE && 
            	tileGrid[x - 1][y ] == NO_TILE && 
            	tileGrid[x][y - 1] == NO_TILE && 
            	tileGrid[x - 1][y - 1] == NO_TILE ){
				
				int newCords[] = getNewBallCords(endX, endY);
				b.x = newCords[0];
				b.y = newCords[1];
			}
		}
	}
	

	/**
	 * The ball goes beside the line end on the side opposite to getCleanXY's seed. When start and
	 * end match, that side is read from the seed clean kept in tempPointX and tempPointY.
	 */
	public int[] getNewBallCords(int endX,int  endY){
		int xy[] = new int[2];
		int x = endX;
		int y = endY;
		
		Log.v(tag, "endX = " + endX + " endY = " + endY + " startX = " + startX + " startY = " + startY);
		// Mirrors getCleanXY on the opposite side: for example, a vertical end right of its start
		// column gives x+1 here and a seed of x-1 there. If no case applies, the end tile itself
		// is returned.
		switch(direction){
		case UP:
			if (endX > startX) {
				x = x + 1;
			} else if (endX < startX) {
				x = x - 1;
			} else if (endX == startX && tempPointX < endX) {
				x = x + 1;
			}else if (endX == startX && tempPointX > endX) {
				x = x - 1;
			}
			break;
		case DOWN:
			if (endX > startX) {
				x = x + 1;
			} else if (endX < startX) {
				x = x - 1;
			} else if (endX == startX && tempPointX < endX) {
				x = x + 1;
			}else if (endX == startX && tempPointX > endX) {
				x = x - 1;
			}
			break;
		case LEFT:
			if (endY > startY) {
				y = y + 1;
			} else if (endY < startY) {
				y = y - 1;
			} else if (endY == startY && tempPointY < endY) {
				y = y + 1;
			}else if (endY == startY && tempPointY > endY) {
				y = y - 1;
			}
			break;
		case RIGHT:
			if (endY > startY) {
				y = y + 1;
			} else if (endY < startY) {
				y = y - 1;
			} else if (endY == startY && tempPointY < endY) {
				y = y + 1;
			}else if (endY == startY && tempPointY > endY) {
				y = y - 1;
			}
			break;
		}
		xy[0] = x;
		xy[1] = y;
		Log.v(tag, "2 endX = " + endX + " endY = " + endY + " X = " + x + " Y = " + y);
		return xy;
	}
	
	/**
	 * Method to generate hurdules
	 */
	public void generateHurdules(){
		
		// Each call happens once per frame, and the counter wraps through 0..39, so every 40th
		// call places all three items afresh on random film tiles, including items already taken.
		if(tempCounter == 0){
			int xy[] = generateRandomIndex();
			increaserX = xy[0];
			increaserY = xy[1];
			
			int xy1[] = generateRandomIndex();
			decreaserX = xy1[0];
			decreaserY = xy1[1];
			
			int xy2[] = generateRandomIndex();
			up1X = xy2[0];
			up1Y = xy2[1];
		}
		tempCounter++;
		if(tempCounter >= 40){
			tempCounter = 0;
		}
	}
	
	/**
	 * Method to generate random indexes.
	 */
	public int[] generateRandomIndex(){
		int xy[] = {-1, -1};
		// nextInt(n) returns 0..n-1, so with the x > 1 test the accepted values are 2..count-3.
		// The counts must be at least 3. It draws again until it hits a film tile; after 1000
		// draws with no film found (little film left) the result stays -1, -1, which hides the item.
		for (int tries = 0; tries < 1000 && xy[0] == -1; tries++) {
			int x = random.nextInt(xTileCount -2);
			int y = random.nextInt(yTileCount -2);
		
			if(x > 1 && y > 1){
				if(tileGrid[x][y] == FILM_TILE  ){
					xy[0] = x;
					xy[1] = y;
				}
			}
		}
		return xy;
	}
	
	public void moveOuterBall(){
		// Circles the outer ring clockwise on screen: right along row 0, down the last column,
		// left along the last row, then up column 0, turning after it reaches each corner. From
		// (0,0) with direction 4 it reaches x = xTileCount-1 and turns down.
		switch(outerBallDirection){
		case 1:
			outerBallY--;
			if(outerBallY <= 0){
				outerBallDirection = 4;
			}
			break;
		case 2:
			outerBallY++;
			if(outerBallY >= yTileCount - 1){
				outerBallDirection = 3;
			}
			break;
		case 3:
			outerBallX--;
			if(outerBallX <= 0){
				outerBallDirection = 1;
			}
			break;
		case 4:
			outerBallX++;
			if(outerBallX >= xTileCount - 1){
				outerBallDirection = 2;
			}
			break;
		}
	}
	
	/**
	 * Record class for ball
	 *
	 */
public class Ball {
	
	/**
	 * Tile position of the ball and its direction code TL..RB, changed in place by moveBalls and
	 * checkBallPos.
	 */
	int x;
	int y;
	int d;
	
	Ball(int x,int y,int d){
		this.x = x;
		this.y = y;
		this.d = d;
	}
}
	
	/**
	 * Record class to store coordinates
	 *
	 */
	private class Coordinate {
		
		public int x;
		public int y;
		/**
		 * Stack entry for the flood fills in clean and getMinimumArea.
		 */
		public Coordinate(int newX, int newY) {
			x = newX;
			y = newY;
		}
	}
	
	
	/**
	 * Log tag for the Log.v calls.
	 */
	public static String tag = "Image Stripper";
	final static Random RNG = new Random();
	
	public void moveBalls() {

		GAME_COUNTER2++;

		
		// Gated like moveLine, with BALL_SPEED in place of LINE_SPEED.
		if (GAME_COUNTER2 < BALL_SPEED) {

			return;
		}
		GAME_COUNTER2 = 0;
		// Every case follows one pattern. It tests the tile s away on the x side and the tile s
		// away on the y side, each bounded so the new coordinate stays in 2..count-3. If both are
		// in range and not uncovered, the ball steps diagonally by s on both axes; otherwise the
		// code reverses the failing axis and the ball stays put for that call. Uncovered tiles act
		// as walls, and line tiles don't block.
		for (int i = 0; i < ballArray.size(); i++) {
			Ball b = ballArray.get(i);

			int x = b.x;
			int y = b.y;
			 
			switch (b.d) {
			//TL,TR,BL,BR,LT,LB,RT,RB

			case TL:
				// Example: ball at (20,30) with s = 2 tests (18,30) and (20,32); if both are film
				// it moves to (18,32). If (18,30) is uncovered, it switches to LB, which steps
				// (+2,+2).
				if (x - ballSpead > 1 && tileGrid[x - ballSpead][y] != NO_TILE) {
					if (y + ballSpead < yTileCount - 2	&& tileGrid[x][y + ballSpead] != NO_TILE) {
						b.x = b.x - ballSpead;
						b.y = b.y + ballSpead;
					} else {
						b.d = BL;
					}
				} else {
					b.d = LB;
				}
				// The ball's tile and the three tiles back toward where it came from form a 2x2
				// block that is checked, since a 2-tile step could otherwise pass over a line. Any
				// line tile there costs a life; the 2..count-3 range keeps these ±1 indexes inside
				// the grid.
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x + 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y - 1] == LINE_TILE ||
					tileGrid[b.x + 1][b.y - 1] == LINE_TILE) {
					go2Start();
				}
				break;
			case TR:
				if (x + ballSpead < xTileCount - 2 && tileGrid[x + ballSpead][y] != NO_TILE) {
					if (y + ballSpead < yTileCount - 2 && tileGrid[x][y + ballSpead] != NO_TILE) {
						b.x = b.x + ballSpead;
						b.y = b.y + ballSpead;
					} else {
						b.d = BR;
					}
				} else {
					b.d = RB;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE || 
					tileGrid[b.x - 1][b.y] == LINE_TILE || 
					tileGrid[b.x][b.y - 1] == LINE_TILE || 
					tileGrid[b.x - 1][b.y - 1] == LINE_TILE) {
					go2Start();
				}
				break;

			case BL:
				if (x - ballSpead > 1 && tileGrid[x-  ballSpead][y] != NO_TILE) {
					if (y - ballSpead > 1 && tileGrid[x][y -  ballSpead] != NO_TILE) {
						b.x = b.x - ballSpead;
						b.y = b.y - ballSpead;
					} else {
						b.d = TL;
					}
				} else {
					b.d = LT;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x + 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y + 1] == LINE_TILE ||
					tileGrid[b.x + 1][b.y + 1] == LINE_TILE 
					) {
					go2Start();
				}
				break;
			case BR:
				if (x + ballSpead < xTileCount - 2 && tileGrid[x + ballSpead][y] != NO_TILE) {
					if (y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
						b.x = b.x + ballSpead;
						b.y = b.y - ballSpead;
					} else {
						b.d = TR;
					}
				} else {
					b.d = RT;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x - 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y + 1] == LINE_TILE ||
					tileGrid[b.x - 1][b.y + 1] == LINE_TILE
					) {
					go2Start();
				}
				break;
			case LT:
				// LT tests the y side first, so a blocked y turns it to TR and a blocked x turns
				// it to RT; its step matches BR's.
				if ( y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
					if (x + ballSpead < xTileCount - 2	&& tileGrid[x + ballSpead][y] != NO_TILE) {
						b.x = b.x + ballSpead;
						b.y = b.y - ballSpead;
					} else {
						b.d = RT;
					}
				} else {
					b.d = TR;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x - 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y + 1] == LINE_TILE ||
					tileGrid[b.x - 1][b.y + 1] == LINE_TILE
					) {
					go2Start();
				}
				break;
			case LB:
				if (x + ballSpead < xTileCount - 2 && tileGrid[x + ballSpead][y] != NO_TILE) {
					if (y + ballSpead < yTileCount - 2 && tileGrid[x][y + ballSpead] != NO_TILE) {
						b.x = b.x + ballSpead;
						b.y = b.y + ballSpead;
					} else {
						b.d = BR;
					}
				} else {
					b.d = RB;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x - 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y - 1] == LINE_TILE ||
					tileGrid[b.x - 1][b.y - 1] == LINE_TILE
					) {
					go2Start();
				}
				break;
			case RT:
				if (x - ballSpead > 1 && tileGrid[x - ballSpead][y] != NO_TILE) {
					if (y - ballSpead > 1 && tileGrid[x][y - ballSpead] != NO_TILE) {
						b.x = b.x - ballSpead;
						b.y = b.y - ballSpead;
					} else {
						b.d = TL;
					}
				} else {
					b.d = LT;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x + 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y + 1] == LINE_TILE ||
					tileGrid[b.x + 1][b.y + 1] == LINE_TILE
					) {
					go2Start();
				}
				break;
			case RB:
				if (x - ballSpead > 1	&& tileGrid[x - ballSpead][y] != NO_TILE) {
					if (y + ballSpead < yTileCount - 2	&& tileGrid[x][y + ballSpead] != NO_TILE) {
						b.x = b.x - ballSpead;
						b.y = b.y + ballSpead;
					} else {
						b.d = BL;
					}
				} else {
					b.d = LB;
				}
				if (tileGrid[b.x][b.y] == LINE_TILE ||
					tileGrid[b.x + 1][b.y] == LINE_TILE ||
					tileGrid[b.x][b.y - 1] == LINE_TILE ||
					tileGrid[b.x + 1][b.y - 1] == LINE_TILE
					) {
					go2Start();
				}
				break;
			}
		}
	}

	/**
	 * Replaces every line tile with the given tile type.
	 */
	public void eraseLine(int tileType) {

		// Used with FILM_TILE to undo a failed line, and with NO_TILE to keep a finished line as
		// uncovered area.
		for (int i = 0; i < xTileCount; i++) {
			for (int j = 0; j < yTileCount; j++) {
				if (tileGrid[i][j] == LINE_TILE) {
					setTile(tileType, i, j);
				}
			}
		}
	}

}
