/*
 * Binder for MessageListActivity whose bind call hands the target, finder and source to a new
 * MessageListBinder instance.
 */
package com.admin.sole.raiskid.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageListActivity_ViewBinder implements ViewBinder<MessageListActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageListActivity target, Object source) {
    return new MessageListBinder<>(target, finder, source);
  }
}
