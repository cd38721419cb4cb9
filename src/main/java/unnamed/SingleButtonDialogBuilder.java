/*
 * Collects a title, message, one button's text and listener, a cancel flag and an icon through
 * chained setters; the icon is given either as an image URL or as a resource id. build inflates
 * one layout into a TransparentDialog and fills in the message, button and icon. Setters only
 * store values, so they must all run before build, which reads them once. The button click goes
 * through SingleDialogClickListener, which reads this builder's listener field when tapped.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.android.framework.utils.ImageUtil;
import com.belvilor.android.vertical_yinghunzhiren.R;

public class SingleButtonDialogBuilder {
    private Context context;
    private String title;
    private String message;
    /**
     * Defaults to false, so unless setCancelable(true) is called, the back key does not cancel the
     * dialog.
     */
    private boolean cancelable;
    private String positiveText;
    /**
     * This field is package-private so that SingleDialogClickListener can call it.
     */
    DialogInterface.OnClickListener listener;
    private String detailText;
    private String imageUrl;
    /**
     * Zero means no resource; build uses this value only when it is positive and no image URL is
     * set.
     */
    private int iconRes;

    public SingleButtonDialogBuilder(Context context) {
        this.context = context;
    }

    public SingleButtonDialogBuilder setDetailText(String detail) {
        detailText = detail;
        return this;                
    }
    
    public SingleButtonDialogBuilder setImageUrl(String url) {
        imageUrl = url;
        return this;                
    }

    public SingleButtonDialogBuilder setIconRes(int res) {
        iconRes = res;
        return this;                
    }
    
    public SingleButtonDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SingleButtonDialogBuilder setMessageRes(int res) {
        // Precondition: the resource must hold plain text, because a styled CharSequence does not
        // cast to String.
        this.message = (String) context.getText(res);
        return this;
    }

    public SingleButtonDialogBuilder setTitleRes(int res) {
        title = (String) context.getText(res);
        return this;
    }

    public SingleButtonDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleButtonDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SingleButtonDialogBuilder setPositiveTextRes(int res, DialogInterface.OnClickListener listener) {
        // The same plain-text rule applies to this resource.
        this.positiveText = (String) context.getText(res);
        this.listener = listener;
        return this;
    }

    public SingleButtonDialogBuilder setPositiveText(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.listener = listener;
        return this;
    }

    public TransparentDialog build() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // instantiate the dialog with the custom Theme
        final TransparentDialog dialog = new TransparentDialog(context,
                R.style.dialog_force_recomm);

        dialog.setCancelable(cancelable);

        View layout = inflater.inflate(R.layout.dialog_single, null);

        TextView messageTv = (TextView) layout.findViewById(R.id.message);
        Button positiveBtn = (Button) layout.findViewById(R.id.btn_confirm);
        ImageView iconImageView = (ImageView) layout.findViewById(R.id.dialog_icon);

        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // set the confirm button
        if (positiveText != null) {
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(positiveText);
            // A button text without a listener shows the button but attaches no click handler.
            if (listener != null) {
                positiveBtn.setOnClickListener(new SingleDialogClickListener(this, dialog));
            }
        } else {
            // if no confirm button just set the visibility to GONE
            positiveBtn.setVisibility(View.GONE);
        }

        // set the content message
        if (message != null) {
            messageTv.setText(message);
        }

        // A non-empty imageUrl takes precedence over iconRes. For example, with imageUrl null and
        // iconRes 0 the icon view is hidden, while with imageUrl null and a positive iconRes the
        // resource is shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtil.loadImage(imageUrl, iconImageView);
        } else if (iconRes > 0) {
            // The resource is set as the view's background, not its image source, so it stretches
            // to fill the view's bounds.
            iconImageView.setBackgroundResource(iconRes);
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        dialog.setContentView(layout);
        return dialog;
    }

}
