/*
 * Binds the four clickable views and two display views of WeChatServiceActivity from a source
 * view. Each field is assigned after a required lookup and a type cast, and the back, wx, save and
 * contact views all get a DebouncingOnClickListener that forwards to onViewClicked. The clickable
 * views are kept in fields so unbind can detach their listeners after it nulls the target's view
 * fields.
 */
package com.my.banana.ui.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.banana.R;

public class WeChatServiceActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, so the anonymous listeners and this binder keep the activity reachable
   * until then.
   */
  private WeChatServiceActivity target;

  private View wxTvView;

  private View saveTvView;

  private View contactTvView;

  private View backIvView;

  public WeChatServiceActivity_ViewBinding(final WeChatServiceActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw IllegalStateException when the id is missing or the
    // view has the wrong type. The quoted description string is used in that message.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // Lookup and cast are split here because the same view is both a field and a click target, and
    // the raw View must be kept for unbind.
    view = Utils.findRequiredView(source, R.id.wx_tv, "field 'mWxTv' and method 'onViewClicked'");
    target.mWxTv = Utils.castView(view, R.id.wx_tv, "field 'mWxTv'", TextView.class);
    wxTvView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a re-enable, posted to
    // the main thread after the first click, has run. This stops double taps from starting two
    // saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'mSaveTv' and method 'onViewClicked'");
    target.mSaveTv = Utils.castView(view, R.id.save_tv, "field 'mSaveTv'", TextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_contact_tv, "field 'mContactTv' and method 'onViewClicked'");
    target.mContactTv = Utils.castView(view, R.id.m_contact_tv, "field 'mContactTv'", TextView.class);
    contactTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mQrIv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'mQrIv'", ImageView.class);
    // The back view has no field on the target and is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below can still reach the
    // activity.
    WeChatServiceActivity target = this.target;
    this.target = null;
    target.mRootLl = null;
    target.mTitleTv = null;
    target.mWxTv = null;
    target.mSaveTv = null;
    target.mContactTv = null;
    target.mQrIv = null;

    // Detaching the listeners drops the references their anonymous classes hold to the activity.
    wxTvView.setOnClickListener(null);
    wxTvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
    contactTvView.setOnClickListener(null);
    contactTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
