/*
 * Holds process-wide settings as static fields with built-in defaults, which init overwrites at
 * startup by SAX-parsing the assets config.xml and then partner.xml. A parse failure in either
 * file leaves the remaining defaults in place. An exception that escapes, such as a failure
 * closing a stream, ends the process. Elements in config.xml can name an external parser class,
 * which then receives every later start tag until the element that named it closes. Some values
 * are saved to shared preferences only when none are stored yet.
 */
package com.belvilor.android.framework;

import android.content.res.AssetManager;

import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Config {
	
	public static final String APP_INITED = "app_inited"; // 启动设置标记

	/**
	 * LOG_TAG and DEFAULT_DATABASE are built from this default when the class loads, so
	 * DEFAULT_DATABASE stays "awkward.db" unless a database element sets it.
	 */
	public static String CLIENT_TAG = "awkward";
	
	public static String PACKAGE_ID = "awkward";
	
	public static String PARTNER_ID = "0000";
	
	/** 启动来源 */
	public static String LAUNCH_TYPE = "and";
	
	public static String PLATFORM = "and";
	
	/**轮询处理handler*/
	public static String ALARM_POLLING_HANDLER;
	
	/**log tag*/
	public static String LOG_TAG = CLIENT_TAG;
	
	/**
	 * log上报服务器是否关闭
	 */
	public static boolean LOG_CLOSED = true;
	
	/**设置log上传url*/
	public static String LOG_URL = "http://stat.belvilor.com/m/log";
	
	/**
	 * Set from the log element's analytics attribute; any value other than a case-insensitive
	 * "true" parses to false.
	 */
	public static boolean ANALYTICS = true;
	
	/**默认用户画像*/
	public static String DEFAULT_PROFILES = "general_and";
	
	/**默认话题ID*/
	public static String DEFAULT_TOPICIDS;
	
	/**默认数据库名*/
	public static String DEFAULT_DATABASE = CLIENT_TAG + ".db";
	
	/**默认仓库软空间*/
	public static long DEFLAUT_ZEROM_SPACE  = 500 * 1024 * 1024;
	
	/** 用户性别 */
	public static final String GENERAL_MEN = "general_men";//男
	public static final String GENERAL_WOMEN = "general_women";//女
	
	/** 用户画像 */
	public static final String GENERAL_ADULT = "general_adult";//成人
	public static final String GENERAL_CHILD = "general_child";//儿童
	public static final String GENERAL_AGED = "general_aged";//老人
	
	public static final String GENERAL_AND = "general_and";//安卓
	
	/**行为轮询间隔時間*/
	public static long POLLING_INTERVAL;
	
	/**默认话题*/
	public static String DEFAULT_TOPICNAME;
	
	/** 版本名 */
	public static String getVn() {
		return Application.getInstance().getVersionName();
	}

	/** 请求签名 */
	public static String generalPbKey(String text) {
		return CommonUtil.getMd5String(text);
	}

	/**
	 * Must run after Application.onCreate has set the singleton, because it reads assets through
	 * getInstance().
	 */
	public static void init() {
		try {
			AssetManager assetManager = Application.getInstance().getAssets();
			readConfigXml(assetManager);
			readPartnerXml(assetManager);
		} catch (Exception e) {
			// Reached only by exceptions the readers let through, for example an IOException from
			// closing the stream.
			System.exit(-1);
		}
	}

	/**
	 * Any parse error is logged, and fields assigned before the failing element keep their new
	 * values.
	 */
	private static void readConfigXml(AssetManager assetManager) throws IOException {
		InputStream in = null;
		try {
			in = assetManager.open("config.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			ConfigXmlHandler cfgxh = new ConfigXmlHandler();
			sp.parse(in, cfgxh);
		} catch (IOException ie) {
			LogUtil.e(ie);
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Runs after config.xml, so partner values are applied last; any failure here is ignored
	 * silently.
	 */
	private static void readPartnerXml(AssetManager assetManager) throws IOException {
		InputStream in = null;
		try {
			in = assetManager.open("partner.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			PartnerXmlHandler cfgxh = new PartnerXmlHandler();
			sp.parse(in, cfgxh);
		} catch (Exception e) {
			// partner.xml 读取失败时保留默认值
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
	
	/**
	 * IExternalSaxParser.
	 */
	public static interface IExternalSaxParser {
		public void parseTag(String uri, String localName, String qName, Attributes attributes);
	}

	private static class ConfigXmlHandler extends DefaultHandler {
		IExternalSaxParser externalSaxParser;
		String externalParserTag;
		String preTag;

		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			if ("config".equalsIgnoreCase(localName)) {
				// Falls back to CLIENT_TAG as it stands before the next line reassigns it. With no
				// attributes and the default tag, PACKAGE_ID becomes "awkward".
				PACKAGE_ID = StringUtil.getValueOrDefault(attributes.getValue("package-suffix"),CLIENT_TAG);
				CLIENT_TAG = StringUtil.getValueOrDefault(attributes.getValue("client-tag"),CLIENT_TAG);
				LAUNCH_TYPE = StringUtil.getValueOrDefault(attributes.getValue("launch_type"),LAUNCH_TYPE);
				PLATFORM = StringUtil.getValueOrDefault(attributes.getValue("platform"), PLATFORM);
				DEFAULT_PROFILES = StringUtil.getValueOrDefault(attributes.getValue("profiles"), DEFAULT_PROFILES);
			} else if("database".equalsIgnoreCase(localName)){
				DEFAULT_DATABASE = StringUtil.getValueOrDefault(attributes.getValue("name"),DEFAULT_DATABASE);
			} else if("space".equalsIgnoreCase(localName)){
				// The zerom attribute applies only while no zerom_disk_count is stored, that is
				// while it reads as 0. For zerom="200", the space is 200 * 1024 * 1024 = 209715200
				// bytes, computed as a long. A non-numeric value throws and stops the parse.
				long zeromSpace = PrefsUtil.getCommonLongPrefs("zerom_disk_count", 0);
				if(zeromSpace == 0){
					String space = StringUtil.getValueOrDefault(attributes.getValue("zerom"),"");
					if(!StringUtil.isNull(space))
						DEFLAUT_ZEROM_SPACE = Integer.parseInt(space) * 1024L * 1024;
				}
			} else if ("log".equalsIgnoreCase(localName)){
				LOG_URL = StringUtil.getValueOrDefault(attributes.getValue("url"), LOG_URL);
				// Defaults to the current CLIENT_TAG, not to the previous LOG_TAG.
				LOG_TAG = StringUtil.getValueOrDefault(attributes.getValue("tag"), CLIENT_TAG);
				LOG_CLOSED = Boolean.parseBoolean(StringUtil.getValueOrDefault(attributes.getValue("closed"), String.valueOf(LOG_CLOSED)));
				ANALYTICS = Boolean.parseBoolean(StringUtil.getValueOrDefault(attributes.getValue("analytics"), String.valueOf(ANALYTICS)));
			} else if("polling".equalsIgnoreCase(localName)){
				ALARM_POLLING_HANDLER = attributes.getValue("handler");
				// A missing interval makes Long.parseLong throw NumberFormatException, which ends
				// the parse; it is logged in readConfigXml.
				POLLING_INTERVAL = Long.parseLong(attributes.getValue("interval"));
			} else if("blacklist".equalsIgnoreCase(localName)){
				String blackList = attributes.getValue("name");
				// A blacklist is written only the first time; an already stored list is kept.
				String old = PrefsUtil.getCommonStringPrefs(DeviceUtil.FLAG_BLACK_LIST, "");
				if(StringUtil.isNull(old)){
					PrefsUtil.saveCommonStringPrefs(DeviceUtil.FLAG_BLACK_LIST, blackList);
				}
			}
			// The external-parser attribute can appear on any element.
			String externalParserClassName = attributes.getValue("external-parser");
			if (!StringUtil.isNull(externalParserClassName)) {
				externalParserTag = localName;
				try {
					Class<?> exClass = Class.forName(externalParserClassName);
					// The class must implement IExternalSaxParser and have a public no-argument
					// constructor. If loading fails, the failure is logged and externalSaxParser
					// keeps its previous value.
					externalSaxParser = (IExternalSaxParser) exClass.newInstance();
				} catch (Exception e) {
					LogUtil.e(e);
				}
			}
			if (externalSaxParser != null) {
				// The parser also receives the element that declared it.
				externalSaxParser.parseTag(uri, localName, name,attributes);
			}
			preTag = localName;
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			preTag = null;
			// The parser is released when an end tag matches the declaring element's local name,
			// compared case-insensitively.
			if (!StringUtil.isNull(externalParserTag)
					&& externalParserTag.equalsIgnoreCase(localName)) {
				externalParserTag = null;
				externalSaxParser = null;
			}
		}
	}
	
	private static class PartnerXmlHandler extends DefaultHandler {
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			if ("partner".equalsIgnoreCase(localName)) {
				// The partner id keeps its current value when the id attribute is absent, while
				// topic ids and name fall back to an empty string.
				PARTNER_ID = StringUtil.getValueOrDefault(attributes.getValue("id"), PARTNER_ID);
				DEFAULT_TOPICIDS = StringUtil.getValueOrDefault(attributes.getValue("tIds"), "");
				DEFAULT_TOPICNAME = StringUtil.getValueOrDefault(attributes.getValue("tName"), "");
			} 
		}
	}
	
}
