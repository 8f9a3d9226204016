/*
 * Bottom-sheet dialog that wraps a ShareView, wires its cancel button to dismiss, and hands it the
 * ShareResult given at construction. The add methods chain, each adding one share target to the
 * view. They depend on mShareView, which onCreateView creates.
 */
package com.valletia.sharesdk;

import android.content.Context;
import android.view.View;

import com.valletia.common.dialog.widget.base.BottomBaseDialog;
import com.valletia.sharesdk.widget.ShareView;

public class ShareDialog extends BottomBaseDialog<ShareDialog> {
    private ShareView mShareView;
    private Context mContext;
    private ShareResult mShareResult;

    /**
     * This constructor leaves mShareResult unset, so the share view gets no result listener.
     */
    public ShareDialog(Context context, View animateView) {
        super(context, animateView);
        mContext = context;
    }

    public ShareDialog(Context context, ShareResult result) {
        super(context);
        mContext = context;
        mShareResult = result;
    }

    @Override
    public View onCreateView() {
        // The view is built here, not in a constructor, so the add methods and setUiBeforShow
        // depend on this having run.
        mShareView = new ShareView(mContext);
        setCancelable(true);
        return mShareView;
    }

    @Override
    public void setUiBeforShow() {
        mShareView.setBackgroundResource(android.R.color.white);
        mShareView.setCancleBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mShareView.setShareResult(mShareResult);
    }


    /**
     * Needs onCreateView to have run, since mShareView is null until then; returns this for
     * chaining.
     */
    public ShareDialog addWx() {
        mShareView.addShareWx();
        return ShareDialog.this;
    }

    public ShareDialog addWxCircle() {
        mShareView.addShareWxCircle();
        return ShareDialog.this;
    }

    public ShareDialog addQQ() {
        mShareView.addShareQQ();
        return ShareDialog.this;
    }

    public ShareDialog addQQZone() {
        mShareView.addShareQQZone();
        return ShareDialog.this;
    }

    public ShareDialog addSina() {
        mShareView.addShareSina();
        return ShareDialog.this;
    }

    public ShareDialog addShareCopy() {
        mShareView.addShareCopy();
        return ShareDialog.this;
    }

    /**
     * Adds all six targets in the order WeChat, Moments, Sina, QQ, QZone, copy, each through its
     * own add method.
     */
    public ShareDialog addAll() {
        addWx();
        addWxCircle();
        addSina();
        addQQ();
        addQQZone();
        addShareCopy();
        return ShareDialog.this;
    }
}
