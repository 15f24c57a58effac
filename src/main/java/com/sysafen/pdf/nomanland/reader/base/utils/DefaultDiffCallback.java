package com.sysafen.pdf.nomanland.reader.base.utils;

import b.a.d.a;
import b.g.h.c_2;

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares two FileDocDto lists by position. Both lists are kept by reference, not copied, so they
 * must stay unchanged while a comparison runs.
 */
public final class DefaultDiffCallback extends c_2 {
    @NotNull
    private final ArrayList<FileDocDto> oldHomeSubListDtoList;
    @NotNull
    private final ArrayList<FileDocDto> newHomeSubListDtoList;

    public DefaultDiffCallback(@NotNull ArrayList<FileDocDto> oldHomeSubListDtoList, @NotNull ArrayList<FileDocDto> newHomeSubListDtoList) {
        a.checkNotNullParameter(oldHomeSubListDtoList, "oldHomeSubListDtoList");
        a.checkNotNullParameter(newHomeSubListDtoList, "newHomeSubListDtoList");
        this.oldHomeSubListDtoList = oldHomeSubListDtoList;
        this.newHomeSubListDtoList = newHomeSubListDtoList;
    }

    @Override
    public int getOldListSize() {
        return this.oldHomeSubListDtoList.size();
    }

    @Override
    public int getNewListSize() {
        return this.newHomeSubListDtoList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        FileDocDto oldDto = this.oldHomeSubListDtoList.get(oldItemPosition);
        a.checkNotNullExpressionValue(oldDto, "get(...)");
        FileDocDto newDto = this.newHomeSubListDtoList.get(newItemPosition);
        a.checkNotNullExpressionValue(newDto, "get(...)");
        // Checked state, size and favorite count toward identity here, so a change to any of them
        // returns false, not just a change of name or path.
        return a.areEqual(oldDto.getName(), newDto.getName()) && a.areEqual(oldDto.getPath(), newDto.getPath()) && oldDto.isChecked() == newDto.isChecked() && oldDto.getLongSize() == newDto.getLongSize() && oldDto.isFavorite() == newDto.isFavorite();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FileDocDto oldDto = this.oldHomeSubListDtoList.get(oldItemPosition);
        a.checkNotNullExpressionValue(oldDto, "get(...)");
        FileDocDto newDto = this.newHomeSubListDtoList.get(newItemPosition);
        a.checkNotNullExpressionValue(newDto, "get(...)");
        // The same fields as areItemsTheSame, plus date.
        return a.areEqual(oldDto.getName(), newDto.getName()) && a.areEqual(oldDto.getPath(), newDto.getPath()) && oldDto.isChecked() == newDto.isChecked() && oldDto.getLongSize() == newDto.getLongSize() && oldDto.getDate() == newDto.getDate() && oldDto.isFavorite() == newDto.isFavorite();
    }

    @Override
    @Nullable
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        FileDocDto oldDto = this.oldHomeSubListDtoList.get(oldItemPosition);
        a.checkNotNullExpressionValue(oldDto, "get(...)");
        FileDocDto newDto = this.newHomeSubListDtoList.get(newItemPosition);
        a.checkNotNullExpressionValue(newDto, "get(...)");
        // The only payload is PAYLOAD_FAVORITE, for a flipped favorite flag. Any other difference
        // returns null.
        return oldDto.isFavorite() != newDto.isFavorite() ? "PAYLOAD_FAVORITE" : null;
    }
}
