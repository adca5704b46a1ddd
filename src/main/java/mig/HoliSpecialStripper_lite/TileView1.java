/*
 * Runs a line-drawing area-capture game on a grid of tiles, advancing the game state and then
 * painting it on each draw. onSizeChanged picks the tile size, allocates tileGrid, fills the
 * interior with FILM and the border with EDGE through initGame, scales the background image and
 * places three balls. Each onDraw call then moves the line head (moveLine), moves the balls
 * (moveBalls) and places pickups (generateHurdules) before painting everything. When the head
 * reaches an EDGE or NO_TILE tile while a line exists, clean chooses a seed beside the line end,
 * flood-fills that region to NO_TILE so the background shows, updates the score and resets the
 * line. tileGrid, the head fields currentX/currentY/direction, startX/startY and the static
 * MainMenu.life and MainMenu.score are shared across all of these methods.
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

public class TileView1 extends View {
	
	Context context;
	//Game Variables Start
	
	boolean speedIncreased;
	/**
	 * speedIncreased and speedDecreased are set by increaseSpeed and decreaseSpeed and cleared
	 * together by makeSpeedNormal when a capture completes.
	 */
	boolean speedDecreased;
	/**
	 * Tile positions of the three pickups; a value of -1 in either coordinate hides that pickup in
	 * drawImages and is written both after a pickup is collected and when generateRandomIndex
	 * finds no FILM tile.
	 */
	int increaserX;		
	int increaserY;
	int decreaserX;
	int decreaserY;
	int up1X;
	int up1Y;
	/**
	 * Seed tile of the last flood fill, which getNewBallCords reads to choose the opposite side of
	 * the line.
	 */
	int tempPointX;
	int tempPointY;
	int tempCurrentX2;
	int tempCurretnY2;
	/**
	 * moveLine steps the head only once every LINE_SPEED calls; decreaseSpeed sets it to 2, so the
	 * head then moves on every second frame until makeSpeedNormal puts it back to 1.
	 */
	int LINE_SPEED = 1; 
	/**
	 * moveBalls steps the balls only once every BALL_SPEED calls; increaseSpeed sets it to 2, so
	 * the balls then move on every second frame until makeSpeedNormal puts it back to 1.
	 */
	int BALL_SPEED = 1;
	/**
	 * Frame counters for the two rate limits above; each is reset to 0 whenever its step runs.
	 */
	long GAME_COUNTER1= 0;
	long GAME_COUNTER2= 0;
	protected int BALL_COUNT = 2;
	/**
	 * Head tile. moveLine keeps it within 1..count-2, the ring just inside the EDGE border, so
	 * currentX±1 and currentY±1 are always valid indices.
	 */
	int currentX=1;
	int currentY=1;
	int prevCurrentX=1;
	int prevCurrentY=1;
	/**
	 * Direction codes held in Ball.d. Each case of the moveBalls switch moves a ball diagonally
	 * for its code, or swaps the code for another one when the way is blocked.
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
	ArrayList <Ball> ballArray = new ArrayList <Ball>();
	/**
	 * Tile codes stored in tileGrid. NO_TILE is 0, the int default, so a newly allocated grid
	 * reads as all NO_TILE until initGame fills it.
	 */
	final int NO_TILE=0;
	final int FILM_TILE=1;
	final int LINE_TILE=2;
	final int EDGE_TILE=3;
	/**
	 * Default tile edge in pixels; onSizeChanged keeps the current value when the view is larger
	 * than 410020 pixels.
	 */
	int TILE_SIZE=8;
	/**
	 * Heading of the line head, one of noDirection or UP..RIGHT (0..4). clean and go2Start reset
	 * it to noDirection, which stops the head.
	 */
	int direction=0;
	/**
	 * Heading at the moment the previous line closed; getCleanXY reads it only when the line end
	 * lines up with the start.
	 */
	int prevDirection=0;
	final int noDirection=0;
	final int UP=1;
	final int DOWN=2;
	final int LEFT=3;
	final int RIGHT=4;
	/**
	 * Number of tiles a ball moves on each axis per step.
	 */
	int ballSpead= 2;
	int gameSpead= 200;
	int counter=0;
	int status=0;
	int level=1;
	int tempCounter=0;
	/**
	 * Only shown as the denominator after the slash in the score text.
	 */
	int target=65;
	/**
	 * Number of interior tiles set to FILM by initGame; updateScore divides by it.
	 */
	int totalRects;
	int unCoveredRects;
	
    public static String tag = "Image Stripper";	    
	int height,width;
	Paint spritePaint;
	Paint textPaint;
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
	
	Random random;
	
	Paint filmPaint;
	Paint linePaint;
	Paint edgePaint;
	/**
	 * Tile where the current line began. A value of 0,0 means no start is recorded yet, and
	 * moveLine then records one.
	 */
	int startX;
	int startY;
	Resources res;
	static final Random RNG = new Random();
	/**
	 * Indexed [x][y] with xTileCount columns and yTileCount rows; the outermost ring is EDGE.
	 */
	int[][] tileGrid;
	int xTileCount;
	int yTileCount;
