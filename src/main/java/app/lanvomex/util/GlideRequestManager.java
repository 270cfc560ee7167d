package app.lanvomex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import j3.f_2;
import j3.k_2;
import m3.e_2;

public final class GlideRequestManager extends i_2 {
	public GlideRequestManager(c_2 glide, f_2 lifecycle, k_2 treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}
	
	@Override
	public void n(e_2 options) {
		// Foreign options are wrapped first, so the casts in GlideRequestOptions keep o a
		// GlideRequestOptions.
		if (!(options instanceof GlideRequestOptions)) {
			options = new GlideRequestOptions().b(options);
		}
		// o is written under the manager's lock.
		synchronized (this) {
			o = options.d_4().c();
		}
		
	}

	public h_2 asDrawable() {
		return (GlideRequestBuilder) i(Drawable.class);
	}

	@Override
	public GlideRequestBuilder<Bitmap> j() {
		return (GlideRequestBuilder) super.j();
	}

	@Override
	public h_2 i(Class clz) {
		// Every builder is a GlideRequestBuilder, which the casts in asDrawable and j depend on.
		return new GlideRequestBuilder<>(e, this, clz, f);
	}

}
