/*
 * One click listener class that serves three roles, chosen by mode. Mode 0 selects a row in a
 * RadioListAdapter: it paints the other rows grey and the clicked row blue, then runs the item's
 * action. Mode 1 sends an EditText's text to a TeleportFragment's bridge as an addTeleportPoint
 * request and clears the field. Any other mode sends removeTeleportPoint with a teleport point's
 * index. Because target and data are cast according to mode, the constructor used must match that
 * mode.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import box.ui.TeleportActionCallback;
import box.ui.TeleportFragment;

import com.zero.qumcbox.R;

public final class ModeClickListener implements View.OnClickListener {
  public final Object target;
  public final Object data;
  public final int mode;
  public final View        view;

  public ModeClickListener(RadioListAdapter radioListAdapter, View view, RadioItem radioItem) {
    mode = 0;
    this.target = radioListAdapter;
    this.view = view;
    data = radioItem;
  }

  public ModeClickListener(TeleportFragment fragment, Object data, View view, int mode) {
    this.mode = mode;
    this.target = fragment;
    this.data = data;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        RadioListAdapter radioListAdapter = (RadioListAdapter) target;
        RadioItem radioItem = (RadioItem) data;
        // Clicking the row that is already selected does nothing, so its action does not run a
        // second time.
        if (radioListAdapter.selectedView != view) {
          radioListAdapter.selectedView = view;
          for (RadioItem item : radioListAdapter.items) {
            // Rows not yet inflated have a null v and are skipped.
            if (item.v != null && item.v != view) {
              item.v.setBackgroundResource(R.color.grey);
            }
          }

          view.setBackgroundResource(R.color.blue_2);
          radioItem.action.run();
        }
        break;
      case 1: {
        TeleportFragment tpFragment = (TeleportFragment) target;
        EditText         editText   = (EditText) data;
        String           label = editText.getText().toString();
        // An empty label sends nothing and leaves the field as it is.
        if (label.equals("")) return;
        Object[] args = {label};
        TeleportActionCallback o = new TeleportActionCallback(tpFragment, view, 0);
        tpFragment.bridge.sendRequest("addTeleportPoint",
                args,
                o);
        editText.setText("");
        editText.clearFocus();
        break;
      }
      default:
        TeleportFragment tpFragment = (TeleportFragment) target;
        TeleportFragment.TeleportPoint teleportPoint = (TeleportFragment.TeleportPoint) data;
        // The request carries the point's index and not its label.
        Object[]            args = {teleportPoint.index};
        TeleportActionCallback o = new TeleportActionCallback(tpFragment, view, 1);
        tpFragment.bridge.sendRequest("removeTeleportPoint",
                args,
                o);
        break;
    }
  }
}
