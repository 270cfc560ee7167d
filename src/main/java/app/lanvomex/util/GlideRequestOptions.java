/*
 * RequestOptions subclass whose overrides re-type the inherited result as GlideRequestOptions, so
 * chained option calls keep this type. GlideRequestManager.setRequestOptions wraps any other
 * RequestOptions by calling apply on a new instance. That copies those settings into an object of
 * this class before the manager stores it.
 */
package app.lanvomex.util;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class GlideRequestOptions extends RequestOptions {

	@Override
	public GlideRequestOptions apply(BaseRequestOptions<?> options) {
		return (GlideRequestOptions) super.apply(options);
	}


	@Override
	public GlideRequestOptions downsample(DownsampleStrategy strategy) {
		return (GlideRequestOptions) super.downsample(strategy);
	}

	@Override
	public GlideRequestOptions optionalCenterCrop() {
		return (GlideRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestOptions dontAnimate() {
		return (GlideRequestOptions) super.dontAnimate();
	}

	@Override
	public GlideRequestOptions autoClone() {
		return (GlideRequestOptions) super.autoClone();
	}

	@Override
	public GlideRequestOptions decode(Class<?> cls) {
		return (GlideRequestOptions) super.decode(cls);
	}

	@Override
	public GlideRequestOptions centerCrop() {
		return (GlideRequestOptions) super.centerCrop();
	}

	@Override
	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy transformation) {
		return (GlideRequestOptions) super.diskCacheStrategy(transformation);
	}

	@Override
	public GlideRequestOptions fitCenter() {
		return (GlideRequestOptions) super.fitCenter();
	}

	@Override
	public GlideRequestOptions override(int width, int height) {
		return (GlideRequestOptions) super.override(width, height);
	}

	@Override
	public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	@Override
	public GlideRequestOptions signature(Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	@Override
	public GlideRequestOptions optionalFitCenter() {
		return (GlideRequestOptions) super.optionalFitCenter();
	}

	@Override
	public GlideRequestOptions optionalCenterInside() {
		return (GlideRequestOptions) super.optionalCenterInside();
	}

	@Override
	public GlideRequestOptions lock() {
		return (GlideRequestOptions) super.lock();
	}

	@Override
	public GlideRequestOptions clone() {
		return (GlideRequestOptions) super.clone();
	}

}
