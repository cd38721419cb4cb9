package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvilor.android.vertical_yinghunzhiren.ui.FeedbackActivity;

import java.util.List;

/**
 * 意见反馈预设选项列表，勾选状态记入FeedbackActivity的预设id列表
 */
public class PresetAdapter extends BaseListAdapter<PresetItem> implements CompoundButton.OnCheckedChangeListener {

    final FeedbackActivity activity;

    public PresetAdapter(Context context, FeedbackActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        PresetItem item = items.get(position);
        item.setOnCheckedChangeListener(this);
        return item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<String> presetInfos = FeedbackActivity.getPresetInfos(activity);
        String presetId = ((PresetItem) buttonView).presetId;
        if (isChecked) {
            if (!presetInfos.contains(presetId)) {
                presetInfos.add(presetId);
            }
        } else {
            presetInfos.remove(presetId);
        }
    }
}
