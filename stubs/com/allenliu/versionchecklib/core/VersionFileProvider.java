// Stand-in for the version-check library's file provider (served by no registry here): it is
// androidx's FileProvider under the library's name, declared in the app's manifest.
package com.allenliu.versionchecklib.core;

import androidx.core.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
