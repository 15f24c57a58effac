/*
 * Drives a RecyclerView of file entries shown as list or grid rows, with ad rows mixed in.
 * getItemViewType marks an entry as an ad only when its path is empty and its fileType is the ad
 * type; every other entry uses the adapter-wide viewType. getViewHolder and createBinding turn
 * that type into a layout and a holder. bind fills the row and routes clicks to the shared
 * ItemClickListener through the holder. updateData rebuilds the list, diffs it against listData,
 * dispatches the changes and then copies the new contents into listData.
 */
package com.sysafen.pdf.nomanland.reader.view.home.viewholder

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.bumptech.glide.Glide
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.DetailHomeLayoutType
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileType
import com.sysafen.pdf.nomanland.reader.base.utils.listExtWord
import com.sysafen.pdf.nomanland.reader.base.utils.DefaultDiffCallback
import com.sysafen.pdf.nomanland.reader.base.utils.OnSClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.HomeDetailItemAdBinding
import com.sysafen.pdf.nomanland.reader.databinding.HomeDetailItemListBinding
import com.sysafen.pdf.nomanland.reader.databinding.HomeLayoutDetailItemGridBinding
import com.sysafen.pdf.nomanland.reader.base.utils.listExtPdf
import java.util.HashMap

/**
 * listData is the same ArrayList handed to BaseListAdapter, and updateData changes it in place
 * rather than replacing it, so the base class and this adapter always read the same contents.
 */
