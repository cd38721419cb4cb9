package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.fragments.MeFragment;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * "我的"菜单图标加载完成后，设为对应菜单项左侧的图标
 */
public class MenuIconLoadListener extends SimpleImageLoadingListener {

	final MeFragment fragment;

	private MenuIconLoadListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	public MenuIconLoadListener(MeFragment fragment, Void marker) {
		this(fragment);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null || fragment.getActivity() == null) {
			return;
		}
		TextView menuView = findMenuView(ImageDownloader.Scheme.DRAWABLE.crop(imageUri));
		if (menuView != null) {
			BitmapDrawable icon = new BitmapDrawable(fragment.getResources(), loadedImage);
			menuView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
	}

	private TextView findMenuView(String resId) {
		int id;
		try {
			id = Integer.parseInt(resId);
		} catch (NumberFormatException e) {
			return null;
		}
		if (id == R.drawable.ic_menu_video) {
			return fragment.keptVideosView;
		} else if (id == R.drawable.ic_menu_playlist) {
			return fragment.playlistView;
		} else if (id == R.drawable.ic_menu_history) {
			return fragment.historyView;
		} else if (id == R.drawable.ic_menu_share) {
			return fragment.shareView;
		} else if (id == R.drawable.ic_menu_feedback) {
			return fragment.feedbackView;
		} else if (id == R.drawable.ic_menu_settings) {
			return fragment.settingsView;
		}
		return null;
	}
}
