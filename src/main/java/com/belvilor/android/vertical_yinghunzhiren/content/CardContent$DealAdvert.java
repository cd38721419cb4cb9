package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CardContent$DealAdvert {
	public CardContent$DealAdvert(CardContent parentContent) {
		this.parentContent = parentContent;
	}
	final CardContent parentContent;
	@Expose
	public String adid;
	@Expose
	public float reservePrice;
	@Expose
	public float zkPrice;
	@Expose
	public float zkRate;
	@Expose
	public int totalNum;
	@Expose
	public float totalFee;
	@Expose
	public String title;
	@Expose
	public String subTitle;
	@Expose
	public String url;
	@Expose
	public ArrayList<String> images;
}
