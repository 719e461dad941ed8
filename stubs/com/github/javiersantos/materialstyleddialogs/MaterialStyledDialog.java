package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/**
 * Stand-in for MaterialStyledDialogs' MaterialStyledDialog: shows a plain material-dialogs
 * MaterialDialog with the title (in the header colour), description, cancelability and positive
 * button. Header style, animation and scrolling are accepted but change nothing.
 */
public class MaterialStyledDialog {

    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final Context context;
        private int title;
        private int description;
        private int headerColor;
        private boolean cancelable = true;
        private int positiveText;
        private MaterialDialog.SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            title = titleRes;
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            description = descriptionRes;
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            headerColor = colorRes;
            return this;
        }

        public Builder withDialogAnimation(boolean animate, Duration duration) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setScrollable(boolean scrollable, int maxLines) {
            return this;
        }

        public Builder setPositiveText(int textRes) {
            positiveText = textRes;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            // Here the header colour becomes the title's text colour, whereas the library paints
            // it as the header background.
            return new MaterialDialog.Builder(context)
                    .title(title)
                    .titleColorRes(headerColor)
                    .content(description)
                    .cancelable(cancelable)
                    .positiveText(positiveText)
                    .onPositive(onPositive)
                    .show();
        }
    }
}
