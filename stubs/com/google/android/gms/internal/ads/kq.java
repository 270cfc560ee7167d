// Stand-in for an ads SDK internal task holder (layout unknown; fields read here).
package com.google.android.gms.internal.ads;

public abstract class kq {
    public Object e;
    public pp0 h;
    public ep0 i;
    public hs0 j;
    public vp0 k;
}
