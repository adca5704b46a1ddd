/*
 * When a broadcast arrives, reads a short value from a file in the app's private storage and
 * starts Airpush only if that value is "1" or "2". readFile returns "NoInfo" on any exception,
 * such as a missing file, so in that case nothing is started.
 */
package android.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.airpush.android.Airpush;

import java.io.FileInputStream;

public class BootReceiver extends BroadcastReceiver{
	 String tempConfig="TempConfig.txt";
	 Context context;
	 Intent activityIntent;
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		String fileType=readFile(tempConfig);
		System.out.println("1 fileType  = "+fileType);
        if(fileType.equals("1") || fileType.equals("2"))
        {
        	new Airpush(context.getApplicationContext(), 
        			"YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
        }
	}
	
	
	public String readFile(String fileName){
		try (FileInputStream fis = context.openFileInput(fileName))
		{
			//Read in the bytes from the file path
			byte[] buffer = new byte[fis.available()];
			while ((fis.read(buffer)) > 0) {}
			// Trimming removes a trailing newline or spaces, so a stored "1\n" still matches "1".
			String data= new String(buffer).trim();
			Log.v("Test", "Data from file2  =  " +data.trim());
			return  data;
		}
		catch (Exception e) {
			e.printStackTrace();
			return "NoInfo";
			} 
		
	}
}
