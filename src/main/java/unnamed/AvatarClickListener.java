package unnamed;

import android.view.View;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.SetUserInfoActivity;

/**
 * 选择头像: 选中点击的头像, 背景换成它的颜色
 */
public class AvatarClickListener implements View.OnClickListener {

    private final SetUserInfoActivity activity;

    public AvatarClickListener(SetUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Gender gender = Gender.SNS;
        int color = R.color.blue_normal;
        int id = v.getId();
        if (id == R.id.rlayout_men_avatar) {
            gender = Gender.MEN;
        } else if (id == R.id.rlayout_women_avatar) {
            gender = Gender.WOMEN;
            color = R.color.red_normal;
        } else if (id == R.id.rlayout_aged_avatar) {
            gender = Gender.AGED;
            color = R.color.yellow_normal;
        } else if (id == R.id.rlayout_child_avatar) {
            gender = Gender.CHILD;
            color = R.color.green_normal;
        }
        SetUserInfoActivity.clearSelection(activity);
        SetUserInfoActivity.applyGender(activity, gender);
        SetUserInfoActivity.getUserAvatarLayout(activity).setBackgroundColor(activity.getResources().getColor(color));
    }
}
