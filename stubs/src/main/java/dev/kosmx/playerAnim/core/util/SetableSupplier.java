package dev.kosmx.playerAnim.core.util;

/** Stand-in for PlayerAnimator's settable supplier: keeps the value set. */
public class SetableSupplier<T> {
	private T value;

	public void set(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}
}
