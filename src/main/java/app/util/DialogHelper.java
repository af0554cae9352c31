/*
 * Builds two kinds of transient UI. One is a list dialog pinned to the bottom of the screen, whose
 * row clicks are forwarded to the caller's listener before the dialog closes. The other is a toast
 * whose text may be given as a string resource id or any object, and which is passed through
 * StringUtils.toLocalText before display.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.res.LayoutIds;
import app.StyleIds;
import app.res.ViewIds;

public class DialogHelper {

    public static void showListDialog(Activity activity, String[] items
            , DialogInterface.OnClickListener listener) {

        final Dialog dialog = new Dialog(activity, StyleIds.mkz_progress_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(LayoutIds.mkz_layout_dialog_list, null);

        // The cancel view only dismisses; the caller's listener is not told about cancellation.
        view.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ListView listView = view.findViewById(ViewIds.list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity
                , LayoutIds.mkz_layout_dialog_list_item, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // The listener receives the dialog and the zero-based row index, then the dialog
                // is dismissed, so listeners need not close it themselves.
                listener.onClick(dialog, index);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        // Skips show() when the activity is finishing; window attributes below are still written
        // even if the dialog never appears.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // Window settings come after show(): a transparent background, a push-from-top animation
        // style, bottom gravity, full width, content height and a 0.6 dim of the content behind.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(StyleIds.mkz_ani_push_top);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.6f;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    public static void showToast(Context context, Object msg, boolean isLong) {
        if (context == null) return;
        String s;
        // An Integer is always treated as a string resource id, so passing a plain number such as
        // 5 looks up resource 5 rather than showing "5".
        if (msg instanceof Integer) {
            s = context.getString((Integer) msg);
        } else if (msg != null) {
            s = String.valueOf(msg);
        } else {
            s = "";
        }
        // toLocalText returns an empty string unchanged, so a null msg shows an empty toast.
        Toast.makeText(context, StringUtils.toLocalText(s), isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
