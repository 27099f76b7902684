// Stand-in for the host client's framework: a pair of values, equal when both values are.
package com.ez.internal.utils;

import java.util.Objects;

public class Pair<F, S> {

	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Pair && Objects.equals(first, ((Pair<?, ?>) obj).first)
				&& Objects.equals(second, ((Pair<?, ?>) obj).second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
