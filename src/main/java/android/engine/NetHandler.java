/*
 * All three public methods go through getBytesFrmUrl, which reads the whole body into memory and
 * then turns it into a string, a bitmap or a file. The calls block until the answer is in, and
 * EngineIO makes them from threads of its own.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GETs of the engine: text, images and the update file. Every failure, and any answer other
 * than 200, gives null (or false for a download).
 */
public class NetHandler {

	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	public String getDataFrmUrl(String url) {
		byte[] data = getBytesFrmUrl(url);
		// new String(byte[]) decodes with the platform's default charset.
		return data == null ? null : new String(data);
	}

	public Bitmap getImageFromUrl(String url) {
		byte[] data = getBytesFrmUrl(url);
		// decodeByteArray itself gives null when the bytes are not an image it can read.
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public boolean downloadFile(String url, File file) {
		byte[] data = getBytesFrmUrl(url);
		if (data == null)
			return false;
		try {
			// The file is opened only after the whole body arrived, so a failed GET leaves any
			// earlier file at that path untouched.
			OutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private byte[] getBytesFrmUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each for connecting and for waiting on data; a timeout throws and so
			// ends in null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
