package com.sysafen.pdf.nomanland.reader.view.sign.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerItemSignBinding
import org.bouncycastle.asn1.ASN1OutputStream

/**
 * callback receives the item and more-option clicks passed on by SignerItemClickListener.
 */
class SignerItemViewHolder(
    binding: FragmentSignerItemSignBinding,
    val callback: ASN1OutputStream
) : BaseViewHolder<FragmentSignerItemSignBinding>(binding) {

}
