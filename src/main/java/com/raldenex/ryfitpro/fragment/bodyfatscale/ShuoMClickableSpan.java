/*
 * Span that draws its text in blue and, when tapped, opens a fixed store web page with an
 * ACTION_VIEW intent started from the context given to the constructor.
 */
package com.raldenex.ryfitpro.fragment.bodyfatscale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ShuoMClickableSpan extends ClickableSpan {
	
	String string;
	Context context;

	public ShuoMClickableSpan(String string,Context context) {
		this.string = string;
		this.context=context;
	}

	// 设置显示的字体颜色
	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the colour is set; the underline that ClickableSpan normally adds is dropped
		// because super.updateDrawState is not called.
		ds.setColor(Color.BLUE);
	}

	// 点击效果
	@Override
	public void onClick(View widget) {
		 Uri uri = Uri.parse("https://mall.example/v2/showcase/homepage?alias=demoshop"); 
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	        context.startActivity(intent); 
	}
}
