/*
 * Runs a grid-based area-capture game inside an Android View, where each onDraw call is one tick.
 * A tick moves the player's line head, moves the bouncing balls, re-rolls the pickups and counts
 * down the timer, then paints the tiles, balls, pickups and head. All play state lives in
 * tileGrid: the head lays line tiles across film, and when it reaches an edge or cleared cell,
 * clean flood-fills one side to cleared ground, updates MainMenu.score and moves any ball left
 * inside. A ball touching the line, or the head crossing its own line, calls go2Start, which costs
 * a MainMenu.life and turns the line back into film. onSizeChanged must run before drawing,
 * because it sizes the grid, builds the border and places the balls.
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

/**
 * Tile (x, y) covers the pixels from x*TILE_SIZE to (x+1)*TILE_SIZE on each axis, and tileGrid is
 * indexed [x][y]. clean is synchronized on this view, but the other methods take no lock.
 */
public class TileView4 extends View {

	static final Random RNG = new Random();

	public static String tag = "Image Stripper";
	
	/**
	 * Tile types stored in tileGrid
	 */
	final int NO_TILE=0;
	/**
	 * NO_TILE (0) is cleared ground, which onDraw leaves unpainted so bgImg shows and which
	 * updateScore counts. FILM_TILE fills the interior at the start, LINE_TILE marks the line
	 * being drawn, and EDGE_TILE forms the one-cell border that stops both flood fills.
	 */
	final int FILM_TILE=1;
	final int LINE_TILE=2;
	final int EDGE_TILE=3;
		
	Bitmap missile;  
	/*
	 * Current direction movement
	 */
	final int noDirection=0;
	/**
	 * These are the values of direction; with noDirection the head stays where it is and moveLine
	 * lays nothing.
	 */
	final int UP =1; 
	final int DOWN = 2;
	final int LEFT = 3;
	final int RIGHT = 4;
		
	/**
	 * clean copies direction into prevDirection before resetting it, and getCleanXY logs and
	 * branches on prevDirection when the line ends in its start's row or column.
	 */
	int direction=0;
	int prevDirection=0;
	int ballDirection = 1;
		
	/*
	 * Current ball direction movement
	 */
	final int TL=0;
	/**
	 * These are the values of Ball.d, which form four diagonal steps used twice each. TL and RB
	 * step x by -ballSpead and y by +ballSpead, TR and LB by +,+, BL and RT by -,-, and BR and LT
	 * by +,-. The two values of a pair test the axes in a different order and bounce to different
	 * values.
	 */
	final int TR=1;
	final int BL=2;
	final int BR=3;
	final int LT=4;
	final int LB=5;
	final int RT=6;
	final int RB=7;
  
  /**
   * Dimensions of the tiles 
   */
  int TILE_SIZE= 8;
  
  /**
   * updateScore counts the NO_TILE cells into unCoveredRects. totalRects is initGame's count of
   * interior cells, (xTileCount-2)*(yTileCount-2), and serves as the divisor of the score
   * percentage.
   */
  int unCoveredRects;
  int totalRects;
  
  /**
   * Current size of the view
   */
  int width;
  int height;
  
  long GAME_COUNTER1=0;   //Line counter 
  long GAME_COUNTER2=0;   //Ball counter 
  /**
   * Each onDraw adds one to each counter, and the line or the balls step only when their counter
   * reaches LINE_SPEED or BALL_SPEED. A speed of 1 therefore moves every frame and 2 moves every
   * second frame.
   */
  int LINE_SPEED =1;
  int BALL_SPEED = 1;
  /**
   * Y and X Widths  in tiles of the area displayed in the view
   */
  int yTileCount;
  /**
   * onSizeChanged sets these as the view size divided by TILE_SIZE. Rows and columns 0 and count-1
   * are edge, and 1..count-2 are interior.
   */
  int xTileCount;
  
  /**
   * Tile grid
   */
  int [][] tileGrid;
  /**
   * Balls array
   */
  ArrayList<Ball> ballArray;
  /**
   * Each entry holds a tile position and a d of 1..4, which moveOuterBall and
   * lineCollidesWithOuterBall read.
   */
  ArrayList<OuterBall> outerBalls;
  
  int counter = 0;
  int status = 0;
  int level = 4;
  /**
   * drawText shows this countdown, and updateTimer lowers it by one every few frames depending on
   * gameSpead.
   */
  int timer = 300;
  int tempTimer;
  /**
   * This frame counter cycles through 0..39, and generateHurdules re-rolls the pickups whenever it
   * is 0.
   */
  int tempCounter = 0;
  int target = 410;
  /**
   * This holds MainMenu.score from when the view was built. updateScore adds this board's total
   * gain to it rather than to the running score, so repeated captures do not count the same area
   * twice.
   */
  int intialScore;
  
  protected int BALL_COUNT = 2;
  
  /**
   * These hold the head's tile position, starting at (1,1), the interior corner next to the
   * border.
   */
  int currentX = 1  ; 
  int currentY = 1 ;
  int prevCurrentX = 1  ; 
  int prevCurrentY = 1 ; 
  int tempCurrentX2;
  int tempCurretnY2;
  int tempPointX;
  int tempPointY;
  /**
   * This is the tile where the current line began, and 0,0 means no start is recorded yet. Column
   * and row 0 are border, so they never serve as a start.
   */
  int startX ;
  int startY ;
  /**
   * These are the tile positions of the three pickups. A value of -1 hides a pickup after it is
   * taken, until generateHurdules rolls it again.
   */
  int increaserX , increaserY ;
  int decreaserX , decreaserY ;
  int up1X , up1Y ;
  
  /*Resources 
  */
  Resources res ;
  /** Bitmap of the background */
  Bitmap bgImg;
  Bitmap lineHeader;
  Bitmap speed_increaser;
  Bitmap up1;
  Bitmap speed_decreaser;
  Bitmap up ,down , left , right , outerBall ;
  /** Paint of the un covered area */
  Paint filmPaint;
  
  /** Paint of the line area */
  Paint linePaint;
  Paint spritePaint;
  
  Paint edgePaint;
  Paint textPaint;
  Paint timerPaint;
  
  /**
   * Context for this view
   */
  Context context;
  
  Random random;
  
  /** The speed of the ball; */
  int ballSpead = 2;
  
  /** gameSpead speed; */
  int gameSpead=200;
  
  boolean speedIncreased ;
  boolean speedDecreased ;
  
