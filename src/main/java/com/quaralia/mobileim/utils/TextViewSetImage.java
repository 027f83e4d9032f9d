/*
 * Shows emoticon tags in a TextView as inline images and finds [Msg_Image]...[/Msg_Image] segments
 * in message text. Each instance builds its own InitDataUtils, whose tag list feeds the regex and
 * whose id map supplies the drawables.
 */
package com.quaralia.mobileim.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewSetImage {
	private InitDataUtils initData;
	private Context con;
	public TextViewSetImage(Context con){
		this.con=con;
		initData=new InitDataUtils(con);
	}
	/**
	 * Every match of a known tag is covered by an ImageSpan of its drawable, scaled to a square
	 * one text line high; the tag text stays in the builder underneath the image.
	 */
	public void setSpannableText(TextView tv, String content){
		SpannableStringBuilder builder=new SpannableStringBuilder(content);
		Pattern pattern =buildPattern();
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
        	if(initData.mEmoticonsId_p.containsKey(matcher.group()))
            {
        		int id = initData.mEmoticonsId_p.get(matcher.group());
        		Bitmap bmp=BitmapFactory.decodeResource(con.getResources(), id); 
        		bmp=Bitmap.createScaledBitmap(bmp, tv.getLineHeight(), tv.getLineHeight(), true);
        		if(bmp!=null){
        			ImageSpan span=new ImageSpan(con,bmp);
              	  	builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		}
            }
        }
        if(tv!=null){
        	tv.setText(builder);
        }
	}
	/**
	 * Walks the text segment by segment, starting each search where the previous one ended. For
	 * a[Msg_Image]x.png[/Msg_Image] the single entry has s 1, e 29 and path x.png; the loop stops
	 * when no opening tag precedes a closing tag in the rest.
	 */
	public List<imagePos> getImageList(String content)
    {
		List<imagePos> list=new ArrayList<imagePos>();
        int e = 0;
        while (getImagePoses(content, e) != null)
        {
            imagePos facePos2 = getImagePoses(content, e);
            list.add(facePos2);
            e = list.get(list.size() - 1).e;
        }
        return list;
    }
    private imagePos getImagePoses(String String, int e)
    {
        imagePos facePos = null;
        if (String.substring(e).indexOf("[Msg_Image]") < String.substring(e).indexOf("[/Msg_Image]") && String.substring(e).indexOf("[Msg_Image]") > -1)
        {
            int s = String.substring(e).indexOf("[Msg_Image]") + e;
            // The closing tag is searched from s+1 and that offset added back, giving the absolute
            // index just past the closing tag.
            int i = String.substring(s+1).indexOf("[/Msg_Image]") +"[/Msg_Image]".length()+ s+1;
            String path = String.substring(s+"[Msg_Image]".length(), i-"[/Msg_Image]".length());
            facePos = new imagePos(s, i, path);
        }
        return facePos;
    }
	/**
	 * s is the index of the opening tag and e the index just after the closing tag; path is the
	 * text between them.
	 */
	public class imagePos {
		int s;
		int e;
		public String path;

		public imagePos(int s, int e, String path) {
			this.s = s;
			this.e = e;
			this.path = path;
		}
	}
	/**
	 * Pattern.quote escapes the square brackets, and the trailing | left by the loop is replaced
	 * with the closing parenthesis, giving one alternation of all tags.
	 */
	public Pattern buildPattern() {
	    StringBuilder patternString = new StringBuilder(initData.mEmoticons.size() * 3);
	    patternString.append('(');
	    for (int i = 0; i < initData.mEmoticons.size(); i++) {
	        String s = initData.mEmoticons.get(i);
	        patternString.append(Pattern.quote(s));
	        patternString.append('|');
	    }
	    patternString.replace(patternString.length() - 1, patternString.length(), ")");
	    return Pattern.compile(patternString.toString());
	}
	class facePos
    {
        public facePos(int s, int e, int id)
        {
            this.s = s;
            this.e = e;
            this.id = id;
        }

        int s;
        int e;
        int id;
    }


}
