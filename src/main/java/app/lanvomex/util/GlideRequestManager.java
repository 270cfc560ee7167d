package app.lanvomex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
	public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}
	
	@Override
	public void setRequestOptions(RequestOptions options) {
		// Foreign options are wrapped first, so the casts in GlideRequestOptions keep them a
		// GlideRequestOptions.
		if (!(options instanceof GlideRequestOptions)) {
			options = new GlideRequestOptions().apply(options);
		}
		// They are stored under the manager's lock.
		super.setRequestOptions(options);
		
	}

	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder) as(Drawable.class);
	}

	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder) super.asBitmap();
	}

	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> clz) {
		// Every builder is a GlideRequestBuilder, which the casts in asDrawable and asBitmap depend on.
		return new GlideRequestBuilder<>(glide, this, clz, context);
	}

}