class HomeDetailFragmentAdapter (
    private val listData: ArrayList<FileDocDto>,
    private val itemClickListener: ItemClickListener<FileDocDto>,
    private val mAdsName: String,
    private val mCTAColorId : Int,
) : BaseListAdapter<FileDocDto>(listData) {

    /**
     * Keys are adapter positions, not items. A key is set to true by the ad holder's
     * mOnLoadAdsDone callback created in getViewHolder, and bind skips starting a load for any
     * position mapped to true.
     */
    val listCache: HashMap<Int, Boolean> = HashMap()

    /**
     * Supplied by the hosting screen and true by default; bind checks it before starting an ad
     * load, so an ad row bound while this returns false starts nothing.
     */
    var isOnTabFocus: () -> Boolean = {true}

    // set once the in-list ads loading has been started
    private var mIsInListAdsLoading = false

    // kept to cancel its ads loading job when detached
    private var adsHolder: HomeDetailAdsViewHolder? = null

    // use this to get layout manager for update reload data from list
    var mRecyclerView: RecyclerView? = null

    /**
     * Returned by getItemViewType for every non-ad row, so a new value only takes effect once the
     * RecyclerView asks for view types again, such as after updateData or a notify call.
     */
    var viewType = DetailHomeLayoutType.LIST_LAYOUT

    /**
     * The passed item is not used in either file branch; each branch reads listData at position
     * instead, and a position at or past listData.size leaves the holder unbound.
     */
    override fun bind(holder: BaseViewHolder<*>, item: FileDocDto, position: Int) {
        if (holder is HomeDetailViewHolder) {
            if (listData.size > position) {
                val item = listData[position]
                (holder.binding as HomeDetailItemListBinding).let { binding ->
                    //favorite
                    if (item.isFavorite) {
                        binding.itemHomeDetailBtnFavorite.setImageResource(R.drawable.ic_star_on)
                    } else {
                        binding.itemHomeDetailBtnFavorite.setImageResource(R.drawable.ic_star)
                    }
                    //click item home detail container view
                    binding.itemHomeDetailContainerView.setOnClickListener(object :
                        OnSClickListener() {
                        override fun onSingleClick(v: View?) {
                            // holder.adapterPosition is read at click time rather than captured at
                            // bind time, so the callback gets the row's current position after
                            // inserts or removals. It can be RecyclerView.NO_POSITION (-1) while
                            // the row is being removed.
                            holder.callback.onClick(item, holder.adapterPosition)
                        }
                    })
                    //icon favorite
                    binding.itemHomeDetailBtnFavorite.setOnClickListener(object :
                        OnSClickListener() {
                        override fun onSingleClick(v: View?) {
                            holder.callback.onFavoriteClick(item, holder.adapterPosition)
                        }
                    })
                    //btnMore
                    binding.itemHomeDetailBtnMoreAction.setOnClickListener(object :
                        OnSClickListener() {
                        override fun onSingleClick(v: View?) {
                            holder.callback.onMoreOptionClick(item, holder.adapterPosition)
                        }
                    })
                    //click long item
                    binding.itemHomeDetailContainerView.setOnLongClickListener {
                        holder.callback.onMoreOptionClick(item, holder.adapterPosition)
                        true
                    }
                    //set data
                    binding.itemHomeDetailTvTitle.text = item.name
                    binding.itemHomeDetailTvDate.text = item.dateModification
                    binding.itemHomeDetailTvSize.text = item.sizeString
                    val iconSrc = item.iconData
                    // ic_other is shown while Glide loads, and iconData may be null, in which case
                    // load gets a null model.
                    Glide.with(binding.root).load(iconSrc?.image)
                        .placeholder(R.drawable.ic_other).into(binding.itemHomeDetailIcon)
                }

            }
        } else if (holder is HomeDetailGridViewHolder) {
            if (listData.size > position) {
                val item = listData[position]
                (holder.binding as HomeLayoutDetailItemGridBinding).let { binding ->
                    // favorite
                    if (item.isFavorite) {
                        binding.itemHomeDetailGridIconFavorite.setVisibility(View.VISIBLE)
                    } else {
                        binding.itemHomeDetailGridIconFavorite.setVisibility(View.GONE)
                    }
                    // Only the grid row reflects item.isChecked, by setting the selected state of
                    // its content view; the list branch does not map the checked state at all.
                    binding.itemHomeDetailGridContent.isSelected = item.isChecked
                    // click item detail container view
                    binding.itemHomeDetailGridContainerView.setOnClickListener(object :
                        OnSClickListener() {
                        override fun onSingleClick(v: View?) {
                            holder.callback.onClick(item, holder.adapterPosition)
                        }
                    })
                    // set click favorite
                    binding.itemHomeDetailGridIconFavorite.setOnClickListener(object :
                        OnSClickListener() {
                        override fun onSingleClick(v: View?) {
                            holder.callback.onFavoriteClick(item, holder.adapterPosition)
                        }
                    })
                    // set click more action
                    binding.itemHomeDetailGridIconMore.setOnClickListener(object :
                        OnSClickListener() {
                        override fun onSingleClick(v: View?) {
                            holder.callback.onMoreOptionClick(item, holder.adapterPosition)
                        }
                    })
                    // long click view
                    binding.itemHomeDetailGridContainerView.setOnLongClickListener {
                        holder.callback.onMoreOptionClick(item, holder.adapterPosition)
                        true
                    }
                    // set value
                    binding.itemHomeDetailGridTvTitle.text = item.name
                    binding.itemHomeDetailGridTvDate.text = item.dateModification

                    // The extension is taken from the last '.' to the end, dot included, and
                    // lowercased: "/docs/Report.PDF" yields ".pdf", which is then looked up in
                    // listExtPdf and then listExtWord. The isNotEmpty and contains(".") checks
                    // keep lastIndexOf from returning -1 before substring runs.
                    val isSupportThumbnail =
                        item.path.isNotEmpty() && item.path.contains(".") && (listExtPdf.contains(
                            item.path.substring(item.path.lastIndexOf(".")).lowercase()
                        ) || listExtWord.contains(
                            item.path.substring(item.path.lastIndexOf(".")).lowercase()
                        ))

                    // set icon
                    if (isSupportThumbnail) {
                        binding.itemHomeDetailGridThumb.gone()
                        binding.itemHomeDetailGridIcon.visible()
                    } else {
                        binding.itemHomeDetailGridThumb.gone()
                        binding.itemHomeDetailGridIcon.visible()
                    }

                    val iconSrc = item.iconData

                    Glide.with(binding.root).load(iconSrc?.image)
                        .placeholder(R.drawable.ic_other).into(binding.itemHomeDetailGridIcon)

                    // The icon container is tinted by file type in light mode only. fileType is an
                    // Int compared against enum ordinals, and any value other than PDF, Word,
                    // Excel, PPT or text falls through to the hwp colour.
                    if (!UtilsApp.isInDarkMode) {
                        val fillIconResId = if(item.fileType == FileType.TYPE_PDF.ordinal){
                            R.color.color_bg_item_file_grid_inside_pdf
                        }else if(item.fileType == FileType.TYPE_WORD.ordinal){
                            R.color.color_bg_item_file_grid_inside_word
                        }else if(item.fileType == FileType.TYPE_EXCEL.ordinal){
                            R.color.color_bg_item_file_grid_inside_excel
                        }else if(item.fileType == FileType.TYPE_PPT.ordinal){
                            R.color.color_bg_item_file_grid_inside_ppt
                        }else if(item.fileType == FileType.TYPE_TEXT.ordinal){
                            R.color.color_bg_item_file_grid_inside_txt
                        }else{
                            R.color.color_bg_item_file_grid_inside_hwp
                        }

                        // itemHomeDetailGridIconContainer is nullable on this binding; when it is
                        // null, both the colour lookup and the tint are skipped.
                        val drawable = binding.itemHomeDetailGridIconContainer?.context?.let {
                            ContextCompat.getColorStateList(
                                it,
                                fillIconResId
                            )
                        }
                        binding.itemHomeDetailGridIconContainer?.let {
                            ViewCompat.setBackgroundTintList(it, drawable)
                        }
                    }
                }
            }
        }else if(holder is HomeDetailAdsViewHolder){
            // A missing key or false means no load for this position has finished yet.
            val cacheAdsObj = listCache[position]
            if (listData.size > position && !(cacheAdsObj != null && cacheAdsObj)){
                // start loading the in-list ads only once, while the tab has focus
                if (isOnTabFocus() && !mIsInListAdsLoading) {
                    mIsInListAdsLoading = true
                    holder.handleLoadAdsFromAdapter(true, position)
                }
            }
        }
    }

    /**
     * "PAYLOAD_FAVORITE" refreshes only the favourite indicator, leaving listeners and the Glide
     * icon untouched. Ad holders ignore it, and any other payload falls back to a full bind.
     */
    override fun bindPayload(holder: BaseViewHolder<*>, item: FileDocDto, position: Int, payload: kotlin.Any) {
        when (payload) {
            "PAYLOAD_FAVORITE" -> {
                if(holder is HomeDetailViewHolder){
                    (holder.binding as HomeDetailItemListBinding).let { binding ->
                        //favorite
                        if (item.isFavorite) {
                            binding.itemHomeDetailBtnFavorite.setImageResource(R.drawable.ic_star_on)
                        } else {
                            binding.itemHomeDetailBtnFavorite.setImageResource(R.drawable.ic_star)
                        }
                    }
                }else if (holder is HomeDetailGridViewHolder) {
                    (holder.binding as HomeLayoutDetailItemGridBinding).let { binding ->
                        // favorite
                        if (item.isFavorite) {
                            binding.itemHomeDetailGridIconFavorite.setVisibility(View.VISIBLE)
                        } else {
                            binding.itemHomeDetailGridIconFavorite.setVisibility(View.GONE)
                        }
                    }
                }
            }
            else -> {
                bind(holder, item, position)
            }
        }
    }

    /**
     * Only the ad ordinal and the list ordinal are matched, so any other view type value inflates
     * the grid layout.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return when (viewType) {
            FileType.TYPE_ADS.ordinal -> {
                parent.bindingInflate(R.layout.home_detail_item_ad)
            }
            DetailHomeLayoutType.LIST_LAYOUT.ordinal -> {
                parent.bindingInflate(R.layout.home_detail_item_list)
            }
            else -> {
                parent.bindingInflate(R.layout.home_layout_detail_item_grid)
            }
        }
    }

    /**
     * Both conditions must hold, which matches the ad entry that updateData builds. A file with an
     * empty path but a PDF fileType, for example, still gets viewType.ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listData[position]
        if(item.path.isEmpty() && item.fileType == FileType.TYPE_ADS.ordinal) return FileType.TYPE_ADS.ordinal
        return viewType.ordinal
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return if (viewType == FileType.TYPE_ADS.ordinal) {
            // The load-done lambda ignores its Boolean and records only the position in listCache.
            // adsHolder is overwritten each time, so it holds only the most recently created ad
            // holder.
            HomeDetailAdsViewHolder(
                mBinding = createBinding(parent,viewType) as HomeDetailItemAdBinding, mOnLoadAdsDone = { _: Boolean, position: Int -> listCache[position] = true }, mAdsName = mAdsName, mCTAColorId = mCTAColorId)
                .apply {
                    adsHolder = this
                }
        } else {
            return if (viewType == DetailHomeLayoutType.LIST_LAYOUT.ordinal) {
                HomeDetailViewHolder(
                    createBinding(parent, viewType) as HomeDetailItemListBinding,
                    itemClickListener
                )
            } else {
                HomeDetailGridViewHolder(
                    parent = parent,
                    binding = createBinding(parent, viewType) as HomeLayoutDetailItemGridBinding,
                    itemClickListener
                )
            }
        }
    }

    /**
     * The RecyclerView is kept so that updateData can reach its layout manager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Only the ad holder stored in adsHolder has its loadAdsJob cancelled; if no ad holder was
        // ever created, both safe calls make this a no-op.
        adsHolder?.loadAdsJob?.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The caller's list is changed in place: entries with an empty path or the ad type are
     * dropped, then one ad entry is inserted at index 2 if forceUpdateAds is set and at least two
     * files remain. Five files give f0, f1, ad, f2, f3, f4; exactly two files give f0, f1, ad,
     * with the ad appended at the end; one file gives no ad.
     */
    fun updateData(list : ArrayList<FileDocDto>, forceUpdateAds : Boolean) {
        val items =
            list
                .filterNot { it.path.isEmpty() || it.fileType == FileType.TYPE_ADS.ordinal }
                .toMutableList()
        //keep only file items, then create ads item and add it at position 2
        list.clear()
        list.addAll(items)
        if (forceUpdateAds && items.size >= 2) {
            val ads = FileDocDto(
                path = "",
                fileType = FileType.TYPE_ADS.ordinal,
                name = mAdsName)
            list.add(2, ads)
        }
        // Despite its name, oldData holds the new contents. The copy keeps them even when the
        // caller passes listData itself, because listData.clear() would then also empty list
        // before addAll.
        val oldData = ArrayList<FileDocDto>()
        oldData.addAll(list)
        // The diff runs while listData still holds the previous rows, so the dispatched
        // notifications describe the change from the old list to the new one; listData is
        // overwritten only afterwards.
        val diffCallback = DefaultDiffCallback(listData, list)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
        listData.clear()
        listData.addAll(oldData)

        val layoutManager = mRecyclerView?.layoutManager
        // save and restore the layout manager state after the data change
        val layoutManagerSavedState: Parcelable? = layoutManager?.onSaveInstanceState()
        mRecyclerView?.layoutManager?.onRestoreInstanceState(layoutManagerSavedState)
    }

}
