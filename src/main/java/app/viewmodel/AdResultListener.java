/*
 * Acts as a callback with three entry points that all read the owner object: b and n pull the h, i
 * and j fields from it, obtain a list from j.b and pass it to k.a, while k notifies a callback
 * held on the owner. The owner must be a kq for b and n and an AdHolder for k, or the casts throw
 * ClassCastException.
 */
package app.viewmodel;

import com.google.android.gms.internal.ads.dm;
import com.google.android.gms.internal.ads.ep0;
import com.google.android.gms.internal.ads.ex0;
import com.google.android.gms.internal.ads.hs0;
import com.google.android.gms.internal.ads.kq;
import com.google.android.gms.internal.ads.on;
import com.google.android.gms.internal.ads.pp0;
import com.google.android.gms.internal.ads.vp0;

import java.util.ArrayList;

import app.ads.config.AdsConfig;

import app.ads.util.ConfigUtil;

import app.ads.holder.AdHolder;

public final class AdResultListener implements on, ex0 {

  public final Object owner;

  @Override
  public final void b(Object result) {
    // The result must be a String; it becomes the fifth argument to builder.b, where n passes a
    // fixed string instead.
    String value = (String) result;
    kq source = (kq) owner;
    vp0 reporter = source.k;
    hs0 builder = source.j;
    pp0 request = source.h;
    ep0 details = source.i;
    ArrayList list = builder.b(request, details, false, "", value, details.c);
    ConfigUtil util = AdsConfig.instance.configUtil;
    // The first argument is 2 when ConfigUtil.isEnabled(source.e) holds and 1 otherwise, the same
    // choice n makes.
    reporter.a(ConfigUtil.isEnabled(source.e) ? 2 : 1, list);
  }

  @Override
  public final void n(Throwable error) {
    kq source = (kq) owner;
    vp0 reporter = source.k;
    hs0 builder = source.j;
    pp0 request = source.h;
    ep0 details = source.i;
    ArrayList list = builder.b(request, details, false, "", "failure_click_attok", details.c);
    ConfigUtil util = AdsConfig.instance.configUtil;
    reporter.a(ConfigUtil.isEnabled(source.e) ? 2 : 1, list);
  }

  public AdResultListener(Object owner) {
    this.owner = owner;
  }

  @Override
  public final void k(boolean enabled) {
    dm callback = ((AdHolder) owner).callback;
    // With no callback set, k does nothing.
    if (callback != null) {
      callback.w0();
    }

  }
}
