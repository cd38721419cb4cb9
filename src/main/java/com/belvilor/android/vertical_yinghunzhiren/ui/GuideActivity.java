/*
 * Runs the guide screen: a paged intro plus a list of audience profiles the user picks from before
 * entering the app. onCreate inflates a detached profile view, wires the pager and indicator,
 * marks the guide as seen and starts ProfileLoadTask. Loaded data comes back through the static
 * onProfilesLoaded into bindProfiles. bindProfiles builds one tappable row per server item, or
 * three fixed rows when there is no data. Each row carries a profile key in its tag; onClick saves
 * that key, opens MainActivity with forwarded extras and finishes, and is the only way off the
 * screen because back does nothing.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.belvilor.android.framework.store.model.ScanVideo;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.PrefsUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicContent;
import com.belvilor.android.vertical_yinghunzhiren.content.TopicProfileContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.pageindicator.CirclePageIndicator;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import unnamed.ProfileLoadTask;
import unnamed.ProfilePageListener;
import unnamed.ProfilePagerAdapter;

/**
 * 画像页面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private ImageView emptyPicView;
    private ScrollView profileScrollView;
    private LinearLayout profileLayout;
    private View profileContentView;

    /**
     * Static accessor for helpers outside the activity; it returns null until initViews has run in
     * onCreate.
     */
    public static View getProfileContentView(GuideActivity activity) {
        return activity.profileContentView;
    }

    /**
     * Static entry point for handing profile data to this activity; a null content is accepted and
     * falls back to the default rows.
     */
    public static void onProfilesLoaded(GuideActivity activity, TopicProfileContent content) {
        activity.bindProfiles(content);
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the guide screen.
    }

    @Override
    public String getRefer() {
        return "guide";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_guide);
        // initViews runs before the adapter is built, so profileContentView is already set for
        // anything that reads it through getProfileContentView.
        initViews();
        ViewPager viewPager = (ViewPager) findViewById(R.id.v_viewpager);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.v_circle_indicator);
        viewPager.setAdapter(new ProfilePagerAdapter(this));
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ProfilePageListener(null));

        // The seen flag is stored as soon as the screen opens, not when a profile is chosen.
        PrefsUtil.saveBooleanPrefs("flag_guide", true);

        // Loading starts last, after initViews, because bindProfiles writes to the views looked up
        // there.
        new ProfileLoadTask(this, null).start();
    }

    @Override
    public void onClick(View v) {
        // The tag is the profile key that addProfileItems or bindDefaultProfile set on each row:
        // general_men, general_women or general_aged.
        PrefsUtil.saveProfile((String) v.getTag());
        Intent intent = new Intent(this, MainActivity.class);

        Intent intentFrom = getIntent();
        // The tab index is passed through unchanged and defaults to 0 when the launching intent
        // has none.
        intent.putExtra("turn_tab", intentFrom.getIntExtra("turn_tab", 0));
        var videoForce = (Video) intentFrom.getSerializableExtra("force_install_video");
        var fromForceRecom = intentFrom.getBooleanExtra("fromForceRecom", false);
        // A forced video is forwarded when a serialized Video extra is present or the
        // fromForceRecom flag is set; otherwise MainActivity gets only the tab.
        if (fromForceRecom || videoForce != null) {
            var widLaunch = intentFrom.getStringExtra("force_install_video_wid");

            if (videoForce != null) {
                // A Video whose wid is empty is replaced by null, so the extra is put with a null
                // value instead of that video.
                videoForce = TextUtils.isEmpty(videoForce.wid) ? null : videoForce;
                intent.putExtra("force_install_video", videoForce);
            } else if (!TextUtils.isEmpty(widLaunch)) {
                var scanVideo = new ScanVideo();
                scanVideo.wid = widLaunch;
                scanVideo.title = intentFrom.getStringExtra("force_install_launch_title");
                scanVideo.setPlayUrls(intentFrom.getStringExtra("force_install_launch_urls"));
                scanVideo.imgUrl = intentFrom.getStringExtra("force_install_launch_bigImgUrl");
                scanVideo.duration = intentFrom.getLongExtra("force_install_launch_duration", 0);
                scanVideo.createTime = intentFrom.getStringExtra("force_install_launch_createTime");
                scanVideo.watchCount = intentFrom.getIntExtra("force_install_launch_watchCount", 0);
                scanVideo.sourceType = intentFrom.getIntExtra("force_install_launch_sourceType", 0);
                scanVideo.cid = intentFrom.getStringExtra("force_install_launch_cid");

                intent.putExtra("force_install_video", scanVideo);
            }
        }
        startActivity(intent);
        // Finishing destroys the guide, so returning from MainActivity does not show it again.
        finish();
    }

    private void initViews() {
        // Inflated with no parent, so it is not part of the activity layout; the other view fields
        // are looked up inside it.
        profileContentView = LayoutInflater.from(this).inflate(R.layout.include_profile_content, null);
        progressBar = (ProgressBar) profileContentView.findViewById(R.id.progress_bar);
        emptyPicView = (ImageView) profileContentView.findViewById(R.id.img_empty_pic);
        profileScrollView = (ScrollView) profileContentView.findViewById(R.id.sv_profiles);
        profileLayout = (LinearLayout) profileContentView.findViewById(R.id.llayout_profiles);

        ImageLoaderUtil.getInstance().loadImage(R.drawable.ic_page_empty_tip, emptyPicView);
    }

    /**
     * Uses server rows when the content holds data, else three default rows. Either way the
     * spinner is hidden and the list and empty picture are shown.
     */
    private void bindProfiles(TopicProfileContent tpc) {
        if (tpc != null && !CommonUtil.isEmpty(tpc.data)) {
            addProfileItems(tpc);
        } else {
            addDefaultProfileItems();
        }
        progressBar.setVisibility(View.GONE);
        emptyPicView.setVisibility(View.VISIBLE);
        profileScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one row and one spacer per item, in the order of tpc.data; each row's image, title,
     * topic line and key come from that item's title and topics.
     */
    private void addProfileItems(TopicProfileContent tpc) {
        for (TopicContent item : tpc.data) {
            View includeItem = LayoutInflater.from(this).inflate(R.layout.include_item_profile, null);
            CircularImage profileImageView = (CircularImage) includeItem.findViewById(R.id.cimg_profile);
            TextView nameView = (TextView) includeItem.findViewById(R.id.tv_profile_name);
            TextView topicNameView = (TextView) includeItem.findViewById(R.id.tv_hottopic_names);
            loadProfileImage(profileImageView, item);
            nameView.setText(item.title);
            topicNameView.setText(getTopicNames(item));
            includeItem.setTag(getProfileTag(item));
            includeItem.setOnClickListener(this);
            profileLayout.addView(includeItem);
            profileLayout.addView(createSpacer());
        }
    }

    /**
     * Picks the key from the title: 男 is checked first, then 女, and every other title, even one
     * with neither character, maps to general_aged. For example 女生最爱 gives general_women.
     */
    private String getProfileTag(TopicContent item) {
        return item.title.contains("男") ? "general_men" : item.title.contains("女") ? "general_women" : "general_aged";
    }

    /**
     * Exactly three rows, indices 0 to 2, matching the three cases of bindDefaultProfile.
     */
    private void addDefaultProfileItems() {
        for (var i = 0; i < 3; i++) {
            var profileItem = LayoutInflater.from(this).inflate(R.layout.include_item_profile, null);
            CircularImage profileImageView = (CircularImage) profileItem.findViewById(R.id.cimg_profile);
            TextView nameView = (TextView) profileItem.findViewById(R.id.tv_profile_name);
            TextView topicNameView = (TextView) profileItem.findViewById(R.id.tv_hottopic_names);
            bindDefaultProfile(i, profileItem, profileImageView, nameView, topicNameView);
            profileItem.setOnClickListener(this);
            profileLayout.addView(profileItem);
            profileLayout.addView(createSpacer());
        }
    }

    /**
     * Blank full-width view whose height is the global_padding dimension, used to space the rows
     * in the vertical layout.
     */
    private View createSpacer() {
        View view = new View(this);
        int h = getResources().getDimensionPixelSize(R.dimen.global_padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
        return view;
    }

    /**
     * Only indices 0, 1 and 2 are handled; any other index leaves the row with no image, text or
     * tag.
     */
    private void bindDefaultProfile(int index, View profileItem, CircularImage profileImageView,
                                    TextView nameView, TextView topicNameView) {
        switch (index) {
            case 0:
                ImageUtil.loadImage(R.drawable.ic_men, profileImageView);
                nameView.setText("男生最爱");
                topicNameView.setText(R.string.profile_men_topic_recomm_tips);
                profileItem.setTag("general_men");
                break;
            case 1:
                ImageUtil.loadImage(R.drawable.ic_women, profileImageView);
                nameView.setText("女生最爱");
                topicNameView.setText(R.string.profile_women_topic_recomm_tips);
                profileItem.setTag("general_women");
                break;
            case 2:
                ImageUtil.loadImage(R.drawable.ic_aged, profileImageView);
                nameView.setText("长辈最爱");
                topicNameView.setText(R.string.profile_aged_topic_recomm_tips);
                profileItem.setTag("general_aged");
                break;
        }
    }

    /**
     * Uses the same men-then-women order as getProfileTag, but the elder image needs 老 or 长 in the
     * title. A title with none of these characters gets no image, yet is still tagged
     * general_aged.
     */
    private void loadProfileImage(CircularImage profileImageView, TopicContent data) {
        if (data.title.contains("男")) {
            ImageUtil.loadImage(R.drawable.ic_men, profileImageView);
        } else if (data.title.contains("女")) {
            ImageUtil.loadImage(R.drawable.ic_women, profileImageView);
        } else if (data.title.contains("老") || data.title.contains("长")) {
            ImageUtil.loadImage(R.drawable.ic_aged, profileImageView);
        }
    }

    /**
     * Falls back to the title-based tip when there are no topics, and also when joinTopicNames
     * returns a string that StringUtil.isNull rejects.
     */
    private String getTopicNames(TopicContent data) {
        if (CommonUtil.isEmpty(data.topics)) {
            return getDefaultTopicTips(data);
        } else {
            String name = joinTopicNames(data);
            if (StringUtil.isNull(name)) {
                name = getDefaultTopicTips(data);
            }
            return name;
        }
    }

    /**
     * Same 男, then 女, else order as getProfileTag, so a row's tip matches its key.
     */
    private String getDefaultTopicTips(TopicContent data) {
        return data.title.contains("男") ? getString(R.string.profile_men_topic_recomm_tips)
                : data.title.contains("女") ? getString(R.string.profile_women_topic_recomm_tips)
                : getString(R.string.profile_aged_topic_recomm_tips);
    }

    /**
     * Joins the usable topic names with a slash, skipping null topics and names StringUtil.isNull
     * rejects; topics named A, B and C give A/B/C. An empty or missing list returns an empty
     * string.
     */
    private String joinTopicNames(TopicContent data) {
        String str = "";
        if (CommonUtil.isEmpty(data.topics)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (var i = 0; i < data.topics.size(); i++) {
            Topic item = data.topics.get(i);
            if (item != null && !StringUtil.isNull(item.name)) {
                if (i != 0) {
                    sb.append("/");
                }
                sb.append(item.name);
            }
        }
        return sb.toString();
    }
}
