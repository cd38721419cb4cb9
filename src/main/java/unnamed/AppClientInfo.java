/*
 * Supplies the analytics base class with this app's identity: the MAC address from DeviceUtil, the
 * client tag from Config and the version name from the application singleton. It also holds the
 * event-name strings that other classes pass to Analytics and to screens as referrers.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.analytics.AbstractClientInfo;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.vertical_yinghunzhiren.WaquApplication;

public class AppClientInfo extends AbstractClientInfo {
	// 统计事件名
	public static final String EVENT_CLV = "clv";
	public static final String EVENT_PVF = "pvf";
	public static final String EVENT_FFHT = "ffht";
	public static final String EVENT_BSC = "bsc";
	public static final String EVENT_LDW = "ldw";
	public static final String EVENT_LDZ = "ldz";
	public static final String EVENT_LDWC = "ldwc";
	public static final String EVENT_PSLS = "psls";
	public static final String EVENT_PLI = "pli";
	public static final String EVENT_PAL = "pal";
	public static final String EVENT_PAS = "pas";
	public static final String EVENT_PCP = "pcp";
	public static final String EVENT_LQD = "lqd";
	public static final String EVENT_ULQD = "ulqd";
	public static final String EVENT_PSEEK = "pseek";
	public static final String EVENT_PCROP = "pcrop";
	public static final String EVENT_PES = "pes";
	public static final String EVENT_PLW = "plw";
	public static final String EVENT_LOCAT = "locat";
	public static final String EVENT_PJUMP = "pjump";
	
	public static final String EVENT_ADCLI = "adcli";
	
	public static final String EVENT_CHCLA = "chcla";

	public static final String EVENT_PPLAY_DETAIL = "pplay_detail";

	/**
	 * Holds the same string as EVENT_ADCLI, so both constants report one and the same event.
	 */
	public static final String EVENT_ADCLI_ALT = "adcli";
	public static final String EVENT_ADGET = "adget";
	public static final String EVENT_ADREQ = "adreq";
	
	public static final String EVENT_LH = "lh";
	
	public static final String EVENT_PPLAYS_LV = "pplays_lv";

	public static final String EVENT_PSEARCH_T = "psearch_t";
	public static final String EVENT_PSRESULT = "psresult";
	public static final String EVENT_PSEARCH_V = "psearch_v";
	public static final String EVENT_PSRESULT_ALL = "psresult_all";
	public static final String EVENT_PSRESULT_V = "psresult_v";

	public static final String EVENT_PSRESULT_PL = "psresult_pl";
	public static final String EVENT_PLF = "plf";
	public static final String EVENT_PHIS = "phis";
	public static final String EVENT_PSRESULT_L = "psresult_l";
	
	public static final String EVENT_PNLV = "pnlv";
	public static final String EVENT_PNPV = "pnpv";

	public static final String EVENT_PSAAA = "psaaa";
	
	/**
	 * TopicLikeTask sends this as the "refer:" value when it reports EVENT_LLT.
	 */
	public static final String EVENT_PLAUNCH = "plaunch";
	
	public static final String EVENT_PCWV = "pcwv";
	public static final String EVENT_PAWV = "pawv";
	public static final String EVENT_ETOPIC = "etopic";
	
	public static final String EVENT_PFLOATINGL = "pfloatingl";
	public static final String EVENT_PQUDAN = "pqudan";
	public static final String EVENT_PZHUANJI = "pzhuanji";
	public static final String EVENT_PQUDAN_RE_ZHUANJI = "pqudan_re_zhuanji";
	/**
	 * StartupTasks passes this to SearchResultActivity.startResult when it opens a launch query.
	 */
	public static final String EVENT_PHOME = "phome";
	public static final String EVENT_PCOLLECT = "pcollect";
	public static final String EVENT_PME = "pme";
	public static final String EVENT_PLIKE = "plike";
	public static final String EVENT_PLIKE_QU = "plike_qu";
	public static final String EVENT_DVLC = "dvlc";
	public static final String EVENT_DNSE = "dnse";

	public static final String EVENT_FRIN = "frin";
	public static final String EVENT_UAOD = "uaod";
	public static final String EVENT_FRIL ="fril";
	public static final String EVENT_FRISKIP ="friskip";
	
	/**
	 * Holds the same string as EVENT_FRIN.
	 */
	public static final String EVENT_FRIN_ALT = "frin";
	
	public static final String EVENT_LIKV2="likv2";
	public static final String EVENT_LIKV1="likv1";
	
	public static final String EVENT_QD_TIP_ON="qd_tip_on";
	/**
	 * Holds the same string as EVENT_LQD, and EVENT_LDWC_ALT below holds the same string as
	 * EVENT_LDWC.
	 */
	public static final String EVENT_LQD_ALT = "lqd";
	public static final String EVENT_BD_QD="bd_qd";
	public static final String EVENT_LDWC_ALT = "ldwc";
	
	public static final String EVENT_ADSKIP="adskip";
	
	public static final String EVENT_LIKV2_PLAY="likv2_play";
	public static final String EVENT_LIKV1_PLAY="likv1_play";
	
	public static final String EVENT_PSS = "pss";
	public static final String EVENT_RSP = "rsp";
	
	public static final String EVENT_PCS = "pcs";
	public static final String EVENT_PSPEED = "pspeed";
	
	public static final String EVENT_PPM = "ppm";
	public static final String EVENT_PTOPIC_H = "ptopic_h";
	public static final String EVENT_PPLAYS = "pplays";
	public static final String EVENT_PLAYER = "player";
	public static final String EVENT_PPLAYB = "pplayb";
	public static final String EVENT_PPLAYS_RE_PL = "pplays_re_pl";
	public static final String EVENT_PTOP_QUDAN = "ptop_qudan";
	public static final String EVENT_PQUDAN_RE_QUDAN = "pqudan_re_qudan";
	
	public static final String EVENT_STP = "stp";
	
	public static final String EVENT_ESETTING = "esetting";
	public static final String EVENT_SEARCH = "search";
	public static final String EVENT_SR = "sr";
	public static final String EVENT_CHIPPS = "chipps";
	public static final String EVENT_ADDIS = "addis";
	
	public static final String EVENT_LDC = "ldc";
	public static final String EVENT_LTC = "ltc";
	/**
	 * TopicLikeTask reports this event after a topic like succeeds at startup.
	 */
	public static final String EVENT_LLT = "llt";
	public static final String EVENT_ULTC = "ultc";
	public static final String EVENT_SV = "sv";
	public static final String EVENT_SVT = "svt";
	public static final String EVENT_SVURL = "svurl";
	public static final String EVENT_SVQD = "svqd";
	public static final String EVENT_SVZ = "svz";
	public static final String EVENT_FTOPIC = "ftopic";
	
	public static final String EVENT_ADDLS = "addls";
	public static final String EVENT_ST = "st";
	public static final String EVENT_PN = "pn";
	public static final String EVENT_PP = "pp";
	public static final String EVENT_SVA = "sva";
	public static final String EVENT_BTNCLI = "btncli";
	
	public static final String EVENT_REFRESH = "refresh";
	
	public static final String EVENT_LDQD = "ldqd";
	
	public static final String EVENT_SLV = "slv";

	public AppClientInfo(Context context) {
		// Passes the context to the base class unchanged.
		super(context);
	}

	@Override
	protected String getMacAddress() {
		return DeviceUtil.getMacAddress();
	}

	@Override
	protected String getAppName() {
		return Config.CLIENT_TAG;
	}

	@Override
	protected String getAppVersion() {
		// Reads the version name from the application singleton on every call; no value is cached.
		return WaquApplication.getInstance().getVersionName();
	}
}