  /**
   * The constructor decodes the bitmaps and builds the paints. The grid and the balls wait for
   * onSizeChanged, which knows the view size.
   */
  public TileView4(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context=context ;
    
    random = new Random();
    
    ballArray =new ArrayList<Ball>(); 
    outerBalls = new ArrayList<OuterBall>();
    
    prevDirection = 0 ;
    
    res =  context.getResources();
    bgImg = BitmapFactory.decodeResource(res,R.drawable.four);
    lineHeader=BitmapFactory.decodeResource(res, R.drawable.line_head);
    missile=BitmapFactory.decodeResource(res, R.drawable.missile);
    speed_increaser = BitmapFactory.decodeResource(res,R.drawable.green);
     speed_decreaser = BitmapFactory.decodeResource(res,R.drawable.red);
     up1 = BitmapFactory.decodeResource(res,R.drawable.up1);
     up =  BitmapFactory.decodeResource(res,R.drawable.up);
     down = BitmapFactory.decodeResource(res,R.drawable.down);
     left =  BitmapFactory.decodeResource(res,R.drawable.left);
     right = BitmapFactory.decodeResource(res,R.drawable.right);
     outerBall =  BitmapFactory.decodeResource(res,R.drawable.redcorner);
     
    filmPaint = new Paint();
    filmPaint.setAntiAlias(false);
    // Alpha 220 of 255 leaves film slightly translucent over bgImg.
    filmPaint.setARGB(220, 0, 255, 0);
    
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setARGB(255, 255,0,0);
    
    spritePaint = new Paint();
    spritePaint.setAntiAlias(true);
    spritePaint.setARGB(255, 255,255,4);
    
    edgePaint = new Paint();
    edgePaint.setAntiAlias(true);
    edgePaint.setARGB(255, 0,0,255);
    
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setARGB(255, 255,255,255);
    textPaint.setTextSize(15);
    textPaint.setStrokeWidth(2);
    
    timerPaint = new Paint(); 
    timerPaint.setAntiAlias(true);
    timerPaint.setARGB(255, 0,0,0);
    timerPaint.setTextSize(15);
    timerPaint.setStrokeWidth(2);
    
    // The score is read once here, so the shown score is this starting value plus what this board
    // adds.
    intialScore = MainMenu.score ;
  }
  
  /*
   * Invoked when the WIDTH and HEIGHT of view is changed
   */
  @Override
  protected void onSizeChanged(int w, int h , int oldw , int oldh) {
	
	  // TILE_SIZE is chosen from the pixel area: 320x240 = 76800 gives 3, 480x320 = 153600 gives
	  // 4, and anything up to 410020 gives 6. Above that, TILE_SIZE keeps its current value, which
	  // is 8 on the first call.
	  long factorSize = w*h ;
	  
	  if(factorSize <= 76900)		
		  TILE_SIZE = 3 ;
	  else if(factorSize<= 153700)
		  TILE_SIZE = 4;
	  else if(factorSize<= 410020)
		  TILE_SIZE = 6;
	
	  // Integer division drops the leftover pixels, so 320/3 gives 106 columns and 240/3 gives 80
	  // rows.
	  xTileCount = (int) Math.floor(w/TILE_SIZE);
	  yTileCount = (int) Math.floor(h/TILE_SIZE);
	  
	   // A new grid replaces any earlier one, so a resize restarts the board.
	   tileGrid = new int[xTileCount][yTileCount];
 	  
    initGame();
  
    // The background is scaled to exactly the tiled area, so its pixels line up with the cleared
    // tiles it shows through.
    bgImg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res,R.drawable.four), 
          (TILE_SIZE * xTileCount), (TILE_SIZE * yTileCount), true);
    
    ballArray.clear();
    outerBalls.clear();
    // All four balls start on the centre tile, each with a different diagonal, so they spread
    // apart on their first steps.
    ballArray.add(new Ball(xTileCount/2, yTileCount/2, BL));
    ballArray.add(new Ball(xTileCount/2, yTileCount/2, BR));
    ballArray.add(new Ball(xTileCount/2, yTileCount/2, TL));
    ballArray.add(new Ball(xTileCount/2, yTileCount/2, TR));
    // Both outer balls start with d = 3, which moveOuterBall steps to the left.
    outerBalls.add(new OuterBall(1 , 1,3));
    OuterBall b  = new OuterBall(xTileCount , yTileCount - 1,3);
    outerBalls.add(b);
  
  // drawText uses the stored width for its label layout.
  height = h ;
  width = w ;
  Log.v(tag, "xTileCount = "+ xTileCount +" yTileCount = "+ yTileCount);
  
  }
  
  /**
   * Fills the grid with film tiles surrounded by edge tiles
   */
  protected void initGame() {
    
	  // Interior cells 1..count-2 on both axes become film and are counted; a grid of 106 x 80
	  // tiles gives 104*78 = 8112.
	  totalRects = 0 ;
	  for (int i = 1; i < xTileCount - 1; i ++)
      for (int j = 1; j < yTileCount -1 ; j ++) {
            setTile(FILM_TILE, i, j);
            totalRects++;
       }
	  
	 // Each of these four one-pass loops paints one side of the outer ring as edge: column 0, the
	 // last column, row 0 and the last row. The corners are painted twice.
	 for (int i = 0; i < 1; i ++)
			for (int j = 0; j < yTileCount; j ++) {
				setTile(EDGE_TILE, i, j);
				}
	 
	 for (int i = xTileCount-1; i < xTileCount; i ++)
			for (int j = 0; j < yTileCount; j ++) {
				setTile(EDGE_TILE, i, j);
				}
	 for (int i = 0; i < 1; i ++)
			for (int j = 0; j < xTileCount; j ++) {
				setTile(EDGE_TILE, j, i);
				}
	 for (int i = yTileCount-1; i < yTileCount; i ++)
			for (int j = 0; j < xTileCount; j ++) {
				setTile(EDGE_TILE, j, i);
				}
  }
 
  /**
   * Changes the tile in the cell at [x, y]
   * @param tileindex tile type to change the cell to
   * @param x      x cell index
   * @param y      y cell index
   */
  public void setTile(int tileindex , int x , int y) {
    // Callers must pass x in 0..xTileCount-1 and y in 0..yTileCount-1, because any other index
    // throws ArrayIndexOutOfBoundsException.
    tileGrid[x][y] = tileindex;
  }

  /**
   * Invoked to draw on the canvas
   */
  @Override 
  public void onDraw(Canvas canvas) {
    // Game state advances inside drawing, so each onDraw changes the board first and then paints
    // the updated board.
    super.onDraw(canvas);
    
    // The line moves before the balls, so a ball can hit the newest line tile in the same frame it
    // was laid.
    moveLine();
    moveBalls();
    generateHurdules();
    updateTimer();
    // draw the background image. Operations on the Canvas accumulate
    // so this is like clearing the screen.
    canvas.drawBitmap(bgImg,  0, 0, null);
    
    //Draw Films and lines 
    for (int x = 0; x < xTileCount; x ++) {
      for (int y = 0; y < yTileCount; y ++) {
          // Cleared cells match no case and stay unpainted, which lets bgImg show through.
          switch (tileGrid[x][y]) {
             
            case FILM_TILE: 
              canvas.drawRect(TILE_SIZE*x, TILE_SIZE*y, ((x+1) * TILE_SIZE), 
                  ((y+1) * TILE_SIZE), this.filmPaint);
              
                break;
              case LINE_TILE :
            	     canvas.drawRect(TILE_SIZE*x, TILE_SIZE*y, ((x+1) * TILE_SIZE), 
                           ((y+1) * TILE_SIZE), this.linePaint);
            	  
            	  break;
            	 
              case EDGE_TILE:
            	  canvas.drawRect(TILE_SIZE*x, TILE_SIZE*y, ((x+1) * TILE_SIZE), 
                          ((y+1) * TILE_SIZE), this.edgePaint);
              
            	  break;
              }
      }			
    }
    
    //Draw the balls 
    for(int i=0;i<ballArray.size();i++){
        Ball b = ballArray.get(i);
        // The missile bitmap is centred on the ball's tile corner point, (x*TILE_SIZE,
        // y*TILE_SIZE).
        canvas.drawBitmap(missile, b.x*TILE_SIZE-missile.getWidth()/2, b.y*TILE_SIZE-missile.getHeight()/2, null);
    }
                  
    // Pickups and the head are drawn last, on top of the tiles and balls.
    drawImages(canvas);                                                                                                                                                   
  }

