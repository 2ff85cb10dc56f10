/*
 * Subclasses the support library FileProvider, adding no behavior of its own.
 */
package com.mivorio.dev921503.app1057531;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
