package com.tf.common.i18n;

/**
 * A Windows LCID as a map key of LocaleLcidMap; the value can be reset so that one instance
 * serves every lookup.
 */
final class LcidKey {
	int value;

	LcidKey(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LcidKey && ((LcidKey) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
