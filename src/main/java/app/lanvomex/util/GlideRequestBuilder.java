/*
 * Subclass of Glide's RequestBuilder whose overrides only call the inherited method and cast the
 * result back to GlideRequestBuilder. This keeps call chains at this type and its generic
 * parameter. GlideRequestManager.as creates every builder as this class, which is what lets its
 * own casts succeed. Each cast relies on the inherited method returning this builder or a copy of
 * the same runtime class. A method not overridden here still returns the plain RequestBuilder
 * type.
 */
package app.lanvomex.util;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

	/**
	 * Takes the same arguments as RequestBuilder; GlideRequestManager passes itself and its
	 * context along with the requested resource class.
	 */
	public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return (GlideRequestBuilder) super.clone();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
		return (GlideRequestBuilder<TranscodeType>) super.apply(options);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Integer drawableId) {
		return (GlideRequestBuilder<TranscodeType>) super.load(drawableId);
	}

	/**
	 * Overloads for Integer, Object and Uri models exist so each call resolves to a method with
	 * the narrowed return type.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		return (GlideRequestBuilder<TranscodeType>) super.load(model);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Uri uri) {
		return (GlideRequestBuilder<TranscodeType>) super.load(uri);

	}

	@Override
	public GlideRequestBuilder<TranscodeType> decode(Class<?> cls) {
		return (GlideRequestBuilder<TranscodeType>) super.decode(cls);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> centerCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
		return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy transformation) {
		return (GlideRequestBuilder) super.diskCacheStrategy(transformation);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> override(int width, int height) {
		return (GlideRequestBuilder) super.override(width, height);
	}

	/**
	 * The generic Y ties the option's type to its value, so a value of the wrong type won't
	 * compile.
	 */
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
		return (GlideRequestBuilder) super.set(option, value);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> signature(Key key) {
		return (GlideRequestBuilder) super.signature(key);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
	}

	@Override
	public GlideRequestBuilder dontAnimate() {
		return (GlideRequestBuilder) super.dontAnimate();
	}

	@Override
	public GlideRequestBuilder<TranscodeType> fitCenter() {
		return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
	}



}
