package com.tf.common.i18n;

/** A Windows LCID as a map key; LocaleLcidMap reuses one instance for lookups. */
final class LcidKey {
	int value;

	LcidKey(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LcidKey && ((LcidKey) obj).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
