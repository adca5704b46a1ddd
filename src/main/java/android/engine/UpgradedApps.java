package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import mig.HoliSpecialStripper_lite.R;

/**
 * Shows the upgraded apps as an expandable list: one group row per app name from engineIO, each
 * with a single child holding the full details and a buy button.
 */
public class UpgradedApps extends Activity{
	// Objects needed to create and manage expendable list view.
	ExpandableListView upgradedAppsList;
	LayoutInflater layoutInflater;
	EngineIO engineIO;
	Button cancel;
	NetHandler netHandler;
	Resources resources;
	Bitmap defaultIcon;
	/**
	 * Static, so it is shared by every instance of this activity and written from the icon thread.
	 * It is indexed by group position, so its length from getUpgradedAppCount() is expected to
	 * match the group count from getAppName().size().
	 */
	static Bitmap[] icon;
	
	// Vectors to store some info about the listed applications.
	Vector<String> appName= new Vector<String>();
	Vector<String> appIcon= new Vector<String>();
	Vector<String> SmallDesc= new Vector<String>();
	Vector<String> longDesc= new Vector<String>();
	Vector<String> screenShot1= new Vector<String>();
	Vector<String> screenShot2= new Vector<String>();
	
	// Handler that refreshes the list whenever an icon has been fetched from the net.
	public Handler handler = new Handler()
	{
		// Runs on the main thread, because the handler is created while the activity is
		// constructed there. The fetch thread sends one message per icon, so the rows are
		// refreshed once for every icon, keeping the expanded groups.
		public void handleMessage(Message msg)
		{
			((BaseExpandableListAdapter) upgradedAppsList.getExpandableListAdapter()).notifyDataSetChanged();
		}
	};
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_upgraded_apps);
		
		layoutInflater = getLayoutInflater();
		
		// Load or the datas from the EngineIO
		engineIO = new EngineIO(this);
		netHandler = new NetHandler(this);
		
		/* get app icons from url and also load some default icons before that to avoid crash.*/
		resources = getResources();
		defaultIcon = BitmapFactory.decodeResource(resources,R.drawable.
				engine_android_icon);
		// Each slot starts as the bundled icon so getGroupView always has a bitmap, even before
		// the fetch thread finishes or when a download returns null.
		icon = new Bitmap[engineIO.getUpgradedAppCount()];
		for(int i=0;i<icon.length;i++){
			icon[i] = defaultIcon;
		}
        	/* execute thread*/
		initIcons();
		
		// Initialize all the objects and components needed by the activity.
		upgradedAppsList = (ExpandableListView) findViewById(R.id.ExpandableListView_upgraded_apps);
		// Messages from the fetch thread are handled only after onCreate returns, so
		// upgradedAppsList is assigned before handleMessage can use it.
		upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));
		
		cancel = (Button) findViewById(R.id.Button_cancel_upgraded_app);
		// get bundle extras from previous activity
		String appState = this.getIntent().getExtras().getString("AppState");
		// The starting intent must carry an "AppState" string extra. Any value other than "Entry"
		// or "Exit" keeps the label set in the layout.
		if(appState.equals("Entry"))
			cancel.setText("Back");
		else if(appState.equals("Exit"))
			cancel.setText("Exit");
		
		/// set on click option
		cancel.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				// finish this activity
				finish();
			}
		});
		
	}
	/* thread to get icons*/
	public void initIcons(){
		new Thread(){
			// Downloads icons one at a time, in list order. A null result keeps the default icon,
			// but a refresh message is still sent for that slot.
			public void run(){
				super.run();
				// The count is read again on every pass of the loop.
				for(int i=0;i<engineIO.getUpgradedAppCount();i++){
					Bitmap bmp = netHandler.getImageFromUrl
														(engineIO.getAppIcon().get(i));
					if(bmp!=null)
					{	icon[i]=bmp;
					}
					
					System.out.println("gettinng "+i+" icon");
					handler.sendEmptyMessage(0);
				}
				
			}
		}.start();
	}
	// override destroy method
	protected void onDestroy(){
		super.onDestroy();
		// close engineIO
		engineIO.close();
	}
	
	// Adapter to create ExpandableListView
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		private  String[] groups;
		Context context;
    
    
		/**
		 * Only the length of groups is used, to give getGroupCount; its entries stay null, so
		 * getGroup returns null.
		 */
		public MyExpandableListAdapter(Context context){
			this.context = context;	
			groups = new String[engineIO.getAppName().size()];
		}
    
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Every group has exactly one child, the detail view.
		 */
		public int getChildrenCount(int groupPosition) {
			return 1;
		}
		
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 64);

			TextView textView = new TextView(UpgradedApps.this);
			textView.setTextSize(20.0f);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// Set the text starting position
			textView.setPadding(36, 0, 0, 0);
			return textView;
		}

		/**
		 * Inflates a new detail view on every call; convertView is not reused.
		 */
		public View getChildView(int groupPosition, int childPosition,
				       boolean isLastChild, View convertView, ViewGroup parent) {
			// inflate the layout
			View v = layoutInflater.inflate(R.layout.engine_upgraded_file2, null);
			// Initialize the components
			Button buyButton = (Button) v.findViewById(R.id.Button_buy_upgraded_app);
			WebView iconWebView = (WebView) v.findViewById(R.id.webview_icon);
			WebView screenShot1WebView = (WebView) v.findViewById(R.id.webview_ss1);
			WebView screenShot2WebView = (WebView) v.findViewById(R.id.webview_ss2);
			TextView appNameTextView = (TextView) v.findViewById(R.id.TextView_upgraded_app_name);
			TextView smallDescTextView = (TextView) v.findViewById(R.id.TextView_upgraded_app_sdesc);
			TextView longDescTextView = (TextView) v.findViewById(R.id.TextView_upgraded_app_ldesc);
			
			// set onclicklistener for the button
			buyButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View view) {
					// Opens the buy link for this group with ACTION_VIEW, so whichever installed
					// app handles the URI shows it.
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(engineIO.getUpgradedAppBuyLinks().get(groupPosition)));
					startActivity(intent);
				}
			});
			// set small icon
		 String iconName = "<html><body><img src='"+engineIO.getAppIcon().get(groupPosition)+"'" +
		 					" width=50 height=50></body></html>";
		 // The icon URL is placed in an img tag and the WebView fetches it itself. Icons are drawn
		 // at 50x50 and the screenshots below at 150x200.
		 iconWebView.loadData(iconName, "text/html","utf-8");
		 iconWebView.setWebViewClient(new HelloWebViewClient());
		 
			// set screenshot1image
	        String screenShot1Name = "<html><body><img src='"+engineIO.getScreenShot1().get(groupPosition)+"'" +
				" width=150 height=200></body></html>";
		 screenShot1WebView.loadData(screenShot1Name, "text/html","utf-8");
		 screenShot1WebView.setWebViewClient(new HelloWebViewClient());
		 
		 // Set screen shot 2 image
		 String screenShot2Name = "<html><body><img src='"+engineIO.getScreenShot2().get(groupPosition)+"'" +
				" width=150 height=200></body></html>";
		 screenShot2WebView.loadData(screenShot2Name, "text/html","utf-8");
		 screenShot2WebView.setWebViewClient(new HelloWebViewClient());
		 
		 
		 // Set appName textview
		appNameTextView.setText(engineIO.getAppName().get(groupPosition));
			
		 // Set smalldesc textview
		smallDescTextView.setText(engineIO.getSmallDesc().get(groupPosition));
			
		// Set longdesc textview
		longDescTextView.setText(engineIO.getLongDesc().get(groupPosition));
			return v;
	        
		}

		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		public int getGroupCount() {
			return groups.length;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Builds a row in code: icon on the left, name to its right, short description under the
		 * name, price on the right, and star rating under the price. A price whose text starts
		 * with '0' is shown as "Free".
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
								View convertView, ViewGroup parent){
			// Relative layout parameters
			RelativeLayout.LayoutParams layoutParams,textLayout,text2Layout,text3Layout,text4Layout;
			
			// Declared outside the try so the finished layout can be returned after it.
			RelativeLayout layout = null;
			try{
				// Create a new relative layout, then set the padding and then add to 
				// layout parameter
				layout  = new RelativeLayout(context);
				
				layout.setPadding(0, 5, 0, 5);
			
				// Create a new layout parameter to set the text view
				layoutParams =new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			
				// Create a new layout parameter to set image view
				RelativeLayout.LayoutParams iconlayout =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				iconlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				// Create the image view
				ImageView icon = new ImageView(context);
			
				// Set the id for the iconview
				icon.setId(1);// in dp set the padding
				// setPadding takes pixels.
				icon.setPadding(5, 0, 0, 0);
				// Get the icon fetched for this group position
				icon.setImageBitmap(UpgradedApps.icon[groupPosition]);
				
				// add the image view to the layout view along with the layout parameter
				layout.addView(icon,iconlayout);
				
				// Create a layout param to set the first text										
				textLayout =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);							
				// Set the ALign rule for the text
				textLayout.addRule(RelativeLayout.RIGHT_OF,icon.getId());				
				
				// Create a textview to hold the text
				TextView text1 = new TextView(context);
				// Set the text according to the group position
				text1.setText(engineIO.getAppName().get(groupPosition));
				text1.setTextColor(Color.BLACK);			
		         
				// Set the text size
				text1.setTextSize(20f);
				// Set the padding since its a overlay it must be immediate right next to the image
				text1.setPadding(5, 0, 0, 0);
				text1.setTypeface(Typeface.SERIF);
			// Set the id
			text1.setId(2);
			
			///////////////////////////////////////////////////////////////
			// set the second text
			text2Layout =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
			// set the alignment						
			text2Layout.addRule(RelativeLayout.RIGHT_OF,icon.getId());				
			// The BELOW rule finds text1 by its id, so ids 1 to 5 must stay distinct within the
			// row.
			text2Layout.addRule(RelativeLayout.BELOW,text1.getId());
			// add the first text to the layout
			layout.addView(text1,textLayout);
			
			// Create a second textview to hold the text
			TextView text2 = new TextView(context);
			
					
			// set the text to show the small description. In case if the smalldescription is bigger
			// than 18 letters, we will add "..." after the 18 letter
			String descStr = engineIO.getSmallDesc().get(groupPosition);
			// Keeps at most 18 characters, and "..." is always appended. For example, a
			// 25-character description shows its first 18 characters plus "...", and a
			// 10-character one shows all 10 plus "...".
			if(descStr.length()>18)
				descStr = descStr.substring(0, 18);		
			text2.setText(descStr + "...");
			
			text2.setPadding(5, 0, 0, 0);
			text2.setId(3);
			text2.setTextColor(Color.BLACK);
			
			// set the text
			layout.addView(text2,text2Layout);
			/////////////////////////////////////////////////////////////////////////////////
			// Set the third text
			text3Layout =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
			// set the alignment	
			// align on the right hand side
			text3Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Set the textview
			TextView text3 = new TextView(context);
			
			// check whether the price is zero, if so set the text as free
			if((engineIO.getPrice().get(groupPosition) != null)&&((engineIO.getPrice().get(groupPosition)).matches("0+(\\.0*)?")))
				text3.setText("Free");				
			else					
				text3.setText(engineIO.getPrice().get(groupPosition));
			// set the padding
			text3.setPadding(0, 5, 5, 0);
			
			text3.setTextColor(Color.BLACK);
			text3.setId(4);
			layout.addView(text3,text3Layout);
			
			// Now add the star image
			/////////////////////////////////////////////////////////////////////////////
			text4Layout =new RelativeLayout.LayoutParams(50, LayoutParams.WRAP_CONTENT);	
			// set the alignment	
			// align on the right hand side
			text4Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			text4Layout.addRule(RelativeLayout.BELOW,text3.getId());
			// Set the star image view
			ImageView text4 = new ImageView(context);
			text4.setId(5);
			// Ratings 0 to 5 select a star drawable. Any other number leaves the view empty, and
			// text that is not a number throws into the catch below.
			text4.setPadding(0, 0, 5, 0);
			// Choose the star image according to the rating
			if(Integer.parseInt(engineIO.getRating().get(groupPosition))==1)
			{
				text4.setImageResource(R.drawable.engine_star1);
			}
			else
				if(Integer.parseInt(engineIO.getRating().get(groupPosition))==2)
				{
					text4.setImageResource(R.drawable.engine_star2);
				}
				else
					if(Integer.parseInt(engineIO.getRating().get(groupPosition))==3)
					{
						text4.setImageResource(R.drawable.engine_star3);
					}
					else
						if(Integer.parseInt(engineIO.getRating().get(groupPosition))==4)
						{
							text4.setImageResource(R.drawable.engine_star4);
						}
						else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==5)
						{
							text4.setImageResource(R.drawable.engine_star5);
						}					
						else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==0)
						{
							text4.setImageResource(R.drawable.engine_star0);
							
						}
			
			layout.addView(text4,text4Layout);
			}catch(Exception e){
				e.printStackTrace();
				// Any failure while building the row, such as an index past the end of a list or
				// an empty price string, returns convertView, which may be null.
				return convertView;
			}
			
			return layout;
		}
		
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			// Ids are simply the group and child positions.
			return true;
		}
	}
}
