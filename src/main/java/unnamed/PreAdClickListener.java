/*
 * Handles a click on a pre-ad: logs an "adcli" analytics event with the formatted title, whether
 * the ad downloads an app, the owner's impression count and the play activity's refer and refer
 * sequence, then hands the ad container to the ad response's handleClick.
 */
package unnamed;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.belvilor.android.framework.analytics.Analytics;
import com.belvilor.android.vertical_yinghunzhiren.player.PlayPreAd;

public class PreAdClickListener implements View.OnClickListener {
    final PlayPreAd owner;
    final NativeResponse response;

    public PreAdClickListener(PlayPreAd owner, NativeResponse nr) {
        this.owner = owner;
        this.response = nr;
    }

    @Override
    public void onClick(View v) {
        String title = AdManager.getInstance().formatTitle(response.getTitle());
        Analytics.getInstance().event("adcli", "title:" + title,
                "type:" + (response.isDownloadApp() ? "1" : "0"),
                "pos:" + PlayPreAd.getImpressionCount(owner),
                "refer:" + PlayPreAd.getPlayView(owner).getActivity().getRefer(),
                "rseq:" + PlayPreAd.getPlayView(owner).getActivity().getReferSeq());
        response.handleClick(PlayPreAd.getAdContainer(owner));
    }
}
