/*
 * Mixes advertisements from the local advertisement DAO into list data for subclass fragments, and
 * shows a banner ad as a list header. addBannerHeader creates the banner, and updateBanner fills
 * it with the ad that getFlowAd selects. fillAds inserts ads into a whole list, while insertAds
 * inserts them into a page of newly appended rows; both place ads at positions spaced by the
 * configured flow interval. insertedAdCount is the shared state that lets later insertions shift
 * their positions past ads already placed. fillAds and resetAdCount zero it, and decreaseAdCount
 * lowers it through the AdCounter interface.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.os.Handler;
import android.widget.ListView;

import com.belvilor.android.framework.store.dao.AdvertisementDao;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.model.Advertisement;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AdBannerView;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.AutoPlayListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdCounter;
import unnamed.AdSelector;
import unnamed.AdShowHandler;
import unnamed.PlayListAdapter;

public abstract class BaseAdShowFragment extends BaseFragment implements AdCounter {

    /**
     * Type argument passed to AdSelector.select only for the banner ad; list insertions call the
     * two-argument select.
     */
    public static final int ADS_FLOW_TYPE = 1;

    public Handler handler = new AdShowHandler(this);

    /**
     * 插入的广告数量
     */
    protected int insertedAdCount;

    public AutoPlayListView autoPlayListView;

    public AdBannerView adBannerView;

    public PlayListAdapter adapter;

    /**
     * Zeroes the count, so the next insertAds computes its start from adapter.getCount() alone.
     */
    public void resetAdCount() {
        insertedAdCount = 0;
    }

    /**
     * A null listView creates no banner, and updateBanner then stays a no-op.
     */
    protected void addBannerHeader(ListView listView, String refer) {
        if (listView != null) {
            adBannerView = new  AdBannerView(getActivity(),refer);
            listView.addHeaderView(adBannerView);
        }
    }

    /**
     * getFlowAd returns null when no flow ads are stored, and that null is passed on to showAd.
     */
    public void updateBanner() {
        if (null != adBannerView) {
            adBannerView.showAd(getFlowAd());
        }
    }

    /**
     * Reads every ad of data type "flow" and lets AdSelector pick one with the "info" key and
     * ADS_FLOW_TYPE.
     */
    private Advertisement getFlowAd() {
        List<Advertisement> ads = DaoManager.getDao(AdvertisementDao.class).getAdsByDataType("flow");
        if (!CommonUtil.isEmpty(ads)) {
            return AdSelector.select(ads, "info", ADS_FLOW_TYPE);
        }
        return null;
    }

    /**
     * With no adapter, or with null or empty data, the caller gets a new empty list. Otherwise the
     * same list comes back with ads inserted in place.
     */
    public List insertAds(List data) {
        if (null == adapter) {
            data = new ArrayList();
        } else if (CommonUtil.isEmpty(data)) {
            data = new ArrayList();
        } else {
            // 计算起始位置
            int startIndex = adapter.getCount() - insertedAdCount;
            // Start is the content index of the first new row: adapter rows minus the ads already
            // inserted, e.g. 23 rows with 3 ads gives 20. It is clamped at zero if the ad count
            // exceeds the row count.
            if (startIndex < 0) {
                startIndex = 0;
            }
            insertAdsAt(data, startIndex);
        }
        return data;
    }

    /**
     * 追加数据
     */
    private void insertAdsAt(List data, int startIndex) {
        if (CommonUtil.isEmpty(data)) {
            return;
        }
        // The new items occupy content indices startIndex to endIndex-1. Ads are looked up by
        // these absolute indices, so ad spacing carries on across appended pages.
        int endIndex = startIndex + data.size();
        int addCount = 0;
        // Must be non-zero, since it is used as a modulus below.
        int flowInterval = AdConfig.getInstance().getFlowInterval();
        for (int i = startIndex; i < endIndex; i++) {

            // A slot falls on each multiple of the interval, e.g. with interval 10 and start 20, i
            // = 20 and i = 30.
            if (i % flowInterval == 0) {
                List<Advertisement> ads = DaoManager.getDao
                        (AdvertisementDao.class).getAdsByDataTypePos
                        ("flow", i);
                if (!CommonUtil.isEmpty(ads)) {
                    Advertisement advertisement = AdSelector.select(ads, "info");
                    if (null != advertisement) {
                        // index is relative to data, and addCount shifts it past ads already added
                        // to this list. E.g. start 20, interval 10, 15 items: i=20 inserts at 0,
                        // and i=30 inserts at 10+1=11.
                        int index = i - startIndex;
                        if (index < 0) {
                            index = 0;
                        }
                        // Positions at or beyond the list's current size are skipped, so no ad is
                        // appended after the last item.
                        if (index < data.size()) {
                            data.add(index + addCount, advertisement);
                            insertedAdCount++;
                            addCount++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the count and inserts ads across a full list. pageNum is the item count divided by
     * the interval, rounded up: 25 items with interval 10 gives 3 pages and ad lookups at
     * positions 0, 10 and 20.
     */
    public void fillAds(List data) {
        insertedAdCount = 0;
        int flowInterval = AdConfig.getInstance().getFlowInterval();
        int pageNum = data.size() / flowInterval;
        if (data.size() % flowInterval > 0) {
            pageNum++;
        }

        // An empty list gives pageNum 0. The lookup at position 0 then adds nothing, because index
        // 0 is not below size 0.
        if (0 == pageNum) {
            insertAdAt(pageNum, data);
        } else if (pageNum > 0) {
            for (int i = 0; i < pageNum; i++) {
                insertAdAt(i * flowInterval, data);
            }
        }
    }

    /**
     * position is a content index, and adding insertedAdCount turns it into a list index past
     * earlier ads. E.g. the ad for position 10, after one earlier ad, goes to index 11.
     */
    private void insertAdAt(int position, List data) {
        List<Advertisement> ads = DaoManager.getDao
                (AdvertisementDao.class).getAdsByDataTypePos
                ("flow", position);
        if (!CommonUtil.isEmpty(ads)) {
            Advertisement advertisement = AdSelector.select(ads, "info");
            if (null != advertisement) {
                int  index = position + insertedAdCount;
                if (index < data.size()) {
                    data.add(index, advertisement);
                    insertedAdCount++;
                }
            }
        }
    }

    /**
     * Never drops below zero, so the start computed in insertAds is not inflated by extra calls.
     */
    @Override
    public void decreaseAdCount() {
        if (insertedAdCount > 0) {
            insertedAdCount--;
        }
    }

}
