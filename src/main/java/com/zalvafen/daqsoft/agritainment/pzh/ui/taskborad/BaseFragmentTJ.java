/*
 * Gives every form page shared helpers: the host cast to BaseFragmentActivity, field error
 * display, delayed posting, previous/next wiring and photo display. setPreviousNext and showImage
 * need the page's view or an attached activity, so they belong in onViewCreated or later.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseFragmentActivity;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;

import java.io.File;

/**
 * Base of the form pages: the form that hosts the page, and the field markers of validation.
 */
public class BaseFragmentTJ extends Fragment {

    public BaseFragmentActivity getMyActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * Puts the validation error on the field.
     */
    public void setRequired(TextView view, String error) {
        // TextView shows the error as an icon with a popup; passing null clears it.
        view.setError(error);
    }

    public void runOnMyUIThread(Runnable runnable, Handler handler, int delay) {
        // The runnable runs on the handler's own thread after delay milliseconds.
        handler.postDelayed(runnable, delay);
    }

    /**
     * The page's text_previous goes back a page and its text_next on through the form.
     */
    public void setPreviousNext(View page) {
        // The page layout must contain text_previous and text_next, or findViewById returns null
        // here.
        page.findViewById(R.id.text_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is looked up at click time, through getMyActivity, which subclasses may
                // narrow.
                getMyActivity().turnBack();
            }
        });
        page.findViewById(R.id.text_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyActivity().gotoNextPage();
            }
        });
    }

    /**
     * Shows a stored photo value: a local "file://" file, the copy saved in ImageDB under the same
     * string once that file is gone, or a server path. An empty value shows the resource empty.
     */
    public void showImage(ImageView imageview, String img, int empty) {
        if (!Utils.isnotNull(img)) {
            imageview.setImageResource(empty);
        } else if (img.startsWith("file://") && new File(img.substring(7)).exists()) {
            Glide.with(getActivity()).load(new File(img.substring(7))).placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list).into(imageview);
        } else if (img.startsWith("file://")) {
            Glide.with(getActivity()).load(Base64.decode(new ImageDB(getActivity().getApplicationContext())
                    .searchAImage(img).getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list).into(imageview);
        } else {
            // Any value without the prefix counts as a server path and becomes an address through
            // Utils.getImageHttpUrl.
            Glide.with(getActivity()).load(Utils.getImageHttpUrl(img)).placeholder(R.mipmap.default_list)
                    .error(R.mipmap.default_list).into(imageview);
        }
    }
}
