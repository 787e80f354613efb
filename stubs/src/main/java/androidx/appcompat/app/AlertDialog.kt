// Stand-in for androidx.appcompat's AlertDialog, whose served aar can't be built or constructed
// without Android's Gradle plugin: a plain framework AlertDialog.
package androidx.appcompat.app

import android.content.Context

/**
 * Public and built on the framework AlertDialog, unlike appcompat's, which extends AppCompatDialog
 * with protected constructors.
 */
open class AlertDialog(context: Context) : android.app.AlertDialog(context)
