/*
 * Binds the five @BindView fields of QRCodeActivity to views in a view tree and clears them on
 * unbind. The constructor looks up each id under the root and throws, naming the field, if one is
 * missing or has another type; unbind nulls the fields and throws if called a second time.
 */
package com.hz.hkrt.oem.oem.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.oem.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // The decor view is the window's root, so it covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target, View source) {
    this.target = target;

    // Every one of the five ids must exist in the layout with a matching type.
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.imgQRCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQRCode'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTopTitle'", TextView.class);
    target.tvDivideLine = Utils.findRequiredViewAsType(source, R.id.tv_divide_line, "field 'tvDivideLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopName = null;
    target.imgQRCode = null;
    target.imgBack = null;
    target.tvTopTitle = null;
    target.tvDivideLine = null;
  }
}
