package com.calveren.common.utils

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED

/**
 * True when every one of [permissions] is granted.
 */
fun Context.checkPermissions(vararg permissions: String): Boolean =
    permissions.all { checkSelfPermission(it) == PERMISSION_GRANTED }
