/*
 * Factory lambda that builds a new OverdueDialogHelper on every call.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import unnamed.OverdueDialogHelper

internal class OverdueDialogHelperFactory : () -> OverdueDialogHelper {
  override fun invoke(): OverdueDialogHelper = OverdueDialogHelper()
}
