/*
 * Caches ad responses by list position for fragments that place ads in card lists. Both the write
 * and the read do nothing until rootView is set, so an ad that arrives before the view exists is
 * dropped and its lookup returns null.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.fragments;

import android.support.v4.util.ArrayMap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

import unnamed.AdCardListener;

public abstract class BaseAdFragment extends BaseFragment implements AdCardListener {

    public View rootView;

    public ArrayMap<Integer, NativeResponse> nativeResponses = new ArrayMap<Integer, NativeResponse>();

    @Override
    public void putNativeResponse(int position, NativeResponse response) {
        if (rootView != null) {
            // A subclass may have set the map to null, so it is rebuilt here and the put cannot
            // throw.
            if (nativeResponses == null) {
                nativeResponses = new ArrayMap<Integer, NativeResponse>();
            }
            nativeResponses.put(position, response);
        }
    }

    @Override
    public NativeResponse getNativeResponse(int position) {
        return rootView != null && nativeResponses != null && !nativeResponses.isEmpty() && nativeResponses.containsKey(position) ? nativeResponses.get(position) : null;
    }
}
