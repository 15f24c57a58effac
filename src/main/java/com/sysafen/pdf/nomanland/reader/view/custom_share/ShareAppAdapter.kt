/*
 * Drives one RecyclerView list whose row kind is fixed per adapter by classId: 0 share-app
 * targets, 1 apps that can open a file, 2 drive files and folders, 3 path entries held as pairs, 4
 * selected image paths, and any other value signer items. createBinding and getViewHolder pick the
 * layout and holder for that kind, and getViewHolder casts the untyped callBack to the listener
 * type that holder expects. bind casts each item and hands it to the matching private bind method,
 * which fills the views and wires clicks back to the holder or callback.
 */
package com.sysafen.pdf.nomanland.reader.view.custom_share

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible
import com.sysafen.pdf.nomanland.reader.base.extension.bindingInflate
import com.sysafen.pdf.nomanland.reader.base.extension.bytesToHuman
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.AppDataParcelable
import com.sysafen.pdf.nomanland.reader.base.dto.ItemSignerDto
import com.sysafen.pdf.nomanland.reader.base.dto.MyCloudDocument
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.header.HeaderItemClickListener
import com.sysafen.pdf.nomanland.reader.base.utils.isDocFile
import com.sysafen.pdf.nomanland.reader.base.utils.isExcelFile
import com.sysafen.pdf.nomanland.reader.base.utils.isPdfFile
import com.sysafen.pdf.nomanland.reader.base.utils.isSlideFile
import com.sysafen.pdf.nomanland.reader.base.widget.BaseListAdapter
import com.sysafen.pdf.nomanland.reader.base.widget.BaseViewHolder
import com.sysafen.pdf.nomanland.reader.databinding.FileFolderItemListBinding
import com.sysafen.pdf.nomanland.reader.databinding.FragmentSignerItemSignBinding
import com.sysafen.pdf.nomanland.reader.databinding.ItemImageSelectedBinding
import com.sysafen.pdf.nomanland.reader.databinding.ItemOpenFileAppBinding
import com.sysafen.pdf.nomanland.reader.databinding.ItemPathBinding
import com.sysafen.pdf.nomanland.reader.databinding.ItemShareAppBinding
import com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog.OpenFileAppAdapter
import com.sysafen.pdf.nomanland.reader.view.dialog.open_dialog.OpenFileAppVH
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileDriveClickListener
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileDriveLongClickListener
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FileDriveViewHolder
import com.sysafen.pdf.nomanland.reader.view.file.viewholder.FilePathViewHolder
import com.sysafen.pdf.nomanland.reader.view.scanner.viewholder.SelectedImageVH
import com.sysafen.pdf.nomanland.reader.view.sign.viewholder.SignerItemClickListener
import com.sysafen.pdf.nomanland.reader.view.sign.viewholder.SignerItemViewHolder
import org.bouncycastle.asn1.ASN1OutputStream
import java.text.SimpleDateFormat
import java.util.Date

class ShareAppAdapter : BaseListAdapter<Any> {

    /**
     * Selects the row kind for every row; it is set once in the constructor and read by bind,
     * createBinding and getViewHolder, so one adapter never mixes kinds.
     */
    private val classId: Int
    /**
     * The same list handed to BaseListAdapter; most bind helpers reread their item from it by
     * position instead of using their data argument, so it must stay in step with what the base
     * adapter shows.
     */
    val listData: ArrayList<Any>
    /**
     * Untyped listener whose real type must match classId: (String) -> Unit for 0 and 4,
     * AppsAdapterListener for 1, ItemClickListener for 2 and the signer case, Function2 for 3.
     */
    val callBack: Any?

    constructor(
        listData: ArrayList<Any>,
        callBack: Any?,
        classId: Int
    ): super(listData) {
        this.classId = classId
        this.listData = listData
        this.callBack = callBack
    }

