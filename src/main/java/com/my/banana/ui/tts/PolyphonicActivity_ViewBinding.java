/*
 * Binds two TextView fields of the target and routes taps on both ids to target.onClick through
 * DebouncingOnClickListener, which drops a tap that comes right after another. unbind clears the
 * fields and the target reference.
 */
package com.my.banana.ui.tts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.banana.R;

/**
 * Looks up the activity's views and sends clicks on m_back_iv and m_confirm_tv to onClick.
 */
public class PolyphonicActivity_ViewBinding implements Unbinder {
  private PolyphonicActivity target;

  public PolyphonicActivity_ViewBinding(final PolyphonicActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mInputTv = Utils.findRequiredViewAsType(source, R.id.m_input_tv, "field 'mInputTv'", TextView.class);
    for (int id : new int[]{R.id.m_back_iv, R.id.m_confirm_tv}) {
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    target.mTitleTv = null;
    target.mInputTv = null;
    target = null;
  }
}
