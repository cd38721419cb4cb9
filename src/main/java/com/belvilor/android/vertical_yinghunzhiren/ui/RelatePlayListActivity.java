/*
 * Lists the playlists related to the one passed in the Intent, with pull-to-refresh and load-more.
 * onCreate sets up the title bar, list and adapter, then starts a RelatedPlaylistRequest with code
 * 2 for the first page. Pulling down, retrying from the status view and onBack repeat that
 * request, while reaching the end requests code 3 for more. The static accessors let outside code
 * read the views and store the loaded KeptPlaylistContent, which decides whether more pages exist.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.KeptPlaylistContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LoadStatusView;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.ScrollOverListView;

import unnamed.OnSearchActionListener;
import unnamed.PlayListAdapter;
import unnamed.PullListener;
import unnamed.RelatedPlaylistRequest;

public class RelatePlayListActivity extends BaseActivity implements OnSearchActionListener, PullListener {

    private LoadStatusView loadStatusView;
    private ScrollOverListView listView;
    private PlayListAdapter adapter;

    /**
     * Latest loaded content; null until it is stored through setKeptContent, and until then
     * load-more does nothing.
     */
    private KeptPlaylistContent keptContent;

    private PlayList playList;

    @Override
    public void onBack() {
        new RelatedPlaylistRequest(RelatePlayListActivity.this, 2, null).start(KeptPlaylistContent.class);
    }

    @Override
    public String getRefer() {
        return "pqudan_re_qudan";
    }

    public static void start(Context context, PlayList playList) {
        Intent intent = new Intent(context, RelatePlayListActivity.class);
        intent.putExtra("extra_playlist", playList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_album_of_pl);

        // Read after setContentView; may be null if the launcher put no playlist extra.
        playList = (PlayList) getIntent().getSerializableExtra("extra_playlist");

        initTitleBar();
        new RelatedPlaylistRequest(RelatePlayListActivity.this, 2, null).start(KeptPlaylistContent.class);
    }

    /**
     * Besides the title, this finds the list and status views and wires their listeners, so it
     * must run before the first request.
     */
    private void initTitleBar(){
        titleBar.titleText.setText("相关趣单");
        titleBar.actionView.setVisibility(View.GONE);

        loadStatusView = (LoadStatusView) findViewById(R.id.lsv_status);
        listView = (ScrollOverListView) findViewById(R.id.lv_albums_of_pl);
        adapter = new PlayListAdapter(this,getRefer());
        listView.setAdapter(adapter);

        listView.setOnPullDownListener(this);
        loadStatusView.setLoadErrorListener(this);
    }

    @Override
    public void onSearch() {
        new RelatedPlaylistRequest(RelatePlayListActivity.this, 2, null).start(KeptPlaylistContent.class);
    }

    @Override
    public void onPrepare() {
        new RelatedPlaylistRequest(RelatePlayListActivity.this, 2, null).start(KeptPlaylistContent.class);
    }

    @Override
    public void onRefresh() {
        listView.setShowFooter();
        // A last_pos of "-1" marks the end of the list; in that case, or before any content has
        // loaded, the footer is hidden instead of requesting code 3.
        if (keptContent != null && !"-1".equals(keptContent.last_pos)) {
            new RelatedPlaylistRequest(RelatePlayListActivity.this, 3, null).start(KeptPlaylistContent.class);
        } else {
            listView.loadMoreComplete();
            listView.setHideFooter();
        }
    }

    public static KeptPlaylistContent getKeptContent(RelatePlayListActivity relatePlayListActivity) {
        return relatePlayListActivity.keptContent;
    }

    public static KeptPlaylistContent setKeptContent(RelatePlayListActivity relatePlayListActivity, KeptPlaylistContent keptContent) {
        relatePlayListActivity.keptContent = keptContent;
        return keptContent;
    }

    public static PlayList getPlayList(RelatePlayListActivity relatePlayListActivity) {
        return relatePlayListActivity.playList;
    }

    public static ScrollOverListView getListView(RelatePlayListActivity relatePlayListActivity) {
        return relatePlayListActivity.listView;
    }

    public static PlayListAdapter getAdapter(RelatePlayListActivity relatePlayListActivity) {
        return relatePlayListActivity.adapter;
    }

    public static LoadStatusView getLoadStatusView(RelatePlayListActivity relatePlayListActivity) {
        return relatePlayListActivity.loadStatusView;
    }
}
