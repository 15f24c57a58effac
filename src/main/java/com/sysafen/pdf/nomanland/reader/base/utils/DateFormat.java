package com.sysafen.pdf.nomanland.reader.base.utils;

import org.jetbrains.annotations.NotNull;

public final class DateFormat {
    private DateFormat() { }

    @NotNull
    public static final String FULL_DATE_FORMAT = "yyyy-MM-dd hh-mm-ss";

    @NotNull
    public static final DateFormat INSTANCE = new DateFormat();
}
