package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Topic;

import java.util.List;

/**
 * 卡片数据接口
 */
public class CardContent extends DataContent {

	public static final String CARD_TYPE_MPLC = "mplc";
	public static final String CARD_TYPE_PTC = "ptc";
	public static final String CARD_TYPE_PL_ALBUM = "qzmix";
	public static final String CARD_TYPE_DAY = "day";
	public static final String CARD_TYPE_DAY_PL = "pl-byday";
	public static final String CARD_TYPE_TRC = "trc";
	public static final String CARD_TYPE_KVC = "kvc";
	public static final String CARD_TYPE_ZVC = "zvc";
	public static final String CARD_TYPE_VIDEO = "v";
    public static final String CARD_TYPE_PLAYLIST = "q";
	public static final String CARD_TYPE_S_TOPIC = "s_topic";

	public static final String CARD_TYPE_AD = "ad";

	public static final String CARD_TYPE_SINGLE_PIC_AD = "tbad-single";
	public static final String CARD_TYPE_MORE_PIC_AD = "tbad-multi";

	public static final String CARD_TYPE_BAI_DU_NATIVE_AD = "bdad";

	@Expose
	public List<Topic> topics;
	@Expose
    public String last_pos;
	@Expose
	public List<CardContent$Card> cards;

}
