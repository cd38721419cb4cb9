/*
 * Collects a title, message, button text and listener, a cancel flag and a list adapter through
 * chained setters. build then inflates one layout into a TransparentTopicDialog and fills it.
 * Setters only store values, so their order does not matter, but they must all run before build,
 * which reads them once. The button click goes through ListDialogClickListener, which reads this
 * builder's listener field when tapped, so the builder stays referenced while the dialog is alive.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.android.vertical_yinghunzhiren.R;
import com.belvilor.android.vertical_yinghunzhiren.ui.extendviews.LinearListView;

public class ListDialogBuilder {
    private Context context;
    private BaseListAdapter adapter;
    private String title;
    private String positiveText;
    private String message;
    /**
     * Defaults to true, unlike SingleButtonDialogBuilder, whose flag starts as false.
     */
    private boolean cancelable = true;
    /**
     * This field is package-private so that ListDialogClickListener can call it.
     */
    DialogInterface.OnClickListener listener;

    public ListDialogBuilder(Context context) {
        this.context = context;
    }

    public ListDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ListDialogBuilder setMessageRes(int res) {
        // Precondition: the resource must hold plain text, because getText returns a CharSequence
        // and a styled one does not cast to String.
        this.message = (String) context.getText(res);
        return this;
    }

    public ListDialogBuilder setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ListDialogBuilder setTitleRes(int res) {
        title = (String) context.getText(res);
        return this;
    }

    public ListDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ListDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ListDialogBuilder setPositiveText(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.listener = listener;
        return this;
    }

    public TransparentTopicDialog build() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // instantiate the dialog with the custom Theme
        final TransparentTopicDialog dialog = new TransparentTopicDialog(context,
                R.style.dialog_force_recomm);

        dialog.setCancelable(cancelable);

        // The layout is inflated with no parent, so its size comes from the layout params passed
        // to addContentView below.
        View layout = inflater.inflate(R.layout.dialog_topic_tran_pl, null);
        TextView titleTV = (TextView) layout.findViewById(R.id.title);
        TextView messageTv = (TextView) layout.findViewById(R.id.message);
        TextView positiveBtn = (TextView) layout.findViewById(R.id.tv_single);

        LinearListView listView = (LinearListView)layout.findViewById(R.id.llv_content);

        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleTV.setText(title);
        
        // set the confirm button
        if (positiveText != null) {
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(positiveText);
            // A button text without a listener shows the button but attaches no click handler, so
            // tapping it does nothing.
            if (listener != null) {
                positiveBtn.setOnClickListener(new ListDialogClickListener(this, dialog));
            }
        } else {
            // if no confirm button just set the visibility to GONE
            positiveBtn.setVisibility(View.GONE);
        }

        // set the content message
        if (message != null) {
            // With no message set, the text from the layout stays unchanged.
            messageTv.setText(message);
        }

        if (adapter != null) {
            // Any child views already in the inflated list view are removed before the adapter
            // fills it with items.
            listView.removeAllViews();
            listView.setAdapter(adapter);
        }

        dialog.setContentView(layout);
        return dialog;
    }

}
