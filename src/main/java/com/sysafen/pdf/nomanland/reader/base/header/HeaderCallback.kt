package com.sysafen.pdf.nomanland.reader.base.header

import androidx.fragment.app.Fragment

/** Ties the path header's rows to the fragment whose headerClickListener hears the clicks. */
class HeaderCallback(val fragment: Fragment)
