// Stand-in for the Material Dialogs library, built on android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class MaterialDialog {
    private AlertDialog dialog;

    private MaterialDialog() {
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private int titleRes;
        private int contentRes;
        private CharSequence[] items;
        private int positiveRes;
        private ListCallback listCallback;
        private ListCallbackSingleChoice singleChoiceCallback;
        private int selectedIndex = -1;
        private ButtonCallback buttonCallback;
        private boolean cancelable = true;
        private Boolean canceledOnTouchOutside;
        private ProgressBar progressBar;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int resId) {
            titleRes = resId;
            return this;
        }

        public Builder content(int resId) {
            contentRes = resId;
            return this;
        }

        public Builder items(int arrayResId) {
            items = context.getResources().getTextArray(arrayResId);
            return this;
        }

        public Builder positiveText(int resId) {
            positiveRes = resId;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            buttonCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(indeterminate);
            progressBar.setMax(max);
            return this;
        }

        public MaterialDialog build() {
            MaterialDialog md = new MaterialDialog();
            AlertDialog.Builder b = new AlertDialog.Builder(context).setCancelable(cancelable);
            if (titleRes != 0) {
                b.setTitle(titleRes);
            }
            if (contentRes != 0) {
                b.setMessage(contentRes);
            }
            // Both list callbacks get null for the item view, unlike the real library, which
            // passes the view of the clicked row.
            if (items != null && singleChoiceCallback != null) {
                b.setSingleChoiceItems(items, selectedIndex, (d, which) -> {
                    if (singleChoiceCallback.onSelection(md, null, which, items[which])) {
                        d.dismiss();
                    }
                });
            } else if (items != null) {
                b.setItems(items, (d, which) -> {
                    if (listCallback != null) {
                        listCallback.onSelection(md, null, which, items[which]);
                    }
                });
            }
            if (positiveRes != 0) {
                b.setPositiveButton(positiveRes, (d, which) -> {
                    if (buttonCallback != null) {
                        buttonCallback.onPositive(md);
                    }
                });
            }
            if (progressBar != null) {
                b.setView(progressBar);
            }
            md.dialog = b.create();
            if (canceledOnTouchOutside != null) {
                md.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            return md;
        }

        public MaterialDialog show() {
            MaterialDialog md = build();
            md.show();
            return md;
        }
    }
}
