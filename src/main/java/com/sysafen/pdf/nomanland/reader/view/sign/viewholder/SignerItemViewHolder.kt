/*
 * Holds a signer row's binding together with the ItemClickListener that SignerItemClickListener
 * calls on each row click.
 */
package com.sysafen.pdf.nomanland.reader.view.sign.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerItemSignBinding
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto

class SignerItemViewHolder(
    binding: FragmentSignerItemSignBinding,
    val callback: ItemClickListener<ItemSignerDto>
) : BaseViewHolder<FragmentSignerItemSignBinding>(binding) {

}
