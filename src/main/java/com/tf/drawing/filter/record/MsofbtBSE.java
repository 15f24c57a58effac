/*
 * Holds the fields of a BSE record plus an optional linked blip. clone copies every scalar field
 * and the 16-byte UID into a new record with a cloned header. getBlipData returns the linked
 * blip's image data, or null when no blip is linked.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.rensanor.io.RoBinary;

public class MsofbtBSE extends MAtom {
	public int btWin32 = 0;
	public int btMacOS = 0;

	public byte rgbUid[] = new byte[16];

	public short tag = 0xFF;
	public long size = 0;

	public long cRef = 0;

	public long foDelay = 0;

	public int usage = 0;

	public int cbName = 0;
	public int unused2 = 0xFE;

	public int unused3 = 0;

	public MsofbtBlip _blip = null;

	public MsofbtBSE(MHeader header) {
		super(header);
	}

	@Override
	public Object clone() {
		// _blip is not copied, so getBlipData on the clone returns null.
		MsofbtBSE bse = new MsofbtBSE((MHeader) getHeader().clone());
		bse.btWin32 = btWin32;
		bse.btMacOS = btMacOS;
		for (int i = 0; i < 16; i++)
			bse.rgbUid[i] = rgbUid[i];
		bse.tag = tag;
		bse.size = size;
		bse.cRef = cRef;
		bse.foDelay = foDelay;
		bse.usage = usage;
		bse.cbName = cbName;
		bse.unused2 = unused2;
		bse.unused3 = unused3;

		return bse;
	}

	public final RoBinary getBlipData() {
		if (_blip == null) {
			return null;
		}

		return _blip.getImageData();
	}
}
