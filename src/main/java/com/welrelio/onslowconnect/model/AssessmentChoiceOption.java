/*
 * Holds one assessment question with up to four answer choices, kept in three parallel arrays
 * indexed 0 to 3. It can also hold an optional image, which is downloaded and decoded into a
 * bitmap when it is set.
 */
package com.welrelio.onslowconnect.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrelio.onslowconnect.util.NetworkUtil;

public class AssessmentChoiceOption {
	int questionId;
	String questionText;
	/**
	 * Slot i of qid, choiceid and choicetext describes the same choice. Unset slots read as 0 or
	 * null, and an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	int[] qid = new int[4];
	long[] choiceid = new long[4];
	String[] choicetext = new String[4];
	private String image;
	private Bitmap bitmap;
	
	/**
	 * Runs the download and decode on the calling thread. The image value is stored first, so if
	 * loading fails, getImage returns the new value while getBitmap keeps the previous bitmap.
	 */
	public void setImage(String image) throws Exception{
		this.image = image;
		
		if (image != null) {
			try {
				byte[] data = NetworkUtil.downloadData(image);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch(OutOfMemoryError e) {
				System.gc();
				System.gc();
				
				throw new Exception("Not enough memory available for loading the problem image.");
			}
		}
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getImage(){
		return this.image;
	}
	
	public void setQuestionId(int questionId)
	{
		this.questionId=questionId;
	}
	public int getQuestionId()
	{
		return this.questionId;
	}
	public void setQuestionText(String questiontext)
	{
		this.questionText=questiontext;
	}
	public String getQuestionText()
	{
		return this.questionText;
	}
	public void setQid(int index, int qid)
	{
		this.qid[index]=qid;
	}
	public void setChoiceId(int index, long choice)
	{
		this.choiceid[index]=choice;
	}
	public void setChoiceText(int index, String choice_text)
	{
		this.choicetext[index]=choice_text;
	}
	public int getQid(int index)
	{
		return this.qid[index];
	}
	public long getChoiceId(int index)
	{
		return this.choiceid[index];
	}
	public String getChoiceText(int index)
	{
		return this.choicetext[index];
	}
	


}
