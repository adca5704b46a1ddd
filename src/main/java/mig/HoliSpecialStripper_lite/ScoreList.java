/*
 * Shows stored name and score pairs in a fixed grid of ten text views, filled once when the screen
 * is created. onCreate makes the window full screen with no title, creates the DBHandler and
 * AddManager, and then calls publisScore2. publisScore2 reads the cursor returned by
 * DBHandler.fetchAllRows backwards from its last row. onResume and onPause write the static
 * AddManager.activityState to record whether this screen is resumed or paused. publishScore and
 * initHeadings instead build table rows from inflated score_list_row views: a heading row first,
 * then one row per cursor row.
 */
package mig.HoliSpecialStripper_lite;

import android.app.Activity;
import android.database.Cursor;
import android.engine.AddManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ScoreList extends Activity{
	DBHandler dbHandler;
	/**
	 * One cursor field is shared by both publishing methods, and each call replaces it with a
	 * fresh fetchAllRows result.
	 */
	Cursor scoreCursor;
	TableLayout tableLayout;
	LayoutInflater inflater;
	private AddManager addManager;
	
	/**
	 * The ten ids are used in pairs. An even index takes column 1 of a row and the next odd index
	 * takes column 2, so the grid holds at most five rows.
	 */
	int []scoreIds={R.id.textView4,R.id.textView5,R.id.textView6,R.id.textView7,R.id.textView8,R.id.textView9,R.id.textView10,R.id.textView11,R.id.textView12,R.id.textView13};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		// Window features must be requested before setContentView, which is why these two calls
		// come before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_list);
		
		addManager = new AddManager(this);
		dbHandler=new DBHandler(this);
		for (int i = 0; i < scoreIds.length; i++) {
			// Prints each lookup, so a null here shows an id that findViewById could not find in
			// score_list.
			System.out.println(i+" th textview = "+findViewById(scoreIds[i]));
			
		}
		publisScore2();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		AddManager.activityState = "Resumed";
		// This runs on every resume, after activityState is already set to "Resumed".
		addManager.init(12);

	}
	
	@Override
	protected void onPause() {

		// The state is marked paused before the superclass pause runs, the reverse of onResume,
		// which sets it after super.onResume.
		AddManager.activityState = "Paused";
		super.onPause();

	}
	
	public void initHeadings()
	{
		TableRow row = new TableRow(this);
		// Each cell is a separate inflation of score_list_row with only its textView1 filled, so
		// one row holds three views: a label, a colon spacer and a label.
		View alphaChar = inflater.inflate(R.layout.score_list_row, null);
		TextView m_alpha = (TextView)alphaChar.findViewById(R.id.textView1);
		m_alpha.setText("Name");
		row.addView(alphaChar);
		
		View colon = inflater.inflate(R.layout.score_list_row, null);
		TextView m_colon = (TextView)colon.findViewById(R.id.textView1);
		m_colon.setText("    :    ");
		row.addView(colon);
		
		View scoreChar = inflater.inflate(R.layout.score_list_row, null);
		TextView m_score = (TextView)scoreChar.findViewById(R.id.textView1);
		m_score.setText("Score");
		row.addView(scoreChar);
		
		tableLayout.addView(row);
	
	}
	
	// Fills the name/score text view pairs from the newest row backwards, for up to five rows
	public void publisScore2()
	{
		scoreCursor=dbHandler.fetchAllRows();
		if(scoreCursor!=null && scoreCursor.getCount()>0)
		{
			// Starting at the last row and stepping back puts the rows nearest the end of the
			// cursor into the top slots.
			scoreCursor.moveToLast();
			// A count above five fills the five highest, like five.
			switch(scoreCursor.getCount())
			{
				
				case 1:
					// Each pass fills two slots for one row. With i=0 it writes slots 0 and 1,
					// moves back a row, and i becomes 2. With a single row, the bound i<2 then
					// stops the loop.
					for(int i=0;i<2;)
					{
						(((TextView)findViewById(scoreIds[i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(1));
						(((TextView)findViewById(scoreIds[++i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(2));
						scoreCursor.moveToPrevious();
						i++;
					}
					break;
				case 2:
					for(int i=0;i<4;)
					{
						(((TextView)findViewById(scoreIds[i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(1));
						(((TextView)findViewById(scoreIds[++i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(2));
						scoreCursor.moveToPrevious();
						i++;
					}
					break;
					
				case 3:
					for(int i=0;i<6;)
					{
						(((TextView)findViewById(scoreIds[i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(1));
						(((TextView)findViewById(scoreIds[++i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(2));
						scoreCursor.moveToPrevious();
						i++;
					}
					break;
				case 4:
					for(int i=0;i<8;)
					{
						(((TextView)findViewById(scoreIds[i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(1));
						(((TextView)findViewById(scoreIds[++i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(2));
						scoreCursor.moveToPrevious();
						i++;
					}
					break;
				case 5:
				default:
					// With a count of 7, slots 0 to 9 take rows 6, 5, 4, 3 and 2 (zero-based), and
					// rows 0 and 1 are not shown. The bound 10 equals scoreIds.length, so the loop
					// never indexes past the array.
					for(int i=0;i<10;)
					{
						(((TextView)findViewById(scoreIds[i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(1));
						(((TextView)findViewById(scoreIds[++i]))).setVisibility(View.VISIBLE);
						(((TextView)findViewById(scoreIds[i]))).setText(scoreCursor.getString(2));
						scoreCursor.moveToPrevious();
						i++;
					}
					break;
			}
		}
		// The cursor is closed whether or not it had any rows.
		if(scoreCursor!=null)
			scoreCursor.close();
	}
	
	public void publishScore()
	{
		scoreCursor=dbHandler.fetchAllRows();
		initHeadings();
		if(scoreCursor!=null)
		{
			// Rows are added from position 0 upward, the reverse of publisScore2's order, below
			// the heading row that initHeadings has just added.
			for(int i=0;i<scoreCursor.getCount( );i++)
			{
				scoreCursor.moveToPosition(i);
				
				TableRow row = new TableRow(this);
				View alphaChar = inflater.inflate(R.layout.score_list_row, null);
				TextView m_alpha = (TextView)alphaChar.findViewById(R.id.textView1);
				m_alpha.setText(scoreCursor.getString(1));
				row.addView(alphaChar);
				
				View colon = inflater.inflate(R.layout.score_list_row, null);
				TextView m_colon = (TextView)colon.findViewById(R.id.textView1);
				m_colon.setText("    :    ");
				row.addView(colon);
				
				View scoreChar = inflater.inflate(R.layout.score_list_row, null);
				TextView m_score = (TextView)scoreChar.findViewById(R.id.textView1);
				m_score.setText(scoreCursor.getString(2));
				row.addView(scoreChar);
				
				tableLayout.addView(row);
			}
		}
	}
}