    /**
     * A Function2 callback always selects path rows (classId 3), where FilePathViewHolder invokes
     * it with the tapped pair and its position.
     */
    constructor(
        listData: ArrayList<Any>,
        callBack: Function2<Any, Int, Unit>
    ) : this(listData, callBack, 3) {
    }

    /**
     * An ItemClickListener always means drive file rows (classId 2).
     */
    constructor(
        listData: ArrayList<Any>,
        callBack: ItemClickListener<Any?>
    ) : this(listData, callBack, 2) {
    }

    /**
     * Casts the item to the type classId implies, so an item of another type throws
     * ClassCastException here; the else branch takes every classId not listed, not only 5.
     */
    override fun bind(holder: BaseViewHolder<out ViewDataBinding>, data: Any, position: Int) {
        when(classId) {
            0 ->{
                val data = data as AppShare
                bindShareApp(holder, data, position)
            }
            1 ->{
                val data = data as AppDataParcelable
                bindOpenApp(holder, data, position)
            }
            2 ->{
                val data = data as MyCloudDocument
                bindFileDrive(holder, data, position)
            }
            3 -> {
                val data = data as Pair<*, *>
                bindPath(holder, data, position)
            }
            4 -> {
                val data = data as String
                binAddImage(holder, data, position)
            }
            else ->{
                val data = data as ItemSignerDto
                bindItemSigner(holder, data, position)
            }
        }
    }

    // Payload updates need no partial rebinding.
    override fun bindPayload(holder: BaseViewHolder<out ViewDataBinding>, data: Any, position: Int, payloads: Any) {
        when(classId) {
            0 ->{
                data as AppShare
            }
            1 ->{
                data as AppDataParcelable
            }
            2->{
                data as MyCloudDocument
            }
            3-> {
                data as Pair<*, *>
            }
            4 -> {
                data as String
            }
            else ->{
                data as ItemSignerDto
            }
        }
    }

