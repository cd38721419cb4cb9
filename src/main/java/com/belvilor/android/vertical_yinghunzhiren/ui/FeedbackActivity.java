/*
 * Collects a feedback message and an optional contact detail, optionally about a video passed in
 * the intent, and posts them with app and device details. onCreate reads refer and video from the
 * intent, turns the title bar's action button into a send button, and loads preset choices from a
 * JSON string kept in preferences. Whether a video was given picks the video list or the app list.
 * A click on send runs submit, which validates both fields, builds the parameter map and posts it
 * with a FeedbackSendCallback, while the sending flag blocks repeat sends.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.store.model.PlayUrl;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.DeviceUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.NetworkUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeedbackSendCallback;
import unnamed.PresetAdapter;
import unnamed.PresetItem;

//意见反馈
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Video video;
	private EditText contactInput;
	private EditText contentInput;
	private LinearListView presetList;
	/**
	 * Created empty by loadPresets only when a non-empty preset array exists; on submit its
	 * entries are joined with commas into preInfoIds.
	 */
	private List<String> presetInfos;
	private boolean sending;
	private String refer;

	public static List<String> getPresetInfos(FeedbackActivity activity) {
		return activity.presetInfos;
	}

	/**
	 * Request code 102 is the one FeedbackCenterActivity checks to reload its first tab on
	 * RESULT_OK; startWithVideo uses plain startActivity, so its caller gets no result.
	 */
	public static void startWithRefer(Activity context, String refer) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		intent.putExtra("refer", refer);
		context.startActivityForResult(intent, 102);
	}

	public static void startWithVideo(Activity context, Video video, String refer) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		intent.putExtra("refer", refer);
		// The video extra is only added when non-null; onCreate then reads null and loadPresets
		// picks the app presets.
		if (video != null)
			intent.putExtra("video", video);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_feedback);
		refer = getIntent().getStringExtra("refer");
		video = (Video) getIntent().getSerializableExtra("video");
		titleBar.actionButton.setText("发送");
		titleBar.setActionVisible(true);
		titleBar.menuView.setVisibility(View.GONE);
		titleBar.titleText.setText(R.string.app_feedback);
		contactInput = (EditText) findViewById(R.id.et_fb_contact);
		contentInput = (EditText) findViewById(R.id.et_fb_content);
		presetList = (LinearListView) findViewById(R.id.llv_preset_info);
		loadPresets();
		titleBar.actionButton.setOnClickListener(this);
	}

	private void loadPresets() {
		// With the empty default, nothing stored means the else branch hides the preset list.
		String content = PrefsUtil.getStringPrefs("flag_fetch_feedback_info", "");
		if (!StringUtil.isNull(content)) {
			try {
				JSONObject jsonObj = new JSONObject(content);
				// A missing or empty array for the chosen key hides the list and returns before
				// any adapter is set.
				JSONArray presets = jsonObj.optJSONArray(video == null ? "appPreset" : "videoPreset");
				if (presets == null || presets.length() == 0) {
					presetList.setVisibility(View.GONE);
					return;
				}
				PresetAdapter adapter = new PresetAdapter(this, this);
				presetInfos = new ArrayList<String>(presets.length());
				List<PresetItem> items = new ArrayList<PresetItem>(presets.length());
				for (int i = 0; i < presets.length(); i++) {
					// Each entry is an object whose first key and that key's string value both go
					// into a PresetItem; any further keys in the entry are ignored.
					String key = (String) presets.getJSONObject(i).keys().next();
					items.add(new PresetItem(this, key, presets.getJSONObject(i).getString(key)));
				}
				adapter.setItems(items);
				presetList.setAdapter(adapter);
			} catch (JSONException e) {
				// Malformed JSON is only logged; no adapter is set and the list keeps its
				// visibility without items.
				LogUtil.e(e);
			}
		} else {
			presetList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps during a send in flight are ignored.
		if (v == titleBar.actionButton && !sending) {
			submit();
		}
	}

	/**
	 * An empty contact passes. A non-empty one must be at most 25 characters and match a mobile,
	 * telephone or QQ format. A passing contact is saved to preferences here, before the content
	 * is checked, so it is kept even if the content check then fails.
	 */
	private boolean checkContact(String contact) {
		if (!StringUtil.isNull(contact)) {
			if (contact.length() > 25) {
				contactInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				CommonUtil.showToast(this, "联系方式过长", Toast.LENGTH_SHORT);
				return false;
			} else if (!CommonUtil.isMobilePhone(contact) && !CommonUtil.isTel(contact) && !CommonUtil.isQQ(contact)) {
				contactInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				CommonUtil.showToast(this, R.string.contact_bad_format, Toast.LENGTH_SHORT);
				return false;
			}
			PrefsUtil.saveStringPrefs("flag_feedback_contact", contact);
		}
		return true;
	}

	private boolean checkContent(String content) {
		// Empty content is allowed here; the only emptiness rule lives in submit, and the limit is
		// 500 characters.
		if (!StringUtil.isNull(content)) {
			if (content.length() > 500) {
				contentInput.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				CommonUtil.showToast(this, "内容过长", Toast.LENGTH_SHORT);
				return false;
			}
		}

		return true;
	}

	private void submit() {
		String contact = contactInput.getEditableText().toString();
		String content = contentInput.getEditableText().toString();

		// Short-circuit order means content is not checked when the contact fails, so at most one
		// error toast shows.
		if (!checkContact(contact) || !checkContent(content))
			return;

		// With contact, content and presets all empty nothing is sent and no message is shown.
		if (StringUtil.isNull(contact) && StringUtil.isNull(content) && CommonUtil.isEmpty(presetInfos)) {
			return;
		}

		// Set before the post so onClick ignores further taps from here on.
		sending = true;
		CommonUtil.showToast(this, "发送中...", Toast.LENGTH_SHORT);

		Map<String, String> parames = new HashMap<String, String>();
		parames.put("info", content);
		parames.put("contact", contact);
		// pageSource carries the refer the caller passed in the intent, whereas the analytics
		// event below uses this screen's fixed getRefer value.
		parames.put("pageSource", refer);
		if (!CommonUtil.isEmpty(presetInfos)) {
			// Entries are joined in list order, e.g. "3" and "7" become "3,7".
			parames.put("preInfoIds", StringUtil.join(presetInfos.toArray(), ","));
		}
		if (video != null) {
			parames.put("wid", video.wid);
			parames.put("videoTitle", video.title);
			// Only the first play URL is sent; with no URLs an empty string goes instead.
			parames.put("videoUrl", CommonUtil.isEmpty(video.getUrls()) ? "" : ((PlayUrl) video.getUrls().get(0)).url);
		}
		parames.put("platform", Config.PLATFORM);
		parames.put("appName", Config.PACKAGE_ID);
		parames.put("version", Application.getInstance().getVersionName());
		parames.put("mobileInfo", Build.BRAND + "_" + Build.MODEL);
		parames.put("sysInfo", Build.VERSION.RELEASE);
		parames.put("net", NetworkUtil.getNetMode());
		parames.put("sid", DeviceUtil.getMacAddress());
		HttpRequester params = new HttpRequester();
		params.setParams(parames);
		Analytics.getInstance().event("fsc", "refer:" + getRefer(), "wid:" + (video == null ? "" : video.wid));
		// FeedbackSendCallback receives this activity plus the content and contact that were sent.
		ServiceManager.getNetworkService().post("http://feedback.vendor.example/send.json", new FeedbackSendCallback(this, content, contact), params);
	}

	@Override
	public String getRefer() {
		return "pfb";
	}
}
