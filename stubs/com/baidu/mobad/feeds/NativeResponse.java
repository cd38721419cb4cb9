// Stand-in for Baidu Mobads' native ad response (not on any registry): the type only; no ad is ever served.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {

    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    boolean isDownloadApp();

    void recordImpression(View view);

    void handleClick(View view);
}
