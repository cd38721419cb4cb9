package com.belvilor.android.vertical_yinghunzhiren.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.belvilor.android.framework.lib.GsonRequestWrapper;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicProfileContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.CommonRequestParams;

/**
 * 邀请流程-选择类型(一级类型：各人群及其话题)
 */
public class InviteSelectTypeActivity extends BaseActivity implements OnItemClickListener {

	private ListView listView;
	private List<TopicContent> types = new ArrayList<TopicContent>();
	private ArrayAdapter<String> adapter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, InviteSelectTypeActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_invite_select_type);
		initViews();
		loadTypes();
	}

	private void initViews() {
		titleBar.setNaviViewHide();
		titleBar.titleView.setText("有奖邀请");
		listView = (ListView) findViewById(R.id.v_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadTypes() {
		new GsonRequestWrapper<TopicProfileContent>() {

			@Override
			protected String generalUrl() {
				return ApiUrls.buildUrl(new CommonRequestParams().getParams(), ApiUrls.baseUrl + "v4/topic/profiles.json");
			}

			@Override
			protected void onSuccess(TopicProfileContent content) {
				if (content == null || content.data == null || isFinishing()) {
					return;
				}
				types = content.data;
				adapter.clear();
				for (TopicContent type : types) {
					adapter.add(type.title);
				}
			}

			@Override
			protected void onError(int statusCode, VolleyError error) {
			}

			@Override
			protected void onAuthFailure(int statusCode) {
			}
		}.start(TopicProfileContent.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TopicContent type = types.get(position);
		InviteSelectSubTypeActivity.start(this, type.title, new ArrayList<Topic>(type.topics));
	}

	@Override
	public String getRefer() {
		return null;
	}
}