public void updateTimer(){
	// gameSpead sets how many frames make one timer tick: 200 ticks every 5 frames, 50 every 20
	// and 500 every 2. Other values, such as 100 from increaseSpeed or 300 from decreaseSpeed,
	// match no case and leave timer and tempTimer unchanged.
	switch (gameSpead) {
	case 200:
	tempTimer ++ ;
	if(tempTimer>= 5){
		timer-- ;
		tempTimer = 0 ;
	}  
		break;
	case 50:
		tempTimer ++ ;
		if(tempTimer>= 20){
			timer-- ;
			tempTimer = 0 ;
		}  
			break;
	
    case 500:
    	tempTimer ++ ;
		if(tempTimer>= 2){
			timer-- ;
			tempTimer = 0 ;
		}  
			break;
	
	}
}

public void drawText(Canvas canvas){
	
	// The four labels are laid out right to left on a baseline at y = 50. free_space is a quarter
	// of what width leaves after the level, life and score widths. The timer label ends 1.5
	// free_space from the right edge, and each label to its left ends one free_space before the
	// next one starts.
	int levelWidth = (int) textPaint.measureText("Level : "+level);      
	int lifeWidth = (int) textPaint.measureText("Life : "+MainMenu.life);
	int scoreWidth = (int) textPaint.measureText("Score : "+MainMenu.score+"/"+target);
	int timerWidth = (int) textPaint.measureText("Timer : "+timer);
	
	int free_space = width -levelWidth - lifeWidth - scoreWidth ;
	free_space = free_space/4 ;
	
	int timerX = width - timerWidth - free_space - free_space/2 ;
	int scoreX = timerX - scoreWidth - free_space ;
	int lifeX = scoreX - lifeWidth - free_space ;
	int levelX = lifeX  - levelWidth - free_space ;
	
	canvas.drawText("Level : "+level, levelX, 50,textPaint);
	canvas.drawText("Life : "+MainMenu.life, lifeX, 50,textPaint);
	canvas.drawText("Score : "+MainMenu.score+"/"+target, scoreX, 50,textPaint);
	canvas.drawText("Timer : "+timer, timerX, 50,textPaint);
	
}

public void drawImages(Canvas canvas){
	
	// A coordinate of -1 means the pickup was taken. Otherwise the bitmap's top-left corner sits
	// on the tile's top-left pixel.
	if(increaserX!=-1 && increaserY!=-1)
	canvas.drawBitmap(speed_increaser, increaserX*TILE_SIZE , increaserY*TILE_SIZE, null);
	
    if(decreaserX!=-1 && decreaserY!=-1)
    	 canvas.drawBitmap(speed_decreaser, decreaserX*TILE_SIZE , decreaserY*TILE_SIZE, null);
     
     if(up1X != -1 && up1Y != -1)
    	canvas.drawBitmap(up1, up1X*TILE_SIZE , up1Y*TILE_SIZE, null);
    
	 // The head bitmap is shifted 2 pixels left while moving vertically and 2 pixels up while
	 // moving horizontally. With no direction it sits on the tile corner.
	 switch (direction) {
	case noDirection: 
		 canvas.drawBitmap(lineHeader, currentX*TILE_SIZE ,currentY*TILE_SIZE, null);
		 break;  
	case UP:
		canvas.drawBitmap(lineHeader, currentX*TILE_SIZE-2 ,currentY*TILE_SIZE, null);
       break;
	case DOWN:
		canvas.drawBitmap(lineHeader, currentX*TILE_SIZE-2 ,currentY*TILE_SIZE, null);
		 break;
	case LEFT:
		canvas.drawBitmap(lineHeader, currentX*TILE_SIZE ,currentY*TILE_SIZE-2, null);
		 break;
	case RIGHT:
		canvas.drawBitmap(lineHeader, currentX*TILE_SIZE ,currentY*TILE_SIZE-2, null);
		 break;
	default:
		break;
		
	}
}


