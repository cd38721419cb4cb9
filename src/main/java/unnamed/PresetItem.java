package unnamed;

import android.content.Context;
import android.widget.CheckBox;

/**
 * 意见反馈的预设选项，勾选后随反馈一起发送其id
 */
public class PresetItem extends CheckBox {

    public final String presetId;

    public PresetItem(Context context, String presetId, String info) {
        super(context);
        this.presetId = presetId;
        setText(info);
    }
}