//Game Variables End
    
    public TileView1(Context context, AttributeSet attrs) {
        // Bitmaps are decoded once here. bgImg is replaced by a copy scaled to the grid size in
        // onSizeChanged.
        super(context, attrs);
        this.context = context;        
        random = new Random();
        res = context.getResources();

    	bgImg= BitmapFactory.decodeResource(res, R.drawable.one);
    	lineHeader= BitmapFactory.decodeResource(res, R.drawable.line_head);
    	missile= BitmapFactory.decodeResource(res, R.drawable.missile);
    	speed_increaser= BitmapFactory.decodeResource(res, R.drawable.green);
    	speed_decreaser= BitmapFactory.decodeResource(res, R.drawable.red);
    	up1 = BitmapFactory.decodeResource(res, R.drawable.up1);
    	
    	up = BitmapFactory.decodeResource(res, R.drawable.up);
    	down = BitmapFactory.decodeResource(res, R.drawable.down);
    	left = BitmapFactory.decodeResource(res, R.drawable.left);
    	right = BitmapFactory.decodeResource(res, R.drawable.right);
    	
        filmPaint = new Paint();
        filmPaint.setAntiAlias(false);
        // Alpha 230 of 255 makes the FILM colour slightly translucent over the background.
        filmPaint.setARGB(230, 0, 255, 0);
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
    }
    
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
		// The product is formed in int and then widened. For example, 320x240 = 76800 gives 3,
		// 480x800 = 384000 gives 6, and anything above 410020 leaves TILE_SIZE unchanged (8 at
		// first, or whatever an earlier call set).
		long resolution = w*h;        
		if(resolution <= 76900) {
			TILE_SIZE=3;
		}
		else if(resolution <= 153700) {
			TILE_SIZE=4;
		}
		else if(resolution <= 410020) {
			TILE_SIZE=6;
		}
		
		Log.v(tag,"w = "+w+" h = "+h +" TILE_SIZE = "+TILE_SIZE);	
    	
    	// w / TILE_SIZE is already integer division, so floor has nothing to round. For 480x800
    	// with size 6 this gives 80 columns and 133 rows, and 2 pixel rows at the bottom are not
    	// covered by tiles.
    	xTileCount = (int) Math.floor(w / TILE_SIZE);
        yTileCount = (int) Math.floor(h / TILE_SIZE);
        tileGrid = new int[xTileCount][yTileCount];    
        // Must follow the allocation above, because initGame writes into tileGrid, and must
        // precede the scaling below, which uses the new counts.
        initGame();
        // The resource is decoded again and scaled to exactly TILE_SIZE*count pixels, so the image
        // lines up with the tile rectangles drawn over it.
        bgImg=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.one), (TILE_SIZE*xTileCount) ,(TILE_SIZE*yTileCount) ,true);

        // The pixel values w/10 and h/10 are used as tile indices by moveBalls and onDraw. All
        // three balls start on the same tile and differ only in their direction code.
        ballArray.clear();
        ballArray.add(new Ball(w/10, h/10, BL));
        ballArray.add(new Ball(w/10, h/10, TR));        
        ballArray.add(new Ball(w/10, h/10, TL));

        height=h;
        width=w;
    }
    
   	protected void initGame() {	 
		totalRects=0;
		// Every tile from 1 to count-2 on each axis becomes FILM. For an 80x133 grid, totalRects =
		// 78*131 = 10218.
		for(int x=1; x<xTileCount-1; x++) {
			for(int y=1; y<yTileCount-1; y++) {
					setTile(FILM_TILE, x, y);
					totalRects++;
			}
		}
	
		// Each of the four loops below paints a single column or row of EDGE (x=0, x=count-1, y=0,
		// y=count-1); the corner tiles are painted twice.
		for(int x=0; x<1; x++) {
			for(int y=0; y<yTileCount; y++) {
				setTile(EDGE_TILE, x, y);
			}
		}
		for(int x=xTileCount-1; x<xTileCount; x++) {
			for(int y=0; y<yTileCount; y++) {
				setTile(EDGE_TILE, x, y);
			}
		}
	
		for(int y=0; y<1; y++) {
			for(int x=0; x<xTileCount; x++) {
				setTile(EDGE_TILE, x, y);
			}
		}
	
		for(int y=yTileCount-1; y<yTileCount; y++) {
			for(int x=0; x<xTileCount; x++) {
				setTile(EDGE_TILE, x, y);
			}
		}
		
	}
	
	public void setTile(int tileindex, int x, int y) {
		tileGrid[x][y] = tileindex;
	}
    
    @Override
    public void onDraw(Canvas canvas) {
        // The game advances one step per draw call, so its pace follows how often the view is
        // redrawn.
        super.onDraw(canvas);
        moveLine(); 
        moveBalls();
        generateHurdules();
        // The background is drawn first. FILM, LINE and EDGE tiles are painted over it, while
        // NO_TILE tiles are skipped, so the captured area shows the image.
        canvas.drawBitmap(bgImg, 0, 0, null);
        for (int x = 0; x < xTileCount; x += 1) {
            for (int y = 0; y < yTileCount; y += 1) {
            	switch(tileGrid[x][y]) {
	            	case FILM_TILE:
	            		canvas.drawRect(TILE_SIZE*x, TILE_SIZE*y, (x+1)*TILE_SIZE, (y+1)*TILE_SIZE, filmPaint);
	            		break;	            	
	            	case LINE_TILE:
	            		canvas.drawRect(TILE_SIZE*x, TILE_SIZE*y, (x+1)*TILE_SIZE, (y+1)*TILE_SIZE, linePaint);
	            		break;
	            	case EDGE_TILE:
	            		canvas.drawRect(TILE_SIZE*x, TILE_SIZE*y, (x+1)*TILE_SIZE, (y+1)*TILE_SIZE, edgePaint);
	            		break;
            	}
            }
        }
        for(int i=0;i<ballArray.size();i++)
        {
        	Ball b = ballArray.get(i);        	
    		// Each ball bitmap is centred on the top-left pixel of its tile.
    		canvas.drawBitmap(missile, b.x*TILE_SIZE-missile.getWidth()/2, b.y*TILE_SIZE-missile.getHeight()/2, null);
        }
        // Pickups and the head are drawn last, so they appear above the tiles and balls.
        drawImages(canvas);
    }
   	
   	/**
   	 * Spreads the three labels across the width with equal gaps, right to left. For example, with
   	 * width 480 and text widths 60, 50 and 100, gap = (480-210)/3 = 90, scoreX = 480-100-90+45 =
   	 * 335, lifeX = 335-50-90 = 195 and levelX = 195-60-90 = 45, all on baseline y=50. Text wider
   	 * than the view makes gap negative, and the labels then overlap.
   	 */
   	public void drawText(Canvas canvas) {
   		int levelWidth = (int)textPaint.measureText("Level : "+level);   		
   		int lifeWidth = (int)textPaint.measureText("Life : "+MainMenu.life);
   		int scoreWidth = (int)textPaint.measureText("Score : "+MainMenu.score+"/"+target);   		
   		int gap = width - levelWidth - lifeWidth - scoreWidth;
   		gap = gap / 3;
   		
   		int scoreX = width - scoreWidth - gap + gap/2;
   		int lifeX = scoreX - lifeWidth - gap ;
   		int levelX = lifeX - levelWidth - gap;
   		
   		canvas.drawText("Level : "+level, levelX, 50, textPaint);
   		canvas.drawText("Life : "+MainMenu.life, lifeX, 50, textPaint);
   		canvas.drawText("Score : "+MainMenu.score+"/"+target, scoreX, 50, textPaint);
   }
     
   public void drawImages(Canvas canvas)
   {
	   if(increaserX!=-1 && increaserY!=-1)
	   canvas.drawBitmap(speed_increaser,increaserX*TILE_SIZE, increaserY*TILE_SIZE, null);
	   
	   if(decreaserX!=-1 && decreaserY!=-1)
	   canvas.drawBitmap(speed_decreaser,decreaserX*TILE_SIZE, decreaserY*TILE_SIZE, null);
	   
	   if(up1X!=-1 && up1Y!=-1)
	   canvas.drawBitmap(up1,up1X*TILE_SIZE, up1Y*TILE_SIZE, null);
	   // The head bitmap is shifted 2 pixels across its heading: left when moving vertically, up
	   // when moving horizontally.
	   switch(direction) {
		case noDirection:		
			canvas.drawBitmap(lineHeader, currentX*TILE_SIZE, currentY*TILE_SIZE, null);
			break;
		case UP:
			canvas.drawBitmap(lineHeader, currentX*TILE_SIZE-2, currentY*TILE_SIZE, null);
			break;
		case DOWN:
			canvas.drawBitmap(lineHeader, currentX*TILE_SIZE-2, currentY*TILE_SIZE, null);
			break;
		case LEFT:
			canvas.drawBitmap(lineHeader, currentX*TILE_SIZE, currentY*TILE_SIZE-2, null);
			break;
		case RIGHT:
			canvas.drawBitmap(lineHeader, currentX*TILE_SIZE, currentY*TILE_SIZE-2, null);
			break;	
		}
   }
      
	public void moveLine() {
		GAME_COUNTER1++;
		// Rate limit: with LINE_SPEED 2 the counter must reach 2, so the head moves on every
		// second call.
		if(GAME_COUNTER1<LINE_SPEED) {
			return;
		}
		GAME_COUNTER1=0;
			
		int tempCurrentX = currentX;
		int tempCurrentY = currentY;
		// Each step is refused at the inner ring (1 or count-2), so the head can never move onto
		// the EDGE border.
		switch(direction) {
		case UP:
			if(currentY>1)
				currentY-=1;
			break;
		case DOWN:
			if(currentY<yTileCount-2)
				currentY+=1;
			break;
		case LEFT:
			if(currentX>1)
				currentX-=1;
			break;
		case RIGHT:
			if(currentX<xTileCount-2)
				currentX+=1;
			break;
		default:
			break;				
		}
		
		// Running into its own unfinished line costs a life and resets the head.
		if(tileGrid[currentX][currentY]==LINE_TILE) {
			go2Start();
			return;
		}
		
		// Each flag is true when the head travels along the inner ring parallel to the border.
		// Those moves draw nothing, which lets the head slide around the edge without starting a
		// line.
		boolean leftAttached = (currentX==1 && (direction==UP || direction==DOWN));
		boolean rightAttached = (currentX==xTileCount-2 && (direction==UP || direction==DOWN));
		boolean topAttached = (currentY==1 && (direction==LEFT || direction==RIGHT));
		boolean bottomAttached = (currentY==yTileCount-2 && (direction==LEFT || direction==RIGHT));
		
		// Only FILM tiles are marked, so moving across captured NO_TILE area leaves no line.
		if(tileGrid[currentX][currentY]==FILM_TILE && !topAttached && !bottomAttached && !leftAttached && !rightAttached && direction != noDirection) {
			// When the head leaves the inner ring into the interior (for example DOWN arriving at
			// y=2), the ring tile it just left was skipped as attached, so it is marked LINE here
			// and becomes the start.
			if(direction==DOWN && currentY==2) {
				startX=currentX;
				startY=1;
				setTile(LINE_TILE,currentX,1);
			}
			else if(direction==UP && currentY==yTileCount-3) {
				startX=currentX;
				startY=yTileCount-2;
				setTile(LINE_TILE,currentX,yTileCount-2);
			}
			if(direction==RIGHT && currentX==2) {
				startX=1;
				startY=currentY;
				setTile(LINE_TILE,1,currentY);
			} 
			else if(direction==LEFT && currentX==xTileCount-3) {
				startX=xTileCount-2;
				startY=currentY;
				setTile(LINE_TILE,xTileCount-2,currentY);
			}

			// Tile 1,1 is never marked; this also keeps the pickup checks away from the one tile
			// that matches a hidden pickup at -1,-1.
			if(currentX!=1 || currentY!=1) {
				// If no ring departure above recorded a start, the tile occupied before this step
				// becomes the start.
				if(startX==0 && startY==0) {
					startX=tempCurrentX;
					startY=tempCurrentY;
				}
				
			    // The checks are chained with else-if, so at most one pickup is taken per step,
			    // and only the first pickup that collides is cleared.
			    if(lineCollidesWithIncreaser()) {
			        increaseSpeed();
			    }
			    else if(lineCollidesWithDecreaser()) {
			        decreaseSpeed();
			    }
			    else if(lineCollidesWithLifePlus()) {
			         MainMenu.life++;
			    }

			    // Only a ball sitting exactly on the head's tile is caught here; balls hitting the
			    // line are handled in moveBalls.
			    if(lineCollidesWithBall()) {	    	
			    	go2Start();
			    }
			    else {
			    	setTile(LINE_TILE,currentX,currentY);
			    }
			}
		}
		
		// lineDrawn scans the whole grid, so the closing test runs only while at least one LINE
		// tile exists.
		if(lineDrawn()) {
			check4Collisions();
		}
	}	
	
	boolean lineCollidesWithBall() {

		for(int i=0;i<ballArray.size();i++)
        {
        	Ball b = ballArray.get(i); 
        	// Positions must be equal on both axes; there is no distance tolerance.
        	if(currentX==b.x && currentY==b.y) {
        		return true;
        	}
        }
		return false;
	}

	boolean lineCollidesWithIncreaser() {
	    // The hit window is x in [increaserX-1, increaserX+2] and y in [increaserY, increaserY+2].
	    // For a pickup at 10,20 that is x 9..12 and y 20..22. A hidden pickup at -1,-1 matches
	    // only x ≤ 1 and y ≤ 1. The two methods below use the same window.
	    boolean collides = (currentX >=(increaserX-1) && currentX<=(increaserX+2)) &&
	          (currentY >(increaserY-1) && currentY<=(increaserY+2));
		if(collides) {
			increaserY=-1;
			increaserX=-1;		    	
			}
		return collides;
	}
	
	boolean lineCollidesWithDecreaser() {
	    boolean collides = (currentX >=(decreaserX-1) && currentX<=(decreaserX+2)) &&
	          (currentY >(decreaserY-1) && currentY<=(decreaserY+2));
		if(collides) {
				decreaserY=-1; 
				decreaserX=-1;
			}

		return collides;
	}
	
	boolean lineCollidesWithLifePlus() {
	    boolean collides = (currentX >=(up1X-1) && currentX<=(up1X+2)) &&
	          (currentY >(up1Y-1) && currentY<=(up1Y+2));
			if(collides) {
				up1Y=-1; 
				up1X=-1;
			}

		return collides;
	}
	
	/**
	 * Sets BALL_SPEED to 2, which makes moveBalls step on every second frame.
	 */
	public void increaseSpeed() {
		gameSpead=100;
		BALL_SPEED=2;
		speedIncreased=true;
	}
	
	/**
	 * Sets LINE_SPEED to 2, which makes moveLine step on every second frame.
	 */
	public void decreaseSpeed() {
		gameSpead=300;
		LINE_SPEED=2;
		speedDecreased=true;
	}
	
	public void makeSpeedNormal() {
		gameSpead=200;
		BALL_SPEED=1;
		LINE_SPEED = 1;
		speedIncreased=false;
		speedDecreased=false;		
	}
	
	/**
	 * Costs a life, puts the head back at the line start and turns the unfinished line back into
	 * FILM. The start goes back to 0,0, so the next line records its own.
	 */
	public void go2Start() {
		MainMenu.life--;
		currentX=startX;
		currentY=startY;
		startX=0;
		startY=0;
		direction= noDirection;
		eraseLine(FILM_TILE);	
		
	}
	
	/**
	 * Returns on the first LINE tile found; the worst case visits every tile.
	 */
	public boolean lineDrawn() {

		for(int i=0;i<xTileCount;i++) {
				for(int j=0;j<yTileCount;j++) {
					if(tileGrid[i][j]==LINE_TILE) {
						return true;
					}
				}
		}
		return false;
	}
	
	public void check4Collisions() {
		
		// Looks at the tile one step ahead of the head. If it is EDGE or NO_TILE, the line has
		// reached the border or captured area and clean closes it, with the head tile as the end.
		// With noDirection nothing happens, so the reset in clean stops repeated closing.
		switch(direction) {
		case UP:
			if(tileGrid[currentX][currentY-1]==EDGE_TILE || tileGrid[currentX][currentY-1]==NO_TILE) {
				clean(currentX, currentY);
			}

			break;
		case DOWN:
			if(tileGrid[currentX][currentY+1]==EDGE_TILE || tileGrid[currentX][currentY+1]==NO_TILE) {
				clean(currentX, currentY);
			}		
			break;
		case LEFT:
			if(tileGrid[currentX-1][currentY]==EDGE_TILE || tileGrid[currentX-1][currentY]==NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		case RIGHT:
			if(tileGrid[currentX+1][currentY]==EDGE_TILE || tileGrid[currentX+1][currentY]==NO_TILE) {
				clean(currentX, currentY);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Plain tile pair pushed onto the explicit stacks of clean and getMinimumArea.
	 */
	private class Coordinate {
		public int x;
		public int y;
		
		public Coordinate(int newX,int newY) {
			x = newX;
			y = newY;
		}
	 }
	 
	 // This method does the actual flood filling
	 private synchronized void clean(int endX,int endY) {

		 // The seed is one tile beside the line end, across the heading, as chosen by getCleanXY.
		 int []	array=getCleanXY(endX, endY);
		 int pointX=array[0];
		 int pointY=array[1];
		 // getNewBallCords puts a caught ball on the other side of the line end from this seed.
		 tempPointX=pointX;
		 tempPointY=pointY;

		 Log.v(tag,"clean called pointX = "+pointX+" pointY = "+pointY);
		 
			// Add the original pixel to the stack
			ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
			stack.add(new Coordinate(pointX, pointY));
			
		 // Depth-first fill over an ArrayList stack, with no recursion. It spreads to all eight
		 // neighbours that are FILM and lie within 1..count-2, so LINE, NO_TILE and EDGE tiles
		 // stop it. A tile can be pushed twice before it is popped; clearing it again does
		 // nothing.
		 while (!stack.isEmpty()) {
				// Keep looping as long as there is something in the stack	   
				// Get the next Pixel, and remove it from the stack.
				Coordinate c = stack.get(stack.size()-1);
				int x = c.x;
				int y = c.y;
				stack.remove(stack.size()-1);

				// Clear every tile except the edge tiles
				if (tileGrid[x][y] != EDGE_TILE){
					// The popped tile is cleared whatever its type, except EDGE. This includes the
					// seed even when it is not FILM.
					setTile(NO_TILE,x,y);
				}
					
				// Check each of the pixels around the pixel at the next position
				if (x+1 > 0 && y+1 > 0 && x+1 < xTileCount-1 && y+1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x+1][y+1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x+1, y+1));
					}
				}
				if (x+1 > 0 && y > 0 && x+1 < xTileCount-1 && y < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x+1][y] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x+1, y));
					}
				}
				if (x+1 > 0 && y-1 > 0 && x+1 < xTileCount-1 && y-1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x+1][y-1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x+1, y-1));
					}
				}
				if (x > 0 && y+1 > 0 && x < xTileCount-1 && y+1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x][y+1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x, y+1));
					}
				}
				if (x > 0 && y-1 > 0 && x < xTileCount-1 && y-1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x][y-1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x, y-1));
					}
				}
				if (x-1 > 0 && y+1 > 0 && x-1 < xTileCount-1 && y+1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x-1][y+1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x-1, y+1));
					}
				}
				if (x-1 > 0 && y > 0 && x-1 < xTileCount-1 && y < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x-1][y] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x-1, y));
					}
				}
				if (x-1 > 0 && y-1 > 0 && x-1 < xTileCount-1 && y-1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x-1][y-1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x-1, y-1));
					}
				}
			}
		 
		 // The closed line joins the captured area. This must come before updateScore so the line
		 // tiles are counted, and checkBallPos must run before direction and startX/startY are
		 // reset below, because getNewBallCords reads them.
		 eraseLine(NO_TILE);
		 updateScore();
		 checkBallPos(endX, endY);	
		 // prevDirection feeds the tie-break in getCleanXY for the next closed line. startX/startY
		 // of 0 tell moveLine to record a fresh start.
		 prevDirection=direction;
		 direction=noDirection;		
		 startX=0;
		 startY=0;
			 
			 
		 // Speed effects from pickups last only until a line is closed.
		 makeSpeedNormal();
	 }
	
	 /**
	  * The score is the percentage of totalRects now NO_TILE, plus a quarter of that, in integer
	  * steps. For example, 5000 of 10218 gives 5000*100/10218 = 48, then 48 + 12 = 60. A grid with
	  * 2 or fewer tiles on an axis has totalRects 0, and the division then throws
	  * ArithmeticException.
	  */
	 public void updateScore() {
		 	unCoveredRects=0;
			for(int i=0;i<xTileCount;i++) {
					for(int j=0;j<yTileCount;j++) {
						if(tileGrid[i][j]==NO_TILE) {
							unCoveredRects++;
						}
					}
			}

			MainMenu.score=(unCoveredRects*100/totalRects);			
			MainMenu.score = MainMenu.score + (MainMenu.score/4);

	 }
	 
	 /**
	  * Chooses the seed side by comparing FILM areas alone, for any heading, without looking at
	  * startX/startY or prevDirection.
	  */
	 public int[] getCleanXY2(int endX,int endY) {
		 int [][] tempGrid;
	     tempGrid = new int[xTileCount][yTileCount];     

		int [] xy=new int[2];
		int x=endX;
		int y=endY;
		Log.v(tag,"endX = "+endX+" endY = "+endY+" startX = "+startX+" startY = "+startY+" direction = "+direction+" prevDirection = "+prevDirection);
			switch(direction) {
			case UP:
				for(int i=0;i<xTileCount;i++) {
					for(int j=0;j<yTileCount;j++) {
						tempGrid[i][j]=tileGrid[i][j];
					}
				}								
				// Both counts run on the same copy, and the first one clears what it counts. If
				// both seeds lie in one region, the second returns 0, points1<points2 fails, and
				// x+1 is taken.
				int points1=getMinimumArea(endX-1, endY, tempGrid);
				int points2=getMinimumArea(endX+1, endY, tempGrid);	
				System.out.println("3 points1 = "+points1+" points2 = "+points2);
				if(points1<points2) {
					x--;
				}
				else {
					x++;
				}
					break;
			case DOWN:
				for(int i=0;i<xTileCount;i++) {
					for(int j=0;j<yTileCount;j++) {
						tempGrid[i][j]=tileGrid[i][j];
					}
				}				
				
				int points3=getMinimumArea(endX-1, endY, tempGrid);
				int points4=getMinimumArea(endX+1, endY, tempGrid);	
				System.out.println("3 points1 = "+points3+" points2 = "+points4);
				if(points3<points4) {
						x--;
					}
					else {
						x++;
					}
					break;
			case LEFT:
				for(int i=0;i<xTileCount;i++) {
					for(int j=0;j<yTileCount;j++) {
						tempGrid[i][j]=tileGrid[i][j];
					}
				}								
				
				int points5=getMinimumArea(endX, endY-1, tempGrid);
				int points6=getMinimumArea(endX, endY+1, tempGrid);	
				System.out.println("3 points1 = "+points5+" points2 = "+points6);
				if(points5<points6) {
						y--;
					}
					else {
						y++;
					}
					break;
			case RIGHT:
				for(int i=0;i<xTileCount;i++) {
					for(int j=0;j<yTileCount;j++) {
						tempGrid[i][j]=tileGrid[i][j];
					}
				}								
				
				int points7=getMinimumArea(endX, endY-1, tempGrid);
				int points8=getMinimumArea(endX, endY+1, tempGrid);	
				System.out.println("3 points1 = "+points7+" points2 = "+points8);
				if(points7<points8) {
						y--;
					}
					else {
						y++;
					}
					break;
			default:
					break;			
			}
			xy[0]=x;
			xy[1]=y;
				return xy;
	 }

	 /**
	  * For a vertical heading, the seed goes one column toward the start's side of the end, and
	  * for a horizontal heading one row toward it. For example, a line started at 1,10 running
	  * RIGHT to 20,10 and then DOWN to 20,count-2 has endX 20 > startX 1, so the seed is
	  * 19,count-2. This fills the tiles between the line and the left border below row 10.
	  */
	 public int[] getCleanXY(int endX,int endY) {

			int [][] tempGrid;
			 
			int [] xy=new int[2];
			int x=endX;
			int y=endY;
			Log.v(tag,"endX = "+endX+" endY = "+endY+" startX = "+startX+" startY = "+startY+" direction = "+direction+" prevDirection = "+prevDirection);
				switch(direction) {
				case UP:
					if(endX>startX) x--;
					else if(endX<startX) x++;
					else if(endX==startX && prevDirection==RIGHT) {
				        // A fresh copy is needed because getMinimumArea clears tiles as it counts
				        // them, and tileGrid must stay unchanged.
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points1=getMinimumArea(endX-1, endY, tempGrid);
						int points2=getMinimumArea(endX+1, endY, tempGrid);	
						System.out.println("1 points1 = "+points1+" points2 = "+points2);
						if(points1<points2) {
							x--;
						}
						else {
							x++;
						}
					}
					else if(endX==startX && prevDirection==LEFT) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points3=getMinimumArea(endX-1, endY, tempGrid);
						int points4=getMinimumArea(endX+1, endY, tempGrid);	
						System.out.println("2 points1 = "+points3+" points2 = "+points4);
						if(points3<points4) {
								x--;
							}
							else {
								x++;
							}
					}
					else {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points5=getMinimumArea(endX-1, endY, tempGrid);
						int points6=getMinimumArea(endX+1, endY, tempGrid);	
						System.out.println("3 points1 = "+points5+" points2 = "+points6);
						if(points5<points6) {
								x--;
							}
							else {
								x++;
							}
							
					}
					break;
				case DOWN:
					if(endX>startX) x--;
					else if(endX<startX) x++;
					else if(endX==startX && prevDirection==RIGHT) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points1=getMinimumArea(endX-1, endY, tempGrid);
						int points2=getMinimumArea(endX+1, endY, tempGrid);	
						System.out.println("1 points1 = "+points1+" points2 = "+points2);
						if(points1<points2) {
							x--;
						}
						else {
							x++;
						}
					}
					else if(endX==startX && prevDirection==LEFT) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points3=getMinimumArea(endX-1, endY, tempGrid);
						int points4=getMinimumArea(endX+1, endY, tempGrid);	
						System.out.println("2 points1 = "+points3+" points2 = "+points4);
						if(points3<points4) {
								x--;
							}
							else {
								x++;
							}
					}
					else {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points5=getMinimumArea(endX-1, endY, tempGrid);
						int points6=getMinimumArea(endX+1, endY, tempGrid);	
						System.out.println("3 points1 = "+points5+" points2 = "+points6);
						if(points5<points6) {
								x--;
							}
							else {
								x++;
							}
							
					}
					break;
				case LEFT:
					if(endY>startY) y--;
					else if(endY<startY) y++;
					else if(endY==startY && prevDirection==DOWN) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points1=getMinimumArea(endX, endY-1, tempGrid);
						int points2=getMinimumArea(endX, endY+1, tempGrid);	
						System.out.println("1 points1 = "+points1+" points2 = "+points2);
						if(points1<points2) {
							y--;
						}
						else {
							y++;
						}
					}
					else if(endY==startY && prevDirection==UP) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points3=getMinimumArea(endX, endY-1, tempGrid);
						int points4=getMinimumArea(endX, endY+1, tempGrid);	
						System.out.println("2 points1 = "+points3+" points2 = "+points4);
						if(points3<points4) {
								y--;
							}
							else {
								y++;
							}
					}
					else {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points5=getMinimumArea(endX, endY-1, tempGrid);
						int points6=getMinimumArea(endX, endY+1, tempGrid);	
						System.out.println("3 points1 = "+points5+" points2 = "+points6);
						if(points5<points6) {
								y--;
							}
							else {
								y++;
							}
							
					}
					break;
				case RIGHT:
					if(endY>startY) y--;
					else if(endY<startY) y++;
					else if(endY==startY && prevDirection==DOWN) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points1=getMinimumArea(endX, endY-1, tempGrid);
						int points2=getMinimumArea(endX, endY+1, tempGrid);	
						System.out.println("1 points1 = "+points1+" points2 = "+points2);
						if(points1<points2) {
							y--;
						}
						else {
							y++;
						}
					}
					else if(endY==startY && prevDirection==UP) {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points3=getMinimumArea(endX, endY-1, tempGrid);
						int points4=getMinimumArea(endX, endY+1, tempGrid);	
						System.out.println("2 points1 = "+points3+" points2 = "+points4);
						if(points3<points4) {
								y--;
							}
							else {
								y++;
							}
					}
					else {
				        tempGrid = new int[xTileCount][yTileCount];    
						
						for(int i=0;i<xTileCount;i++) {
							for(int j=0;j<yTileCount;j++) {
								tempGrid[i][j]=tileGrid[i][j];
							}
						}								
						int points5=getMinimumArea(endX, endY-1, tempGrid);
						int points6=getMinimumArea(endX, endY+1, tempGrid);	
						System.out.println("3 points1 = "+points5+" points2 = "+points6);
						if(points5<points6) {
								y--;
							}
							else {
								y++;
							}
							
					}
					break;						
				default:
						break;			
				}
				xy[0]=x;
				xy[1]=y;		
				
					return xy;
	 }
	 
	 /**
	  * The parameter hides the tileGrid field, so only the caller's copy is changed. Each FILM
	  * tile is set to NO_TILE as it is counted, so it is counted once. The seed itself is not
	  * bounds-checked and still spreads to FILM neighbours even when it is not FILM.
	  */
	 public int getMinimumArea(int endX,int endY,int [][] tileGrid) {
			int points=0;
			// Add the original pixel to the stack
			ArrayList<Coordinate> stack = new ArrayList<Coordinate>();
			stack.add(new Coordinate(endX, endY));
			
			do {
				// Keep looping as long as there is something in the stack	   
				// Get the next Pixel, and remove it from the stack.
				Coordinate c = stack.get(stack.size()-1);
				int x = c.x;
				int y = c.y;
				stack.remove(stack.size()-1);

				// Count and clear film tiles
				if (tileGrid[x][y] == FILM_TILE){
					// Clearing on count keeps the return value equal to the number of distinct
					// FILM tiles reached.
					tileGrid[x][y]=NO_TILE;		
					points++;
				}
				// Check each of the pixels around the pixel at the next position
				if (x+1 > 0 && y+1 > 0 && x+1 < xTileCount-1 && y+1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x+1][y+1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x+1, y+1));							
					}
				}
				if (x+1 > 0 && y > 0 && x+1 < xTileCount-1 && y < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x+1][y] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x+1, y));
					}
				}
				if (x+1 > 0 && y-1 > 0 && x+1 < xTileCount-1 && y-1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x+1][y-1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x+1, y-1));
					}
				}
				if (x > 0 && y+1 > 0 && x < xTileCount-1 && y+1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x][y+1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x, y+1));
					}
				}
				if (x > 0 && y-1 > 0 && x < xTileCount-1 && y-1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x][y-1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x, y-1));
					}
				}
				if (x-1 > 0 && y+1 > 0 && x-1 < xTileCount-1 && y+1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x-1][y+1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x-1, y+1));
					}
				}
				if (x-1 > 0  && y > 0 && x-1 < xTileCount-1 && y < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x-1][y] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x-1, y));
					}
				}
				if (x-1 > 0 && y-1 > 0 && x-1 < xTileCount-1 && y-1 < yTileCount-1) {
					//Check the pixel at the next position.
					if (tileGrid[x-1][y-1] == FILM_TILE) {
						// Add this pixel to the stack
						stack.add(new Coordinate(x-1, y-1));
					}
				}
			} while (stack.isEmpty() == false);		 
			// The return value is 0 when the seed and all its neighbours are non-FILM.
			return points;
	 }
	 
	 /**
	  * A ball counts as captured when its tile and six neighbours (left, right, up, down, x+1,y+1
	  * and x-1,y-1) are all NO_TILE. It is then moved one tile past the line end on the side away
	  * from the seed. Reads at x±1 and y±1 rely on the ball lying inside the border.
	  */
	 public void checkBallPos(int endX,int endY) {
		 for(int i=0;i<ballArray.size();i++)
	        {
	        	Ball b = ballArray.get(i); 
	        	int x = b.x;
	        	int y = b.y;
	        	if(tileGrid[x][y]==NO_TILE && tileGrid[x+1][y]==NO_TILE && tileGrid[x][y+1]==NO_TILE &&
	        			tileGrid[x+1][y+1]==NO_TILE && tileGrid[x-1][y]==NO_TILE &&
	        			tileGrid[x][y - 1]==NO_TILE && tileGrid[x-1][y-1]==NO_TILE) {
	        		
					int[] newCords = getNewBallCords(endX, endY);
		        	          
					// The new position is taken only inside 2..count-2 and on a FILM tile; otherwise
					// the ball stays where it is.
					if(newCords[0]>1 && newCords[0]<xTileCount-1 && newCords[1]>1 && newCords[1]<yTileCount-1) {
		        		if(tileGrid[newCords[0]][newCords[1]] == FILM_TILE) {
		        			b.x = newCords[0];
		        			b.y = newCords[1];
		        		}
		        	}
	        	}
	        }
	 }
	 
	 /**
	  * Mirror of getCleanXY. Vertical headings step x away from the start, and horizontal headings
	  * step y away from it. When the end lines up with the start, the step goes opposite the seed
	  * saved in tempPointX/tempPointY. In the getCleanXY example (start 1,10, heading DOWN, end
	  * 20,count-2), the result is 21,count-2. If the seed equals the end on that axis, the end
	  * tile is returned.
	  */
	 public int[]  getNewBallCords(int endX,int endY) {
			int [] xy=new int[2];
			int x=endX;
			int y=endY;
			Log.v(tag,"endX = "+endX+" endY = "+endY+" startX = "+startX+" startY = "+startY);
			switch(direction) {
			case UP:
				if(endX>startX) x++;
				else if(endX<startX) x--;
				else if(endX==startX && tempPointX<endX) x++;
				else if(endX==startX && tempPointX>endX) x--;
				break;
			case DOWN:
				if(endX>startX) x++;
				else if(endX<startX) x--;
				else if(endX==startX && tempPointX<endX) x++;
				else if(endX==startX && tempPointX>endX) x--;
				break;
			case LEFT:
				if(endY>startY) y++;
				else if(endY<startY) y--;
				else if(endY==startY && tempPointY<endY) y++;
				else if(endY==startY && tempPointY>endY) y--;
				break;
			case RIGHT:
				if(endY>startY) y++;
				else if(endY<startY) y--;
				else if(endY==startY && tempPointY<endY) y++;
				else if(endY==startY && tempPointY>endY) y--;
				
				break;						
			default:
				break;			
			}
			xy[0]=x;
			xy[1]=y;		
			
			Log.v(tag,"2 endX = "+endX+" endY = "+endY+" X = "+x+" Y = "+y);
		
				return xy;
	 }
	 
	 /**
	  * Places all three pickups on the first call and again every 40 calls, including any already
	  * collected, so a collected pickup returns at the next refresh. Positions are drawn
	  * independently and can coincide.
	  */
	 public void generateHurdules() {
		 if(tempCounter==0) {
			 int [] xy = generateRandomIndex();
			 increaserX = xy[0];		 
			 increaserY = xy[1];
			 int [] xy2 = generateRandomIndex();
			 decreaserX = xy2[0];
			 decreaserY = xy2[1];
			 int [] xy3 = generateRandomIndex();
			 up1X = xy3[0];
			 up1Y = xy3[1];
		 }		
		 tempCounter++;
		 if(tempCounter>=40) {
			 tempCounter=0;
		 }
	 }
	 
	 public int [] generateRandomIndex() {
		 int [] xy = {-1, -1};	
		 
		 // nextInt(xTileCount-2) yields 0..count-3, and values up to 1 are drawn again, so results
		 // lie in 2..count-3 and land on FILM. After 1000 draws with no FILM found (little film
		 // left) the result stays -1,-1, which hides the pickup. The grid needs xTileCount and
		 // yTileCount above 2.
		 for(int tries=0; tries<1000 && xy[0]==-1; tries++) {
			 int x = random.nextInt(xTileCount-2);
			 int y = random.nextInt(yTileCount-2);
			 
			 if(x>1 && y>1) {
					if(tileGrid[x][y]==FILM_TILE) {
						 xy[0]=x;
						 xy[1]=y;
					}
			 }
		 }
		return xy;
	 }
	
	/**
	 * Board position x,y in tiles; d holds one of the eight codes TL..RB that moveBalls switches
	 * on.
	 */
	public class Ball {

	    int x; 
	    int y;
	    int d;
		
		Ball(int x,int y, int d) {
			this.x=x;
			this.y=y;
			this.d=d;
		}
	}
	
	/**
	 * Each code moves a ball by ballSpead on both axes: TL by (-,+), TR (+,+), BL (-,-), BR (+,-),
	 * LT (+,-), LB (+,+), RB (-,+) and RT (-,-). The move is tested on the x neighbour and the y
	 * neighbour separately, not on the diagonal tile.
	 */
	public void moveBalls() {				
				GAME_COUNTER2++;	
				if(GAME_COUNTER2<BALL_SPEED) {
					return;
				}
				GAME_COUNTER2=0;
			
				for(int i=0;i<ballArray.size();i++) {
		        	Ball b = ballArray.get(i); 
		    		int x = b.x;
		    		int y = b.y;
					// A blocked axis (NO_TILE, or outside 2..count-3) only swaps the code for that
					// step, without moving the ball. The ball then moves with the new code on its
					// next step.
					switch(b.d)
					{
						// For example, at x=10,y=10 with ballSpead 2, the TL case needs x-2 = 8 >
						// 1 with tile 8,10 not NO_TILE, and y+2 = 12 < count-2 with tile 10,12 not
						// NO_TILE, and then moves to 8,12. A blocked y gives BL and a blocked x
						// gives LB.
						case TL:					
							if(x-ballSpead>1 && tileGrid[x-ballSpead][y]!=NO_TILE)
							{
								if(y+ballSpead<yTileCount-2 && tileGrid[x][y+ballSpead]!=NO_TILE)
								{
									b.x-=ballSpead;
									b.y+=ballSpead;
								}
								else
								{
									b.d=BL;
								}
							}
							else
								b.d=LB;
							
							// Each case checks a 2x2 block at the ball's new position, leaning
							// toward where it came from. Any LINE tile there calls go2Start, which
							// erases the line, so later balls in the same pass find no LINE and at
							// most one life is lost per pass.
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x+1][b.y-1]==LINE_TILE) {
				    			go2Start();
							}
							
						break;
						case TR:
							if(x+ballSpead<xTileCount-2 && tileGrid[x+ballSpead][y]!=NO_TILE)
							{
								if(y+ballSpead<yTileCount-2 && tileGrid[x][y+ballSpead]!=NO_TILE)
								{
									b.x+=ballSpead;
									b.y+=ballSpead;
								}
								else
									b.d=BR;
							}
							else
								b.d=RB;
							
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x-1][b.y-1]==LINE_TILE) {
				    			go2Start();
							}
							
						break;
						case BL:
							if(x-ballSpead>1 && tileGrid[x-ballSpead][y]!=NO_TILE)
							{
								if(y-ballSpead>1 && tileGrid[x][y-ballSpead]!=NO_TILE)
								{
									b.x-=ballSpead;
									b.y-=ballSpead;
								}
								else
									b.d=TL;
							}
							else
								b.d=LT;
							
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x+1][b.y+1]==LINE_TILE) {
				    			go2Start();
							}
							
						break;
						case BR:
							if(x+ballSpead<xTileCount-2 && tileGrid[x+ballSpead][y]!=NO_TILE)
							{
								if(y-ballSpead>1 && tileGrid[x][y-ballSpead]!=NO_TILE)
								{
									b.x+=ballSpead;
									b.y-=ballSpead;
								}
								else
									b.d=TR;
							}
							else
								b.d=RT;
							
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x-1][b.y+1]==LINE_TILE) {
				    			go2Start();
							}
							
						break;
						case LT:
							if(y-ballSpead>1 && tileGrid[x][y-ballSpead]!=NO_TILE)
							{
								if(x+ballSpead<xTileCount-2 && tileGrid[x+ballSpead][y]!=NO_TILE)
								{
									b.x+=ballSpead;
									b.y-=ballSpead;
								}
								else
									b.d=RT;
							}
							else
								b.d=TR;
							
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x-1][b.y+1]==LINE_TILE) {
				    			go2Start();
							}
							
						break;
						case LB:
							if(x+ballSpead<xTileCount-2 && tileGrid[x+ballSpead][y]!=NO_TILE)
								{
									if(y+ballSpead<yTileCount-2 && tileGrid[x][y+ballSpead]!=NO_TILE)
									{
										b.x+=ballSpead;
										b.y+=ballSpead;
									}
									else
										b.d=BR;
								}
							else
								b.d=RB;
							
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x-1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x-1][b.y-1]==LINE_TILE) {
				    			go2Start();
							}
							
						break;
						case RB:
							if(x-ballSpead>1 && tileGrid[x-ballSpead][y]!=NO_TILE)
							{
								if(y+ballSpead<yTileCount-2 && tileGrid[x][y+ballSpead]!=NO_TILE)
								{
									b.x-=ballSpead;
									b.y+=ballSpead;
								}
								else
									b.d=BL;
							}
							else
								b.d=LB;
							
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE ||
								tileGrid[b.x][b.y-1]==LINE_TILE || tileGrid[b.x+1][b.y-1]==LINE_TILE) {
				    			go2Start();
							}
					
						break;
					case RT:
							if(x-ballSpead>1 && tileGrid[x-ballSpead][y]!=NO_TILE)
							{
								if(y-ballSpead>1 && tileGrid[x][y-ballSpead]!=NO_TILE)
								{
									b.x-=ballSpead;
									b.y-=ballSpead;
								}
								else
									b.d=TL;
							}
							else
								b.d=LT;
						
							if(tileGrid[b.x][b.y]==LINE_TILE || tileGrid[b.x+1][b.y]==LINE_TILE ||
									tileGrid[b.x][b.y+1]==LINE_TILE || tileGrid[b.x+1][b.y+1]==LINE_TILE) {
				    			go2Start();
							}
						
					break;
						default:
							break;	
					}		
				}
	}
	
	/**
	 * go2Start passes FILM to undo a failed line, and clean passes NO_TILE to add a closed line to
	 * the captured area.
	 */
	public void eraseLine(int tileType) {

		for(int i=0;i<xTileCount;i++) {
				for(int j=0;j<yTileCount;j++) {
					if(tileGrid[i][j]==LINE_TILE) {
						setTile(tileType,i,j);
				}
			}
		}

	}

}