/* Function to move the line*/
 
  public void moveLine(){
	  // With LINE_SPEED 1 the head steps every frame, and with 2 it steps every second frame.
	  GAME_COUNTER1 = GAME_COUNTER1 +1;
	  if(GAME_COUNTER1 >= LINE_SPEED){ 
		  GAME_COUNTER1 = 0 ;
	 
	  int tempCurrentX = currentX ;
	  int tempCurrentY = currentY ;
      
	  // The head moves one tile but never leaves the interior, since rows and columns stay within
	  // 1..count-2. At a limit it simply stays put.
	  switch (direction) {
	  
	case UP: if(currentY>1) currentY =currentY -1;   
	   break;
	     
	case DOWN: if(currentY<yTileCount-2) currentY =currentY + 1;  
	   break;
	   
	case LEFT: if(currentX>1) currentX =currentX - 1;
	   break;
	   
	case RIGHT: if(currentX<xTileCount-2) currentX =currentX + 1;
	   break;
	  default:
		break;
      }
	
	// Stepping onto its own line costs a life.
	if(tileGrid[currentX][currentY] == LINE_TILE ){
		go2Start();
	}else{
		
		boolean leftAttached = false  ;
		boolean rightAttached = false  ;
		boolean topAttached = false  ;
		boolean bottomAttached = false  ;
		
		// The head counts as attached while it runs along the outermost interior row or column,
		// parallel to it, for example at x == 1 moving UP. While attached it lays no line, so it
		// can travel the rim freely.
		if(currentX==1 && (direction==UP ||direction==DOWN) ) leftAttached = true ; 
		if(currentX == xTileCount-2 && (direction==UP || direction==DOWN) ) rightAttached = true;
		if(currentY == 1 && (direction==LEFT || direction==RIGHT)) topAttached = true;
		if(currentY ==yTileCount-2 && (direction==LEFT || direction==RIGHT)) bottomAttached = true ;
		
		// Line tiles are laid only on film, so moving over cleared ground lays nothing.
		if(tileGrid[currentX][currentY]==FILM_TILE && !topAttached && !bottomAttached && !leftAttached && !rightAttached && direction!=noDirection){  
			
			// On the step that leaves the rim inward, the rim cell just left becomes the line's
			// start and its first line tile. For example, moving DOWN to y == 2 from (x,1) records
			// the start (x,1).
			if(direction==DOWN && currentY==2){
				startX  = currentX ;
				startY = 1 ;
				setTile(LINE_TILE, currentX, 1);
			}
			else if(direction==UP && currentY==(yTileCount-3)){
				startX  = currentX ;
				startY = yTileCount -2  ;
				setTile(LINE_TILE, currentX, yTileCount-2);
			}
			else if(direction==RIGHT && currentX==2){
				startX = 1 ;
				startY  = currentY;
				setTile(LINE_TILE, 1, currentY );
			}
			else if(direction == LEFT && currentX==xTileCount-3 ){
				startX = xTileCount -2 ;
				startY  = currentY;
				setTile(LINE_TILE, xTileCount-2, currentY);
			}
			
			// At (1,1) nothing is laid or checked.
			if(!(currentX==1 && currentY==1)){
				// A line that begins away from the rim, such as from cleared ground, takes the
				// cell it came from as its start. 0,0 is the marker for a start not yet recorded.
				if(startX==0 && startY==0){ 	
					startX = tempCurrentX ;
					startY = tempCurrentY;
					Log.v(tag, "startX = "+startX +" startY = "+startY);
				}
				
				// The pickup checks form an else-if chain, so at most one pickup is taken per
				// step. Each check also hides the pickup it hits.
				if(lineCollidesWithIncreaser()){
					increaseSpeed();
				}else if(lineCollidesWithDecreaser()){
					decreaseSpeed();
				}else if(lineCollidesWithLifePlus()){
					MainMenu.life++ ;
				}
				
				// Check if the line is not collided with any of the balls
				
				if(lineCollidesWithBall())
					go2Start();
				else
					setTile(LINE_TILE,currentX,currentY);
			}
		}
		// While any line exists, check4Collisions tests whether the head has reached edge or
		// cleared ground and so closed an area.
		if(lineDrawn()){
			check4Collisions();
		}
	}
  }
  }
  
 /**
  * The hit area is the icon's tile, the tile to its right, the two tiles below those, and the tile
  * to its left. A hit moves the pickup to -1,-1, so each pickup is taken only once.
  */
 boolean lineCollidesWithIncreaser(){
	 boolean collides = (currentX==increaserX && currentY==increaserY)
			 || (currentX==increaserX+1 && currentY==increaserY)
			 || (currentX==increaserX && currentY==increaserY+1)
			 || (currentX==increaserX+1 && currentY==increaserY+1)
			 || (currentX==increaserX-1 && currentY==increaserY);
	 if(collides){
		 increaserY = -1 ;
		 increaserX = -1 ;
	 }
	 return collides ;
 }
 
 boolean lineCollidesWithDecreaser(){
	 boolean collides = (currentX==decreaserX && currentY==decreaserY)
			 || (currentX==decreaserX+1 && currentY==decreaserY)
			 || (currentX==decreaserX && currentY==decreaserY+1)
			 || (currentX==decreaserX+1 && currentY==decreaserY+1)
			 || (currentX==decreaserX-1 && currentY==decreaserY);
	 if(collides){
		 decreaserY = -1 ;
		 decreaserX = -1 ;
	 }
	 return collides ;
 }
 
 /**
  * This is the same test as for the increaser, with one more tile two places to the right of up1X.
  */
 boolean lineCollidesWithLifePlus(){
	 boolean collides = (currentX==up1X && currentY==up1Y)
			 || (currentX==up1X+1 && currentY==up1Y)
			 || (currentX==up1X+2 && currentY==up1Y)
			 || (currentX==up1X && currentY==up1Y+1)
			 || (currentX==up1X+1 && currentY==up1Y+1)
			 || (currentX==up1X-1 && currentY==up1Y);
	 if(collides){
		 up1Y = -1 ;
		 up1X = -1 ;
	 }
	 return collides ;
 }
 
 /**
  * Each d tests a three-tile line beside the ball: d 1 the column to its right, d 2 the column to
  * its left, d 3 the row above and d 4 the row below. Once a hit is found, the loop skips the
  * remaining balls, and at (1,1) nothing collides.
  */
 boolean lineCollidesWithOuterBall(){
	 boolean collision = false ;
	 if(currentX==1 && currentY==1)
		 return false ;
	 for(int i = 0 ; i< outerBalls.size() ; i++){
		 if(collision)
			 continue ;
		 OuterBall ball = outerBalls.get(i);
		 switch (ball.d) {
		 case 1:
			 collision = (currentX==ball.x+1 && currentY==ball.y)
					 || (currentX==ball.x+1 && currentY==ball.y-1)
					 || (currentX==ball.x+1 && currentY==ball.y+1);
			 break;
		 case 2:
			 collision = (currentX==ball.x-1 && currentY==ball.y)
					 || (currentX==ball.x-1 && currentY==ball.y-1)
					 || (currentX==ball.x-1 && currentY==ball.y+1);
			 break;
		 case 3:
			 collision = (currentY==ball.y-1 && currentX==ball.x)
					 || (currentY==ball.y-1 && currentX==ball.x-1)
					 || (currentY==ball.y-1 && currentX==ball.x+1);
			 break;
		 case 4:
			 collision = (currentY==ball.y+1 && currentX==ball.x)
					 || (currentY==ball.y+1 && currentX==ball.x-1)
					 || (currentY==ball.y+1 && currentX==ball.x+1);
			 break;
		 default:
			 break;
		 }
	 }
	 return collision ;
 }
 
  /**
   * This looks one tile past the head. If that tile is edge or cleared, the line has reached
   * closed ground and clean runs from the head's tile. With noDirection no case matches and
   * nothing happens.
   */
  public void check4Collisions(){
			 
			  int temCurrentX =currentX; 
			  int temCurrentY = currentY ;
			  switch (direction) {
			   	   case   UP : temCurrentY = currentY -1 ;
				   if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE ||  tileGrid[temCurrentX][temCurrentY] == NO_TILE) clean(currentX,currentY);
				   break;
				   
			   case DOWN : temCurrentY = currentY + 1 ;
			   if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE ||  tileGrid[temCurrentX][temCurrentY] == NO_TILE) clean(currentX,currentY);
			   break;
			   
			   case LEFT :	temCurrentX = currentX - 1 ;	
			   if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE ||  tileGrid[temCurrentX][temCurrentY] == NO_TILE) clean(currentX,currentY);
			   break;
			   
			   case RIGHT : temCurrentX = currentX + 1 ;
			   if(tileGrid[temCurrentX][temCurrentY] == EDGE_TILE ||  tileGrid[temCurrentX][temCurrentY] == NO_TILE) clean(currentX,currentY);
			   break;
			   
			  }
			
		   }
  /**
   * clean captures an area by choosing a seed beside the line end, flood-filling from it, and then
   * scoring and resetting for the next line.
   */
  private synchronized void  clean(int endX , int endY)   { 
  
	int [] points = getCleanXY(endX, endY) ;
	int pointX = points[0] ;
	int pointY = points[1] ;
	// getNewBallCords puts a caught ball on the other side of the line end from this seed.
	tempPointX = pointX ;
	tempPointY = pointY ;
	
	Log.v(tag, "clean called pointX = "+pointX+" pointY = "+pointY );
      
    // A list used as an explicit stack drives a depth-first fill, so large areas do not need deep
    // recursion.
    ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
    stack.add(new Coordinate(pointX, pointY));
    
    while(!stack.isEmpty()){
      Coordinate c = stack.get(stack.size() - 1);
      int x = c.x;
      int y = c.y;
   
      stack.remove(stack.size() - 1);
      
      // The popped cell is cleared even when it is not film, unless it is edge. This lets a seed
      // on cleared ground still spread into the film next to it.
      if(tileGrid[x][y] != EDGE_TILE )
    	  tileGrid[x][y]=NO_TILE;
      
      // A neighbour is pushed only if it is film and strictly inside the border, within
      // 1..count-2. The fill therefore spreads in all eight directions, including diagonals, and
      // stops at line, edge and cleared tiles, so the line acts as the wall between the two sides.
      if (x + 1 > 0 && y + 1 > 0 && x + 1 < xTileCount -1 && y + 1 < yTileCount -1 &&
    	  tileGrid[x + 1][y + 1] == FILM_TILE)
    	stack.add(new Coordinate(x + 1, y + 1));
      if (x + 1 > 0 && y > 0 && x + 1 < xTileCount -1 && y < yTileCount -1&&
    	  tileGrid[x + 1][y] == FILM_TILE)
    	stack.add(new Coordinate(x + 1, y));
      if (x + 1 > 0 && y - 1 > 0 && x + 1 < xTileCount -1 && y - 1 < yTileCount -1 &&
    	  tileGrid[x + 1][y - 1] == FILM_TILE)
    	stack.add(new Coordinate(x + 1, y - 1));
      if (x > 0 && y + 1 > 0 && x < xTileCount -1&& y + 1 < yTileCount -1  &&
    	  tileGrid[x][y + 1] == FILM_TILE)
    	stack.add(new Coordinate(x, y + 1));
      if (x > 0 && y - 1 > 0 && x < xTileCount -1 && y - 1 < yTileCount -1  &&
    	  tileGrid[x][y - 1] == FILM_TILE)
    	stack.add(new Coordinate(x, y - 1));
      if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount -1 && y + 1 < yTileCount -1  &&
    	  tileGrid[x - 1][y + 1] == FILM_TILE)
    	stack.add(new Coordinate(x - 1, y + 1));
       if (x - 1 > 0 && y > 0 && x - 1 < xTileCount -1 && y < yTileCount -1 &&
    	  tileGrid[x - 1][y] == FILM_TILE)
    	stack.add(new Coordinate(x - 1, y));
      if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount -1 && y - 1 < yTileCount -1 &&
    	  tileGrid[x - 1][y - 1] == FILM_TILE)
    	stack.add(new Coordinate(x - 1, y - 1));
    
    }
    // The order matters here. The line becomes cleared ground before scoring so its tiles count,
    // and checkBallPos runs after the fill so it sees the new cells. Direction and start are reset
    // only afterwards, because getNewBallCords still reads them.
    eraseLine(NO_TILE);
    updateScore();
    checkBallPos(endX, endY);
    prevDirection =direction ;
    direction =  noDirection ;
    startX = 0 ;
    startY = 0 ;
    makeSpeedNormal();
   }
  
  public void updateScore(){
	  unCoveredRects = 0 ;
	  for (int i = 0; i < xTileCount; i ++)
			 for (int j = 0; j < yTileCount; j ++) {
				 if(tileGrid[i][j] ==NO_TILE)
				      unCoveredRects ++ ;
		   }
	  
	     // The score is a whole percentage of the cleared interior plus a quarter of that gain.
	     // For example, 4100 cleared out of 8112 gives 4100*100/8112 = 50, then 50/4 = 12 more, so
	     // the result is intialScore + 62.
	     MainMenu.score = intialScore + (unCoveredRects*100)/totalRects ;
	     MainMenu.score += (MainMenu.score-intialScore)/4 ;
	  }
  
  /**
   * This returns the seed cell for clean, one tile beside the line end and across its last
   * direction. For UP or DOWN the seed moves one column toward the start's column when the end
   * lies left or right of it; end (10,5) with start (4,20) gives (9,5).
   */
  public int [] getCleanXY(int endX , int endY ){
	  int [] xy = new int[2] ;
	  int x = endX ;
	  int y = endY ;
	  Log.v(tag, "endX = "+endX +" endY = "+endY+" startX = "+startX +" startY = "+startY +" direction = "+direction +" prevDirection = "+prevDirection);
	  switch (direction) {
      case UP : 
    	  			if(endX > startX) x-- ;
    	  			else if(endX<startX) x++;
    	  			else if(endX == startX && prevDirection==RIGHT){ 
    	       										// When the end shares the start's column, both
    	       										// neighbouring regions are counted on a copy of the
    	       										// grid and the seed goes to the side with fewer film
    	       										// tiles. A tie goes right, to x+1, and every
    	       										// equal-column branch makes this same comparison.
    	       										int [][] tempGrid = new int[xTileCount][yTileCount];
    	       										 for (int i = 0; i < xTileCount; i ++)
		  													 for (int j = 0; j < yTileCount; j ++) 
		  														 tempGrid[i][j] = 	 tileGrid[i][j];
    	  	
    	  											// Both counts share one copy, and getMinimumArea
    	  											// clears what it counts. If the two sides form one
    	  											// connected region, the first call takes all of it,
    	  											// points2 becomes 0, and the seed goes right.
    	  											int points1 = getMinimumArea(endX-1, endY, tempGrid);
    	  											int points2 = getMinimumArea(endX+1, endY, tempGrid);
    	  											System.out.println("1 points1 = "+points1+ " points2 = "+points2); 
    	  											if(points1 < points2) x-- ;
    	  												else x++;
    	  										}
    	  				else if(endX == startX && prevDirection==LEFT){ 
    	       										int [][] tempGrid = new int[xTileCount][yTileCount];
    	       										for (int i = 0; i < xTileCount; i ++)
		  													 for (int j = 0; j < yTileCount; j ++) 
		  														 tempGrid[i][j] = 	 tileGrid[i][j];
    	       										int points1 = getMinimumArea(endX-1, endY, tempGrid);
    	  											int points2 = getMinimumArea(endX+1, endY, tempGrid);
    	  											System.out.println("2 points1 = "+points1+ " points2 = "+points2); 
    	  											if(points1 < points2) x-- ;
    	  												else x++;
    	  										}
    	  			 else{
    	  						int [][] tempGrid = new int[xTileCount][yTileCount];
    	  						for (int i = 0; i < xTileCount; i ++)
    	  							 for (int j = 0; j < yTileCount; j ++) 
    	  								 tempGrid[i][j] = 	 tileGrid[i][j];
    	  						int points1 = getMinimumArea(endX-1, endY, tempGrid);
    	  						int points2 = getMinimumArea(endX+1, endY, tempGrid);
    	  						System.out.println("3 points1 = "+points1+ " points2 = "+points2); 
    	  						if(points1 < points2) x-- ;
    	  							else x++;
    	  						}
    	  break;
    	  			
      case DOWN : 
    	  			if(endX > startX) x-- ;
    	  			else if(endX<startX) x++;
    	  			else if(endX == startX && prevDirection==RIGHT){ 
    	  											int [][] tempGrid = new int[xTileCount][yTileCount];
    	  											for (int i = 0; i < xTileCount; i ++)
    	  												 for (int j = 0; j < yTileCount; j ++) 
    	  													 tempGrid[i][j] = 	 tileGrid[i][j];
    	  		
    	  											int points1 = getMinimumArea(endX-1, endY, tempGrid);
    	  											int points2 = getMinimumArea(endX+1, endY, tempGrid);
    	  											System.out.println("1 points1 = "+points1+ " points2 = "+points2); 
    	  											if(points1 < points2) x-- ;
    	  												else x++;
    	  										}
    	  			else if(endX == startX && prevDirection==LEFT){ 
    	  											int [][] tempGrid = new int[xTileCount][yTileCount];
    	  											for (int i = 0; i < xTileCount; i ++)
    	  												 for (int j = 0; j < yTileCount; j ++) 
    	  													 tempGrid[i][j] = 	 tileGrid[i][j];
    	  											int points1 = getMinimumArea(endX-1, endY, tempGrid);
    	  											int points2 = getMinimumArea(endX+1, endY, tempGrid);
    	  											System.out.println("2 points1 = "+points1+ " points2 = "+points2); 
    	  											if(points1 < points2) x-- ;
    	  												else x++;
    	  										}
    	  			else{
    	  					int [][] tempGrid = new int[xTileCount][yTileCount];	
    	  					for (int i = 0; i < xTileCount; i ++)
    	  						 for (int j = 0; j < yTileCount; j ++) 
    	  							 tempGrid[i][j] = 	 tileGrid[i][j];
    	  					int points1 = getMinimumArea(endX-1, endY, tempGrid);
    	  					int points2 = getMinimumArea(endX+1, endY, tempGrid);
    	  					System.out.println("3 points1 = "+points1+ " points2 = "+points2); 
    	  					if(points1 < points2) x-- ;
    	  						else x++;
    	  					}
	  break ;
	  
      // LEFT and RIGHT mirror the vertical cases on rows. The seed moves one row toward the
      // start's row, or, if the rows are equal, to the smaller of the regions above and below,
      // with a tie going down to y+1.
      case LEFT	: 
    	  			if( endY > startY) y-- ;
    	  			else if(endY<startY) y++;
    	  			else if(endY == startY && prevDirection==DOWN){ 
    	  									      int [][] tempGrid = new int[xTileCount][yTileCount];	
    	  									      for (int i = 0; i < xTileCount; i ++)
    	  										  for (int j = 0; j < yTileCount; j ++) 
    	  											 tempGrid[i][j] = 	 tileGrid[i][j];
    	  	
    	  									      int points1 = getMinimumArea(endX, endY-1, tempGrid);
    	  									      int points2 = getMinimumArea(endX, endY+1, tempGrid);
    	  									      System.out.println("1 points1 = "+points1+ " points2 = "+points2); 
    	  									      if(points1 < points2) y--;
    	  		  										else y++;
    	  		  								}
    	  	else if(endY == startY && prevDirection==UP){ 
    	  									      	 int [][] tempGrid = new int[xTileCount][yTileCount];	
    	  									      	 for (int i = 0; i < xTileCount; i ++)
    	  										     for (int j = 0; j < yTileCount; j ++) 
    	  											 tempGrid[i][j] = 	 tileGrid[i][j];
    	  	
    	  									      	 int points1 = getMinimumArea(endX, endY-1, tempGrid);
    	  									      	 int points2 = getMinimumArea(endX, endY+1, tempGrid);
    	  									      	 System.out.println("2 points1 = "+points1+ " points2 = "+points2); 
    	  									      	 if(points1 < points2) y-- ;
    	  		  										else y++;
    	  		  								}
  	        	else{
  	        		 int [][] tempGrid = new int[xTileCount][yTileCount];
  	        		 for (int i = 0; i < xTileCount; i ++)
  	        			 for (int j = 0; j < yTileCount; j ++) 
  	        				 tempGrid[i][j] = 	 tileGrid[i][j];
  	        		 int points1 = getMinimumArea(endX, endY-1, tempGrid);
  	        		 int points2 = getMinimumArea(endX, endY+1, tempGrid);
  	        		 System.out.println("3 points1 = "+points1+ " points2 = "+points2); 
  	        		 if(points1 < points2) y-- ;
  	        			 else y++;
  	        		 }

		 break;
   
      case RIGHT	: 
    	  			if(endY > startY) y-- ;
    	  			else if(endY < startY) y++;
    	  			else if(endY == startY && prevDirection==DOWN){ 
    	  										int [][] tempGrid = new int[xTileCount][yTileCount];
    	  										for (int i = 0; i < xTileCount; i ++)
    	  											 for (int j = 0; j < yTileCount; j ++) 
    	  												 tempGrid[i][j] = 	 tileGrid[i][j];
    	  											int points1 = getMinimumArea(endX, endY-1, tempGrid);
    	  											int points2 = getMinimumArea(endX, endY+1, tempGrid);
    	  											System.out.println("1 points1 = "+points1+ " points2 = "+points2); 
    	  											if(points1 < points2) y-- ;
    	  												else y++;
    	  										}
    	  			
				else if(endY == startY && prevDirection==UP){ 
					int [][] tempGrid = new int[xTileCount][yTileCount];	
					for (int i = 0; i < xTileCount; i ++)
  										 for (int j = 0; j < yTileCount; j ++) 
  											 tempGrid[i][j] = 	 tileGrid[i][j];
  										int points1 = getMinimumArea(endX, endY-1, tempGrid);
  										int points2 = getMinimumArea(endX, endY+1, tempGrid);
  										System.out.println("2 points1 = "+points1+ " points2 = "+points2); 
  										if(points1 < points2) y-- ;
  											else y++;
  										}
     			else{
  					int [][] tempGrid = new int[xTileCount][yTileCount];
  					for (int i = 0; i < xTileCount; i ++)
  						 for (int j = 0; j < yTileCount; j ++) 
  							 tempGrid[i][j] = 	 tileGrid[i][j];
  					int points1 = getMinimumArea(endX, endY-1, tempGrid);
  					int points2 = getMinimumArea(endX, endY+1, tempGrid);
  					System.out.println("3 points1 = "+points1+ " points2 = "+points2); 
  					if(points1 < points2) y-- ;
  						else y++;
  					}
      break;
      
      // With noDirection the seed is the end cell itself.
      default:
		break;
	  }
	  xy[0] = x ;
	  xy[1] = y;
	  return xy ;
  }
  
  /**
   * Counts the film tiles reachable from [endX, endY], clearing them in the given grid
   */
  public int getMinimumArea(int endX , int endY , int [][] tempGrid){ 
	  
	  // The start cell counts only if it is film, and neighbours follow the same eight-way,
	  // strictly-interior rule as clean. The result therefore equals the number of film tiles
	  // clean would clear from that seed.
	  int points =  0 ; 
	  	   ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
	       stack.add(new Coordinate(endX, endY));
	    while(!stack.isEmpty()){
	      Coordinate c = stack.get(stack.size() - 1);
	      int x = c.x;
	      int y = c.y;
	      stack.remove(stack.size() - 1);
	      
	      if(tempGrid[x][y] == FILM_TILE ){
	    	 tempGrid[x][y]=NO_TILE;
	    	 points ++ ;
	    	 }
	      
	      if (x + 1 > 0 && y + 1 > 0 && x + 1 < xTileCount -1 && y + 1 < yTileCount -1 &&
	    		  tempGrid[x + 1][y + 1] == FILM_TILE)
	    	stack.add(new Coordinate(x + 1, y + 1));
	      if (x + 1 > 0 && y > 0 && x + 1 < xTileCount -1 && y < yTileCount -1&&
	    		  tempGrid[x + 1][y] == FILM_TILE)
	    	stack.add(new Coordinate(x + 1, y));
	      if (x + 1 > 0 && y - 1 > 0 && x + 1 < xTileCount -1 && y - 1 < yTileCount -1 &&
	    		  tempGrid[x + 1][y - 1] == FILM_TILE)
	    	stack.add(new Coordinate(x + 1, y - 1));
	      if (x > 0 && y + 1 > 0 && x < xTileCount -1&& y + 1 < yTileCount -1  &&
	    		  tempGrid[x][y + 1] == FILM_TILE)
	    	stack.add(new Coordinate(x, y + 1));
	      if (x > 0 && y - 1 > 0 && x < xTileCount -1 && y - 1 < yTileCount -1  &&
	    		  tempGrid[x][y - 1] == FILM_TILE)
	    	stack.add(new Coordinate(x, y - 1));
	      if (x - 1 > 0 && y + 1 > 0 && x - 1 < xTileCount -1 && y + 1 < yTileCount -1  &&
	    		  tempGrid[x - 1][y + 1] == FILM_TILE)
	    	stack.add(new Coordinate(x - 1, y + 1));
	       if (x - 1 > 0 && y > 0 && x - 1 < xTileCount -1 && y < yTileCount -1 &&
	    		   tempGrid[x - 1][y] == FILM_TILE)
	    	stack.add(new Coordinate(x - 1, y));
	      if (x - 1 > 0 && y - 1 > 0 && x - 1 < xTileCount -1 && y - 1 < yTileCount -1 &&
	    		  tempGrid[x - 1][y - 1] == FILM_TILE)
	    	stack.add(new Coordinate(x - 1, y - 1));
	    }
	    return points ;
  }
  
  /**
   * A ball counts as enclosed when its tile and six neighbours (right, below, below-right, left,
   * above, above-left) are all cleared. Such a ball moves to the tile getNewBallCords picks. The
   * test reads x-1..x+1 and y-1..y+1, so a ball's tile must not be on the outer ring.
   */
  public void checkBallPos(int endX , int endY){
	  
	  for(int i= 0 ;i<ballArray.size();i++){
		  Ball b = ballArray.get(i);
		  int x = b.x ;
		  int y = b.y;
		  
		  if ( tileGrid[x][y] == NO_TILE &&
			   tileGrid[x+1][y] == NO_TILE &&
			   tileGrid[x][y+1] == NO_TILE &&
			   tileGrid[x+1][y+1] == NO_TILE &&
			   tileGrid[x-1][y] == NO_TILE &&
			   tileGrid[x][y-1] == NO_TILE && 
			   tileGrid[x-1][y-1] == NO_TILE){
			  
			  int [] newCords = getNewBallCords(endX ,endY);
			  b.x = newCords[0];
			  b.y = newCords[1];
		  }
	  }
	  
  }
  
  /**
   * Mirrors getCleanXY with the opposite sign, so the ball lands on the side that was not filled.
   * When end and start share a row or column, that side is read from the seed clean kept in
   * tempPointX and tempPointY.
   */
  public int [] getNewBallCords (int endX ,int endY){
	 
	  int [] xy = new int [2];
	  int x = endX ;
	  int y = endY ;
	  
	  Log.v(tag, "endX = "+endX +" endY = "+endY+" startX = "+startX +" startY = "+startY);
	  
	  switch (direction) {
      case UP: 
    	  			// For example, an end at (10,5) with start column 4 moving UP puts the ball at
    	  			// (11,5), while clean seeded (9,5).
    	  			if(endX > startX) x++ ;
    	  			else if(endX<startX) x--;
    	  			else if(endX == startX && tempPointX < endX)  x++;
    	  		    else if(endX == startX && tempPointX > endX) x--;
    	  		break;
    	  			
      case DOWN : 
    	  			if(endX > startX) x++ ;
    	  			else if(endX<startX) x--;
    	  			else if(endX == startX && tempPointX < endX)  x++;
    	  			else if(endX == startX && tempPointX > endX)  x--;
    	  			break ;
    	  			
      case LEFT: 	  	if(endY>startY) y++ ;
  	 				else if(endY<startY) y--;
  	 				else if(endY == startY && tempPointY < endY) y++;
  	    			else if(endY == startY && tempPointY > endY) y--;
  	    		break;
   
      case RIGHT:	 if(endY>startY) y++ ;
  	 				else if(endY<startY) y--;
  	 				else if(endY == startY && tempPointY < endY)y++;
  	 				else if(endY == startY && tempPointY > endY) y--;
  	 				break ;
      }
	  
	  xy[0] = x;
	  xy[1] = y ;
	  
	  Log.v(tag, "2 endX = "+endX +" endY = "+endY+" X = "+x+" Y = "+y);
	  
	  return xy ;
  }
  
  public void generateHurdules() {
	  	
	    // Every 40 frames all three pickups are rolled again, whether or not they were taken. An
	    // untaken pickup jumps to a new tile and a taken one reappears.
	    if(tempCounter == 0){
	    	
	    	int[] xy = generateRandomIndex();
		    increaserX = xy[0];
		    increaserY = xy[1];
		    
		    int [] xy1 = generateRandomIndex();
		   
		    decreaserX = xy1[0];
		    decreaserY = xy1[1];
		    
		    int [] xy2 = generateRandomIndex() ;
		    up1X = xy2[0];
		    up1Y  = xy2[1];
	    }
	    
	    tempCounter ++ ;
	    if(tempCounter >= 40)
	    	 tempCounter = 0;  
  }
  
  /**
   * Picks a random film tile away from the edges, drawing again until one is found
   */
  public int [] generateRandomIndex(){
	  
	  int [] xy = {-1, -1};
	  
	  // nextInt(xTileCount-2) yields 0..xTileCount-3 and values up to 1 are retried, so icons land
	  // in columns 2..xTileCount-3 and rows 2..yTileCount-3. After 1000 draws with no film tile
	  // found (little film left) the result stays -1,-1, which hides the icon; nextInt also
	  // throws when xTileCount-2 is not positive.
	  for(int tries = 0 ; tries < 1000 && xy[0] == -1 ; tries++){
		  int x = random.nextInt(xTileCount-2);
		  int y = random.nextInt(yTileCount-2);
	  
		  if(x<=1 || y<=1 )
			  continue ;
		  else{
			if(tileGrid[x][y]== FILM_TILE){
			  xy[0] = x ;
			  xy[1] = y ;
			 }
		  }
	  }
	  
	  return xy ; 
  }
  
  public void moveOuterBall(){
	  for( int i=0 ;i<outerBalls.size() ; i++){
		OuterBall ball = outerBalls.get(i);
      // Each d walks one tile per call and turns at the border. d 3 goes left until x <= 0, then d
      // 1 goes up until y <= 0, then d 4 goes right to the last column, then d 2 goes down to the
      // last row and turns left again, so the ball circles the edge.
      switch (ball.d) {
		case 1:
			ball.y = ball.y - 1 ;
			if(ball.y<=0)
				ball.d=4;
			break;

		case 2:
			ball.y = ball.y + 1 ;
			if(ball.y>= yTileCount -1)
				ball.d=3;
			break;
		case 3:
			ball.x = ball.x - 1 ;
			if(ball.x<=0)
				ball.d=1;
			break;

		case 4:
			ball.x = ball.x + 1 ;
			if(ball.x>=xTileCount -1)
				ball.d=2;
			break;

		default:
			break;
		} 
      }
  }
  
 /**
  * BALL_SPEED 2 makes moveBalls step only every second frame, and gameSpead 100 holds the timer
  * until makeSpeedNormal.
  */
 public void increaseSpeed(){
	gameSpead = 100;
	BALL_SPEED = 2;
	speedIncreased = true ;
  }
  
  /**
   * LINE_SPEED 2 makes the head step only every second frame, and gameSpead 300 also holds the
   * timer.
   */
  public void decreaseSpeed(){
	  gameSpead =300;
	  LINE_SPEED = 2 ;
	  speedDecreased = true ;
  }
  
  /**
   * Every capture ends with this call. A line lost through go2Start keeps the current speeds.
   */
  public void makeSpeedNormal(){
	  gameSpead =200;
	  BALL_SPEED = 1;
	  LINE_SPEED= 1;
	  speedIncreased = false ;
	  speedDecreased = false ;
  }
 
  /**
   * Costs a life, returns the head to the recorded start and turns the line back into film. startX
   * and startY go back to 0,0, so the next line records its own start.
   */
  public void go2Start(){
	  MainMenu.life -- ;
	    currentX = startX ;
		 currentY = startY ;
		 startX = 0 ;
		 startY = 0 ;
		 direction  =noDirection ;	 
		 // The line tiles become film again, restoring the area the line cut through.
		 eraseLine(FILM_TILE);
	
  }
  
  /**
   * This scans the whole grid on every call and returns true at the first line tile it finds.
   */
  public  boolean lineDrawn(){
	   for (int i = 0; i < xTileCount; i ++)
       for (int j = 0; j < yTileCount; j ++) {
   	    if(tileGrid[i][j] == LINE_TILE)
   	     return true ; 
   	    }
	   return false ;
  }
  
  /**
   * A Ball holds its tile position and d, one of the eight values TL..RB that moveBalls reads.
   */
  public class Ball {
      int x;
      int y;
      int d;
      Ball(int x, int y, int d) {
          this.x = x;
          this.y = y;
          this.d = d;
      }
  }
  
  /**
   * moveOuterBall and lineCollidesWithOuterBall read d as a value from 1 to 4.
   */
  class OuterBall {
      public int x;
      public int y;
      public int d ;  
  public OuterBall(int newX, int newY,int newD) {
  x = newX;
	y = newY;
	d=newD;
	}
  }
  /**
   * This is the stack entry for both flood fills.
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
  * Only an exact match with a ball's tile counts here. moveBalls separately checks the tiles
  * around each ball for line.
  */
 boolean lineCollidesWithBall(){
	 for(int i = 0 ; i< ballArray.size() ; i++){
		 Ball b = ballArray.get(i);
		 
		 if((currentX==b.x && currentY==b.y) )	
		    return true ;
	 }
	    return false;
 }
 
 /**
  * clean passes NO_TILE so the line joins the cleared ground, while go2Start passes FILM_TILE to
  * undo the line.
  */
 public  void eraseLine(int tileType){
	 for (int i = 0; i < xTileCount; i ++)
	       for (int j = 0; j < yTileCount; j ++) {
	   	    if(tileGrid[i][j] == LINE_TILE)
	   	     setTile(tileType, i, j);
	   	    }
 }
 
 /**
  * Each step first tests two cells ballSpead away along the two axes. The ball moves diagonally
  * only when both are inside the walls and not cleared; otherwise it changes only d and stays put
  * for this step.
  */
 public void moveBalls(){
	 GAME_COUNTER2 = GAME_COUNTER2 +1;
	 
	 if(GAME_COUNTER2 >= BALL_SPEED){
		 GAME_COUNTER2=0;
		 for( int i=0 ;i<ballArray.size() ; i++){
			 Ball b = ballArray.get(i);
			 int x = b.x ;
			 int y = b.y ;
			 switch (b.d) {
			 
			 	case TL	:
			 	// Example for TL with ballSpead 2 from (10,10): it needs 8 > 1 with (8,10) not
			 	// cleared, then 12 < yTileCount-2 with (10,12) not cleared, and moves to (8,12). A
			 	// failed vertical test turns the ball to BL, and a failed horizontal test turns it
			 	// to LB.
			 	if( (  x-ballSpead >1  &&  tileGrid[x-ballSpead][y] !=NO_TILE ) ){
					if( (ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE)   ){
						b.x = b.x -  ballSpead ;
						b.y = b.y +  ballSpead;
					}
					else
						b.d = BL ;
				}
					else
						b.d = LB;
					
					// After the step, line on the ball's tile or on one of three neighbouring
					// tiles means the line was hit, so go2Start costs a life and erases the line.
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x+1][b.y-1]==LINE_TILE	) 
					go2Start() ;
					break;
				
				// TR mirrors TL toward the right: a blocked vertical test gives BR and a blocked
				// horizontal test gives RB.
				case TR	:
					 
				if( ( ballSpead+x < xTileCount-2 &&  tileGrid[ballSpead+x][y] !=NO_TILE )  ){
					if( (ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE) ){
						b.x = b.x  + ballSpead ;
						b.y = b.y  +  ballSpead;
					}
					else		
						b.d = BR ;
				}
				else 
				b.d = RB ;
				
				if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x-1][b.y-1]==LINE_TILE 	) 
					go2Start() ;
				break;
				
				case BL	:
					if( (  x-ballSpead >1  &&  tileGrid[x-ballSpead][y] !=NO_TILE )   ){
						if( (y-ballSpead>1 && tileGrid[x][y-ballSpead] !=NO_TILE)   ){
							b.x = b.x -  ballSpead ;
							b.y = b.y -  ballSpead;
						}
						else		
							b.d = TL ;
					}
					else 
					b.d = LT ;
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x+1][b.y+1]==LINE_TILE	) 
						go2Start() ;
					break;
					
				case BR		:
				 if (  (ballSpead+x < xTileCount-2  &&  tileGrid[ballSpead+x][y] !=NO_TILE )  ){
						if( (y-ballSpead>1 && tileGrid[x][y-ballSpead] !=NO_TILE)  ){
							b.x = b.x  + ballSpead ;
							b.y = b.y  -  ballSpead;
						}
						else		
							b.d = TR ;
					}
					else 
					b.d = RT ;
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x-1][b.y+1]==LINE_TILE	) 
						go2Start() ;
				break;
				
				case LT 	:
				
					// LT tests the vertical axis first, so a blocked vertical gives TR and a
					// blocked horizontal gives RT.
					if(	(y-ballSpead>1  && tileGrid[x][y-ballSpead] != NO_TILE ) ){
						if(  (ballSpead+x < xTileCount-2 &&  tileGrid[ballSpead+x][y] !=NO_TILE ) ){
							b.x = b.x  +  ballSpead;
							b.y = b.y  -  ballSpead;
						}
						else
							b.d = RT ;
					}
					else
						b.d = TR ;
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x-1][b.y+1]==LINE_TILE 	) 
						go2Start() ;
					break ;
					
				case LB 		:
					if( (  ballSpead+x < xTileCount-2 &&  tileGrid[ballSpead+x][y] !=NO_TILE ) ){
						if( ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE  ){
							b.x = b.x  +    ballSpead;
							b.y = b.y  +    ballSpead;
						}
						else
							b.d = BR ;
					}
					else
						b.d = RB ;
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x-1][b.y-1]==LINE_TILE	) 
						go2Start() ;
					break ;
					
				case RT 		:
							
					if (   (x-ballSpead > 1 &&  tileGrid[x-ballSpead][y] !=NO_TILE)  ){
						if(   (y-ballSpead>1 && tileGrid[x][y-ballSpead] !=NO_TILE) ){
							b.x = b.x  -   ballSpead;
							b.y = b.y  -   ballSpead;
						}
						else
							b.d = TL ;
					}
					else
						b.d = LT ;
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x+1][b.y+1]==LINE_TILE	) 
						go2Start() ;
					break;
					
				case RB 		:
					if( ( x-ballSpead >1 && tileGrid[x-ballSpead][y] !=NO_TILE ) ){
						if( (ballSpead+y < yTileCount-2 && tileGrid[x][ballSpead+y] != NO_TILE)  ){
							b.x = b.x  -  ballSpead;
							b.y = b.y  +  ballSpead;
						}
						else
							b.d = BL ;
					}
					else
						b.d = LB ;
					
					if(tileGrid[b.x][b.y] == LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE  ||tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x+1][b.y-1]==LINE_TILE 	) 
							go2Start() ;
					break;
				
				default:
					break;
				}
		 }
	 }	
 }
 
}
