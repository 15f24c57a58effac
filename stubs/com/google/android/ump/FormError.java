// Stand-in for Google's User Messaging Platform (UMP): the error a consent update or form reports. No consent server is
// asked here, so nothing creates one; the older SDK's consent listener takes it.
package com.google.android.ump;

public class FormError {
}