    /**
     * viewType is ignored, so every row gets the one layout for classId.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return when(classId){
            0 ->{
                parent.bindingInflate(R.layout.item_share_app)
            }
            1 ->{
                parent.bindingInflate(R.layout.item_open_file_app)
            }
            2 -> {
                parent.bindingInflate(R.layout.file_folder_item_list)
            }
            3 -> {
                parent.bindingInflate(R.layout.item_path)
            }
            4 -> {
                parent.bindingInflate(R.layout.item_image_selected)
            }
            else -> {
                parent.bindingInflate(R.layout.fragment_signer_item_sign)
            }
        }
    }

    /**
     * The casts on callBack are unchecked for generic and function types, so a wrong listener type
     * only fails when a holder invokes it; share-app holders take no listener because bindShareApp
     * calls callBack itself.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out ViewDataBinding> {
        return when(classId){
            0 ->{
                AppViewHolder(createBinding(parent, viewType) as ItemShareAppBinding)
            }
            1 ->{
                OpenFileAppVH(createBinding(parent, viewType) as ItemOpenFileAppBinding, callBack as OpenFileAppAdapter.AppsAdapterListener)
            }
            2 ->{
                FileDriveViewHolder(createBinding(parent, viewType) as FileFolderItemListBinding, callBack as ItemClickListener<MyCloudDocument>)
            }
            3 -> {
                FilePathViewHolder(createBinding(parent, viewType) as ItemPathBinding, callBack as Function2<Any, Int, Unit>)
            }
            4 ->{
                SelectedImageVH(createBinding(parent, viewType) as ItemImageSelectedBinding, callBack as (String) -> Unit)
            }
            else -> {
                SignerItemViewHolder(createBinding(parent, viewType) as FragmentSignerItemSignBinding, callBack as com.sysafen.pdf.nomanland.reader.base.ItemClickListener<ItemSignerDto>)
            }
        }
    }



    private fun bindFileDrive(holder: BaseViewHolder<*>, data: MyCloudDocument, position: Int) {
        // Nothing is bound unless the holder is a FileDriveViewHolder and position lies inside
        // listData.
        if(holder is FileDriveViewHolder){
            if (listData.size > position) {
                val data = listData[position] as MyCloudDocument
                val binding = holder.binding as FileFolderItemListBinding
                // Three cases: folders get the folder icon with detail and option hidden,
                // supported files get an icon picked from the name, and all other files show
                // detail and option with an icon loaded by MIME type.
                if (data.isFolder) {
                    binding.fileItemFolderImage.setImageResource(R.drawable.ic_folder)
                    binding.fileItemFolderDetail.gone()
                    binding.fileItemFolderOption.gone()
                } else if (data.isSupportedFile()) {
                    binding.fileItemFolderOption.visible()
                    binding.fileItemFolderDetail.visible()
                    val fileItemFolderImage = binding.fileItemFolderImage
                    // Name checks run in the order Word, PDF, Excel, slides, so the first match
                    // wins and a name matching none gets the generic icon.
                    if (data.name.isDocFile()) {
                        fileItemFolderImage.setImageResource(R.drawable.ic_file_word)
                    } else if (data.name.isPdfFile()) {
                        fileItemFolderImage.setImageResource(R.drawable.ic_file_pdf)
                    } else if (data.name.isExcelFile()) {
                        fileItemFolderImage.setImageResource(R.drawable.ic_file_excel)
                    } else if (data.name.isSlideFile()) {
                        fileItemFolderImage.setImageResource(R.drawable.ic_file_ppt)
                    } else {
                        fileItemFolderImage.setImageResource(R.drawable.ic_other)
                    }
                } else {
                    binding.fileItemFolderDetail.visible()
                    binding.fileItemFolderOption.visible()
                    // Other files show the Drive icon for their MIME type
                    Glide.with(binding.fileItemFolderName)
                        .load("https://drive-thirdparty.googleusercontent.com/64/type/" + data.mimeType)
                        .into(binding.fileItemFolderImage)
                }
                binding.fileItemFolderName.text = data.name
                // modifyDate is read as epoch milliseconds and shown as day/month/year in the
                // device time zone, so 0 shows as 01/01/1970 under UTC.
                val date = Date()
                date.time = data.modifyDate
                binding.fileItemFolderDate.text = SimpleDateFormat("dd/MM/yyyy").format(date) ?: ""
                binding.fileItemFolderSize.text = bytesToHuman(data.size * 1.0f, 1000)
                // The last argument tells a row tap (0) from an option-button tap (1); all three
                // listeners get the same holder and item.
                binding.fileItemFolder.setOnClickListener(FileDriveClickListener(holder, data, 0))
                binding.fileItemFolder.setOnLongClickListener(FileDriveLongClickListener(0, data, holder))
                binding.fileItemFolderOption.setOnClickListener(FileDriveClickListener(holder, data, 1))
            }
        }
    }

    private fun bindPath(holder: BaseViewHolder<*>, data: Pair<*, *>, position: Int) {
        if(holder is FilePathViewHolder){
            if (listData.size > position) {
                // The label is the pair's first element, cast to CharSequence; the click reports
                // bindingAdapterPosition at tap time, not the bound position, and casts the pair
                // to Pair<String, String> unchecked.
                val data = listData[position] as Pair<*, *>
                (holder.binding as ItemPathBinding).tvPath.text = data.first as CharSequence?
                holder.itemView.setOnClickListener { holder.callback?.invoke(data as Pair<String, String>, holder.bindingAdapterPosition) }
            }
        }
    }
    /**
     * Unlike the other helpers it uses the data argument directly, with no bounds check against
     * listData.
     */
    private fun binAddImage(holder: BaseViewHolder<*>, data: String, position: Int) {
        if(holder is SelectedImageVH){
            val binding = holder.binding as ItemImageSelectedBinding
            // The image is decoded at 150 by 150 pixels to keep thumbnails small, with a default
            // image shown while it loads.
            Glide.with(binding.ivImg)
                .setDefaultRequestOptions(RequestOptions())
                .load(data)
                .override(150, 150)
                .placeholder(R.drawable.ic_img_default)
                .into(binding.ivImg)
            // Remove hands back the path string, not a position, so two rows with the same path
            // report the same value.
            binding.btnRemove.setOnClickListener { holder.onRemoveCallback(data) }
        }
    }

