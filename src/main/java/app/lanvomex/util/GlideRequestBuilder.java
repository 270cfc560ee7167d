package app.lanvomex.util;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import d3.j_2;
import m3.a_2;
import m3.d_2;
import t2.f_2;
import t2.g_2;
import w2.m_2;

public final class GlideRequestBuilder<TranscodeType> extends h_2 {

	public GlideRequestBuilder(c_2 glide, i_2 requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public h_2 D_2() {
		return (GlideRequestBuilder) super.D_2();
	}

	@Override
	public h_2 C_2(a_2 options) {
		return (GlideRequestBuilder<TranscodeType>) super.C_2(options);
	}

	@Override
	public h_2 H(Integer drawableId) {
		return (GlideRequestBuilder<TranscodeType>) super.H(drawableId);
	}

	/**
	 * Sets the model and flag directly instead of calling the superclass. G below does the same
	 * for a Uri.
	 */
	@Override
	public h_2 I(Object model) {
		J = model;
		L = true;
		return this;
	}

	@Override
	public h_2 G(Uri uri) {
		J = uri;
		L = true;
		return this;

	}

	@Override
	public a_2 d_4() {
		// d_4 and clone both go through D_2, so they behave the same.
		return (GlideRequestBuilder) super.D_2();
	}

	@Override
	public Object clone() {
		return (GlideRequestBuilder) super.D_2();
	}

	@Override
	public a_2 e(Class cls) {
		return (GlideRequestBuilder<TranscodeType>) super.e(cls);
	}

	@Override
	public a_2 h(j_2 strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.h(strategy);
	}

	@Override
	public a_2 p() {
		return (GlideRequestBuilder<TranscodeType>) super.p();
	}

	@Override
	public a_2 A() {
		return (GlideRequestBuilder<TranscodeType>) super.A();
	}

	@Override
	public void B(d_2 listener) {
		super.B(listener);
	}

	@Override
	public a_2 b(a_2 options) {
		// Routed to C_2, so b and C_2 apply options the same way.
		return (GlideRequestBuilder) super.C_2(options);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> g(m_2 transformation) {
		return (GlideRequestBuilder) super.g(transformation);
	}

	@Override
	public GlideRequestBuilder<TranscodeType> r(int width, int height) {
		return (GlideRequestBuilder) super.r(width, height);
	}

	@Override
	public a_2 u(g_2 option, Object value) {
		return (GlideRequestBuilder) super.u(option, value);
	}

	@Override
	public a_2 v(f_2 key) {
		return (GlideRequestBuilder) super.v(key);
	}

	@Override
	public a_2 n() {
		return (GlideRequestBuilder) super.n();
	}

	@Override
	public a_2 o() {
		return (GlideRequestBuilder) super.o();
	}

	@Override
	public GlideRequestBuilder w() {
		return (GlideRequestBuilder) super.w();
	}

	@Override
	public a_2 s() {
		return (GlideRequestBuilder) super.s();
	}



}
