package app.lanvomex.util;

import d3.j_2;
import m3.a_2;
import m3.e_2;
import t2.f_2;
import t2.g_2;
import w2.m_2;

/**
 * Every override calls the superclass and narrows the result to this subclass, so chained calls
 * keep this type.
 */
public final class GlideRequestOptions extends e_2 {

	@Override
	public GlideRequestOptions b(a_2<?> options) {
		return (GlideRequestOptions) super.b(options);
	}


	@Override
	public a_2 h(j_2 strategy) {
		return (GlideRequestOptions) super.h(strategy);
	}

	@Override
	public a_2 A() {
		return (GlideRequestOptions) super.A();
	}

	@Override
	public a_2 w() {
		return (GlideRequestOptions) super.w();
	}

	@Override
	public a_2 c() {
		return (GlideRequestOptions) super.c();
	}

	@Override
	public a_2 e(Class cls) {
		return (GlideRequestOptions) super.e(cls);
	}

	@Override
	public a_2 d_4() {
		return (GlideRequestOptions) super.d_4();
	}

	@Override
	public a_2 p() {
		return (GlideRequestOptions) super.p();
	}

	@Override
	public a_2 g(m_2 transformation) {
		return (GlideRequestOptions) super.g(transformation);
	}

	@Override
	public a_2 s() {
		return (GlideRequestOptions) super.s();
	}

	@Override
	public a_2 r(int width, int height) {
		return (GlideRequestOptions) super.r(width, height);
	}

	@Override
	public a_2 u(g_2 option, Object value) {
		return (GlideRequestOptions) super.u(option, value);
	}

	@Override
	public a_2 v(f_2 key) {
		return (GlideRequestOptions) super.v(key);
	}

	@Override
	public a_2 o() {
		return (GlideRequestOptions) super.o();
	}

	@Override
	public a_2 n() {
		return (GlideRequestOptions) super.n();
	}

	@Override
	public a_2 m() {
		// Sets x directly and returns this, without calling the superclass.
		x = true;
		return this;
	}

	@Override
	public Object clone() {
		// Copies through d_4 rather than Object.clone.
		return (GlideRequestOptions) super.d_4();
	}

}
