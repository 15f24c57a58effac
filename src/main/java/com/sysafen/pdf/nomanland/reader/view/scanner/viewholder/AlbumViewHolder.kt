/*
 * Album row holder carrying the selection test and the path-and-label click action that
 * AlbumAdapter's bind invokes.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner.viewholder

import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.ItemAlbumBinding

class AlbumViewHolder(
        binding: ItemAlbumBinding,
        val isItemSelected: (String) -> Boolean,
        val onItemClick: (String, String) -> Unit
) : BaseViewHolder<ItemAlbumBinding>(binding)
