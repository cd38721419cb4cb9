/*
 * Lets the signed-in user change their nickname and pick one of four preset avatars or their
 * linked social-account avatar, and also offers logout. onCreate loads the current User, finds and
 * sizes the views, wires clicks, then fills the views and marks the stored avatar as selected.
 * Avatar taps go to an external listener, which changes selection through the static accessors.
 * Save posts the nickname and the selected avatar URL to the server, with the reply handled by
 * SaveInfoCallback. Logout clears the session and the cached user, then returns RESULT_OK.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.ServiceManager;
import com.belvilor.android.framework.net.HttpRequester;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.framework.utils.ScreenUtil;
import com.belvilor.android.framework.utils.StringUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.account.AccountAction;
import com.belvilor.android.vertical_yinghunzhiren.account.action.LogoutAction;
import com.belvilor.android.vertical_yinghunzhiren.ui.widget.roundimage.CircularImage;

import java.util.HashMap;

import unnamed.AvatarClickListener;
import unnamed.CommonParams;
import unnamed.DialogUtil;
import unnamed.Gender;
import unnamed.SaveInfoCallback;
import unnamed.User;

/**
 * 修改昵称和头像
 */
public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout userAvatarLayout;
    private CircularImage userAvatarImage;
    private EditText nickNameEdit;
    private TextView logoutView;

    private RelativeLayout menAvatarLayout;
    private RelativeLayout womenAvatarLayout;
    private RelativeLayout agedAvatarLayout;
    private RelativeLayout childAvatarLayout;
    private RelativeLayout snsAvatarLayout;

    private CircularImage menAvatarImage;
    private CircularImage womenAvatarImage;
    private CircularImage agedAvatarImage;
    private CircularImage childAvatarImage;
    private CircularImage snsAvatarImage;

    /**
     * initialGender is the avatar choice loaded from the user, and currentGender is the choice the
     * user has made since. saveInfo compares the two to decide whether the avatar changed.
     */
    private Gender initialGender;
    private Gender currentGender;
    private User user;
    /**
     * One shared listener serves all five avatar tiles. It is built with this activity so it can
     * reach the static accessors below.
     */
    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);

    /**
     * These static accessors let AvatarClickListener and SaveInfoCallback, which are outside this
     * class, read and change its private state.
     */
    public static Gender getCurrentGender(SetUserInfoActivity activity) {
        return activity.currentGender;
    }

    /**
     * Returns the gender it was given, so a caller can assign and use the value in one expression.
     */
    public static Gender setInitialGender(SetUserInfoActivity activity, Gender gender) {
        activity.initialGender = gender;
        return gender;
    }

    public static User getUser(SetUserInfoActivity activity) {
        return activity.user;
    }

    public static void applyGender(SetUserInfoActivity activity, Gender gender) {
        activity.selectGender(gender);
    }

    public static String getAvatarUrl(SetUserInfoActivity activity) {
        return activity.getSelectedAvatarUrl();
    }

    public static void clearSelection(SetUserInfoActivity activity) {
        activity.deselectAll();
    }

    public static LinearLayout getUserAvatarLayout(SetUserInfoActivity activity) {
        return activity.userAvatarLayout;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SetUserInfoActivity.class);
        // The caller gets this request code back in onActivityResult. RESULT_OK is set only after
        // a successful logout.
        activity.startActivityForResult(intent, 113);
    }

    @Override
    public String getRefer() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews can look up views. user must be loaded
        // before bindData reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_set_user_info);
        user = User.loadCurrent();
        initViews();
        bindListeners();
        bindData();
    }

    private void initViews() {
        userAvatarLayout = (LinearLayout) findViewById(R.id.rlayout_user_avatar);

        userAvatarImage = (CircularImage) findViewById(R.id.img_user_avatar);
        nickNameEdit = (EditText) findViewById(R.id.et_user_nickName);
        logoutView = (TextView) findViewById(R.id.tv_logout);

        menAvatarLayout = (RelativeLayout) findViewById(R.id.rlayout_men_avatar);
        womenAvatarLayout = (RelativeLayout) findViewById(R.id.rlayout_women_avatar);
        agedAvatarLayout = (RelativeLayout) findViewById(R.id.rlayout_aged_avatar);
        childAvatarLayout = (RelativeLayout) findViewById(R.id.rlayout_child_avatar);
        snsAvatarLayout = (RelativeLayout) findViewById(R.id.rlayout_sns_avator);

        menAvatarImage = (CircularImage) findViewById(R.id.img_men_avatar);
        womenAvatarImage = (CircularImage) findViewById(R.id.img_women_avatar);
        agedAvatarImage = (CircularImage) findViewById(R.id.img_aged_avatar);
        childAvatarImage = (CircularImage) findViewById(R.id.img_child_avatar);
        snsAvatarImage = (CircularImage) findViewById(R.id.img_sns_avatar);
        // titleBar is inherited. Its action view becomes the Save button, and onClick routes taps
        // on it to saveInfo.
        titleBar.iconView.setVisibility(View.GONE);
        titleBar.setActionVisible(true);
        titleBar.titleView.setText("个性化");
        titleBar.actionView.setText("保存");
        // Sizing needs the avatar layouts already found, so this call must come after the lookups
        // above.
        layoutAvatars();
    }

    private void bindData() {
        // append puts the name into the empty field and leaves the cursor after it.
        nickNameEdit.append(user.getDisplayName());
        // The four preset images are loaded here so that selectGender can copy their drawables
        // into the large avatar. These are the same URLs that getSelectedAvatarUrl sends on save.
        ImageUtil.loadImage("http://images.example/avatars/default/ic_men.jpg", menAvatarImage);
        ImageUtil.loadImage("http://images.example/avatars/default/ic_women.jpg", womenAvatarImage);
        ImageUtil.loadImage("http://images.example/avatars/default/ic_aged.jpg", agedAvatarImage);
        ImageUtil.loadImage("http://images.example/avatars/default/ic_child.jpg", childAvatarImage);
        // With no linked social account, the social avatar tile is hidden and cannot be tapped.
        if (StringUtil.isNull(user.snsId)) {
            snsAvatarLayout.setVisibility(View.GONE);
        } else {
            snsAvatarLayout.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(user.snsAvatar, snsAvatarImage);
        }
        ImageUtil.loadImage(user.avatar, userAvatarImage);
        updateAvatarSelection();
    }

    private void updateAvatarSelection() {
        int color = R.color.blue_normal;
        // Both genders start equal, so an unchanged avatar means initialGender == currentGender in
        // saveInfo. A null gender would throw NullPointerException in the switch.
        initialGender = user.getGender();
        currentGender = initialGender;
        // The header background takes the colour of the selected tile. MEN, SNS and any other
        // value keep the default blue.
        switch (currentGender) {
            case MEN:
                menAvatarLayout.setSelected(true);
                break;
            case WOMEN:
                womenAvatarLayout.setSelected(true);
                color = R.color.red_normal;
                break;
            case AGED:
                agedAvatarLayout.setSelected(true);
                color = R.color.yellow_normal;
                break;
            case CHILD:
                childAvatarLayout.setSelected(true);
                color = R.color.green_normal;
                break;
            case SNS:
                snsAvatarLayout.setSelected(true);
                break;
            default:
                break;
        }
        userAvatarLayout.setBackgroundColor(getResources().getColor(color));
    }

    private void layoutAvatars() {
        int margin_10 = ScreenUtil.dip2px(this, 10);
        // Every tile gets the same square size, so their heights match their widths.
        int itemWidth = calcAvatarSize();
        
        LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // One LayoutParams object is shared by three tiles, so changing it later changes all
        // three. Each has a 10dp right margin.
        leftParams.height = leftParams.width = itemWidth;
        leftParams.weight = 1;
        leftParams.rightMargin = margin_10;
        menAvatarLayout.setLayoutParams(leftParams);
        womenAvatarLayout.setLayoutParams(leftParams);
        agedAvatarLayout.setLayoutParams(leftParams);

        LayoutParams midParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        midParams.height = leftParams.height;
        midParams.width = leftParams.width;
        midParams.weight = 1;
        // This tile has no side margin. The 10dp gap to its right comes from the social tile's
        // left margin.
        childAvatarLayout.setLayoutParams(midParams);
        
        LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rightParams.height = leftParams.height;
        rightParams.width = leftParams.width;
        rightParams.leftMargin = margin_10;
        // No weight is set here, so this tile keeps the default weight of zero.
        snsAvatarLayout.setLayoutParams(rightParams);
    }

    private int calcAvatarSize(){
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int margin_10 = ScreenUtil.dip2px(this, 10);
        // Five 10dp gaps are taken from the screen width and the rest is split four ways. For
        // example, if the screen is 1080px wide and 10dp is 30px, the result is (1080 - 150) / 4 =
        // 232px.
        int itemWidth = (screenWidth - (3 * margin_10 + 2 * margin_10)) / 4;
        return itemWidth;
    }
    
    private void bindListeners() {
    	logoutView.setOnClickListener(this);
    	titleBar.actionView.setOnClickListener(this);
    	menAvatarLayout.setOnClickListener(avatarClickListener);
    	womenAvatarLayout.setOnClickListener(avatarClickListener);
    	agedAvatarLayout.setOnClickListener(avatarClickListener);
    	childAvatarLayout.setOnClickListener(avatarClickListener);
    	snsAvatarLayout.setOnClickListener(avatarClickListener);
    }

    @Override
    public void onClick(View v) {
        // The avatar tiles use their own listener, so this handler only tells logout apart from
        // the Save action.
        if(v == logoutView){
            logout();
        }else if(v == titleBar.actionView){
            saveInfo();
        }
    }

    private void saveInfo() {
        // 检查用户昵称是否修改
        String nickName = nickNameEdit.getText().toString();
        // An empty nickname is rejected before any network call.
        if (StringUtil.isNull(nickName)) {
            CommonUtil.showToast(this, "昵称不能为空", Toast.LENGTH_SHORT);
            return;
        } else {
            // The nickname counts as unchanged if it matches either the stored nickName or the
            // userName. Saving is skipped only when the avatar is also unchanged. A changed avatar
            // alone still triggers a save.
            if (nickName.equals(user.nickName)
                    || nickName.equals(user.userName)) {
                // 未修改头像或者昵称
                if (initialGender == currentGender) {
                    CommonUtil.showToast(this, "头像或昵称未改变，无需保存",
                            Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        // The dialog is handed to SaveInfoCallback along with the new nickname, so the callback
        // gets both when the reply arrives.
        ProgressDialog dialog = DialogUtil.showProgressDialog(this, "正在保存...");
        HttpRequester request = new HttpRequester();
        HashMap<String, String> params = new HashMap<String, String>();
        CommonParams.putCommonParams(params);
        // headref carries the selected avatar URL and uname the nickname. These are added on top
        // of the shared parameters from CommonParams.
        params.put("headref", getSelectedAvatarUrl());
        params.put("uname", nickName);
        request.setParams(params);
        ServiceManager.getNetworkService().post(
                "http://api.example/v3/user/update/info.json",
                new SaveInfoCallback(this, dialog, nickName),
                request);
    }

    private String getSelectedAvatarUrl() {
        String avatarHref = "";
        // SNS, and any value not listed, falls to the default case and sends the user's
        // social-account avatar URL.
        switch (currentGender) {
            case MEN:
                avatarHref = "http://images.example/avatars/default/ic_men.jpg";
                break;
            case WOMEN:
                avatarHref = "http://images.example/avatars/default/ic_women.jpg";
                break;
            case AGED:
                avatarHref = "http://images.example/avatars/default/ic_aged.jpg";
                break;
            case CHILD:
                avatarHref = "http://images.example/avatars/default/ic_child.jpg";
                break;
            default:
                avatarHref = user.snsAvatar;
                break;
        }
        return avatarHref;
    }
    
    private void logout() {
        AccountAction.getInstance().didLogout(new LogoutAction.OnLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                Session.getInstance().logout();
                User.clearCurrent();
                finishEditing();
            }

            @Override
            public void onLogoutFail() {
            }
        });
    }

    private void finishEditing() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clears the highlight on all five tiles. Callers reach it through clearSelection before
     * choosing a new tile.
     */
    private void deselectAll() {
        menAvatarLayout.setSelected(false);
        womenAvatarLayout.setSelected(false);
        agedAvatarLayout.setSelected(false);
        childAvatarLayout.setSelected(false);
        snsAvatarLayout.setSelected(false);
    }

    /**
     * Marks the chosen tile and copies its already-loaded drawable into the large avatar, with no
     * new download. Other tiles are not cleared here. A value not listed only updates
     * currentGender.
     */
    private void selectGender(Gender gender) {
        currentGender = gender;
        switch (currentGender) {
            case MEN:
                menAvatarLayout.setSelected(true);
                userAvatarImage.setImageDrawable(menAvatarImage.getDrawable());
                break;
            case WOMEN:
                womenAvatarLayout.setSelected(true);
                userAvatarImage.setImageDrawable(womenAvatarImage.getDrawable());
                break;
            case AGED:
                agedAvatarLayout.setSelected(true);
                userAvatarImage.setImageDrawable(agedAvatarImage.getDrawable());
                break;
            case CHILD:
                childAvatarLayout.setSelected(true);
                userAvatarImage.setImageDrawable(childAvatarImage.getDrawable());
                break;
            case SNS:
                snsAvatarLayout.setSelected(true);
                userAvatarImage.setImageDrawable(snsAvatarImage.getDrawable());
                break;
        }
    }
}
