/*
 * Caches a list of TwitterRanking entries as a JSON array in one app-private file so restore can
 * rebuild the list later. store serializes each entry through toJSON and overwrites the file.
 * restore reads the file back and copies only the keys each object actually has into new entries.
 * delete removes whatever File it is given and is not tied to the cache file name.
 */
package com.dalrano.util;

import android.content.Context;

import com.dalrano.model.TwitterRanking;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TmpVineTweetSave {

	private static final String TMP_FILENAME = "vine_tweet.json";
	
	// Twitterランキングをjsonに変えて保存する
	public static void store(Context mContext, List<TwitterRanking> mRanking) {
		JSONArray list = new JSONArray();
		for (TwitterRanking data : mRanking) {
			try {
				// An entry whose toJSON throws is left out, and the rest are still saved.
				list.put(data.toJSON());
			} catch (JSONException e) {
				// 落とさないために箱だけ
				e.printStackTrace();
			} catch (Exception e) {
				// 落とさないために箱だけ
			}
		}
		// 保存
		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier contents rather than appending.
			out = mContext.openFileOutput(TMP_FILENAME, Context.MODE_PRIVATE);
			PrintWriter writer = new PrintWriter(	// PrintWriterの生成
					new OutputStreamWriter(		// OutputStreamWriterの生成
							out,
							"UTF-8"
							));
			// fileに書き込む
			String jsonString = list.toString();
			writer.append(jsonString);
			writer.close();
			out.close();
			Logger.e("VineTweetData:" + jsonString);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	// Twitterランキングをjsonから戻す
	public static List<TwitterRanking> restore(Context mContext) {
		List<TwitterRanking> data = new ArrayList<TwitterRanking>();
		
		StringBuffer inputData = new StringBuffer(4096);
		String line;
		String sep = System.getProperty("line.separator");

		try {
			// ファイルから保存したオブジェクトを読み込み
			InputStream in = mContext.openFileInput(TMP_FILENAME);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(
							in,
							"UTF-8"
							));
			// ファイル読み込み
			while ((line = br.readLine()) != null) {
				// Line breaks are put back between lines; they fall outside JSON string values, so
				// parsing is unaffected.
				inputData.append(line).append(sep);
			}
			br.close();
			Logger.e("VineTweetData:" + inputData.toString());
			try {
				JSONArray jsonArray = new JSONArray(inputData.toString());
				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					TwitterRanking mData = new TwitterRanking();
					if (json.has("imageURL")) {
						mData.setImageURL(json.getString("imageURL"));
					}
					if (json.has("name")) {
						mData.setName(json.getString("name"));
					}
					if (json.has("screenName")) {
						mData.setScreenName(json.getString("screenName"));
					}
					if (json.has("tweet")) {
						mData.setTweet(json.getString("tweet"));
					}
					if (json.has("score")) {
						mData.setScore(Integer.parseInt(json.getString("score")));
					}
					if (json.has("url")) {
						mData.setUrl(json.getString("url"));
					}
					data.add(mData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			// A missing or unreadable file gives null rather than an empty list, which lets
			// callers tell "no cache" apart from an empty one.
			data = null;
			e.printStackTrace();
		}

		return (data);
	}

	// ファイルを消す
	public static boolean delete(File file) {
		if (!file.exists()) {
			// An absent file counts as deleted; otherwise the result is File.delete's own success
			// flag.
			return (true);
		}
		return file.delete();
	}
	
}
