package unnamed;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * 列表中的百度原生广告卡片：按卡片位置保存、取回已展示的广告
 */
public interface AdCardListener {

    void putNativeResponse(int position, NativeResponse response);

    NativeResponse getNativeResponse(int position);
}