    private fun bindItemSigner(holder: BaseViewHolder<*>, data: ItemSignerDto, position: Int) {
        if(holder is SignerItemViewHolder){
            if (listData.size > position) {
                val data = listData[position] as ItemSignerDto
                val binding = holder.binding as FragmentSignerItemSignBinding
                // Row taps use tag 0 and the close button tag 1; the long-click listener here
                // takes the holder before the item, the reverse of the drive-file rows.
                holder.itemView.setOnClickListener(SignerItemClickListener(holder, data, 0))
                holder.itemView.setOnLongClickListener(FileDriveLongClickListener(3, holder, data))
                binding.fragmentSignerItemImgClose.setOnClickListener(SignerItemClickListener(holder, data, 1))
                Glide.with(holder.itemView.context).load(data.filePath)
                    .into(binding.fragmentSignerItemImgSign)
            }
        }
    }

    private fun bindOpenApp(
        holder: BaseViewHolder<*>,
        data: AppDataParcelable,
        position: Int,
    ) {
        if(holder is OpenFileAppVH){
            if (listData.size > position) {
                val data = listData[position] as AppDataParcelable
                val binding = holder.binding as ItemOpenFileAppBinding
                binding.itemOpenFileAppTvTitle.text = data.label
                val manager = Glide.with(binding.root)
                val packageName = data.packageName
                // Starts from a fallback drawable that is replaced only when packageName is
                // non-null and getApplicationIcon succeeds; an uninstalled package makes that call
                // throw and the fallback stays.
                var drawable: Drawable? = ContextCompat.getDrawable(holder.mContext, R.drawable.ic_broken_image_white_24dp)
                if (packageName != null) {
                    try {
                        drawable = holder.mContext.packageManager.getApplicationIcon(packageName)
                    } catch (e: Exception) {
                        // keeps the fallback icon
                    }
                }
                manager.load(drawable).placeholder(R.drawable.im_place_holder_image)
                    .into(binding.itemOpenFileAppImage)
                // itemOpenFileAppContent is nullable in the binding, so a layout without it leaves
                // the row with no click handling.
                binding.itemOpenFileAppContent?.setOnClickListener(HeaderItemClickListener(holder, data, 2))
            }
        }
    }

    private fun bindShareApp(
        holder: BaseViewHolder<*>,
        data: AppShare,
        position: Int,
    ) {
        (holder.binding as ItemShareAppBinding).apply {
            // The item is reread with getOrNull, so an out-of-range position yields null: the icon
            // and name are cleared and taps do nothing.
            val appModel = listData.getOrNull(position) as AppShare?
            holder.itemView.run {
                // The package name more.app marks an extra entry that shows a select-app icon and
                // the More label instead of app data.
                if (appModel?.packageName == "more.app") {
                    ivIconApp.setImageResource(R.drawable.ic_select_app)
                    tvNameApp.text = context.getString(R.string.more)
                } else {
                    ivIconApp.setImageDrawable(appModel?.iconApp)
                    tvNameApp.text = appModel?.appName
                }
                // Taps pass the entry's packageName, more.app included, to callBack cast as
                // (String) -> Unit.
                setOnClickListener { appModel?.let { (callBack as (String) -> Unit)(it.packageName) } }
            }
        }
    }

    /**
     * Holder for share-app rows. It adds nothing to BaseViewHolder<*>.
     */
    class AppViewHolder(binding: ViewDataBinding) : BaseViewHolder<ViewDataBinding>(binding)
}
